/*
 * Builds date strings: the current time for logs, any date in a chosen pattern, and a today,
 * yesterday or date label for a pair of date strings.
 */
package com.renronor.idtma.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，英文日期格式，用于日志
     */
    public static String getDateEN() {
        // A new SimpleDateFormat on each call, because SimpleDateFormat is not thread-safe and so
        // is not shared.
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.ENGLISH).format(new Date());
    }

    /**
     * 格式化时间；date 为 null 时取当前时间，pattern 为 null 时用默认格式
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            date = new Date();
        }
        if (pattern == null) {
            pattern = DEFAULT_PATTERN;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 两个时间相差的天数标签：同一天为 "今天"，前一天为 "昨天"，否则为对方日期；无法解析时原样返回
     */
    public static String getTwoDay(String now, String time) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date nowDay = dayFormat.parse(now);
            Date timeDay = dayFormat.parse(time);
            // Only the leading yyyy-MM-dd part is parsed, so both values fall on local midnight
            // and the difference is divided by 86400000 milliseconds. A time later than now gives
            // a negative count and falls through to the formatted date.
            long days = (nowDay.getTime() - timeDay.getTime()) / (24L * 60 * 60 * 1000);
            if (days == 0) {
                return "今天";
            } else if (days == 1) {
                return "昨天";
            }
            return dayFormat.format(timeDay);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
