/*
 * Shows short toasts with XUI's application context. toast and info behave identically. show runs
 * directly on the main thread and otherwise posts to the main looper, since a Toast needs a looper
 * on its thread.
 */
package com.telrodex.iot.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xui.XUI;

/**
 * Short toasts, callable from any thread.
 */
public class XToastUtils {

    public static void toast(CharSequence text) {
        show(text);
    }

    public static void info(CharSequence text) {
        show(text);
    }

    private static void show(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(XUI.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(XUI.getContext(), text, Toast.LENGTH_SHORT).show());
        }
    }
}
