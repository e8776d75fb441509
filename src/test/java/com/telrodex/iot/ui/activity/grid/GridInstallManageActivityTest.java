/*
 * Runs the buildings screen end to end against the test server. Extra buildings are posted first
 * so paging has a second page, and MainActivity's building entry supplies the launch intent. The
 * screen is built inside Devices.offline, and its first page then comes from a pull up. The test
 * then adds one building with a place returned from the picker and one without, pages on to see
 * both, edits the first row and deletes the second. After each change it waits for the list
 * adapter to be replaced, which is its sign that the list reloaded.
 */
package com.telrodex.iot.ui.activity.grid;

import static com.telrodex.iot.ui.Devices.await;
import static com.telrodex.iot.ui.Devices.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.telrodex.iot.MainActivity;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.BuildingListAdapter;
import com.telrodex.iot.model.ListBuildingDetails;
import com.telrodex.iot.ui.Devices;
import com.telrodex.iot.ui.activity.SelectLocationActivity;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** D7: the buildings screen, opened from the home tab, lists, pages, adds (with a picked place), edits and deletes. */
@RunWith(RobolectricTestRunner.class)
public class GridInstallManageActivityTest {

    /**
     * Devices.start runs before each test; the four seed rows assumed below rely on the state it
     * leaves.
     */
    @Before
    public void setUp() throws Exception {
        Devices.start();
    }

    /**
     * The ListView wraps its adapter in a HeaderViewListAdapter, so the BuildingListAdapter is
     * unwrapped; null means no page has been shown yet.
     */
    private static BuildingListAdapter rows(ListView list) {
        return list.getAdapter() == null ? null : (BuildingListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * The add, edit and delete dialogs are MaterialDialogs, read back as the latest shown
     * AlertDialog.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void listsPagesAddsEditsAndDeletes() throws Exception {
        // 4 seed buildings and 11 more fill the first page of 15.
        for (int i = 1; i <= 11; i++) {
            // The buildings are named 楼1 to 楼11 for userId 10001; each response is closed without
            // being checked.
            String json = "{\"userId\":\"10001\",\"building\":\"楼" + i + "\"}";
            new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("iot.server") + "/api/terminal/building/add/buildingInfo")
                    .post(RequestBody.create(json, MediaType.get("application/json"))).build()).execute().close();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_index_building).performClick();
        // The intent MainActivity fired is reused, so the screen starts as it would from the home
        // tab.
        Intent open = shadowOf(main).getNextStartedActivity();
        // Opened while the server is unreachable: loading more then asks for the first page.
        GridInstallManageActivity[] opened = new GridInstallManageActivity[1];
        // The one-element array lets the lambda hand back the built activity, since a lambda
        // cannot assign a local variable.
        Devices.offline(() -> opened[0] = Robolectric.buildActivity(GridInstallManageActivity.class, open).setup().get());
        GridInstallManageActivity activity = opened[0];
        ListView list = activity.findViewById(R.id.lv_building_list);
        // There is no adapter yet because the first load failed.
        assertNull(rows(list));
        // With the list still empty, a -400 pull up fetches page one rather than a next page.
        drag(activity.findViewById(R.id.refreshLayout), -400);
        await("first page", () -> rows(list) != null);
        // 4 seed rows plus 11 posted give 15, exactly one full page.
        assertEquals(15, rows(list).getCount());
        assertEquals("1号楼", rows(list).getItem(0).building);

        // Add: the picked place fills the address, the building name is typed over.
        activity.findViewById(R.id.bv_building_add).performClick();
        MaterialDialog add = dialog();
        add.getView().findViewById(R.id.btn_select_location).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectLocationActivity.class.getName(), pick.getComponent().getClassName());
        ListBuildingDetails place = new ListBuildingDetails();
        place.setProvince("上海市");
        place.setCity("上海市");
        place.setDistrict("黄浦区");
        place.setStreet("南京东路");
        place.setStreetCode("100号");
        place.setBuilding("百货大楼");
        place.setLocation("31.2370,121.4840");
        // The address extra "x" is passed, but the dialog shows an address built from the place by
        // joining province, city, district, street and street code.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("location", place).putExtra("address", "x"));
        EditText address = add.getView().findViewById(R.id.et_address);
        EditText name = add.getView().findViewById(R.id.et_building);
        assertEquals("上海市上海市黄浦区南京东路100号", address.getText().toString());
        assertEquals("百货大楼", name.getText().toString());
        // Once a place fills the address field, the field is no longer focusable, so the user
        // cannot type over it.
        assertFalse(address.isFocusable());
        name.setText("新百货");
        BuildingListAdapter before = rows(list);
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test waits for a new adapter object rather than a count, because the first page
        // still shows 15 rows after the add.
        await("reload after add", () -> rows(list) != before);

        // Add with no picked place: the typed building alone.
        activity.findViewById(R.id.bv_building_add).performClick();
        MaterialDialog bare = dialog();
        ((EditText) bare.getView().findViewById(R.id.et_building)).setText("门卫室");
        BuildingListAdapter first = rows(list);
        bare.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This is the same wait as above; this add sends only the typed name.
        await("reload after the second add", () -> rows(list) != first);

        // The new buildings are the 16th and 17th: a failed load-more gives its page back, the next appends them.
        list.setSelection(list.getCount() - 1);
        // Selecting the last row puts the list at its end. The offline pull up fails, and the
        // plain one after it must ask for page 2 again rather than page 3 for rows 16 and 17 to
        // appear.
        Devices.offline(() -> drag(activity.findViewById(R.id.refreshLayout), -400));
        drag(activity.findViewById(R.id.refreshLayout), -400);
        await("page 2", () -> rows(list).getCount() == 17);
        // Index 15 is the 16th row, the first of the two added buildings.
        ListBuildingDetails added = rows(list).getItem(15);
        assertEquals("新百货", added.building);
        assertEquals("上海市上海市黄浦区南京东路100号", added.address);
        assertEquals("南京东路", added.street);
        assertEquals("门卫室", rows(list).getItem(16).building);
        // A building added without a place has an empty address, not null.
        assertEquals("", rows(list).getItem(16).address);

        // Edit the first building's name.
        rows(list).getView(0, null, list).findViewById(R.id.tv_building_update).performClick();
        // getView builds row 0 afresh so its edit button can be clicked outside any layout; the
        // click opens this dialog.
        MaterialDialog edit = dialog();
        ((EditText) edit.getView().findViewById(R.id.et_building)).setText("一号楼");
        BuildingListAdapter paged = rows(list);
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("reload after edit", () -> rows(list) != paged);
        assertEquals("一号楼", rows(list).getItem(0).building);
        // Only the name was edited, so the address is still the one the server held for that
        // building.
        assertEquals("广东省深圳市南山区科技园路12号", rows(list).getItem(0).address);

        // Delete the second one after confirming.
        rows(list).getView(1, null, list).findViewById(R.id.tv_building_delete).performClick();
        BuildingListAdapter edited = rows(list);
        // The delete button opens a confirming dialog, and only its positive button sends the
        // delete.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("reload after delete", () -> rows(list) != edited);
        // After the delete the list reloads to one full page of 15, and the former third row, 综合楼,
        // moves up to index 1.
        assertEquals(15, rows(list).getCount());
        assertEquals("综合楼", rows(list).getItem(1).building);
    }
}
