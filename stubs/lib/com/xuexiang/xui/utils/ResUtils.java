// Stand-in for XUI's ResUtils (com.xuexiang:xui): resources of the context given to XUI.init.
package com.xuexiang.xui.utils;

import android.content.res.Resources;

import com.xuexiang.xui.XUI;

public final class ResUtils {

    private ResUtils() {
    }

    public static Resources getResources() {
        return XUI.getContext().getResources();
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }
}
