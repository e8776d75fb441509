/*
 * Clicks tags on SelectTypeActivity and reads the selection held by its type and status adapters.
 * It checks that reset clears both, that OK leaves the screen open with the choice intact, and
 * that close finishes it. Main looper idles sit between the button clicks.
 */
package com.telrodex.iot.ui.activity;

import static com.telrodex.iot.ui.Devices.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.telrodex.iot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D10: the filter screen's type and status tags, reset clearing both, ok keeping the screen, close. */
@RunWith(RobolectricTestRunner.class)
public class SelectTypeActivityTest {

    @Test
    public void tagsResetOkAndClose() {
        SelectTypeActivity activity = Robolectric.buildActivity(SelectTypeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Tags are found by their shown text, so changing a label breaks the lookup.
        find(root, "烟感").performClick();
        find(root, "故障").performClick();
        // Idling runs queued main looper work before the adapters are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("烟感", activity.mTypeAdapter.getSelectContent());
        assertEquals("故障", activity.mStatusAdapter.getSelectContent());

        activity.findViewById(R.id.fragment_select_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After reset, getSelectContent is null, not an empty string, for both groups.
        assertNull(activity.mTypeAdapter.getSelectContent());
        assertNull(activity.mStatusAdapter.getSelectContent());

        find(root, "门磁").performClick();
        // The buttons ignore a click until the previous one has been handled on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fragment_select_ok).performClick();
        // OK keeps the activity open and does not finish it.
        assertFalse(activity.isFinishing());
        assertEquals("门磁", activity.mTypeAdapter.getSelectContent());

        // The same idle as before OK, so the close click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fragment_select_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
