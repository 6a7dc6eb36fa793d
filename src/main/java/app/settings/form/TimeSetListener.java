/*
 * Handles OK in the time dialog opened by DateTimePickerListener. It writes the picked hour and
 * minute into the shared calendar, shows the result in the text view with the shared format, and
 * stores epoch milliseconds as a decimal string in the item. Seconds and milliseconds stay as the
 * calendar held them.
 */
package app.settings.form;

import android.content.DialogInterface;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

class TimeSetListener implements DialogInterface.OnClickListener {
	final DateTimePickerListener dateTimePickerListener;
	final TimePicker picker;

	TimeSetListener(DateTimePickerListener dateTimePickerListener, TimePicker picker) {
		this.dateTimePickerListener = dateTimePickerListener;
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface d, int which) {


		// The picker was set to 24-hour view, so its hour maps directly to HOUR_OF_DAY.
		dateTimePickerListener.calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
		dateTimePickerListener.calendar.set(Calendar.MINUTE, picker.getCurrentMinute());

		// The format is the one showDatePicker chose; with the date-only pattern the new time is
		// stored in the milliseconds but not shown.
		dateTimePickerListener.textView.setText(dateTimePickerListener.format.format(new Date(dateTimePickerListener.calendar.getTimeInMillis())));
		dateTimePickerListener.item.setValue(String.valueOf(dateTimePickerListener.calendar.getTimeInMillis()));

		d.dismiss();
	}
}
