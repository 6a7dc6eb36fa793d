package de.almelor.project.android.helper;

import java.util.Calendar;

public class CalendarHelper {

    /**
     * Whether both timestamps (ms) fall on the same day in the default time zone.
     */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        // The year must be compared as well, because day of year alone would match the same date
        // in different years.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
