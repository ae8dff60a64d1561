/*
 * Formats a call's timestamp for display in the device's default locale and time zone.
 */
package com.app.bobberm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    //the time today, else the date and time
    public static String formatCallTime(long timestamp) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Comparing yyyyMMdd strings tests the calendar day, so 23:59 yesterday and 00:01 today
        // count as different days.
        boolean today = day.format(new Date(timestamp)).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MMM d, HH:mm", Locale.getDefault()).format(new Date(timestamp));
    }
}
