package com.telrodex.iot.ui.fragment;

import static com.telrodex.iot.ui.AlarmsBackend.await;
import static com.telrodex.iot.ui.AlarmsBackend.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrodex.iot.R;
import com.telrodex.iot.ui.AlarmsBackend;
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** L5, M1, M2: the alarm overview and unit picker, the Mine counts, the PoC settings. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsFragmentsTest {

    @Before
    public void setUp() throws Exception {
        AlarmsBackend.start();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmOverviewAndTwoLevelUnitPicker() {
        AlarmFragment page = new AlarmFragment();
        AppCompatActivity activity = host(page);
        ListView list = activity.findViewById(R.id.lv_alarm_details);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        View row = rows.getView(1, null, list);
        assertEquals("塘沽", text(row, R.id.tv_alarm_address_details));
        row.findViewById(R.id.ry_address).performClick();
        assertEquals("详细信息", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.tv_alarm_alarm).performClick();
        assertEquals("紧急报警", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.search_choose).performClick();
        assertTrue(page.dialog.isShowing());
        assertEquals(13, page.list.getAdapter().getCount());
        page.list.getAdapter().getView(0, null, page.list).findViewById(R.id.ly_unit).performClick();
        assertTrue(page.dialog2.isShowing());
        View second = page.list2.getAdapter().getView(1, null, page.list2);
        assertEquals("俄罗斯", text(second, R.id.tv_unit));
        second.findViewById(R.id.ly_unit).performClick();
        assertEquals("已经是最后一级了", ShadowToast.getTextOfLatestToast());
        second.findViewById(R.id.rb_select).performClick();
        assertTrue(((SmoothCheckBox) page.list2.getAdapter().getView(1, null, page.list2)
                .findViewById(R.id.rb_select)).isChecked());
        assertFalse(page.dialog2.isShowing());
        assertFalse(page.dialog.isShowing());
    }

    @Test
    public void mineShowsTheUserAndTheServersCounts() throws Exception {
        AppCompatActivity activity = host(new MineFragment());
        assertEquals("张伟", text(activity.findViewById(android.R.id.content), R.id.tv_mine_name));
        assertEquals("13800138001", text(activity.findViewById(android.R.id.content), R.id.tv_mine_cell));
        TextView devices = activity.findViewById(R.id.device_number);
        await("summary", () -> devices.getText().length() > 0);
        assertEquals("20", devices.getText().toString());
        assertEquals("15", text(activity.findViewById(android.R.id.content), R.id.mounting_point));
        assertEquals("4", text(activity.findViewById(android.R.id.content), R.id.tv_buildings));
    }

    /** The row the PoC settings list shows (it asks for one config a page). */
    private static View pocRow(ListView list) {
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return rows.getCount() == 0 ? null : rows.getView(0, null, list);
    }

    private static String pocName(ListView list) {
        View row = pocRow(list);
        return row == null ? null : text(row, R.id.tv_common_1);
    }

    private static void submit(String toast) throws InterruptedException {
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pocSettingsDeleteAddAndEdit() throws Exception {
        AppCompatActivity activity = host(new PocSettingsFragment());
        ListView list = activity.findViewById(R.id.lv_adapter_poc);
        await("configs", () -> list.getAdapter() != null);
        assertEquals("默认配置", pocName(list));

        pocRow(list).findViewById(R.id.tv_common_10).performClick();
        submit("删除成功");
        await("list without it", () -> "备用配置".equals(pocName(list)));
        pocRow(list).findViewById(R.id.tv_common_10).performClick();
        submit("删除成功");
        await("empty list", () -> pocRow(list) == null);

        activity.findViewById(R.id.bv_poc_add).performClick();
        View form = ((MaterialDialog) ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) form.findViewById(R.id.et_poc_name)).setText("新配置");
        ((EditText) form.findViewById(R.id.et_poc_mc)).setText("127.0.0.1:20000");
        ((EditText) form.findViewById(R.id.et_poc_gps)).setText("127.0.0.1:20001");
        ((EditText) form.findViewById(R.id.et_poc_ns)).setText("127.0.0.1:20002");
        submit("添加成功");
        await("added", () -> "新配置".equals(pocName(list)));
        assertEquals("127.0.0.1:20001", text(pocRow(list), R.id.tv_common_6));

        pocRow(list).findViewById(R.id.tv_common_9).performClick();
        form = ((MaterialDialog) ShadowAlertDialog.getLatestAlertDialog()).getView();
        EditText name = form.findViewById(R.id.et_poc_name);
        assertEquals("新配置", name.getText().toString());
        name.setText("主配置");
        submit("修改成功");
        await("edited", () -> "主配置".equals(pocName(list)));
        assertEquals("127.0.0.1:20000", text(pocRow(list), R.id.tv_common_4));
    }

    @Test
    public void pocSettingsShowTheServersRefusal() throws Exception {
        AppCompatActivity activity = host(new PocSettingsFragment());
        ListView list = activity.findViewById(R.id.lv_adapter_poc);
        await("configs", () -> list.getAdapter() != null);
        activity.findViewById(R.id.bv_poc_add).performClick();
        submit("缺少config_name");
        await("reload", () -> "默认配置".equals(pocName(list)));
    }
}
