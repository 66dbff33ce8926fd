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
            Log.i("SettingActivity", String.valueOf(minuteSpinner.getClass()));
            // Relies on the private field and methods by name. If they are absent, the exception
            // is caught and the minute stays as picked.
            Method setValueMethod = minuteSpinner.getClass().getDeclaredMethod("setValue", int.class);
            setValueMethod.setAccessible(true);
            Method setCurrentMinuteMethod = view.getClass().getDeclaredMethod("setCurrentMinute", Integer.class);
            setCurrentMinuteMethod.setAccessible(true);
            // Minutes 0 and 31–58 snap to 0, and 1–30 snap to 30. After that, 59 and 29 are
            // overridden: a step down from 0 lands on 59 and becomes 30, and a step down from 30
            // lands on 29 and becomes 0.
            if (minute <= 0 || minute > 30) {
                setValueMethod.invoke(minuteSpinner, 0);
                setCurrentMinuteMethod.invoke(view, 0);
            } else {
                setValueMethod.invoke(minuteSpinner, 30);
                setCurrentMinuteMethod.invoke(view, 30);
            }
            if (minute == 59) {
                setValueMethod.invoke(minuteSpinner, 30);
                setCurrentMinuteMethod.invoke(view, 30);
            } else if (minute == 29) {
                setValueMethod.invoke(minuteSpinner, 0);
                setCurrentMinuteMethod.invoke(view, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
