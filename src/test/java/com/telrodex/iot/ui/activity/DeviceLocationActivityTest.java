/*
 * Drives DeviceLocationActivity under Robolectric against the server whose address is in the
 * iot.server system property, then reads the device back over HTTP to check what was stored. Each
 * test opens the building picker by clicking its row, waits for the dialog, then either picks a
 * row or cancels. It types a floor, presses update and waits for the screen to finish. The helper
 * device() posts the IMEI to the terminal info endpoint, so the assertions check the server's
 * state rather than the screen's.
 */
package com.telrodex.iot.ui.activity;

import static com.telrodex.iot.ui.Devices.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrodex.iot.R;
import com.telrodex.iot.ui.Devices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** D5: a device's install place set to a building from the server's list and a floor. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLocationActivityTest {

    /**
     * Devices.start is called before every test, and the building count and stored values asserted
     * below assume the state it leaves.
     */
    @Before
    public void setUp() throws Exception {
        Devices.start();
    }

    /** The device as the server now has it. */
    private static JsonObject device(String imei) throws Exception {
        // The body {"imeiArr":[imei]} is built by string concatenation, so the IMEI goes into the
        // JSON exactly as given.
        RequestBody body = RequestBody.create("{\"imeiArr\":[\"" + imei + "\"]}", MediaType.get("application/json"));
        Request request = new Request.Builder().url(System.getProperty("iot.server") + "/api/terminal/all/info").post(body).build();
        String json = new OkHttpClient().newCall(request).execute().body().string();
        // Takes the first element of the reply's data array; an empty array makes get(0) throw,
        // which fails the test instead of returning null.
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void buildingAndFloorUpdated() throws Exception {
        // The extras carry the IMEI with empty address and floor values, so the screen starts with
        // no place set.
        Intent intent = new Intent().putExtra("imei", "861234050000105").putExtra("address", "").putExtra("floor", "");
        DeviceLocationActivity activity = Robolectric.buildActivity(DeviceLocationActivity.class, intent).setup().get();
        activity.findViewById(R.id.rl_location_building).performClick();
        // The dialog is awaited rather than read at once because it appears only after an
        // asynchronous step.
        await("building list", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView buildings = dialog.findViewById(R.id.lv_dialog_buildings);
        // The list has four rows; clicking position 2 is then expected to set the label to 综合楼.
        assertEquals(4, buildings.getAdapter().getCount());
        shadowOf(buildings).performItemClick(2);
        // Waiting for the dialog to close makes sure the click was handled before the label is
        // read.
        await("building chosen", () -> !dialog.isShowing());
        assertEquals("综合楼", ((TextView) activity.findViewById(R.id.tv_location_building)).getText().toString());

        ((EditText) activity.findViewById(R.id.tv_location_floor)).setText("7");
        activity.findViewById(R.id.bv_location_update).performClick();
        // isFinishing turning true is the sign that the save round trip ended, so the toast and
        // RESULT_OK are checked only after it.
        await("saved", activity::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject device = device("861234050000105");
        assertEquals("综合楼", device.get("install_building").getAsString());
        assertEquals("7", device.get("install_floor").getAsString());
        // No location is chosen in this flow, yet the stored install_location is expected to be
        // this fixed pair.
        assertEquals("22.5389,113.9450", device.get("install_location").getAsString());
    }

    @Test
    public void floorUpdatedWithoutChoosingABuilding() throws Exception {
        // Unlike the first test, a building extra of 2号楼 and floor 2 are passed, so the screen
        // starts with a building already set.
        Intent intent = new Intent().putExtra("imei", "861234050000102").putExtra("building", "2号楼").putExtra("floor", "2");
        DeviceLocationActivity activity = Robolectric.buildActivity(DeviceLocationActivity.class, intent).setup().get();
        // The list is opened and closed again with no building chosen.
        activity.findViewById(R.id.rl_location_building).performClick();
        await("building list", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog is cancelled with no choice; the later check that install_building is still
        // 2号楼 shows the prefilled building is sent unchanged.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ((EditText) activity.findViewById(R.id.tv_location_floor)).setText("9");
        activity.findViewById(R.id.bv_location_update).performClick();
        await("saved", activity::isFinishing);
        JsonObject device = device("861234050000102");
        assertEquals("2号楼", device.get("install_building").getAsString());
        // Only the floor changes, from 2 to 9.
        assertEquals("9", device.get("install_floor").getAsString());
    }
}
