/*
 * Turns server date strings into the yyyy-MM-dd HH:mm:ss text form, and from that form derives
 * millisecond values and year-month labels; it also formats the current time and yesterday's date.
 * getCommonDate is the shared first step, which getTimeValue and getDateToMonth both call before
 * parsing or slicing. Each call builds a fresh SimpleDateFormat in the China locale.
 */
package com.mitevia.jzsq.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期
 */
public class DateUtil {

    /**
     * This pattern is 19 characters long, which is why getCommonDate keeps at most 19.
     */
    private static final String COMMON_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 个位数前补 0，如 5 → "05" */
    public static String addZeroForSingleDigit(int number) {
        if (number < 10) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /**
     * 服务器返回的时间统一为 yyyy-MM-dd HH:mm:ss：
     * "/Date(毫秒)/" 换算，"2020-01-02T08:30:00.000" 或 "2020/01/02 08:30:00" 去掉 T、毫秒并改用"-"；空值返回 ""
     */
    public static String getCommonDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        if (date.startsWith("/Date(")) {
            // "/Date(1577925000000+0800)/" becomes "1577925000000" because the split stops at the
            // first non-digit other than a leading minus; the offset is dropped and the device
            // time zone is used.
            String ms = date.substring(6).split("(?!^-)[^0-9]")[0];
            return new SimpleDateFormat(COMMON_FORMAT, Locale.CHINA).format(new Date(Long.parseLong(ms)));
        }
        String common = date.replace("T", " ").replace("/", "-");
        // "2020-01-02 08:30:00.000" is 23 characters, so keeping 19 drops the milliseconds;
        // "2020-01-02" passes unchanged.
        if (common.length() > 19) {
            common = common.substring(0, 19);
        }
        return common;
    }

    /** 时间的毫秒值；无法解析时返回 0 */
    public static long getTimeValue(String date) {
        String common = getCommonDate(date);
        // Text longer than 10 characters takes the full pattern; empty input fails to parse and
        // yields 0.
        String format = common.length() > 10 ? COMMON_FORMAT : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(common).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 取到月份：yyyy年MM月 */
    public static String getDateToMonth(Context context, String date) {
        String common = getCommonDate(date);
        // Text shorter than "yyyy-MM", such as "" for empty input, comes back unchanged.
        if (common.length() < 7) {
            return common;
        }
        return common.substring(0, 4) + "年" + common.substring(5, 7) + "月";
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getCurrentFormatTime() {
        return new SimpleDateFormat(COMMON_FORMAT, Locale.CHINA).format(new Date());
    }

    /** 昨天的日期 yyyy-MM-dd */
    public static String getYesterdayCommonDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries the change across months and years, so March 1 gives the last day of
        // February.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
