/*
 * Thin wrappers over android.util.Log at four levels. Each level has one overload tagged with the
 * given class's simple name and one using the fixed tag DDLog.
 */
package com.telrodex.poc.utils;

import android.util.Log;

/**
 * 日志工具，经 android.util.Log 输出
 */
public class DDLog {
    private static final String TAG = "DDLog";

    public static void d(Class<?> clazz, String msg) {
        // getSimpleName is empty for anonymous classes, which gives an empty tag.
        Log.d(clazz.getSimpleName(), msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(Class<?> clazz, String msg) {
        Log.i(clazz.getSimpleName(), msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(Class<?> clazz, String msg) {
        Log.w(clazz.getSimpleName(), msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
