// Stand-in for AMap's MapsInitializer (com.amap.api.maps): keeps whether the privacy notice was
// shown and agreed to.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {

    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
