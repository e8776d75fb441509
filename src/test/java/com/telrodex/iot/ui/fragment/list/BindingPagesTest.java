/*
 * Robolectric tests of the home tab's three pager pages (all, bound and unbound devices), each a
 * RecyclerView, run against the server started by Devices.start. page() picks a tab by title and
 * waits for an exact first-page count. pull() scrolls to the list's end or start and drags the
 * list's parent up (load more) or down (refresh). row() binds a fresh view holder, so any position
 * can be inspected whether or not it is on screen. The counts used are: all 15 then 20, bound 12
 * then 15, unbound 3 then 5. The bound and unbound totals add up to the all page's 20.
 */
package com.telrodex.iot.ui.fragment.list;

import static com.telrodex.iot.ui.Devices.await;
import static com.telrodex.iot.ui.Devices.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.telrodex.iot.MainActivity;
import com.telrodex.iot.R;
import com.telrodex.iot.ui.Devices;
import com.telrodex.iot.ui.activity.DeviceInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** D8: the home tab's device pages list all, bound and unbound devices, refresh, load more and open one. */
@RunWith(RobolectricTestRunner.class)
public class BindingPagesTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity is built, so the first page requests reach it.
        Devices.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the pager tab with this title and waits for its page's first rows. */
    private RecyclerView page(String title, int list, int rows) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tab_index);
        // Every tab whose text matches is clicked. With no match nothing is clicked and the waits
        // below fail.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        await(title, () -> main.findViewById(list) != null);
        RecyclerView rv = main.findViewById(list);
        // An exact count, so a page that shows more rows than expected also keeps waiting.
        await(title + " rows", () -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** Drags the page's list at its end up (load more) or at its start down (refresh). */
    private static void pull(RecyclerView rv, boolean more) {
        rv.scrollToPosition(more ? rv.getAdapter().getItemCount() - 1 : 0);
        // Advances the main looper 100 ms so the posted scroll work runs before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Assumes the list's direct parent is the pull layout: -400 drags up to load more, 400
        // drags down to refresh.
        drag((View) rv.getParent(), more ? -400 : 400);
    }

    /** Binds row i and returns its view. */
    private static View row(RecyclerView rv, int i) {
        // The holder is created and bound outside the RecyclerView and never attached, which works
        // for any position, including ones scrolled off.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
        rv.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void allPageLoadsMoreRefreshesAndOpensADevice() throws Exception {
        RecyclerView rv = page("全部设备", R.id.rv_binding_all, 15);
        pull(rv, true);
        await("page 2", () -> rv.getAdapter().getItemCount() == 20);
        // After page 2, position 19 is the twentieth device, whose IMEI ends in 120.
        assertEquals("861234050000120", text(row(rv, 19), R.id.tv_adapter_address));
        pull(rv, false);
        await("refreshed", () -> rv.getAdapter().getItemCount() == 15);

        View bound = row(rv, 1);
        assertEquals("烟感", text(bound, R.id.tv_adapter_detail));
        // This field shows the online status, not the IMEI, in this row.
        assertTrue(text(bound, R.id.tv_adapter_address).matches("在线|离线"));
        bound.findViewById(R.id.ly_index_record).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("861234050000102", detail.getStringExtra("imei"));
    }

    @Test
    public void boundAndUnboundPagesSplitTheDevices() throws Exception {
        RecyclerView bound = page("已绑定", R.id.rv_binding_already, 12);
        pull(bound, true);
        await("bound page 2", () -> bound.getAdapter().getItemCount() == 15);
        View last = row(bound, 14);
        assertEquals("燃气", text(last, R.id.tv_adapter_detail));
        // Bound rows show rv_index_data; the unbound row below has it GONE.
        assertEquals(View.VISIBLE, last.findViewById(R.id.rv_index_data).getVisibility());
        last.findViewById(R.id.ly_index_record).performClick();
        assertEquals("861234050000119", shadowOf(main).getNextStartedActivity().getStringExtra("imei"));

        RecyclerView unbound = page("未绑定", R.id.rv_binding_no, 3);
        assertEquals("861234050000105", text(row(unbound, 0), R.id.tv_adapter_address));
        pull(unbound, true);
        await("unbound page 2", () -> unbound.getAdapter().getItemCount() == 5);
        last = row(unbound, 4);
        assertEquals("861234050000120", text(last, R.id.tv_adapter_address));
        assertEquals(View.GONE, last.findViewById(R.id.rv_index_data).getVisibility());
        last.findViewById(R.id.ly_index_record).performClick();
        assertEquals("861234050000120", shadowOf(main).getNextStartedActivity().getStringExtra("imei"));
    }

    /** A failed load-more ends its spinner and gives its page back: the next pull-up loads it. */
    @Test
    public void eachPageAsksAgainForAFailedPage() throws Exception {
        String[] titles = {"全部设备", "已绑定", "未绑定"};
        int[] lists = {R.id.rv_binding_all, R.id.rv_binding_already, R.id.rv_binding_no};
        // Pairs of first-page and after-load-more counts, in the same order as titles and lists.
        int[][] counts = {{15, 20}, {12, 15}, {3, 5}};
        for (int i = 0; i < 3; i++) {
            RecyclerView rv = page(titles[i], lists[i], counts[i][0]);
            // The reset makes the assertion below see only the toast from this failed pull.
            ShadowToast.reset();
            Devices.offline(() -> pull(rv, true));
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
            pull(rv, true);
            // Copied into a local so the lambda can read it.
            int more = counts[i][1];
            await(titles[i] + " page 2", () -> rv.getAdapter().getItemCount() == more);
        }
    }

    /** A device type whose name was cleared (its edit form sends what the name field holds). */
    @Test
    public void aTypeWithAnEmptyNameShowsNoLetterOrName() throws Exception {
        // Posted straight through OkGo's client before any page loads, so every first page already
        // carries device type 1 with an empty name.
        String clear = "{\"device_id\":\"1\",\"device_name\":\"\"}";
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty("iot.server") + "/api/auth/device/update/deviceType")
                .post(RequestBody.create(MediaType.parse("application/json"), clear)).build()).execute().close();
        RecyclerView all = page("全部设备", R.id.rv_binding_all, 15);
        // Each checked position shows an empty detail text rather than a stale or placeholder
        // name.
        assertEquals("", text(row(all, 0), R.id.tv_adapter_detail));
        assertEquals("", text(row(all, 4), R.id.tv_adapter_detail));
        RecyclerView bound = page("已绑定", R.id.rv_binding_already, 12);
        assertEquals("", text(row(bound, 0), R.id.tv_adapter_detail));
        RecyclerView unbound = page("未绑定", R.id.rv_binding_no, 3);
        assertEquals("", text(row(unbound, 0), R.id.tv_adapter_detail));
    }
}
