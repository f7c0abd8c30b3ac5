/*
 * Formats epoch-millisecond timestamps and Date objects into fixed text patterns, parses
 * "yyyy-MM-dd HH:mm:ss" text back to milliseconds, turns second counts and Chronometer text into
 * short duration strings or seconds, and compares timestamps by their distance apart. Each
 * formatter builds a new SimpleDateFormat on every call with the default locale and time zone, so
 * no formatter state is shared between calls or threads.
 */
package com.telriza.kit.tools;

import android.widget.Chronometer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换类
 *
 */
public class DateUtils {

    /**
     * The four constants are computed in int arithmetic before being widened to long; the day
     * value, 86,400,000, fits within int range.
     */
    public static final long ONE_DAY_MILLIONS = 24 * 60 * 60 * 1000;
    public static final long ONE_HOUR_MILLIONS = 60 * 60 * 1000;
    public static final long ONE_MINUTE_MILLIONS = 60 * 1000;
    public static final long ONE_SECOND_MILLIONS = 1000;

    public static String getDbTime(long time) {
        return new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(time);

    }

    public static boolean isTimeInInterval(long d1, long d2, double value) {
        // True only when the timestamps are strictly closer than value milliseconds; a distance
        // exactly equal to value returns false.
        if (Math.abs(d1 - d2) < value)
            return true;
        return false;
    }

    public static boolean isNowDate(long d1, long d2) {
        // Integer division gives zero only when the gap is under 24 hours, so two instants on
        // different calendar days a few minutes apart also return true, and two on the same day
        // always do.
        if ((Math.abs(d1 - d2) / (ONE_DAY_MILLIONS)) == 0)
            return true;
        return false;
    }

    public static String getlong2Time(long time) {
        // The input is a count of seconds; it is cast to int, then tested against 60 seconds and
        // then against 60 minutes.
        if (time == 0)
            return "0";
        String timeString = null;
        int timeInt = (int) time;
        if (timeInt < 60) {
            timeString = timeInt + "S";
            return timeString;
        }
        timeInt = timeInt / 60;
        if (timeInt < 60) {
            timeString = timeInt + "M";
            return timeString;
        }
        timeInt = timeInt / 60;
        // Whole hours print as "2H" for 7200; otherwise the minutes past the hour are appended and
        // leftover seconds are dropped, so 3725 gives 62 minutes, 1 hour, 62 - 60 = 2, and "1H2M".
        if (timeInt * 60 == (int) time / 60) {
            timeString = timeInt + "H";
            return timeString;
        } else {
            int h = timeInt;
            int m = timeInt * 60;
            m = (int) time / 60 - m;
            timeString = h + "H" + m + "M";
            return timeString;
        }

    }

    public static String getDbDate(long time) {
        DateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return DateFormat.format(time);

    }

    /**
     * 当前日期
     *
     * @return String
     */
    public static String getCurrentDate() {

        long l = System.currentTimeMillis();
        DateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return DateFormat.format(l);

    }

    public static String getDbTime(Date time) {
        return new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(time);
    }

    public static String getDbDate(Date time) {
        DateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return DateFormat.format(time);

    }

    /*
     * 将时间戳转换为时间
     */
    public static String getLongToDate(long s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        res = simpleDateFormat.format(s);
        return res;
    }

    public static String getDate() {
        return getLongToDate(System.currentTimeMillis());
    }

    public static String getLongToDate2(long s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmm");
        res = simpleDateFormat.format(s);
        return res;
    }

    public static String getLongToDate4(long s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        res = simpleDateFormat.format(s);
        return res;
    }

    /*
     * 日期天转换为时间
     */
    public static long getTimeFormString(String s) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // A ParseException is printed and 0 is returned in place of a timestamp.
            return Long.valueOf(simpleDateFormat.parse(s).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getLongToDate3(long s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMdd");
        res = simpleDateFormat.format(s);
        return res;
    }

    /*
         * 将时间转换为时间戳
         */
    public static long getStringToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Because date starts as the current time, a ParseException leaves that moment as the
        // result instead of 0, unlike getTimeFormString.
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static int getYear() {
        Calendar a = Calendar.getInstance();
        return a.get(Calendar.YEAR);
    }

    public static int getSecodesFromChronometer(Chronometer mChronometer) {
        String al = mChronometer.getText().toString();
        int id = 0;
        int t = 0;
        // Seven characters matches "H:MM:SS", so "1:02:03" gives 3600 + 120 + 3 = 3723; five
        // characters matches "MM:SS"; any other length, including two-digit hours such as
        // "10:02:03", returns 0.
        if (al.length() == 7) {
            String h_m_s[] = al.split(":");
            id = Integer.parseInt(h_m_s[0]) * 60 * 60;
            t = Integer.parseInt(h_m_s[1]) * 60;
            int i = Integer.parseInt(h_m_s[2]);
            return id + t + i;
        } else if (al.length() == 5) {
            String h_m_s[] = al.split(":");
            t = Integer.parseInt(h_m_s[0]) * 60;
            int i = Integer.parseInt(h_m_s[1]);
            return t + i;
        } else {
            return 0;
        }
    }
}
