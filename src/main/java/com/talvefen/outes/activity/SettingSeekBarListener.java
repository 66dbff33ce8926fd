/*
 * Handles the two temperature seek bars on the settings screen. While a bar is dragged, the labels
 * follow it. On release, the new limit is checked against the other bar and then sent to the
 * device on a worker thread.
 */
package com.talvefen.outes.activity;

import android.widget.SeekBar;

import com.outes.heater.R;
import com.talvefen.util.ToastHelper;

class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingActivity activity;

    SettingSeekBarListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seek_high_temperature:
                // Either bar refreshes both labels through the same call.
                this.activity.updateTempLabels();
                return;
            case R.id.seek_low_temperature:
                this.activity.updateTempLabels();
                return;
            default:
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seek_high_temperature:
                // The upper bar may sit up to 9 steps below the lower one. At 10 or more below, it
                // is reset to 8 below the lower bar. For example, low 50 and high 40 is rejected,
                // and high becomes 42.
                if (seekBar.getProgress() <= this.activity.lowTempSeekBar.getProgress() - 10) {
                    new ToastHelper(this.activity, "上限温度不能小于下限温度！");
                    seekBar.setProgress(this.activity.lowTempSeekBar.getProgress() - 8);
                    this.activity.updateTempLabels();
                }
                // The label text is sent, not the bar's progress, so the label must already show
                // the bar's final value.
                new HighTemperatureSetThread(this, this.activity.highTempText.getText().toString()).start();
                return;
            case R.id.seek_low_temperature:
                // The same rule applies to the lower bar. For example, high 40 and low 50 is
                // rejected, and low becomes 48.
                if (seekBar.getProgress() >= this.activity.highTempSeekBar.getProgress() + 10) {
                    new ToastHelper(this.activity, "下限温度不能大于上限温度！");
                    seekBar.setProgress(this.activity.highTempSeekBar.getProgress() + 8);
                    this.activity.updateTempLabels();
                }
                new LowTemperatureSetThread(this, this.activity.lowTempText.getText().toString()).start();
                return;
            default:
                return;
        }
    }
}
