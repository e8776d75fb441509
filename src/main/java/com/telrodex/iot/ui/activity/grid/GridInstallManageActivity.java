/*
 * Shows the signed-in user's buildings as a paged list loaded from the server, and lets the user
 * add, edit or delete a building through dialogs. getBuildData posts a page request and parses the
 * reply. A first page replaces buildingDetails and goes to handler case 1, which rebuilds the
 * adapter; a later page fills moreBuildingDetails and goes to case 2, which appends it. Each add
 * or edit dialog rebinds the address and building fields, onActivityResult fills them from the
 * picked location, and buildingManage sends them and then reloads the list. The fields index,
 * details and addressName are shared by these steps.
 */
package com.telrodex.iot.ui.activity.grid;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapsInitializer;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.BuildingListAdapter;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.model.ListBuildingDetails;
import com.telrodex.iot.ui.activity.SelectLocationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GridInstallManageActivity extends BaseActivity {
    /**
     * Passed to startActivityForResult for the location picker; onActivityResult handles both
     * codes the same way.
     */
    private static final int REQUEST_CODE_ADD = 0x1001;
    private static final int REQUEST_CODE_UPDATE = 0x1002;
    private ButtonView bvBuildingAdd;
    private ListView lvBuildingList;

    SmartRefreshLayout mRefreshLayout;      // 刷新控件
    MaterialDialog dialog;
    Button location;            // 一键定位
    EditText address, building; // 地址，楼栋
    String addressName;          // 地址详情
    ListBuildingDetails details;  // 位置详情
    BuildingListAdapter listAdapter;
    /**
     * Holds the first page of the list; buildingManage looks up the uid by list position in it.
     */
    List<ListBuildingDetails> buildingDetails = new ArrayList<>();
    /**
     * Holds only the latest later page, and is cleared before each fill.
     */
    List<ListBuildingDetails> moreBuildingDetails = new ArrayList<>();
    /**
     * The last page asked for. A refresh sets it to 1, loading more adds one, and a failed request
     * takes one back off.
     */
    int index;      // 页数
    @Override
    public int initLayout() {
        return R.layout.activity_grid_install_manage;
    }

    @Override
    public void initView() {
        // The first load asks for the page held in BaseApplication.index.
        index = BaseApplication.index;
        getBuildData(index);
        bvBuildingAdd = findViewById(R.id.bv_building_add);
        // Type 0 opens the add dialog; the position argument is not read when adding.
        bvBuildingAdd.setOnClickListener(v -> addOrUpdateBuildingDialog(0,0));
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 1;
                getBuildData(index);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request and is stepped back if the
                // request fails. Without a list shown yet, the first page is asked for.
                index = listAdapter == null ? 1 : index + 1;
                getBuildData(index);
            }
        });
    }

    //添加建筑物,修改建筑物选择框
    private void addOrUpdateBuildingDialog(int select,int position){
        String tittle;
        if (select == 0){
            tittle = "新建建筑物";
        }else {
            tittle = "修改建筑物";
        }
        // Closing the old dialog and clearing details means a location picked for an earlier
        // dialog is not sent with this one.
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
            details = null;
        }
        // Because the dialog can't be cancelled, only its buttons close it. Submit passes the same
        // type and position to buildingManage.
        dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_building,true)
                .title(tittle)
                .cancelable(false)
                .positiveText(R.string.lab_submit)
                .negativeText(R.string.lab_cancel)
                .onPositive((dialog, which) -> buildingManage(select,position))
                .show();
        // The location button and the two text fields are looked up again for each new dialog.
        // That way onActivityResult and buildingManage always read the open dialog's inputs.
        View view = dialog.getView();
        location = view.findViewById(R.id.btn_select_location);
        address = view.findViewById(R.id.et_address);
        building = view.findViewById(R.id.et_building);
        location.setOnClickListener(v -> {
            // Marks the map privacy notice as shown and agreed before the map-based picker opens,
            // which the AMap SDK expects before its map is used.
            MapsInitializer.updatePrivacyShow(BaseApplication.mContext,true,true);
            MapsInitializer.updatePrivacyAgree(BaseApplication.mContext,true);
            if (select == 0){
                //选择地址，添加列表
                Intent intent = new Intent(BaseApplication.mContext, SelectLocationActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD);
            }else {
                //选择地址，修改列表
                Intent intent = new Intent(BaseApplication.mContext, SelectLocationActivity.class);
                startActivityForResult(intent, REQUEST_CODE_UPDATE);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //解析所选位置信息，填入地址和楼栋输入框
        if (details != null){
            details = null;
        }
        // details has already been cleared here, so if no data comes back, a later submit sends no
        // location.
        if (data == null) {
            return;
        }
        details = (ListBuildingDetails) data.getSerializableExtra("location");
        // The address text is built by joining province, city, district, street and street code
        // with no separator. It is also the value sent as "address".
        addressName = details.getProvince() + details.getCity() + details.getDistrict() + details.getStreet() + details.getStreetCode();
        address.setText(addressName);
        building.setText(details.getBuilding());
        if (addressName != null) {
            address.setSelection(addressName.length());
        }
        // The address field is locked, so its text stays the same as the location fields that are
        // submitted with it.
        address.setFocusable(false); // 不可编辑
        if (details.getBuilding() != null){
            building.setSelection(details.getBuilding().length());
        }
        Log.i(TAG, details.toString());
    }

    //列表项点击监听：删除、修改建筑物
    private void buildingAdapterListener() {
        // The listener has to be set again on each new adapter, which is why case 1 of the handler
        // calls this method.
        listAdapter.setItemClickListener(new BuildingListAdapter.onItemClickListener() {
            @Override
            public void onClick(int i, View view) {
                // One listener serves both buttons of a row. The clicked view's id picks the
                // action, and i is the row position.
                switch (view.getId()) {
                    //按钮 删除建筑物
                    case R.id.tv_building_delete:
                        deleteBuildingDialog(i);
                        break;
                    //按钮 修改建筑物
                    case R.id.tv_building_update:
                        addOrUpdateBuildingDialog(1, i);
                        break;
                }
            }
            void deleteBuildingDialog(int i){
                new MaterialDialog.Builder(GridInstallManageActivity.this)
                        .content("确定删除？")
                        .positiveText(R.string.lab_submit)
                        .negativeText(R.string.lab_cancel)
                        .onPositive((dialog, which) -> buildingManage(2, i))
                        .show();
            }
        });
    }


    //获取建筑物数据,并显示列表
    private void getBuildData(int index){
        // The empty buildingName asks for all buildings. For example, index 3 with a page size of
        // 10 asks for the third page of 10.
        JSONObject json = new JSONObject();
        json.put("buildingName","");
        json.put("userId", Data.init().getUserId());
        json.put("pageSize",BaseApplication.size);
        json.put("pageIndex",index);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON,json.toString());
        OkGo.<String>post(Constants.Url.BUILDING_QUERY_INFO).upRequestBody(requestBody).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String beanJson = response.body();
                // A reply with an empty body or an HTTP status other than 200 is handled as an
                // error.
                if (!beanJson.isEmpty()){
                    if (response.code() !=200){
                        onError(response);
                        return;
                    }
                    JsonParser p = new JsonParser();
                    JsonObject obj = (JsonObject) p.parse(beanJson);
                    // The building array is read from resultData.data, turned back into a string
                    // and parsed again as an array.
                    String resultData = obj.get("resultData").getAsJsonObject().getAsJsonArray("data").toString();
                    JsonParser p2 = new JsonParser();
                    JsonArray array = (JsonArray) p2.parse(resultData);
                    // This index is the page this request asked for, not the field, so a reply is
                    // filed by the page it answers.
                    if (index ==1){
                        buildingDetails.clear();
                        for (int i=0;i<array.size();i++){
                            // Every entry must hold string values for building, street, address,
                            // createTime and uid.
                            buildingDetails.add(new ListBuildingDetails(array.get(i).getAsJsonObject().get("building").getAsString(),
                                    array.get(i).getAsJsonObject().get("street").getAsString(),
                                    array.get(i).getAsJsonObject().get("address").getAsString(),
                                    array.get(i).getAsJsonObject().get("createTime").getAsString(),
                                    array.get(i).getAsJsonObject().get("uid").getAsString()));
                        }
                        handler.sendEmptyMessage(1);
                    }else {
                        moreBuildingDetails.clear();
                        for (int i=0;i<array.size();i++){
                            moreBuildingDetails.add(new ListBuildingDetails(array.get(i).getAsJsonObject().get("building").getAsString(),
                                    array.get(i).getAsJsonObject().get("street").getAsString(),
                                    array.get(i).getAsJsonObject().get("address").getAsString(),
                                    array.get(i).getAsJsonObject().get("createTime").getAsString(),
                                    array.get(i).getAsJsonObject().get("uid").getAsString()));
                        }
                        handler.sendEmptyMessage(2);
                    }
                }else {
                    onError(response);
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Ends the spinner and gives the page back, so the next load asks for it again.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // This sets the field from the requested page. A failed load more of page 3 sets
                // it back to 2. A failed refresh of page 1 sets it to 0, so the next load more
                // asks for page 1 again.
                GridInstallManageActivity.this.index = index - 1;
            }
        });
    }

    // 建筑物管理，添加，删除,修改
    private void buildingManage(int manageType,int position){
        JSONObject json = new JSONObject();
        JSONArray uidArr  = new JSONArray();
        String url;
        // manageType 0 adds, 1 updates, and any other value deletes.
        if (manageType == 0 || manageType == 1){
            //若选择管理类型是添加或修改建筑物
            json.put("userId", Data.init().getUserId());
            if (manageType == 0){
                url = Constants.Url.BUILDING_MANAGE_ADD;
                // Without a picked location only the building goes out, as in an update.
                if (details != null){
                    json.put("address",addressName);
                    json.put("province",details.getProvince());
                    json.put("city",details.getCity());
                    json.put("district",details.getDistrict());
                    // The district code is sent under the key districe.
                    json.put("districe",details.getDistrictCode());
                    json.put("street",details.getStreet());
                    json.put("streetNumber",details.getStreetCode());
                    json.put("location",details.getLocation());
                }
                json.put("building",building.getText().toString());
            }else {
                // If no location was picked in this dialog, an update sends only the new building
                // name and the uid.
                if (details==null){
                    url = Constants.Url.BUILDING_MANAGE_UPDATE;
                    json.put("building", building.getText().toString());
                    json.put("uid",buildingDetails.get(position).uid);
                }else {
                    url = Constants.Url.BUILDING_MANAGE_UPDATE;
                    json.put("address",addressName);
                    json.put("uid",buildingDetails.get(position).uid);
                    json.put("province",details.getProvince());
                    json.put("city",details.getCity());
                    json.put("district",details.getDistrict());
                    json.put("districe",details.getDistrictCode());
                    json.put("street",details.getStreet());
                    json.put("streetNumber",details.getStreetCode());
                    json.put("location",details.getLocation());
                    json.put("building",building.getText().toString());
                }
            }
        }else {
            //若选择管理类型是删除建筑物
            uidArr.add(0,buildingDetails.get(position).uid);
            json.put("uidArr",uidArr);
            url = Constants.Url.BUILDING_MANAGE_DELETE;
        }
        // Each of the three operations posts its JSON body to the url chosen above.
        OkGo.<String>post(url).upJson(json.toJSONString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String beanJson = response.body();
                // An empty body or an HTTP status other than 200 ends here without reloading the
                // list.
                if (!beanJson.isEmpty()){
                    if (response.code() != 200){
                        return;
                    }
                    JsonParser p = new JsonParser();
                    JsonObject obj = (JsonObject) p.parse(beanJson);
                    // The resultCode in the body is only logged. In both cases the list is
                    // reloaded.
                    int resultCode = obj.get("resultCode").getAsInt();
                    if (resultCode == 200){
                        Log.i(TAG, "onSuccess: 请求成功");
                    }else {
                        //此处需要添加错误信息显示
                        Log.i(TAG, "onSuccess: 请求失败");
                    }
                    // The reload starts again from BaseApplication.index, so the list shows the
                    // change that was just made.
                    index = BaseApplication.index;
                    getBuildData(index);
                }
            }
        });
    }
    /**
     * Message 1 means a first-page reply and rebuilds the adapter from buildingDetails; message 2
     * means a later page and appends moreBuildingDetails to the existing adapter. Case 1 has run
     * first, as loading more asks for the first page while no adapter exists.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each first-page reply makes a new adapter on the list view, which drops any rows
                // that were appended before.
                case 1:
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    lvBuildingList = findViewById(R.id.lv_building_list);
                    listAdapter = new BuildingListAdapter(GridInstallManageActivity.this, buildingDetails, lvBuildingList);
                    lvBuildingList.setAdapter(listAdapter);
                    buildingAdapterListener();
                    // The blank footer is added only once, even though this case runs on every
                    // refresh.
                    if (lvBuildingList.getFooterViewsCount() == 0) {
                        lvBuildingList.addFooterView(View.inflate(GridInstallManageActivity.this,R.layout.blank,null));
                    }
                    break;
                case 2:
                    // A later page only ends the load-more spinner. It hands the new rows to the
                    // existing adapter.
                    mRefreshLayout.finishLoadMore();
                    listAdapter.loadMore(moreBuildingDetails);
            }
        }
    };

}
