package com.telrodex.iot.ui.fragment.history;

import static com.telrodex.iot.ui.AlarmsBackend.await;
import static com.telrodex.iot.ui.AlarmsBackend.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrodex.iot.R;
import com.telrodex.iot.adapter.HistoryListAdapter;
import com.telrodex.iot.model.ListAlarmHistory;
import com.telrodex.iot.ui.AlarmsBackend;
import com.telrodex.iot.ui.activity.AlarmHistoryActivity;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** L3: the three alarm-history pages list the server's alarm records; confirming one handles it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPagesTest {

    @Before
    public void setUp() throws Exception {
        AlarmsBackend.start();
    }

    private static HistoryListAdapter rows(ListView list) {
        return list.getAdapter() == null ? null
                : (HistoryListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int firstUnhandled(HistoryListAdapter rows) {
        for (int i = 0; i < rows.getCount(); i++) {
            if ("0".equals(rows.getItem(i).status)) {
                return i;
            }
        }
        throw new AssertionError("no unhandled alarm listed");
    }

    /** Taps 确认警情 on the row, writes a remark and confirms; returns the row's IMEI. */
    private static String confirm(ListView list, HistoryListAdapter rows, int position) {
        View row = rows.getView(position, null, list);
        TextView confirm = row.findViewById(R.id.tv_common_9);
        assertEquals("确认警情", confirm.getText().toString());
        confirm.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowAlertDialog.getLatestAlertDialog();
        View remark = ((android.view.ViewGroup) dialog.getView()).getChildAt(0);
        ((EditText) remark).setText("现场确认");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return rows.getItem(position).imei;
    }

    @Test
    public void allPageListsAlarmsAndConfirmsOne() throws Exception {
        AppCompatActivity activity = host(new HistoryAllFragment());
        ListView list = activity.findViewById(R.id.lv_binding_all);
        await("first page", () -> rows(list) != null);
        HistoryListAdapter first = rows(list);
        assertEquals(8, first.getCount());
        String imei = confirm(list, first, firstUnhandled(first));

        await("reload", () -> rows(list) != first);
        assertEquals("修改完成!", ShadowToast.getTextOfLatestToast());
        HistoryListAdapter reloaded = rows(list);
        assertEquals(8, reloaded.getCount());
        for (int i = 0; i < reloaded.getCount(); i++) {
            ListAlarmHistory.detail d = reloaded.getItem(i);
            if (d.imei.equals(imei)) {
                assertEquals("1", d.status);
                View row = reloaded.getView(i, null, list);
                assertEquals(View.GONE, row.findViewById(R.id.tv_common_9).getVisibility());
                assertEquals(d.process_time, ((TextView) row.findViewById(R.id.tv_common_6)).getText().toString());
            }
        }
    }

    @Test
    public void noPageListsOnlyUnhandledAndDropsTheConfirmedOne() throws Exception {
        AppCompatActivity activity = host(new HistoryNoFragment());
        ListView list = activity.findViewById(R.id.lv_binding_no);
        await("first page", () -> rows(list) != null);
        HistoryListAdapter first = rows(list);
        assertEquals(4, first.getCount());
        String imei = confirm(list, first, 0);

        await("reload", () -> rows(list) != first);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        HistoryListAdapter reloaded = rows(list);
        for (int i = 0; i < reloaded.getCount(); i++) {
            assertEquals("0", reloaded.getItem(i).status);
            assertFalse(imei.equals(reloaded.getItem(i).imei));
        }
    }

    @Test
    public void alreadyPageOpensTheDeviceHistory() throws Exception {
        AppCompatActivity activity = host(new HistoryAlreadyFragment());
        ListView list = activity.findViewById(R.id.lv_binding_already);
        await("first page", () -> rows(list) != null);
        HistoryListAdapter rows = rows(list);
        assertEquals(8, rows.getCount());
        rows.getView(2, null, list).findViewById(R.id.tv_common_10).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmHistoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(rows.getItem(2).imei, started.getStringExtra("imei"));
    }
}
