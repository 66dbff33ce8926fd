/*
 * Plays a bundled short sound and vibrates for 300 ms together. The constructor calls init, so
 * playAndVibrate works on a fresh instance without further setup.
 */
package com.talvefen.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.outes.heater.R;

/** 铃声和震动的助手类  */
public class RingVibrator {
	private MediaPlayer mp;
	private Vibrator vibrator;
	private Context context;

	public RingVibrator(Context context) {
		this.context = context;
		init();
	}

	public void init() {
		mp = MediaPlayer.create(context, R.raw.ding);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void playAndVibrate() {
		mp.start();
		vibrator.vibrate(300);
	}

}
