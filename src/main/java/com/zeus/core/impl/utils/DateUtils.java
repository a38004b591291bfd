package com.zeus.core.impl.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the SDK compares them. The standard time is the server's clock, learned from the
 * Date header of its answers; until one arrives it is the device's.
 */
public final class DateUtils {
    private static volatile long serverOffset;

    private DateUtils() {
    }

    /**
     * Called with the server's Date header (ms) when an answer arrives.
     */
    public static void setStandardTime(long serverTime) {
        if (serverTime > 0) {
            serverOffset = serverTime - System.currentTimeMillis();
        }
    }

    public static long getStandardTime() {
        return System.currentTimeMillis() + serverOffset;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * yyyyMMdd as a number, e.g. 20240131.
     */
    public static int getDateOfYearMonthDay(long time) {
        return Integer.parseInt(format("yyyyMMdd", time));
    }

    public static String getDateStringOfYearMonth(long time) {
        return format("yyyyMM", time);
    }

    public static String getDateStringOfYearMonthDay(long time) {
        return format("yyyyMMdd", time);
    }

    /**
     * Whole calendar days from the first time to the second (0 on the same day).
     */
    public static int getSameGroupDay(long from, long to) {
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (24.0 * 60 * 60 * 1000));
    }

    /**
     * Day of the week, Monday 1 to Sunday 7.
     */
    public static int getWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStandardTime());
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
