/*
 * Keeps a list of device types in step with a server and lets the user add, edit and delete them
 * through dialogs. getTypeData fetches the list into manages and posts message 1, and the handler
 * then builds a new adapter, wires the row buttons to the delete or edit dialogs and wires the add
 * button to the add dialog. The add, update and delete calls each post JSON, store the server's
 * message in the shared result field and post message 2. The handler shows that message, empties
 * the list and fetches it again. The dialog callbacks read the shared name, description and code
 * fields, which each dialog sets right after it is shown.
 */
package com.telrodex.iot.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.DeviceTypeListAdapter;
import com.telrodex.iot.base.BaseFragment;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.ListDeviceDetails;
import com.telrodex.iot.utils.XToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DeviceTypeFragment extends BaseFragment {
    private static final String TAG = "DeviceTypeFragment";
    private ButtonView bvTypeAdd;
    private ListView listView;
    /**
     * Rows behind the list. getTypeData replaces this reference, and row clicks index into it by
     * adapter position, so it must be the same list the current adapter was built with.
     */
    List<ListDeviceDetails.manage> manages = new ArrayList<>();
    DeviceTypeListAdapter listAdapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * These point at the EditTexts of whichever dialog was opened last; the positive-button
     * lambdas read them only when the button is pressed.
     */
    EditText name, description, code;
    /**
     * Message toasted by handler case 2. If a response body is empty it is not overwritten, so the
     * previous text is shown again.
     */
    String result;
    MaterialDialog dialog;

    @Override
    public void initListener() {
        // No paging exists, so a load-more gesture is ended at once without fetching anything.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mRefreshLayout.finishLoadMore();
        });

        // Pull-to-refresh refetches; the spinner is stopped in handler case 1 or in onError.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getTypeData();


        });
    }

    @Override
    protected void initView() {


        // First load when the view is built.
        getTypeData();


    }

    private void getTypeData() {


        // Empty object, so the query body is just {} and no filter is sent.
        JSONObject json = new JSONObject();

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json.toString());
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_TYPE)
                .upRequestBody(body)


                .execute(new StringCallback() {


                    @Override

                    public void onSuccess(Response<String> response) {

                        String beanJson = response.body();
                        // Returns without posting a message, so the list stays as it was.
                        if (response.code() != 200) {
                            return;
                        }

                        Log.i("TAG", "onSuccess: " + response.body());


                        // An empty body skips parsing but still posts message 1, so the adapter is
                        // rebuilt from whatever manages holds.
                        if (!beanJson.isEmpty()) {

                            JsonObject jsonObj = (JsonObject) new JsonParser().parse(beanJson);
                            // Expects {"resultData":{"data":[...]}}; a missing key makes get
                            // return null and the chained call throws.
                            JsonArray datas = jsonObj.get("resultData").getAsJsonObject().get("data").getAsJsonArray();
                            // Clearing first also empties the list any existing adapter holds,
                            // before the fresh list replaces the reference.
                            if (manages != null) {
                                manages.clear();
                            }
                            manages = new ArrayList<ListDeviceDetails.manage>();
                            for (int i = 0; i < datas.size(); i++) {
                                JsonObject typeJson = datas.get(i).getAsJsonObject();


                                // toString gives JSON text, so string values arrive quoted and the
                                // replace strips them: "abc" becomes abc and the number 3 becomes
                                // "3". A JSON null would become the text null.
                                String deviceName = typeJson.get("device_name").toString().replace("\"", "");
                                String deviceDescription = typeJson.get("description").toString().replace("\"", "");
                                String deviceCode = typeJson.get("device_code").toString().replace("\"", "");
                                String isDelete = typeJson.get("is_delete").toString().replace("\"", "");
                                String device_id = typeJson.get("device_id").toString().replace("\"", "");
                                manages.add(new ListDeviceDetails.manage(deviceName, deviceDescription, deviceCode, isDelete, device_id));


                            }


                        }
                        // Message 1 hands the new rows to the handler for display.
                        handler.sendEmptyMessage(1)
                        ;


                    }

                    @Override
                    public void onError(Response<String> response) {

                        super.onError(response);
                        // The binding is null after the view is gone, hence the check.
                        if (mRefreshLayout != null) mRefreshLayout.finishRefresh();

                    }
                });

    }

    /**
     * Sends the row's device_id with the edited name, description and code.
     */
    private void updateTypeData(String device_id, String name, String description, String code) {


        JSONObject json = new JSONObject();

        json.put("device_id", device_id);
        json.put("device_name", name);
        json.put("description", description);
        json.put("device_code", code);

        OkGo.<String>post(Constants.Url.DEVICE_UPDATE_TYPE)

                .upJson(json.toJSONString())
                .execute(new StringCallback() {


                    @Override

                    public void onSuccess(Response<String> response) {

                        String beanJson = response.body();
                        // On a non-200 status neither a toast nor a reload happens.
                        if (response.code() != 200) {
                            return;
                        }

                        Log.i("TAG", "onSuccess: " + response.body());


                        if (!beanJson.isEmpty()) {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(beanJson);
                            // getAsString turns both a numeric 200 and the string "200" into
                            // "200", so either form matches.
                            String resultCode = jsonObject.get("resultCode").getAsString();
                            if (TextUtils.equals(resultCode, "200")) {
                                result = jsonObject.get("resultMsg").getAsString();

                            } else {
                                // A refusal shows the server's reason, not an earlier result.
                                result = jsonObject.get("resultMsg").getAsString();
                            }


                        }


                        handler.sendEmptyMessage(2);


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or HTTP failure: sets a fixed message and still posts message 2,
                        // so the list reloads.
                        result = "修改失败!";
                        handler.sendEmptyMessage(2);

                    }
                });

    }

    /**
     * Same flow as updateTypeData but without a device_id in the body.
     */
    private void addTypeData(String name, String description, String code) {


        JSONObject json = new JSONObject();


        json.put("device_name", name);
        json.put("description", description);
        json.put("device_code", code);

        OkGo.<String>post(Constants.Url.DEVICE_ADD_TYPE)

                .upJson(json.toJSONString())
                .execute(new StringCallback() {


                    @Override

                    public void onSuccess(Response<String> response) {

                        // Unlike the update call, the HTTP status is not checked here; any body is
                        // parsed.
                        String beanJson = response.body();


                        Log.i("TAG", "onSuccess: " + response.body());


                        if (!beanJson.isEmpty()) {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(beanJson);
                            String resultCode = jsonObject.get("resultCode").getAsString();
                            if (TextUtils.equals(resultCode, "200")) {
                                result = jsonObject.get("resultMsg").getAsString();

                            } else {
                                result = jsonObject.get("resultMsg").getAsString();
                            }


                        }


                        handler.sendEmptyMessage(2);


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        result = "修改失败!";
                        handler.sendEmptyMessage(2);

                    }
                });

    }

    private void deleteTypeData(String device_id) {


        // The server takes an array of ids, so a single id is wrapped: id 5 gives {"idArr":["5"]}.
        JSONArray array = new JSONArray();
        array.add(0, device_id);


        JSONObject json = new JSONObject();
        json.put("idArr", array);


        OkGo.<String>post(Constants.Url.DEVICE_DELETE_TYPE)

                .upJson(json.toJSONString())
                .execute(new StringCallback() {


                    @Override

                    public void onSuccess(Response<String> response) {

                        String beanJson = response.body();


                        if (!beanJson.isEmpty()) {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(beanJson);
                            String resultCode = jsonObject.get("resultCode").getAsString();
                            if (TextUtils.equals(resultCode, "200")) {
                                result = jsonObject.get("resultMsg").getAsString();

                            } else {
                                result = jsonObject.get("resultMsg").getAsString();
                            }


                        }


                        handler.sendEmptyMessage(2);


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Failure text for delete; message 2 still reloads the list.
                        result = "失败!";
                        handler.sendEmptyMessage(2);

                    }
                });
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_device_type;
    }

    /**
     * Asks for confirmation; only the positive button calls deleteTypeData.
     */
    private void deleteDialog(String id) {
        new MaterialDialog.Builder(mActivity)
                .content("确定删除？")
                .positiveText(R.string.lab_submit)
                .negativeText(R.string.lab_cancel)


                .onPositive((dialog, which) ->{

                    deleteTypeData(id);

                })





                .show();
    }

    /**
     * Opens the shared dialog layout prefilled with the row's values. It cannot be dismissed by
     * tapping outside, so only the two buttons close it.
     */
    private void updateDialog(String device_id, String device_name, String device_code, String descriptions) {
        dialog = new MaterialDialog.Builder(mActivity)
                .customView(R.layout.dialog_device_type, true)
                .title("更新设备类型")
                .cancelable(false)
                .positiveText(R.string.lab_submit)
                .negativeText(R.string.lab_cancel)
                .onPositive((dialog, which) -> updateTypeData(device_id, name.getText().toString(), description.getText().toString(), code.getText().toString()))

                .show();
        // The EditTexts are looked up after show() and stored in fields, so the positive lambda,
        // which runs later, reads this dialog's inputs.
        View view = dialog.getView();
        name = view.findViewById(R.id.et_type_name);
        code = view.findViewById(R.id.et_type_code);
        // Limits the code field to digits.
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        description = view.findViewById(R.id.et_type_description);
        name.setText(device_name);
        code.setText(device_code);
        description.setText(descriptions);


    }


    /**
     * Same layout as the edit dialog, but the fields start empty and submit goes to addTypeData.
     */
    private void addDialog() {
        dialog = new MaterialDialog.Builder(mActivity)
                .customView(R.layout.dialog_device_type, true)
                .title("新增设备类型")
                .cancelable(false)
                .positiveText(R.string.lab_submit)
                .negativeText(R.string.lab_cancel)
                .onPositive((dialog, which) -> addTypeData(name.getText().toString(), description.getText().toString(), code.getText().toString()))

                .show();
        View view = dialog.getView();

        name = view.findViewById(R.id.et_type_name);
        code = view.findViewById(R.id.et_type_code);
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        description = view.findViewById(R.id.et_type_description);







    }


    // 1: type list loaded, 2: add/update/delete finished, reload the list
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Bound views are null once the view is destroyed, and a response can arrive after that.
            if (mRefreshLayout == null) return;

            switch (msg.what) {
                case 1:
                    mRefreshLayout.finishRefresh();
                    // A new adapter is built on every load, bound to the current manages list.
                    listAdapter = new DeviceTypeListAdapter(mActivity, manages, listView);
                    listAdapter.setItemClickListener(new DeviceTypeListAdapter.onItemClickListener() {
                        @Override
                        public void onClick(int pos, View view) {

                            switch (view.getId()) {
                                // tv_common_10 in a row opens delete and tv_common_9 opens edit;
                                // pos selects the row in manages.
                                case R.id.tv_common_10:

                                    deleteDialog(manages.get(pos).device_id);

                                    break;
                                case R.id.tv_common_9:
                                    updateDialog(manages.get(pos).device_id, manages.get(pos).device_name, manages.get(pos).device_code, manages.get(pos).description);

                                    break;

                            }
                        }
                    });



                    // Looked up through the activity rather than the fragment view. If it is
                    // absent, the adapter is never set and the add button is never wired.
                    listView = mActivity.findViewById(R.id.lv_adapter_type);
                    if(listView==null) {return;}
                    listView.setAdapter(listAdapter);
                    // A blank footer adds empty space after the last row; the list keeps it on reloads.
                    if (listView.getFooterViewsCount() == 0)
                        listView.addFooterView(View.inflate(mActivity, R.layout.blank,null));
                    // Setting the listener on every load replaces the earlier one, so one click
                    // opens one dialog.
                    bvTypeAdd = mActivity.findViewById(R.id.bv_type_add);




                    bvTypeAdd.setOnClickListener(v -> addDialog());



                    break;

                case 2:

                    // Stops any running spinner before the toast and the reload.
                    mRefreshLayout.finishRefresh();
                    XToastUtils.info(result);

                    // Clears the old rows before getTypeData posts message 1 again with fresh
                    // data; the list is told, so it shows none of them meanwhile.
                    manages.clear();
                    listAdapter.notifyDataSetChanged();
                    // Refetches the list; its message 1 builds a fresh adapter over the new rows.
                    getTypeData();
                    break;


            }


        }
    };


    /**
     * Only delegates; the handler's null check guards late responses instead.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
}
