/*
 * Exercises the alarm screens against the seeded test backend. It covers a device's paged alarm
 * history and handling, the whole-record list with its refresh and handling, and the confirmation
 * screen's rows, dial action and device link. It also checks that the confirmation screen closes
 * early for a missing or unknown IMEI, and it checks a banner's detail. setUp builds MainActivity
 * anew for every test. alarmRows waits for the home list, confirmDialog fills and confirms the
 * handling dialog, and handledElsewhere posts straight to the server. field and rows read nested
 * list items.
 */
package com.telrodex.iot.ui.activity;

import static com.telrodex.iot.ui.Devices.await;
import static com.telrodex.iot.ui.Devices.drag;
import static com.telrodex.iot.ui.Devices.find;
import static com.telrodex.iot.ui.Devices.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrodex.iot.MainActivity;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.RecyclerAdapter;
import com.telrodex.iot.model.demo;
import com.telrodex.iot.ui.Devices;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** L1, L2, L4, L6: a device's alarm history, all alarm records, confirming an alarm, a banner's detail. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

    /**
     * main is rebuilt in setUp, so every test starts from a fresh home screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Devices.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home tab's 全部报警 page once its first page is shown. */
    private ListAdapter alarmRows() throws InterruptedException {
        ListView list = main.findViewById(R.id.lv_binding_all);
        // The adapter is set only once the first reply has arrived, so a null adapter means the
        // list is still loading.
        await("alarm rows", () -> list.getAdapter() != null);
        return list.getAdapter();
    }

    /** Writes a remark (or none) into the handling dialog and confirms it. */
    private static void confirmDialog(String remark) {
        MaterialDialog dialog = (MaterialDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The first child of the dialog's custom view is the remark field.
        assertEquals("报警/故障处理", shadowOf(dialog).getTitle().toString());
        ((EditText) ((ViewGroup) dialog.getView()).getChildAt(0)).setText(remark);
        // The confirm button must be enabled whatever the remark holds, including the empty text
        // used below.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Marks the devices' open records handled on the server, as another user does. */
    private static void handledElsewhere(String imeis) throws Exception {
        // The caller passes IMEIs already quoted, for example "\"861234050000103\"". The call is
        // synchronous and bypasses the app, so a screen sees the change only on its next load.
        RequestBody body = RequestBody.create("{\"imeArri\":[" + imeis + "]}", MediaType.get("application/json"));
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("iot.server")
                + "/api/terminal/update/alarmFaultHistory").post(body).build()).execute().close();
    }

    private static String status(ListView list, int position, View convertView) {
        // Passing a convertView lets a test check how a reused row view is rebound.
        View row = list.getAdapter().getView(position, convertView, list);
        return ((TextView) row.findViewById(R.id.tv_alarm_history_status)).getText().toString();
    }

    @Test
    public void deviceHistoryPagesAndMarksHandled() throws Exception {
        // 历史报警 on the newest alarm: the intercom terminal with 16 records.
        ListView all = main.findViewById(R.id.lv_binding_all);
        // tv_common_10 in the newest row is its history link.
        alarmRows().getView(0, null, all).findViewById(R.id.tv_common_10).performClick();
        AlarmHistoryActivity activity = opened(main, AlarmHistoryActivity.class);
        assertEquals("861234050000104", activity.imei);
        ListView list = activity.findViewById(R.id.lv_alarm_history);
        await("first page", () -> list.getAdapter() != null);
        // A first page of 15 out of the device's 16 records leaves exactly one record for
        // load-more.
        assertEquals(15, list.getAdapter().getCount());
        // An open row's view, recycled for a handled one, opens no handling dialog.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Row 0 is an open record; its view is rebound to position 14, which holds a handled one.
        View recycled = list.getAdapter().getView(0, null, list);
        assertEquals("已处理", status(list, 14, recycled));
        recycled.findViewById(R.id.tv_alarm_history_status).performClick();
        // The latest dialog is still the same one, so tapping the rebound status opened nothing:
        // the reused view must not keep the open row's click action.
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        // A load-more that fails gives its page back: the next one loads it.
        list.setSelection(14);
        // With the backend down the load fails and the count stays at 15. The requested page must
        // not count as loaded, or the next drag would skip the 16th record.
        Devices.offline(() -> drag((View) list.getParent(), -400));
        assertEquals(15, list.getAdapter().getCount());
        drag((View) list.getParent(), -400);
        await("second page", () -> list.getAdapter().getCount() == 16);
        // open records first: the last is the oldest handled one
        View oldest = list.getAdapter().getView(15, null, list);
        assertEquals("已处理", ((TextView) oldest.findViewById(R.id.tv_alarm_history_status)).getText().toString());
        assertEquals("报警", ((TextView) oldest.findViewById(R.id.tv_alarm_history_cause)).getText().toString());

        // Handling the newest open record handles it alone: 8 of the 9 open ones are left, first.
        Object before = list.getAdapter();
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_alarm_history_status).performClick();
        confirmDialog("已到场");
        await("reload", () -> list.getAdapter() != before);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(15, list.getAdapter().getCount());
        for (int i = 0; i < 15; i++) {
            // Nine records were open and one was handled, so positions 0 to 7 are open and 8 to 14
            // are handled.
            assertEquals(i < 8 ? "未处理" : "已处理", status(list, i, null));
        }
        View handled = list.getAdapter().getView(8, null, list);
        // The record just handled, now at position 8, shows a time that starts with a four-digit
        // year, and it shows the remark entered.
        assertTrue(((TextView) handled.findViewById(R.id.tv_alarm_history_time)).getText().toString().matches("\\d{4}-.*"));
        assertEquals("已到场", ((TextView) handled.findViewById(R.id.tv_alarm_history_extra)).getText().toString());
    }

    /** The row's own field at the index (2: IMEI) in its inner list. */
    private static String field(WholeRecordActivity activity, int position, int index) {
        // field creates and binds an outer row holder by hand, then binds the inner adapter's
        // holder at the index and reads its text.
        RecyclerViewHolder row = activity.mNewsAdapter.createViewHolder(activity.wholeRecycler, 0);
        activity.mNewsAdapter.bindViewHolder(row, position);
        RecyclerView fields = row.findViewById(R.id.rv_index_data);
        RecyclerAdapter inner = (RecyclerAdapter) fields.getAdapter();
        RecyclerViewHolder holder = inner.createViewHolder(fields, 0);
        inner.bindViewHolder(holder, index);
        return ((TextView) holder.findViewById(R.id.tv_adapter_text)).getText().toString();
    }

    @Test
    public void allRecordsListEveryOpenOneAndHandleOne() throws Exception {
        main.findViewById(R.id.tv_index_record).performClick();
        WholeRecordActivity activity = opened(main, WholeRecordActivity.class);
        // the server lists open records first: all 9 alarms are shown, the reading stops at the first handled one
        await("first page", () -> activity.mNewsAdapter.getItemCount() == 9);
        assertEquals("861234050000104", field(activity, 0, 2));
        assertEquals("861234050000116", field(activity, 8, 2));

        RecyclerViewHolder row = activity.mNewsAdapter.createViewHolder(activity.wholeRecycler, 0);
        activity.mNewsAdapter.bindViewHolder(row, 0);
        assertEquals("一键报警", ((TextView) row.findViewById(R.id.tv_adapter_detail)).getText().toString());
        assertEquals("1号楼", ((TextView) row.findViewById(R.id.tv_adapter_address)).getText().toString());
        // the remark may be left empty
        row.findViewById(R.id.ly_index_record).performClick();
        // An empty remark is still accepted.
        confirmDialog("");
        // all of the terminal's records are handled: the other terminals' 2 are left
        await("reload", () -> activity.mNewsAdapter.getItemCount() == 2);
        assertEquals("处理完成!", ShadowToast.getTextOfLatestToast());
        assertEquals("861234050000103", field(activity, 0, 2));

        // A failed refresh is told and ends: the next one loads.
        View refresh = activity.findViewById(R.id.refreshLayout);
        // A failed refresh shows a load-failure toast and ends, so the next drag can start a new
        // refresh.
        Devices.offline(() -> drag(refresh, 400));
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // Handling that terminal on the server leaves one open item, which the next refresh must
        // show.
        handledElsewhere("\"861234050000103\"");
        drag(refresh, 400);
        await("refreshed", () -> activity.mNewsAdapter.getItemCount() == 1);

        // With no open record left, the 17 handled ones (two pages) end in "no records".
        handledElsewhere("\"861234050000116\"");
        drag(refresh, 400);
        // With no open record left, the screen shows no_history and the list holds zero items.
        await("no records", () -> activity.findViewById(R.id.no_history).getVisibility() == View.VISIBLE);
        assertEquals(0, activity.mNewsAdapter.getItemCount());
    }

    /**
     * Only XUICommonListItemView children are collected, section by section and in order, so the
     * indexes below count item rows alone.
     */
    private static List<XUICommonListItemView> rows(XUIGroupListView list) {
        List<XUICommonListItemView> rows = new ArrayList<>();
        for (int s = 0; s < list.getChildCount(); s++) {
            ViewGroup section = (ViewGroup) list.getChildAt(s);
            for (int i = 0; i < section.getChildCount(); i++) {
                if (section.getChildAt(i) instanceof XUICommonListItemView) {
                    rows.add((XUICommonListItemView) section.getChildAt(i));
                }
            }
        }
        return rows;
    }

    @Test
    public void alarmRowOpensItsConfirmationDialsAndOpensTheDevice() throws Exception {
        ListView all = main.findViewById(R.id.lv_binding_all);
        // Clicking row 0 of the home list opens the confirmation screen for the newest alarm.
        all.performItemClick(alarmRows().getView(0, null, all), 0, 0);
        ConfirmAlarmActivity activity = opened(main, ConfirmAlarmActivity.class);
        XUIGroupListView list = activity.findViewById(R.id.detailed_alarm);
        // The group list gains children only after the device reply has arrived.
        await("device reply", () -> list.getChildCount() > 0);
        List<XUICommonListItemView> rows = rows(list);
        // Of the 11 rows, row 2 is the contact, row 3 the IMEI link to the device and row 4 the
        // reason.
        assertEquals(11, rows.size());
        assertNotNull(find(list, "广东省深圳市南山区科技园路"));
        assertNotNull(find(list, "861234050000104(设备详情)"));
        assertNotNull(find(list, "3.64"));
        assertEquals("联系人员", rows.get(2).getText().toString());
        assertEquals("李娜", ConfirmAlarmActivity.deviceInfoItem.getContractPerson());

        rows.get(2).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is tel: followed by the device's contact field.
        assertEquals("tel:李娜", dial.getData().toString());
        rows.get(3).performClick();
        assertEquals("861234050000104", opened(activity, DeviceInfoActivity.class).getIntent().getStringExtra("imei"));

        activity.findViewById(R.id.tv_alarm_reason_alarm).performClick();
        // Tapping the alarm reason button writes that reason into row 4.
        assertNotNull(find(rows.get(4), "报警"));
    }

    private static ConfirmAlarmActivity confirm(String imei) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmAlarmActivity.class);
        return Robolectric.buildActivity(ConfirmAlarmActivity.class, intent.putExtra("imei", imei)).setup().get();
    }

    @Test
    public void confirmationClosesWithoutAnImeiOrForAnUnknownDevice() throws Exception {
        // An empty IMEI makes the screen finish while it is being created, with a not-found toast.
        ConfirmAlarmActivity none = confirm("");
        assertTrue(none.isFinishing());
        assertEquals("未找到当前记录", ShadowToast.getTextOfLatestToast());

        ConfirmAlarmActivity unknown = confirm("000000000000000");
        // An unknown IMEI makes the screen finish only after the server replies, hence the wait;
        // no rows are added.
        await("refusal", unknown::isFinishing);
        assertEquals(0, ((ViewGroup) unknown.findViewById(R.id.detailed_alarm)).getChildCount());
    }

    @Test
    public void bannerTapShowsItsDetail() {
        // The second banner's title is used to find its visible text on the home screen and tap
        // it.
        String title = demo.getBannerList().get(1).title;
        find(main.getWindow().getDecorView(), title).performClick();
        BannerItemActivity activity = opened(main, BannerItemActivity.class);
        assertEquals(title, activity.tvBannerTittle.getText().toString());
        assertEquals(title, activity.tvBannerTittle1.getText().toString());
        // The date must read as year 年 month 月 day 日 followed by hh:mm:ss, with two-digit fields
        // after the four-digit year.
        assertTrue(activity.tvBannerData.getText().toString().matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}:\\d{2}"));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_banner_item)).getDrawable());
    }
}
