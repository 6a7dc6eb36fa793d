/*
 * Handles the neutral button of the date dialog opened by SettingsBaseFragment.showDatePicker. It
 * copies the picked day into the shared Calendar, closes the date dialog and opens a 24-hour time
 * dialog. TimeSetListener handles that dialog's OK button and reads this object's calendar,
 * textView, format and item fields.
 */
package app.settings.form;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

import app.res.colors.StringResources;
import app.settings.model.api.SettingItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DateTimePickerListener implements DialogInterface.OnClickListener {

	 /**
	  * The fields are package-private so TimeSetListener can finish the value; calendar is the
	  * same instance the date dialog's own OK button writes to.
	  */
	 final Calendar calendar;
	 final DatePickerDialog dialog;
	 final Context context;
	 final TextView textView;
	 final SimpleDateFormat format;
	 final SettingItem item;
	DateTimePickerListener(SettingsBaseFragment settingsBaseFragment, Calendar calendar, DatePickerDialog dialog, Context context, TextView textView, SimpleDateFormat format, SettingItem item) {
		this.calendar = calendar;
		this.dialog = dialog;
		this.context = context;
		this.textView = textView;
		this.format = format;
		this.item = item;
	}
	@Override
	public void onClick(final DialogInterface d, int which) {
		// The date is stored first because the time dialog is seeded from this calendar and
		// TimeSetListener only overwrites hour and minute.
		calendar.set(Calendar.YEAR, dialog.getDatePicker().getYear());
		calendar.set(Calendar.MONTH, dialog.getDatePicker().getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, dialog.getDatePicker().getDayOfMonth());

		final TimePicker picker = new TimePicker(context);
		AlertDialog.Builder d2 = new AlertDialog.Builder(context);

		picker.setIs24HourView(true);
		// The starting time is the parsed current value's time, 00:00 for a date-only pattern, or
		// the current time when nothing parsed.
		picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		d2.setView(picker);
		d2.setPositiveButton(StringResources.STR_OK, new TimeSetListener(this, picker));
		d2.setNegativeButton(StringResources.STR_Cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});

		AlertDialog alertDialog = d2.create();
		// Only the date dialog is dismissed here; cancelling the time dialog leaves the text view
		// and item unchanged, though the calendar already holds the new date.
		dialog.dismiss();

		alertDialog.show();
	}
}
