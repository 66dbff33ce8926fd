package com.talvefen.outes.activity;

import android.util.Log;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class MinuteSnapListener implements TimePicker.OnTimeChangedListener {
    final SettingActivity activity;

    MinuteSnapListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        try {
            // Snaps the minute to 0 or 30 through the picker's hidden minute spinner
            Field field = view.getClass().getDeclaredField("mMinuteSpinner");
            field.setAccessible(true);
            Object minuteSpinner = field.get(view);
            Log.i("SettingActivity", new StringBuilder(String.valueOf(minuteSpinner.getClass())).toString());
            // Relies on the private field and methods by name. If they are absent, the exception
            // is caught and the minute stays as picked.
            Method method = minuteSpinner.getClass().getDeclaredMethod("setValue", new Class[]{Integer.TYPE});
            method.setAccessible(true);
            Method mCurrentMinuteMethod = view.getClass().getDeclaredMethod("setCurrentMinute", new Class[]{Integer.class});
            mCurrentMinuteMethod.setAccessible(true);
            // Minutes 0 and 31–58 snap to 0, and 1–30 snap to 30. After that, 59 and 29 are
            // overridden: a step down from 0 lands on 59 and becomes 30, and a step down from 30
            // lands on 29 and becomes 0.
            if (minute <= 0 || minute > 30) {
                method.invoke(minuteSpinner, new Object[]{Integer.valueOf(0)});
                mCurrentMinuteMethod.invoke(view, new Object[]{Integer.valueOf(0)});
            } else {
                method.invoke(minuteSpinner, new Object[]{Integer.valueOf(30)});
                mCurrentMinuteMethod.invoke(view, new Object[]{Integer.valueOf(30)});
            }
            if (minute == 59) {
                method.invoke(minuteSpinner, new Object[]{Integer.valueOf(30)});
                mCurrentMinuteMethod.invoke(view, new Object[]{Integer.valueOf(30)});
            } else if (minute == 29) {
                method.invoke(minuteSpinner, new Object[]{Integer.valueOf(0)});
                mCurrentMinuteMethod.invoke(view, new Object[]{Integer.valueOf(0)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
