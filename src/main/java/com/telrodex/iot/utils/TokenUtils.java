package com.telrodex.iot.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session token saved between runs.
 */
public class TokenUtils {

    private static final String PREFS_NAME = "token";
    private static final String KEY_TOKEN = "token";

    private static String sToken = "";

    /**
     * Loads the saved token, if any.
     */
    public static void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sToken = preferences.getString(KEY_TOKEN, "");
    }
}
