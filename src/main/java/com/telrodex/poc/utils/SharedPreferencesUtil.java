/*
 * Reads and writes int and string values in the private preferences file named MainUtil.SP_NAME;
 * every call fetches that file from the context again.
 */
package com.telrodex.poc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写配置文件 MainUtil.SP_NAME
 */
public class SharedPreferencesUtil {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(MainUtil.SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but getters see the new value at once.
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }
}
