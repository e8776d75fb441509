/*
 * Drives the home tab's alarm pages and overview, the Mine tab and the manage tab's PoC settings
 * against the test server, with a fresh MainActivity built before each test. Helpers unwrap each
 * list's HeaderViewListAdapter to reach its rows. Others confirm an alarm through its dialog,
 * append a page by dragging at the list's end, and fill and submit the PoC dialogs. A reload is
 * detected by the adapter object changing. Failures come from running a step inside
 * Devices.offline, then checking the 加载失败 toast and that the next pull up asks for the same page
 * again.
 */
package com.telrodex.iot.ui.fragment;

import static com.telrodex.iot.ui.Devices.await;
import static com.telrodex.iot.ui.Devices.drag;
import static com.telrodex.iot.ui.Devices.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrodex.iot.MainActivity;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.HistoryListAdapter;
import com.telrodex.iot.ui.Devices;
import com.telrodex.iot.ui.activity.AlarmHistoryActivity;
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** L3, L5, M1, M2: the home tab's alarm pages and overview, the Mine tab, the PoC settings. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsFragmentsTest {

    /**
     * Rebuilt in setUp, so no test sees another test's fragments.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Devices.start();
        // Built after Devices.start has returned, so any request made during setup follows that
        // call.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Throws if the id is missing under root or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of the alarm page's list, once it has been shown. */
    private HistoryListAdapter rows(int listId) {
        // findViewById gives null while the page is not shown, so both a missing list and a
        // missing adapter return null.
        ListView list = main.findViewById(listId);
        return list == null || list.getAdapter() == null ? null
                : (HistoryListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Scrolls the alarm page to its end and drags on: the next page is appended. */
    private void loadMore(int listId, int count) throws InterruptedException {
        ListView list = main.findViewById(listId);
        // Selecting the last item puts the list at its end, which is where a pull up loads more.
        list.setSelection(list.getCount() - 1);
        // The drag goes to the list's parent view; -400 pulls up.
        drag((View) list.getParent(), -400);
        // count is the expected total after appending, for example 15 + 2 = 17.
        await("next page", () -> rows(listId).getCount() == count);
    }

    /** Taps 确认警情 on the row, writes the remark and confirms; waits for the list to reload. */
    private void confirm(int listId, int position, String remark, String toast) throws InterruptedException {
        HistoryListAdapter before = rows(listId);
        // The row is built by getView with no convertView; tv_common_9 must read 确认警情 for the row
        // to be confirmable.
        TextView button = before.getView(position, null, main.findViewById(listId)).findViewById(R.id.tv_common_9);
        assertEquals("确认警情", button.getText().toString());
        button.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) dialog.getView()).getChildAt(0)).setText(remark);
        // The remark field is found as the dialog view's first child, by position rather than id.
        // The positive button must be enabled; the empty remark test shows it stays enabled with
        // no text.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("reload", () -> rows(listId) != before);
        // The toast differs by page: the all page passes 修改完成! and the unhandled page passes 修改成功.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allPageConfirmsAnAlarmAndLoadsMore() throws Exception {
        int list = R.id.lv_binding_all;
        await("first page", () -> rows(list) != null);
        // 15 rows, one full page.
        assertEquals(15, rows(list).getCount());
        // open alarms come first: the ninth is the last open one
        assertEquals("861234050000116", rows(list).getItem(8).imei);
        confirm(list, 8, "现场确认", "修改完成!");
        // After the reload, row 8 holds status 1 in place of the open status it had before.
        assertEquals("1", rows(list).getItem(8).status);

        loadMore(list, 17);
        assertEquals("1", rows(list).getItem(16).status);
        View row = rows(list).getView(16, null, main.findViewById(list));
        // A handled row hides the confirm button and shows its process_time in tv_common_6.
        assertEquals(View.GONE, row.findViewById(R.id.tv_common_9).getVisibility());
        assertEquals(rows(list).getItem(16).process_time, text(row, R.id.tv_common_6));
    }

    @Test
    public void noPageListsOnlyUnhandledAndDropsTheConfirmedDevice() throws Exception {
        // page selects the tab titled 未处理 inside tab_index.
        page(main, R.id.tab_index, "未处理");
        int list = R.id.lv_binding_no;
        await("first page", () -> rows(list) != null);
        // Nine rows, each with status 0.
        assertEquals(9, rows(list).getCount());
        for (int i = 0; i < 9; i++) {
            assertEquals("0", rows(list).getItem(i).status);
        }
        // Confirming one of the terminal's alarms handles them all: the other devices' are left.
        assertEquals("861234050000104", rows(list).getItem(0).imei);
        confirm(list, 0, "现场确认", "修改成功");
        // The count goes from 9 to 2: the confirmed terminal's seven alarms leave the list in one
        // reload.
        assertEquals(2, rows(list).getCount());
        assertEquals("861234050000103", rows(list).getItem(0).imei);
    }

    @Test
    public void theRemarkIsKeptWithTheHandledAlarmAndMayBeLeftEmpty() throws Exception {
        int list = R.id.lv_binding_all;
        await("first page", () -> rows(list) != null);
        assertEquals("861234050000116", rows(list).getItem(8).imei);
        confirm(list, 8, "现场确认", "修改完成!");
        // The history screen for the same IMEI must show the remark on its first row.
        AlarmHistoryActivity history = Robolectric.buildActivity(AlarmHistoryActivity.class,
                new Intent().putExtra("imei", "861234050000116")).setup().get();
        ListView records = history.findViewById(R.id.lv_alarm_history);
        await("the device's history", () -> records.getAdapter() != null);
        assertEquals("现场确认", text(records.getAdapter().getView(0, null, records), R.id.tv_alarm_history_extra));

        page(main, R.id.tab_index, "未处理");
        await("first page", () -> rows(R.id.lv_binding_no) != null);
        // An empty remark is accepted: confirm still finds the button enabled, sees a reload and
        // gets 修改成功.
        confirm(R.id.lv_binding_no, 0, "", "修改成功");
    }

    /** A failed page ends its spinner and is asked for again by the next pull-up. */
    @Test
    public void allAndAlreadyPagesAskAgainForAFailedPage() throws Exception {
        // Both pages go through the same steps; the already page must first be chosen by its tab.
        for (int list : new int[] {R.id.lv_binding_all, R.id.lv_binding_already}) {
            if (list == R.id.lv_binding_already) {
                page(main, R.id.tab_index, "已处理");
            }
            // Waits for a full page of 15 so the offline pull up asks for page 2.
            await("first page", () -> rows(list) != null && rows(list).getCount() == 15);
            // Reset so the toast read next can only come from the failed load.
            ShadowToast.reset();
            Devices.offline(() -> {
                ListView view = main.findViewById(list);
                view.setSelection(view.getCount() - 1);
                drag((View) view.getParent(), -400);
            });
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
            // The retry appends 2 rows, going from 15 to 17, so the failed page was not skipped.
            loadMore(list, 17);
        }
    }

    /** The first page fails: a pull-up asks for it again and builds the list; a pull-down then reloads it. */
    @Test
    public void noPageBuildsItsListFromAPullUpAfterItsFirstPageFailed() throws Exception {
        int list = R.id.lv_binding_no;
        // Choosing the tab offline makes its first load fail.
        Devices.offline(() -> page(main, R.id.tab_index, "未处理"));
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // A pull up with no list asks for page one again.
        drag((View) main.findViewById(list).getParent(), -400);
        await("first page", () -> rows(list) != null && rows(list).getCount() == 9);
        HistoryListAdapter first = rows(list);
        // A positive drag pulls down and must replace the adapter.
        drag((View) main.findViewById(list).getParent(), 400);
        await("reloaded", () -> rows(list) != first);
    }

    @Test
    public void alreadyPageLoadsMoreAndOpensTheDeviceHistory() throws Exception {
        page(main, R.id.tab_index, "已处理");
        int list = R.id.lv_binding_already;
        await("first page", () -> rows(list) != null);
        assertEquals(15, rows(list).getCount());
        loadMore(list, 17);
        rows(list).getView(16, null, main.findViewById(list)).findViewById(R.id.tv_common_10).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmHistoryActivity.class.getName(), started.getComponent().getClassName());
        // Row 16, the last on page 2, belongs to this IMEI, and its tv_common_10 starts the
        // history screen with that imei extra.
        assertEquals("861234050000107", started.getStringExtra("imei"));
    }

    @Test
    public void alarmOverviewAndTwoLevelUnitPicker() {
        page(main, R.id.tab_index, "报警概览");
        // page stays null if no AlarmFragment is among the home fragment's children; if there are
        // several, the last one wins.
        AlarmFragment page = null;
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            page = f instanceof AlarmFragment ? (AlarmFragment) f : page;
        }
        ListView list = main.findViewById(R.id.lv_alarm_details);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Two overview rows; row 1 is the one checked.
        assertEquals(2, rows.getCount());
        View row = rows.getView(1, null, list);
        assertEquals("塘沽", text(row, R.id.tv_alarm_address_details));
        row.findViewById(R.id.ry_address).performClick();
        // Clicking the address area and the alarm label each only show a toast.
        assertEquals("详细信息", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.tv_alarm_alarm).performClick();
        assertEquals("紧急报警", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.search_choose).performClick();
        assertTrue(page.dialog.isShowing());
        // The first level unit list has 13 entries.
        assertEquals(13, page.list.getAdapter().getCount());
        page.list.getAdapter().getView(0, null, page.list).findViewById(R.id.ly_unit).performClick();
        assertTrue(page.dialog2.isShowing());
        View second = page.list2.getAdapter().getView(1, null, page.list2);
        assertEquals("俄罗斯", text(second, R.id.tv_unit));
        second.findViewById(R.id.ly_unit).performClick();
        // Tapping a second level unit only shows this toast, since there is no deeper level.
        assertEquals("已经是最后一级了", ShadowToast.getTextOfLatestToast());
        second.findViewById(R.id.rb_select).performClick();
        // A freshly built view is checked, so the selection lives in the adapter's data and not
        // only in the clicked view.
        assertTrue(((SmoothCheckBox) page.list2.getAdapter().getView(1, null, page.list2)
                .findViewById(R.id.rb_select)).isChecked());
        // Checking a second level unit closes both dialogs.
        assertFalse(page.dialog2.isShowing());
        assertFalse(page.dialog.isShowing());
    }

    @Test
    public void mineShowsTheUserAndTheServersCounts() throws Exception {
        main.findViewById(R.id.fourth).performClick();
        // device_number is null until the Mine fragment is shown and empty until its summary
        // arrives, hence both checks.
        await("summary", () -> main.findViewById(R.id.device_number) != null
                && text(main.getWindow().getDecorView(), R.id.device_number).length() > 0);
        View mine = main.findViewById(R.id.fragment_container);
        assertEquals("张伟", text(mine, R.id.tv_mine_name));
        assertEquals("13800138001", text(mine, R.id.tv_mine_cell));
        // The device, mounting point and building counts must match the server's 20, 15 and 4.
        assertEquals("20", text(mine, R.id.device_number));
        assertEquals("15", text(mine, R.id.mounting_point));
        assertEquals("4", text(mine, R.id.tv_buildings));
    }

    /**
     * Leaves the Mine and manage tabs before their replies arrive, then calls Devices.replies; the
     * test passes if nothing throws.
     */
    @Test
    public void mineAndManageTabsLeftBeforeTheirReplies() throws Exception {
        FragmentManager fragments = main.getSupportFragmentManager();
        main.findViewById(R.id.fourth).performClick();
        // Each tab switch is committed at once, so its requests are still pending when the tab is
        // left.
        fragments.executePendingTransactions();
        main.findViewById(R.id.third).performClick();
        fragments.executePendingTransactions();
        // The manage tab's pager makes its pages (types, PoC settings) when it is laid out.
        View root = main.getWindow().getDecorView();
        // Measuring and laying out the decor view by hand lets the manage tab's pages be created,
        // so lv_adapter_poc exists.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        assertTrue(main.findViewById(R.id.lv_adapter_poc) != null);
        main.findViewById(R.id.first).performClick();
        fragments.executePendingTransactions();
        Devices.replies();
    }

    /** The PoC settings page, from the manage tab's 对讲设置, once its list is shown. */
    private ListView pocSettings() throws InterruptedException {
        main.findViewById(R.id.third).performClick();
        // Idle so the manage tab is in place before its inner tab is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        page(main, R.id.tab_manage, "对讲设置");
        ListView list = main.findViewById(R.id.lv_adapter_poc);
        await("configs", () -> list.getAdapter() != null);
        return list;
    }

    /** The config names that the PoC settings list shows (a config a page; a pull up appends the next). */
    private static List<String> pocNames(ListView list) {
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Every row is built through getView, so the names cover all rows, not only the
            // visible ones.
            names.add(text(pocRow(list, i), R.id.tv_common_1));
        }
        return names;
    }

    private static View pocRow(ListView list, int position) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    private static void submit(String toast) throws InterruptedException {
        // Reset first so an earlier toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void fill(int id, String value) {
        ((EditText) ((MaterialDialog) ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(id)).setText(value);
    }

    @Test
    public void pocSettingsAddPageEditAndDelete() throws Exception {
        ListView list = pocSettings();
        // The first page holds the single config 默认配置.
        assertEquals(Arrays.asList("默认配置"), pocNames(list));
        main.findViewById(R.id.bv_poc_add).performClick();
        fill(R.id.et_poc_name, "新配置");
        fill(R.id.et_poc_mc, "127.0.0.1:20000");
        fill(R.id.et_poc_gps, "127.0.0.1:20001");
        fill(R.id.et_poc_ns, "127.0.0.1:20002");
        Object before = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        submit("添加成功");
        // After the add the list reloads to page one alone.
        await("first page again", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != before);
        assertEquals(Arrays.asList("默认配置"), pocNames(list));
        // pulling up appends the next page: the added config is on the third
        drag((View) list.getParent(), -400);
        await("second page", () -> pocNames(list).size() == 2);
        drag((View) list.getParent(), -400);
        await("third page", () -> pocNames(list).equals(Arrays.asList("默认配置", "备用配置", "新配置")));
        assertEquals("127.0.0.1:20001", text(pocRow(list, 2), R.id.tv_common_6));

        // tv_common_9 opens the edit dialog, prefilled with that config.
        pocRow(list, 2).findViewById(R.id.tv_common_9).performClick();
        View form = ((MaterialDialog) ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("新配置", text(form, R.id.et_poc_name));
        fill(R.id.et_poc_name, "主配置");
        submit("修改成功");
        // The edit reloads the list back to page one.
        await("first page after the edit", () -> pocNames(list).equals(Arrays.asList("默认配置")));
        // tv_common_10 on row 0 deletes 默认配置, after which 备用配置 is first.
        pocRow(list, 0).findViewById(R.id.tv_common_10).performClick();
        submit("删除成功");
        await("list without it", () -> pocNames(list).equals(Arrays.asList("备用配置")));
        drag((View) list.getParent(), -400);
        // The edited config comes back under its new name, 主配置, on the next page.
        await("edited config", () -> pocNames(list).equals(Arrays.asList("备用配置", "主配置")));
    }

    @Test
    public void pocSettingsPageThatFailedIsAskedForAgain() throws Exception {
        ListView list = pocSettings();
        // The offline pull up fails; the plain one after it must still return page 2, 备用配置.
        Devices.offline(() -> drag((View) list.getParent(), -400));
        drag((View) list.getParent(), -400);
        await("second page", () -> pocNames(list).equals(Arrays.asList("默认配置", "备用配置")));
    }

    @Test
    public void pocSettingsShowTheServersRefusal() throws Exception {
        ListView list = pocSettings();
        main.findViewById(R.id.bv_poc_add).performClick();
        // The add is submitted with no field filled, and the toast is the server's refusal text
        // for the missing config_name.
        submit("缺少config_name");
        // Even after the refusal the list reloads, back to its first page.
        await("reload", () -> pocNames(list).equals(Arrays.asList("默认配置")));
    }
}
