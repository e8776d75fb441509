package com.telrodex.iot.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telrodex.iot.model.Data;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Test support for the alarm screens: the backend stand-in (started once, reset to its seed for
 * each test), the signed-in seed user, waiting for replies, and a plain activity to host a page.
 */
public final class AlarmsBackend {

    private AlarmsBackend() {
    }

    /** Points the app at a fresh backend stand-in and signs in its first user (张伟). */
    public static void start() throws Exception {
        if (System.getProperty("iot.server") == null) {
            System.setProperty("iot.server", "http://127.0.0.1:" + BackendServer.start(0));
        } else {
            BackendServer.reset();
        }
        Data.init().setUserId("10001");
        Data.init().setUserName("张伟");
        Data.init().setPhone("13800138001");
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Shows the page in an activity, as a tab or pager page of the app does. */
    public static AppCompatActivity host(Fragment page) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    /** Drags the list down (refresh) or up (load more) far enough to start it. */
    public static void pull(SmartRefreshLayout layout, boolean down) {
        float[] ys = down ? new float[]{100, 200, 1200} : new float[]{1200, 1100, 100};
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[1], 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[2], 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, ys[2], 0));
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
