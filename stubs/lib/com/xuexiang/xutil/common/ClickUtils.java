// Stand-in for xutil's ClickUtils (com.xuexiang:xutil-core): "press twice to exit".
package com.xuexiang.xutil.common;

import android.os.SystemClock;

public final class ClickUtils {

    private static long sLastExitClick = -1;

    private ClickUtils() {
    }

    /**
     * The first press calls onRetry; a second press within intervalMillis calls onExit.
     */
    public static void exitBy2Click(long intervalMillis, OnClick2ExitListener listener) {
        long now = SystemClock.uptimeMillis();
        if (sLastExitClick >= 0 && now - sLastExitClick < intervalMillis) {
            sLastExitClick = -1;
            listener.onExit();
        } else {
            sLastExitClick = now;
            listener.onRetry();
        }
    }

    public interface OnClick2ExitListener {
        void onRetry();

        void onExit();
    }
}
