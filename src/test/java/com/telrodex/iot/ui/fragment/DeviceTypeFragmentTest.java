/*
 * Robolectric tests of the manage tab's device types in MainActivity, run against the server that
 * Devices.start brings up. Each test builds the activity, waits for the home tab's two alarm lists
 * to get adapters, opens the third tab, and waits for the four seeded types. The submit helper
 * fills the type dialog, taps its positive button and waits until rows() returns a different
 * adapter object, which is how a reload is detected. The second test steps the main looper one
 * task at a time, so it can act in the gap between an edit's toast and the list's reload.
 */
package com.telrodex.iot.ui.fragment;

import static com.telrodex.iot.ui.Devices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telrodex.iot.MainActivity;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.DeviceTypeListAdapter;
import com.telrodex.iot.ui.Devices;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** D9: the manage tab's device types: list, add, edit, delete; an add without a name is refused. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypeFragmentTest {

    /**
     * Set by each test before any helper runs; rows and loaded read their views from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Devices.start();
    }

    /**
     * Returns null while the list view or its adapter is missing. Otherwise it unwraps a
     * HeaderViewListAdapter, so once any adapter is set it must be the wrapping kind or the cast
     * fails.
     */
    private DeviceTypeListAdapter rows() {
        ListView list = main.findViewById(R.id.lv_adapter_type);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        return adapter == null ? null : (DeviceTypeListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    /**
     * True as soon as the list exists and has any adapter, whatever its row count.
     */
    private boolean loaded(int listId) {
        ListView list = main.findViewById(listId);
        return list != null && list.getAdapter() != null;
    }

    /** Fills the type dialog that is showing and submits it; waits for the list to reload. */
    private void submit(String name, String code, String description) throws Exception {
        MaterialDialog dialog = (MaterialDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getView().findViewById(R.id.et_type_name)).setText(name);
        ((EditText) dialog.getView().findViewById(R.id.et_type_code)).setText(code);
        ((EditText) dialog.getView().findViewById(R.id.et_type_description)).setText(description);
        // The reload installs a new adapter object, so waiting on identity works even when the
        // count stays the same, as in the refused add where it remains 5.
        DeviceTypeListAdapter before = rows();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("reload", () -> rows() != before);
    }

    @Test
    public void addEditDeleteTypes() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's alarm pages load first; leaving the tab before they answer is not this job.
        await("home tab", () -> loaded(R.id.lv_binding_all) && loaded(R.id.lv_binding_already));
        main.findViewById(R.id.third).performClick();
        // Four seeded types, so an added type lands at index 4.
        await("types", () -> rows() != null && rows().getCount() == 4);

        main.findViewById(R.id.bv_type_add).performClick();
        submit("红外", "1005", "人体红外探测器");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, rows().getCount());
        assertEquals("红外", rows().getItem(4).device_name);

        // No name: the server answers resultCode 400, the list stays as it was.
        main.findViewById(R.id.bv_type_add).performClick();
        // An empty name still reloads the list: submit waits for a new adapter, but the count must
        // stay 5.
        submit("", "1006", "无名称");
        assertEquals("缺少device_name", ShadowToast.getTextOfLatestToast());
        assertEquals(5, rows().getCount());

        ListView list = main.findViewById(R.id.lv_adapter_type);
        // tv_common_9 opens the edit dialog, pre-filled from the row, which the code-field check
        // confirms.
        rows().getView(4, null, list).findViewById(R.id.tv_common_9).performClick();
        MaterialDialog edit = (MaterialDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1005", ((EditText) edit.getView().findViewById(R.id.et_type_code)).getText().toString());
        submit("红外探测", "1005", "人体红外探测器");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("红外探测", rows().getItem(4).device_name);

        View row = rows().getView(4, null, list);
        // tv_common_10 opens a confirmation dialog, and its positive button deletes the type.
        row.findViewById(R.id.tv_common_10).performClick();
        DeviceTypeListAdapter before = rows();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("reload", () -> rows() != before);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows().getCount());
    }

    @Test
    public void editedTypesLeaveNoOldRowsBeforeTheReload() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("home tab", () -> loaded(R.id.lv_binding_all) && loaded(R.id.lv_binding_already));
        main.findViewById(R.id.third).performClick();
        await("types", () -> rows() != null && rows().getCount() == 4);
        ListView list = main.findViewById(R.id.lv_adapter_type);
        list.getChildAt(0).findViewById(R.id.tv_common_9).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A task at a time until the edit's answer is shown; the list's reload has not come yet.
        long end = System.currentTimeMillis() + 10000;
        // runOneTask, not idle, so the loop stops right after the toast's task and before the
        // reload's task runs. It fails after 10 s.
        while (!"修改成功".equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("edit answered", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The screen is laid out, as on the next frame: no row shown is of the emptied list.
        View root = main.getWindow().getDecorView();
        // Measuring and laying out at the window's exact current size makes the ListView rebuild
        // its children from the adapter as it stands now.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // The test has no assertion here; it passes as long as clicking each laid-out row's edit
        // control raises nothing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View edit = list.getChildAt(i).findViewById(R.id.tv_common_9);
            if (edit != null) {
                edit.performClick();
            }
        }
    }
}
