package com.telrodex.iot.ui.activity;

import static com.telrodex.iot.ui.AlarmsBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.telrodex.iot.R;
import com.telrodex.iot.ui.AlarmsBackend;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** L4: confirming an alarm shows the device's summary rows when the reply comes. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmAlarmActivityTest {

    @Before
    public void setUp() throws Exception {
        AlarmsBackend.start();
    }

    private static ConfirmAlarmActivity open(String imei) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmAlarmActivity.class);
        return Robolectric.buildActivity(ConfirmAlarmActivity.class, intent.putExtra("imei", imei)).setup().get();
    }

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
    public void showsTheDeviceRowsDialsTheContactAndOpensTheDevice() throws Exception {
        ConfirmAlarmActivity activity = open("861234050000104");
        XUIGroupListView list = activity.findViewById(R.id.detailed_alarm);
        await("device reply", () -> list.getChildCount() > 0);
        List<XUICommonListItemView> rows = rows(list);
        assertEquals(11, rows.size());
        List<String> shown = AlarmsBackend.texts(list);
        assertTrue(shown.toString(), shown.contains("广东省深圳市南山区科技园路"));
        assertTrue(shown.contains("861234050000104(设备详情)"));
        assertTrue(shown.contains("3.64"));
        assertEquals("联系人员", rows.get(2).getText().toString());
        assertEquals("李娜", ConfirmAlarmActivity.deviceInfoItem.getContractPerson());

        rows.get(2).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:李娜", dial.getData().toString());
        rows.get(3).performClick();
        Intent device = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), device.getComponent().getClassName());
        assertEquals("861234050000104", device.getStringExtra("imei"));

        activity.findViewById(R.id.tv_alarm_reason_alarm).performClick();
        assertTrue(AlarmsBackend.texts(rows.get(4)).contains("报警"));
    }

    @Test
    public void closesWithoutAnImeiOrForAnUnknownDevice() throws Exception {
        ConfirmAlarmActivity none = open("");
        assertTrue(none.isFinishing());
        assertEquals("未找到当前记录", ShadowToast.getTextOfLatestToast());

        ConfirmAlarmActivity unknown = open("000000000000000");
        await("refusal", unknown::isFinishing);
        assertEquals(0, ((ViewGroup) unknown.findViewById(R.id.detailed_alarm)).getChildCount());
    }
}
