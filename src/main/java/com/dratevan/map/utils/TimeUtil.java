package com.dratevan.map.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Calendar days from one date to the other, times of day ignored; negative when to is earlier.
     */
    public static int getGapCount(Date from, Date to) {
        // Example: Monday 23:59 to Tuesday 00:01 gives 1; the reverse gives -1.
        long gap = startOfDay(to) - startOfDay(from);
        // Rounded, so a daylight-saving shift does not lose a day.
        return (int) Math.round(gap / (double) DAY_MILLIS);
    }

    private static long startOfDay(Date date) {
        // Day boundaries follow the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
