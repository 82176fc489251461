package com.melrenia.xysmartdr.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting. Timestamps given as text: dateFormat takes milliseconds, timeStamp2Date seconds.
 */
public class TimeUtils {

    /**
     * Date text in the given pattern to a timestamp in milliseconds; 0 when the text does not parse.
     */
    public static long date2TimeStamp(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Formats a timestamp in milliseconds (as text) with the pattern; "" when it is not a number.
     */
    public static String dateFormat(String format, String timeMillis) {
        try {
            long time = Long.parseLong(timeMillis.trim());
            return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats a timestamp in seconds (as text) with the pattern; "" when it is not a number.
     */
    public static String timeStamp2Date(String seconds, String format) {
        try {
            long time = Long.parseLong(seconds.trim());
            return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The time left between two millisecond timestamps, as "N天" (or "N小时" under a day, "N分钟" under an hour).
     */
    public static String getDifferentDays(long startMillis, long endMillis) {
        long diff = Math.max(0, endMillis - startMillis);
        long days = diff / (1000L * 60 * 60 * 24);
        if (days > 0) {
            return days + "天";
        }
        long hours = diff / (1000L * 60 * 60);
        if (hours > 0) {
            return hours + "小时";
        }
        return Math.max(1, diff / (1000L * 60)) + "分钟";
    }

    /**
     * "HH:mm" (or "HH:mm:ss") to minutes since midnight, e.g. "08:30" gives 510; 0 when it does not parse.
     */
    public static int timeToInt(String time) {
        if (time == null) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
