/*
 * Formats the current time and counts the whole seconds between two timestamps; both methods use
 * the one pattern in FORMAT.
 */
package com.mitevia.jzsq.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间
 */
public class TimeUtils {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getTimeNow() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
    }

    /** 两个时间（yyyy-MM-dd HH:mm:ss）相差的秒数；时间格式不对时返回 0 */
    public static long getBetweenTimeSS(String startTime, String endTime) {
        // A new formatter on each call keeps concurrent callers from sharing a SimpleDateFormat,
        // which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            // Division truncates toward zero, so 90,900 ms gives 90, and an end before the start
            // gives a negative count.
            return (end.getTime() - start.getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
