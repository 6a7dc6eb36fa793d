/*
 * Final step of the date-then-time chain from DatePickerConfirmListener. It sets the chosen hour
 * and minute on the parent's calendar, which already holds the picked date. It then writes the
 * result to the parent's text view using the parent's date format.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

class TimePickerConfirmListener implements DialogInterface.OnClickListener {

    final DatePickerConfirmListener parent;
    final TimePicker picker;

    TimePickerConfirmListener(final DatePickerConfirmListener parent, final TimePicker picker) {
        this.parent = parent;
        this.picker = picker;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        parent.calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour().intValue());
        parent.calendar.set(Calendar.MINUTE, picker.getCurrentMinute().intValue());
        // Only the fields in the format pattern appear in the text; seconds and milliseconds keep
        // whatever the calendar held before.
        parent.textView.setText(parent.dateFormat.format(new Date(parent.calendar.getTimeInMillis())));
        dialog.dismiss();
    }
} // internal class TimePickerConfirmListener
