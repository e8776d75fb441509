// Stand-in for XUI's XUI (com.xuexiang:xui): keeps the application context for the UI helpers.
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

public class XUI {

    private static Application sContext;
    private static boolean sDebug;

    public static void init(Application context) {
        sContext = context;
    }

    public static void debug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("XUI.init() must be called in the Application first");
        }
        return sContext;
    }
}
