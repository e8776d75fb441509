// Stand-in for XUI's DensityUtils (com.xuexiang:xui): dp/sp to pixel conversion.
package com.xuexiang.xui.utils;

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
