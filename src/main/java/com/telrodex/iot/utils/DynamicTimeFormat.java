/*
 * A SimpleDateFormat whose format(Date, ...) chooses a label by comparing the date with the
 * current clock: today, yesterday, same year, or another year. It then substitutes that label into
 * the caller's pattern through String.format.
 */
package com.telrodex.iot.utils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time relative to now ("今天 10:05", "昨天 10:05", "03-02 10:05", "2023-03-02 10:05")
 * and puts it into a pattern at %s, e.g. "更新于 %s".
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private final String mPattern;

    public DynamicTimeFormat(String pattern) {
        // This base pattern is used only by inherited members such as parse; the format override
        // builds its strings itself.
        super("yyyy-MM-dd HH:mm", Locale.CHINA);
        mPattern = pattern;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);

        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        String text;
        if (sameDay(now, then)) {
            text = "今天 " + time;
        } else {
            Calendar yesterday = (Calendar) now.clone();
            // Calendar.add rolls back over the year boundary, so on 1 January the previous 31
            // December still counts as yesterday.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(yesterday, then)) {
                text = "昨天 " + time;
            } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
                text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
            } else {
                text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
            }
        }
        // The label fills the first %s of mPattern; a pattern without %s drops the label, and pos
        // is never updated.
        return toAppendTo.append(String.format(mPattern, text));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
