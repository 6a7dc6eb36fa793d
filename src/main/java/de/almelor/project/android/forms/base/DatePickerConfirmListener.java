/*
 * Chains a date picker into a time picker and writes the combined result into a text view.
 * Confirming the date copies year, month and day from the picker into the shared calendar, then
 * builds a 24-hour TimePicker preset to the calendar's hour and minute. TimePickerConfirmListener
 * later reads this listener's calendar, text view and format to finish the job. The calendar
 * therefore carries the chosen date across the two dialogs.
 */
package de.almelor.project.android.forms.base;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

import app.resources.strings.StringResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DatePickerConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The calendar is mutated in place, so whoever passed it in sees the new date even before the
     * time is confirmed.
     */
    final Calendar calendar;
    final DatePickerDialog datePickerDialog;
    final Context context;
    final TextView textView;
    final SimpleDateFormat dateFormat;

    DatePickerConfirmListener(final Calendar calendar, final DatePickerDialog datePickerDialog,
                               final Context context, final TextView textView, final SimpleDateFormat dateFormat) {
        this.calendar = calendar;
        this.datePickerDialog = datePickerDialog;
        this.context = context;
        this.textView = textView;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // DatePicker months are zero-based like Calendar.MONTH, so the value is set without
        // adjustment; March is 2 in both.
        calendar.set(Calendar.YEAR, datePickerDialog.getDatePicker().getYear());
        calendar.set(Calendar.MONTH, datePickerDialog.getDatePicker().getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, datePickerDialog.getDatePicker().getDayOfMonth());

        final TimePicker picker = new TimePicker(context);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        picker.setIs24HourView(true);
        // The date fields were just changed but hour and minute were not, so the time picker
        // starts at the time the calendar already held.
        picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        builder.setView(picker);

        builder.setPositiveButton(StringResourceIds.STR_OK, new TimePickerConfirmListener(this, picker));
        builder.setNegativeButton(StringResourceIds.STR_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });

        // The time dialog is built before the date dialog is dismissed. Cancelling the time dialog
        // leaves the calendar holding the new date while the text view keeps its old text.
        final AlertDialog timePickerDialog = builder.create();
        datePickerDialog.dismiss();
        timePickerDialog.show();
    }
} // internal class DatePickerConfirmListener
