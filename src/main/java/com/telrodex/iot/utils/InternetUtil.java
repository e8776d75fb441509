/*
 * Reduces the active connection reported by ConnectivityManager to a small int code and turns such
 * codes into display labels. getNetworkState checks in order: with no service or no connected
 * network it returns NETWORK_NONE, and Wi-Fi gives NETWORK_WIFI. Any other non-mobile transport
 * gives NETWORK_MOBILE, and a mobile link is graded by its radio subtype. getNetworkTypeStr maps a
 * code back to text.
 */
package com.telrodex.iot.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Current network type.
 */
public class InternetUtil {

    /**
     * These codes are returned by getNetworkState and read by getNetworkTypeStr; NETWORK_MOBILE
     * covers both unlisted mobile subtypes and transports that are neither Wi-Fi nor mobile.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_MOBILE = 6;

    /**
     * @return one of the NETWORK_* values for the active connection
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network; a network that is
        // still connecting also counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Transports such as Ethernet or Bluetooth land here and get the generic mobile code, not
        // NETWORK_NONE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // The subtype is one of the TelephonyManager.NETWORK_TYPE_* values; the cases below group
        // them by generation.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is grouped with LTE here.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            // Subtypes not listed, including NETWORK_TYPE_UNKNOWN, fall back to 6
            // (NETWORK_MOBILE).
            default:
                return NETWORK_MOBILE;
        }
    }

    /**
     * @return a readable name for a getNetworkState value
     */
    public static String getNetworkTypeStr(int networkType) {
        // Any code outside 0 to 5, such as NETWORK_MOBILE or a negative value, gets the generic
        // mobile label.
        switch (networkType) {
            case NETWORK_NONE:
                return "无网络";
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_2G:
                return "2G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_4G:
                return "4G";
            case NETWORK_5G:
                return "5G";
            default:
                return "移动网络";
        }
    }
}
