package com.telrodex.iot.ui.activity;

import static com.telrodex.iot.ui.AlarmsBackend.await;
import static com.telrodex.iot.ui.AlarmsBackend.pull;
import static com.telrodex.iot.ui.AlarmsBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telrodex.iot.R;
import com.telrodex.iot.model.demo;
import com.telrodex.iot.ui.AlarmsBackend;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** L1, L2, L6: a device's alarm history, all alarm records, a banner's detail. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

    @Before
    public void setUp() throws Exception {
        AlarmsBackend.start();
    }

    private static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Writes a remark into the handling dialog and confirms it. */
    private static void confirmDialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("报警/故障处理", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        ((EditText) ((ViewGroup) dialog.getView()).getChildAt(0)).setText("已到场");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deviceHistoryPagesAndMarksHandled() throws Exception {
        AlarmHistoryActivity activity = Robolectric.buildActivity(AlarmHistoryActivity.class,
                open(AlarmHistoryActivity.class).putExtra("imei", "861234050000104")).setup().get();
        ListView list = activity.findViewById(R.id.lv_alarm_history);
        await("first page", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        pull(activity.findViewById(R.id.refreshLayout), false);
        await("second page", () -> activity.history2 != null);
        assertEquals(2, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        TextView status = row.findViewById(R.id.tv_alarm_history_status);
        assertEquals("未处理", status.getText().toString());
        assertEquals("报警", ((TextView) row.findViewById(R.id.tv_alarm_history_cause)).getText().toString());
        Object before = list.getAdapter();
        status.performClick();
        confirmDialog();
        await("reload", () -> list.getAdapter() != before);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            View handled = list.getAdapter().getView(i, null, list);
            assertEquals("已处理", ((TextView) handled.findViewById(R.id.tv_alarm_history_status)).getText().toString());
            assertTrue(((TextView) handled.findViewById(R.id.tv_alarm_history_time)).getText().toString().matches("\\d{4}-.*"));
        }
    }

    @Test
    public void allRecordsListUnhandledAndHandleOne() throws Exception {
        WholeRecordActivity activity = Robolectric.buildActivity(WholeRecordActivity.class).setup().get();
        await("first page", () -> activity.mNewsAdapter.getItemCount() > 0);
        // the newest record is unhandled; reading stops at the first handled one
        assertEquals(1, activity.mNewsAdapter.getItemCount());
        pull(activity.mRefreshLayout, false);
        await("second page", () -> activity.index == 2 && activity.histories2.isEmpty());
        assertEquals(1, activity.mNewsAdapter.getItemCount());

        RecyclerViewHolder row = activity.mNewsAdapter.createViewHolder(activity.wholeRecycler, 0);
        activity.mNewsAdapter.bindViewHolder(row, 0);
        assertEquals("一键报警", ((TextView) row.findViewById(R.id.tv_adapter_detail)).getText().toString());
        row.findViewById(R.id.ly_index_record).performClick();
        confirmDialog();
        await("reload", () -> activity.noHistory.getVisibility() == View.VISIBLE);
        assertEquals("处理完成!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.mNewsAdapter.getItemCount());
    }

    @Test
    public void bannerDetailShowsTheChosenItem() {
        BannerItemActivity activity = Robolectric.buildActivity(BannerItemActivity.class,
                open(BannerItemActivity.class).putExtra("position", 1)).setup().get();
        String title = demo.getBannerList().get(1).title;
        assertEquals(title, activity.tvBannerTittle.getText().toString());
        assertEquals(title, activity.tvBannerTittle1.getText().toString());
        assertTrue(activity.tvBannerData.getText().toString().matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}:\\d{2}"));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_banner_item)).getDrawable());
        assertTrue(texts(activity.findViewById(android.R.id.content)).contains(title));
    }
}
