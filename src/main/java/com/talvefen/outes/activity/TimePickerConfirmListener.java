/*
 * Confirms a work-period dialog. It reads start and end times from the two pickers and rejects a
 * period that does not end after it starts. A valid period is formatted as HH:mm-HH:mm and handed,
 * with the row's text view, to WorkTimeTask on a new thread.
 */
package com.talvefen.outes.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talvefen.util.ToastHelper;

class TimePickerConfirmListener implements View.OnClickListener {
    final SettingActivity activity;
    private final AlertDialog dialog;
    private final TimePicker endPicker;
    private final TextView timeView;
    private final TimePicker startPicker;

    TimePickerConfirmListener(SettingActivity activity, AlertDialog dialog, TimePicker startPicker, TimePicker endPicker, TextView timeView) {
        this.activity = activity;
        this.dialog = dialog;
        this.startPicker = startPicker;
        this.endPicker = endPicker;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the check, so a rejected period means opening the picker again.
        this.dialog.dismiss();
        String startHour = this.startPicker.getCurrentHour().toString();
        String startMinute = this.startPicker.getCurrentMinute().toString();
        String endHour = this.endPicker.getCurrentHour().toString();
        String endMinute = this.endPicker.getCurrentMinute().toString();
        // A period is rejected when the start hour is later, or when the hours match and the start
        // minute is not before the end minute. So 08:30-08:30 is rejected, and so is 23:00-01:00
        // across midnight.
        if (this.startPicker.getCurrentHour().intValue() > this.endPicker.getCurrentHour().intValue() || (this.startPicker.getCurrentHour() == this.endPicker.getCurrentHour() && this.startPicker.getCurrentMinute().intValue() >= this.endPicker.getCurrentMinute().intValue())) {
            new ToastHelper(this.activity, "开始时间不能大于结束时间！");
            return;
        }
        // Single-digit parts get a leading zero, so 8:0 to 17:30 becomes 08:00-17:30.
        if (startHour.length() == 1) {
            startHour = "0" + startHour;
        }
        if (startMinute.length() == 1) {
            startMinute = "0" + startMinute;
        }
        if (endHour.length() == 1) {
            endHour = "0" + endHour;
        }
        if (endMinute.length() == 1) {
            endMinute = "0" + endMinute;
        }
        String timePickerResult = startHour + ":" + startMinute + "-" + endHour + ":" + endMinute;
        Log.i("SettingActivity", "timePickerResult===>" + timePickerResult);
        // WorkTimeTask receives the row's text view together with the formatted period.
        new Thread(new WorkTimeTask(this.activity, this.timeView, timePickerResult)).start();
    }
}
