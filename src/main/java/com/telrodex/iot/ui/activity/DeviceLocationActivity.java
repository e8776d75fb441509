/*
 * Lets the user change a device's install location, building and floor, saves the change and
 * returns the result to the caller. Intent extras seed the screen. The location button opens
 * SelectLocationActivity, and tapping the building row loads a building list into a dialog.
 * Network callbacks, picker results and list taps don't touch the views directly: they post
 * numbered messages to one Handler, which updates text, opens or dismisses the dialog, or
 * finishes. The update request and the returned Intent read the shared state in buildingDetails,
 * position, details and addressName.
 */
package com.telrodex.iot.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.base.BaseListAdapter;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.model.ListBuildingDetails;
import com.telrodex.iot.utils.XToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xui.widget.button.ButtonView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DeviceLocationActivity extends BaseActivity {

    /**
     * Used only to start the picker; the result handler never compares it.
     */
    private static final int REQUEST_CODE_SELECT = 0x1004;

    private TextView tvLocationImei;
    private TextView tvLocationAddress;
    private ImageButton ibLocationLocation;
    private TextView tvLocationFloor;
    private TextView tvLocationContact;
    private ButtonView bvLocationUpdate;
    private EditText tvLocationInstall;
    private TextView tvLocationBuilding;
    private RelativeLayout rlLocationBuilding;
    /**
     * Seeded from the intent extras by initData; each may be null when the caller left that extra
     * out.
     */
    String floor, imei, address,building;
    AlertDialog.Builder builder;
    Dialog dialog;
    /**
     * Holds the last loaded page of buildings; it is cleared and refilled on each load, and both
     * the dialog adapter and updateLocation index it by position.
     */
    List<ListBuildingDetails> buildingDetails = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_device_location;
    }

    @Override
    public void initView() {
        // Must run first, since the setText calls below read the extras it stores.
        initData();
        tvLocationImei = findViewById(R.id.tv_location_imei);
        tvLocationAddress = findViewById(R.id.tv_location_address);
        ibLocationLocation = findViewById(R.id.ib_location_location);
        tvLocationFloor = findViewById(R.id.tv_location_floor);
        tvLocationContact = findViewById(R.id.tv_location_contact);
        bvLocationUpdate = findViewById(R.id.bv_location_update);
        tvLocationInstall = findViewById(R.id.tv_location_install);
        tvLocationBuilding = findViewById(R.id.tv_location_building);
        rlLocationBuilding = findViewById(R.id.rl_location_building);
        tvLocationImei.setText(imei);
        if (!TextUtils.isEmpty(address)){
            tvLocationAddress.setText(address);
        }
        ibLocationLocation.setOnClickListener(v -> {
            startActivityForResult(new Intent(BaseApplication.mContext, SelectLocationActivity.class), REQUEST_CODE_SELECT);
        });
        // The building extra fills both the editable install field and the building label.
        if (!TextUtils.isEmpty(building)){
            tvLocationInstall.setText(building);
        }
        if (!TextUtils.isEmpty(building)){
            tvLocationBuilding.setText(building);
        }
        if (!TextUtils.isEmpty(floor)){
            tvLocationFloor.setText(floor);
        }
        bvLocationUpdate.setOnClickListener(v -> updateLocation());
        rlLocationBuilding.setOnClickListener(v -> getBuildings());

    }


    /**
     * Requests the first page of up to 15 buildings for the current user with an empty name
     * filter, sent as a UTF-8 JSON body; the reply opens the selection dialog through message 3.
     */
    private void getBuildings() {
        JSONObject json = new JSONObject();
        json.put("buildingName","");
        json.put("userId", Data.init().getUserId());
        json.put("pageSize","15");
        json.put("pageIndex","1");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON,json.toString());
        OkGo.<String>post(Constants.Url.BUILDING_QUERY_INFO).upRequestBody(body).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String beanJson = response.body();
                // An empty body still posts message 3, so the dialog opens on whatever list was
                // loaded before, possibly none.
                if (beanJson.isEmpty()){
                    handler.sendEmptyMessage(3);
                    return;
                }
                if (response.code()!=200){
                    return;
                }
                // Expects the shape {"resultData":{"data":[...]}}; any missing level makes this
                // chain throw.
                JsonArray jsonArray = new JsonParser().parse(beanJson).getAsJsonObject().get("resultData").getAsJsonObject().getAsJsonArray("data");
                buildingDetails.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Every element must carry all these keys with non-null values, or getAsString
                    // fails. Values go to the constructor in this order, with "uid" read for both
                    // the fifth and the ninth argument.
                    buildingDetails.add(new ListBuildingDetails(jsonArray.get(i).getAsJsonObject().get("building").getAsString(),
                            jsonArray.get(i).getAsJsonObject().get("street").getAsString(),
                            jsonArray.get(i).getAsJsonObject().get("address").getAsString(),
                            jsonArray.get(i).getAsJsonObject().get("createTime").getAsString(),
                            jsonArray.get(i).getAsJsonObject().get("uid").getAsString(),
                            jsonArray.get(i).getAsJsonObject().get("province").getAsString(),
                            jsonArray.get(i).getAsJsonObject().get("city").getAsString(),
                            jsonArray.get(i).getAsJsonObject().get("district").getAsString(),
                    jsonArray.get(i).getAsJsonObject().get("uid").getAsString(),
                            jsonArray.get(i).getAsJsonObject().get("location").getAsString()));
                }
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }
    /**
     * Index into buildingDetails of the last tapped row. It starts at -1, so an update after
     * loading but before any tap leaves the building as it was.
     */
    int position = -1;
    /**
     * Builds a new dialog on each call over the live buildingDetails list; the click lambda's
     * position parameter shadows the field, hence this.position.
     */
    private void selectBuilding() {
        builder = new AlertDialog.Builder(this, R.style.AudioDialog);
        View view = LayoutInflater.from(BaseApplication.mContext).inflate(R.layout.dialog_building_select, null);
        ListView listView = view.findViewById(R.id.lv_dialog_buildings);
        BaseListAdapter adapter = new BaseListAdapter(this, buildingDetails, listView) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // A row is inflated only when the ListView passes no view to reuse.
                    convertView = LayoutInflater.from(DeviceLocationActivity.this.getApplicationContext()).inflate(R.layout.dialog_building_item, null);
                }
                TextView tv = convertView.findViewById(R.id.tv_item);
                tv.setText(buildingDetails.get(position).getBuilding());
                return convertView;
            }
        };
        listView.setOnItemClickListener((parent, view1, position, id)->{
            this.position = position;
                handler.sendEmptyMessage(4);
        });
        listView.setAdapter(adapter);
        builder.setView(view);
        builder.create();
        // The shown dialog is kept so that message 4 can dismiss it.
        dialog = builder.show();
    }

    /**
     * Set from the picker's result and null until a pick comes back; message 1 reads getBuilding
     * from it.
     */
    ListBuildingDetails details;

    // 1: location picked, 2: update saved, 3: building list loaded, 4: building chosen
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tvLocationAddress.setText(addressName);
                    tvLocationBuilding.setText(details.getBuilding());
                    break;
                case 2:
                    // Returns the picked details and address to the caller; both are null if no
                    // pick came back this session, even when a building was chosen from the list.
                    XToastUtils.info("修改成功!");

                    Intent intent = new Intent();
                    intent.putExtra("location", details);
                    intent.putExtra("address", addressName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                case 3:
                    selectBuilding();
                    break;
                case 4:
                    // Choosing a building clears the floor, so an update sent right after a choice
                    // carries an empty install_floor unless a floor is entered again.
                    tvLocationBuilding.setText(buildingDetails.get(position).getBuilding());
                    tvLocationFloor.setText("");
                    dialog.dismiss();
                    break;


            }
        }
    };
    String addressName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned request; a cancelled pick brings no data.
        if (data == null) {
            return;
        }
        details = (ListBuildingDetails) data.getSerializableExtra("location");
        addressName = data.getStringExtra("address");
        handler.sendEmptyMessage(1);
    }

    /**
     * Only a 200 reply posts message 2, which shows the toast and finishes; other codes return
     * without posting anything, leaving the screen open.
     */
    private void updateLocation() {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(0, imei);
        json.put("imeiArr", jsonArray);

        // The building fields are sent only once a building has been chosen from the list;
        // otherwise just the floor goes out.
        if (position >= 0 && buildingDetails.size() > position){
            // Example: with five buildings loaded and position 2, the third building's location,
            // region fields and name go out with the current floor text; with position -1, or
            // after a reload to fewer than three rows, the else branch sends only the floor.
            json.put("install_location", buildingDetails.get(position).getLocation());
            json.put("province", buildingDetails.get(position).getProvince());
            json.put("city", buildingDetails.get(position).getCity());
            json.put("district", buildingDetails.get(position).getDistrict());
            json.put("street", buildingDetails.get(position).getStreet());
            json.put("install_floor", tvLocationFloor.getText());
            json.put("install_building", buildingDetails.get(position).getBuilding());
        }else{
            json.put("install_floor", tvLocationFloor.getText());
        }


        OkGo.<String>post(Constants.Url.DEVICE_UPDATE_INFO).upJson(json.toJSONString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() != 200) {
                    return;
                }
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Reads the four extras; imei is shown as is, while address, building and floor reach the
     * views only when non-empty.
     */
    private void initData() {
        imei = getIntent().getStringExtra("imei");
        address = getIntent().getStringExtra("address");
        floor = getIntent().getStringExtra("floor");
        building = getIntent().getStringExtra("building");
    }


}
