package com.telrodex.iot.ui.fragment;

import static com.telrodex.iot.ui.Devices.await;
import static com.telrodex.iot.ui.Devices.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrodex.iot.MainActivity;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.DeviceListAdapter;
import com.telrodex.iot.model.ListDeviceDetails;
import com.telrodex.iot.ui.Devices;
import com.telrodex.iot.ui.activity.DeviceInfoActivity;
import com.xuexiang.xui.widget.tabbar.TabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D1: the device tab lists the server's devices, filters them by type, refreshes and loads more. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Before
    public void setUp() throws Exception {
        Devices.start();
    }

    @SuppressWarnings("unchecked")
    private static DeviceListAdapter<ListDeviceDetails.info> rows(ListView list) {
        // the first page adds the footer, which wraps the rows; the types reply may set them before it
        return !(list.getAdapter() instanceof HeaderViewListAdapter) ? null
                : (DeviceListAdapter<ListDeviceDetails.info>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View tab(TabSegment tabs, String text) {
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (text.equals(((TextView) strip.getChildAt(i)).getText().toString())) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + text);
    }

    @Test
    public void listsFiltersRefreshesAndLoadsMore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.second).performClick();
        await("device tab", () -> main.findViewById(R.id.lv_device_details) != null);
        ListView list = main.findViewById(R.id.lv_device_details);
        TabSegment tabs = main.findViewById(R.id.tabSegment);
        await("first page and types", () -> rows(list) != null && rows(list).getCount() == 15
                && ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 5);

        // Load more: the finger drags the list's end up; the last 5 of 20 devices are appended.
        list.setSelection(list.getCount() - 1);
        drag(main.findViewById(R.id.refreshLayout), -400);
        await("page 2", () -> rows(list).getCount() == 20);

        // The type tab 烟感 (device_type 2) shows only smoke detectors.
        tab(tabs, "烟感").performClick();
        await("smoke detectors", () -> rows(list).getCount() == 5);
        for (int i = 0; i < 5; i++) {
            assertEquals("烟感", rows(list).getItem(i).deviceTypeName);
        }

        // Pull to refresh rebuilds the tabs on 全部 and lists every type again.
        list.setSelection(0);
        drag(main.findViewById(R.id.refreshLayout), 400);
        await("refreshed", () -> rows(list).getCount() == 15 && rows(list).getItem(0).imei.endsWith("101"));

        // A row opens the device's detail.
        View row = rows(list).getView(1, null, list);
        row.findViewById(R.id.ry_address).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("861234050000102", detail.getStringExtra("imei"));
        assertTrue(((TextView) row.findViewById(R.id.tv_device_status)).getText().length() > 0);
    }

    @Test
    public void failedLoadsEndTheirSpinnerAndAreAskedForAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.second).performClick();
        await("device tab", () -> main.findViewById(R.id.lv_device_details) != null);
        ListView list = main.findViewById(R.id.lv_device_details);
        View refresh = main.findViewById(R.id.refreshLayout);
        await("first page", () -> rows(list) != null && rows(list).getCount() == 15);

        // Page 2 fails on a lost network; the next pull-up asks for page 2 again.
        Devices.offline(() -> list.setSelection(list.getCount() - 1));
        drag(refresh, -400);
        await("page 2", () -> rows(list).getCount() == 20);

        // A failed refresh lets go of the header; the next pull refreshes.
        list.setSelection(0);
        Devices.offline(() -> drag(refresh, 400));
        drag(refresh, 400);
        await("refreshed", () -> rows(list).getCount() == 15);
    }

    @Test
    public void viewGoneBeforeItsRepliesAndMadeAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = main.getSupportFragmentManager();
        main.findViewById(R.id.second).performClick();
        fragments.executePendingTransactions();
        Fragment tab = fragments.findFragmentById(R.id.fragment_container);
        // The view goes (as on the back stack or in a pager) before the first page and the types come.
        fragments.beginTransaction().detach(tab).commitNow();
        Devices.replies();

        // Made again without a new attach: it lists the devices and builds its type tabs.
        fragments.beginTransaction().attach(tab).commitNow();
        ListView list = main.findViewById(R.id.lv_device_details);
        TabSegment tabs = main.findViewById(R.id.tabSegment);
        await("first page and types", () -> rows(list) != null && rows(list).getCount() == 15
                && ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 5);
    }
}
