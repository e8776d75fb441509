/*
 * Exercises SelectLocationActivity both as launched from DeviceLocationActivity and on its own.
 * The first test plants two addresses in Robolectric's shadow Geocoder and drags the map so a
 * camera stop triggers reverse geocoding. It checks the header and list rows, then feeds the
 * result intent back to the caller and saves it. The second test switches geocoding off to show
 * that OK refuses without a location. It then grants fine location and plants a last known GPS fix
 * to check that OK returns that point as "lat,lng".
 */
package com.telrodex.iot.ui.activity;

import static com.telrodex.iot.ui.Devices.await;
import static com.telrodex.iot.ui.Devices.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrodex.iot.R;
import com.telrodex.iot.model.ListBuildingDetails;
import com.telrodex.iot.ui.Devices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

/** D6: a spot picked by dragging the map is geocoded, listed and returned to the device's location screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectLocationActivityTest {

    /**
     * Devices.start runs before each test; the caller's save in the first test talks to the server
     * it prepares.
     */
    @Before
    public void setUp() throws Exception {
        Devices.start();
    }

    /**
     * Builds a Shanghai address that differs between calls only in feature name and first address
     * line; the other fields are fixed, so the district and premises read back from the result are
     * predictable.
     */
    private static Address address(String feature, String line) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(feature);
        a.setAddressLine(0, line);
        a.setAdminArea("上海市");
        a.setLocality("上海市");
        a.setSubLocality("黄浦区");
        a.setThoroughfare("南京东路");
        a.setSubThoroughfare("100号");
        a.setPremises("百货大楼");
        return a;
    }

    @Test
    public void draggedSpotIsGeocodedAndReturned() throws Exception {
        Intent intent = new Intent().putExtra("imei", "861234050000105");
        // The caller is built first so the pick intent comes from its own location button, which
        // shows the two screens are wired together.
        DeviceLocationActivity caller = Robolectric.buildActivity(DeviceLocationActivity.class, intent).setup().get();
        caller.findViewById(R.id.ib_location_location).performClick();
        // The request intent kept here is the one receiveResult later matches the result to.
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(SelectLocationActivity.class.getName(), pick.getComponent().getClassName());
        SelectLocationActivity activity = Robolectric.buildActivity(SelectLocationActivity.class, pick).setup().get();

        // The first camera stop found no address: nothing is shown.
        TextView here = activity.findViewById(R.id.tvLocation);
        // The header is asserted to be an empty string before any geocoder results have been
        // planted.
        assertEquals("", here.getText().toString());
        // geocoderSearch and its geocoder field are reached by reflection, so renaming either
        // field breaks this line.
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "geocoderSearch"), "geocoder");
        shadowOf(geocoder).setFromLocation(Arrays.asList(address("百货大楼", "上海市黄浦区南京东路100号"),
                address("和平饭店", "上海市黄浦区南京东路20号")));
        // A 300 pixel drag moves the camera; the new stop asks the geocoder, which now returns the
        // two planted addresses.
        drag(activity.findViewById(R.id.mv_location), 300);
        await("geocoded", () -> here.getText().length() > 0);
        // The header is 当前位置： followed by the first address line of the first result.
        assertEquals("当前位置：上海市黄浦区南京东路100号", here.getText().toString());
        RecyclerView rows = activity.findViewById(R.id.rv_location);
        // Three rows for two addresses: a row holding 上海市黄浦区 is found below, and position 2 holds
        // the second address.
        assertEquals(3, rows.getAdapter().getItemCount());
        // Idling the main looper for 100 ms lets the RecyclerView lay out its rows before find
        // searches them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Devices.find(rows, "上海市黄浦区") != null);
        // Position 2 is bound by hand into a fresh view holder, so its content can be checked
        // whether or not it is laid out.
        RecyclerView.ViewHolder poi = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(2));
        rows.getAdapter().bindViewHolder(poi, 2);
        assertTrue(Devices.find(poi.itemView, "和平饭店") != null);
        assertTrue(Devices.find(poi.itemView, "上海市黄浦区南京东路20号") != null);

        activity.findViewById(R.id.btn_location_ok).performClick();
        // OK finishes the activity at once, with no await, so returning the pick needs no server
        // round trip.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ListBuildingDetails details = (ListBuildingDetails) result.getSerializableExtra("location");
        assertEquals("黄浦区", details.getDistrict());
        assertEquals("百货大楼", details.getBuilding());
        // Only the "number,number" shape is checked, since the test does not fix where the map's
        // centre lands after a drag.
        assertTrue(details.getLocation().matches("[0-9.]+,[0-9.]+"));

        // Feeding the result intent to the caller stands for the return from the picker; the
        // caller then fills building and address from it.
        shadowOf(caller).receiveResult(pick, Activity.RESULT_OK, result);
        await("shown", () -> "百货大楼".equals(((TextView) caller.findViewById(R.id.tv_location_building)).getText().toString()));
        assertEquals("上海市黄浦区南京东路100号", ((TextView) caller.findViewById(R.id.tv_location_address)).getText().toString());
        // Saved: the picked spot goes back to the device's detail.
        caller.findViewById(R.id.bv_location_update).performClick();
        await("saved", caller::isFinishing);
        Intent saved = shadowOf(caller).getResultIntent();
        // The caller's own result carries both the address string and the ListBuildingDetails, so
        // whatever opened it gets both.
        assertEquals("上海市黄浦区南京东路100号", saved.getStringExtra("address"));
        assertEquals("百货大楼", ((ListBuildingDetails) saved.getSerializableExtra("location")).getBuilding());
    }

    @Test
    public void okWantsALocationAndTheMapCentresOnTheUser() throws Exception {
        // No geocoding on the device: no camera stop gives a location, so OK asks for one.
        ShadowGeocoder.setIsPresent(false);
        // Built with no intent extras, unlike the activity in the first test.
        SelectLocationActivity none = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        none.findViewById(R.id.btn_location_ok).performClick();
        assertFalse(none.isFinishing());
        // The activity stays open and only shows this toast.
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());
        // ShadowGeocoder.setIsPresent is static, so it is switched back on here; otherwise it
        // would still be off for the second activity below.
        ShadowGeocoder.setIsPresent(true);

        // The user's own location fix centres the map, and OK returns that point.
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, so its setup already sees it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SelectLocationActivity activity = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        // 500 ms of main looper time lets the activity take up the fix before OK is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.btn_location_ok).performClick();
        ListBuildingDetails details = (ListBuildingDetails) shadowOf(activity).getResultIntent().getSerializableExtra("location");
        // Latitude comes first, joined to longitude by a comma, matching the 31.2304 and 121.4737
        // set above.
        assertEquals("31.2304,121.4737", details.getLocation());
    }
}
