// Stand-in for xutil's DateUtils (com.xuexiang:xutil-core): the current time.
package com.xuexiang.xutil.data;

public final class DateUtils {

    private DateUtils() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
