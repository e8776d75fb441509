package com.telrodex.iot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.telrodex.iot.model.Data;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Test support for the device and alarm screens: the backend stand-in, waiting for replies, a finger's
 * drag, pager tabs and the screens the app starts.
 */
public final class Devices {

    private Devices() {
    }

    /** Points the app at the backend stand-in (fresh seed data) and signs in its first user (张伟). */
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

    /** Shows the pager page whose tab (in the TabLayout tabsId) has the title, as a tap on it does. */
    public static void page(Activity activity, int tabsId, String title) {
        TabLayout tabs = activity.findViewById(tabsId);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Creates and shows the screen that the activity started last, which must be of the given type. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (replies come on OkHttp's threads). */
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

    /** A step of a test. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * Does the step with the backend stand-in down and waits until the requests it sent have failed and their
     * callbacks have run; then brings the stand-in back.
     */
    public static void offline(Step step) throws Exception {
        BackendServer.down(true);
        try {
            step.run();
            replies();
        } finally {
            BackendServer.down(false);
        }
    }

    /** Waits until every request sent has been answered (or has failed) and its callback has run. */
    public static void replies() throws InterruptedException {
        await("replies", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger over the view by dy pixels (down: pull to refresh, up: pull to load more). */
    public static void drag(View view, float dy) {
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under root whose text is the given one, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
