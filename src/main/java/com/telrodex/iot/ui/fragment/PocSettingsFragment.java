/*
 * Lists intercom settings in a paged ListView and lets the user add, edit or delete entries
 * through dialogs. getPocData posts a page request and parses the rows; page 1 goes into poc with
 * message 1, and any other page goes into morePoc with message 3. The handler then builds the
 * adapter or appends to it. addOrUpdateOrDeletePoc posts to one of three URLs chosen by judge.
 * Unless it gets a non-200 code, it sends message 2, which toasts result, empties the list and
 * reloads from BaseApplication.index. Refresh, load-more, message 2 and load errors all read or
 * write the shared index field.
 */
package com.telrodex.iot.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.PocSettingsAdapter;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.base.BaseFragment;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.Data;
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

/**
 * 对讲设置
 */
public class PocSettingsFragment extends BaseFragment {
    /**
     * Butterknife binds this layout and sets it to null when the view is destroyed, so the handler
     * and onError check it before use.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;//刷新布局
    /**
     * These two views are not bound; message 1 looks them up from the activity, so they stay null
     * until a first page has arrived.
     */
    private ListView listView;
    private ButtonView bvPocAdd;
    /**
     * Current page number. Load-more increments it; refresh, initView and message 2 reset it; a
     * failed load-more decrements it.
     */
    int index;

    /**
     * poc holds the first page; edit and delete look up rows in it by list position. morePoc holds
     * only the most recently fetched later page.
     */
    ArrayList<ListDeviceDetails.poc> poc = new ArrayList<>();
    ArrayList<ListDeviceDetails.poc> morePoc = new ArrayList<>();
    PocSettingsAdapter listAdapter;
    //对讲设置弹出框
    MaterialDialog dialog;
    /**
     * Each dialog reassigns these fields, and the submit handler reads them when clicked, so it
     * always sees the fields of the dialog currently open.
     */
    EditText name, mc, gps, ns;

    @Override
    public void initListener() {
        // Load-more fetches the next page, which message 3 appends.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Pre-increment asks for the page after the current one, e.g. index 1 requests page 2.
            getPocData(++index);
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts paging from the application-wide starting index.
            index = BaseApplication.index;
            getPocData(index);
        });
    }

    @Override
    protected void initView() {
        index = BaseApplication.index;
        //获得对讲参数
        getPocData(index);
    }

    /**
     * Posts pageSize 1 with the given index, e.g. {"pageSize":1,"pageIndex":1}. Index 1 fills poc
     * and sends message 1. Any other index fills morePoc and sends message 3.
     */
    private void getPocData(int index) {
        // The parameter shadows the field, so the callback below tests the page this request asked
        // for, even if the field changes before the response arrives.
        JSONObject json = new JSONObject();
        // Each request asks for one row per page, e.g. {"pageSize":1,"pageIndex":2}.
        json.put("pageSize", 1);
        json.put("pageIndex", index);
        OkGo.<String>post(Constants.Url.POC_QUERY_INFO)
                .upJson(json.toJSONString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson = response.body();
                        Log.i("TAG", "onSuccess: " + response.body());
                        // A non-200 code sends no message, so neither list nor adapter changes.
                        if (response.code() != 200) {
                            return;
                        }
                        if (!beanJson.isEmpty()) {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(beanJson);
                            // The body must contain resultData.data as an array; if either member
                            // is missing, get returns null and the chained call throws.
                            JsonArray array = jsonObject.get("resultData").getAsJsonObject().get("data").getAsJsonArray();
                            if (index == 1) {
                                // Clearing empties the list held by the current adapter. A new
                                // list is then built and handed to the next adapter by message 1.
                                if (poc != null) {
                                    poc.clear();
                                }
                                poc = new ArrayList<>();
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject row = array.get(i).getAsJsonObject();
                                    String gpsAddress;
                                    // gps_address may be JSON null and is turned into an empty
                                    // string; the other fields are not checked this way.
                                    if (row.get("gps_address").isJsonNull()) {
                                        gpsAddress = "";
                                    } else {
                                        gpsAddress = row.get("gps_address").getAsString();
                                    }
                                    // toString on a JSON string keeps its quotes, so they are
                                    // stripped: "abc" becomes abc. Any quote inside the value is
                                    // removed as well, and a JSON null becomes the text null.
                                    poc.add(new ListDeviceDetails.poc(
                                            row.get("mc_address").toString().replace("\"", ""),
                                            gpsAddress,
                                            row.get("ns_address").toString().replace("\"", ""),
                                            row.get("config_name").toString().replace("\"", ""),
                                            row.get("user_id").toString().replace("\"", ""),
                                            row.get("id").toString().replace("\"", "")));
                                }
                                // Message 1 is sent even for an empty array, which builds an
                                // adapter over an empty list.
                                handler.sendEmptyMessage(1);
                            } else {
                                if (morePoc != null) {
                                    morePoc.clear();
                                }
                                morePoc = new ArrayList<>();
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject row = array.get(i).getAsJsonObject();
                                    String gpsAddress;
                                    if (row.get("gps_address").isJsonNull()) {
                                        gpsAddress = "";
                                    } else {
                                        gpsAddress = row.get("gps_address").getAsString();
                                    }
                                    morePoc.add(new ListDeviceDetails.poc(
                                            row.get("mc_address").toString().replace("\"", ""),
                                            gpsAddress,
                                            row.get("ns_address").toString().replace("\"", ""),
                                            row.get("config_name").toString().replace("\"", ""),
                                            row.get("user_id").toString().replace("\"", ""),
                                            row.get("id").toString().replace("\"", "")));
                                }
                                // Message 3 hands the later page to the existing adapter.
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The failed page ends its spinner and is asked for again by the next
                        // load-more.
                        if (mRefreshLayout == null) return;
                        // For example, if page 3 fails, the field drops back to 2, so the next
                        // load-more asks for 3 again. A failed first page only ends the refresh
                        // spinner.
                        if (index == 1) mRefreshLayout.finishRefresh();
                        else {
                            mRefreshLayout.finishLoadMore();
                            PocSettingsFragment.this.index = index - 1;
                        }
                    }
                });
    }

    /**
     * Set by the add/update/delete callback and shown by message 2.
     */
    String result;
    /**
     * Message 1 builds a new adapter over poc on every load. Message 2 shows the stored result and
     * reloads the first page. Message 3 appends morePoc to the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Bound views are null once the view is destroyed, and a response can arrive after that.
            if (mRefreshLayout == null) return;
            switch (msg.what) {
                case 1:
                    mRefreshLayout.finishRefresh();
                    // A new adapter is built on every message 1, so each refresh replaces the
                    // previous one along with its click listener.
                    listAdapter = new PocSettingsAdapter(mActivity, poc, listView);
                    // The adapter reports the row position and the clicked view; tv_common_9 opens
                    // the edit dialog and tv_common_10 opens the delete confirmation.
                    listAdapter.setItemClickListener((i, v) -> {
                        switch (v.getId()) {
                            case R.id.tv_common_9:
                                //点击了修改
                                addOrUpdateDialog(1, i);
                                break;
                            case R.id.tv_common_10:
                                //点击了删除
                                deleteDialog(i);
                                break;
                        }
                    });

                    // If the list view is not in the activity, the handler returns before the
                    // adapter and the add button are wired.
                    listView = mActivity.findViewById(R.id.lv_adapter_poc);
                    if (listView == null) {
                        return;
                    }
                    listView.setAdapter(listAdapter);
                    // Message 1 runs on every refresh, so the footer count check keeps the blank
                    // footer from being added more than once.
                    if (listView.getFooterViewsCount() == 0)
                        listView.addFooterView(View.inflate(mActivity, R.layout.blank, null));
                    bvPocAdd = mActivity.findViewById(R.id.bv_poc_add);
                    bvPocAdd.setOnClickListener(v -> {
                        //点击了新增
                        addOrUpdateDialog(0, 0);
                    });
                    break;
                case 2:
                    // Message 2 empties the shown list before the reload, then restarts from the
                    // first page.
                    mRefreshLayout.finishRefresh();
                    XToastUtils.info(result);
                    poc.clear();
                    listAdapter.notifyDataSetChanged();
                    index = BaseApplication.index;
                    getPocData(index);
                    break;
                case 3:
                    mRefreshLayout.finishLoadMore();
                    // The adapter receives morePoc, which holds only the page just fetched.
                    listAdapter.loadMore(morePoc);
                    break;
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.fragment_poc_settings;
    }

    /**
     * @param judge 0:新增, 1:修改
     */
    private void addOrUpdateDialog(int judge, int i) {
        String title, id;
        // judge 0 adds an entry with an empty id; judge 1 edits the row at position i in poc and
        // sends its id.
        if (judge == 0) {
            title = "新增设备类型";
            id = "";
        } else {
            title = "修改设备类型";
            id = poc.get(i).id;
        }

        // The dialog is shown before its fields are looked up; this works because onPositive reads
        // the fields only when Submit is pressed. cancelable(false) leaves only the two buttons to
        // close it.
        dialog = new MaterialDialog.Builder(mActivity)
                .customView(R.layout.dialog_poc_type, true)
                .title(title)
                .cancelable(false)//不能取消
                .positiveText(R.string.lab_submit)
                .negativeText(R.string.lab_cancel)
                .onPositive((dialog, which) -> {
                    //提交
                    addOrUpdateOrDeletePoc(judge, name.getText().toString(), mc.getText().toString(), gps.getText().toString(), ns.getText().toString(), id);
                })
                .show();

        View view = dialog.getView();
        name = view.findViewById(R.id.et_poc_name);
        mc = view.findViewById(R.id.et_poc_mc);
        gps = view.findViewById(R.id.et_poc_gps);
        ns = view.findViewById(R.id.et_poc_ns);
        // When editing, the inputs are pre-filled from the same poc row whose id was taken above.
        if (judge == 1) {
            name.setText(poc.get(i).config_name);
            mc.setText(poc.get(i).mc_address);
            gps.setText(poc.get(i).gps_address);
            ns.setText(poc.get(i).ns_address);
        }
    }

    /**
     * 删除的对话框
     */
    private void deleteDialog(int i) {
        // The row's id is read from poc only when the user confirms, not when the dialog opens.
        new MaterialDialog.Builder(mActivity)
                .content("确定删除？")
                .positiveText(R.string.lab_submit)
                .negativeText(R.string.lab_cancel)
                .onPositive((dialog, which) -> {
                    //提交
                    addOrUpdateOrDeletePoc(3, "", "", "", "", poc.get(i).id);
                })
                .show();
    }

    //0:新增, 1:修改, 其他:删除
    private void addOrUpdateOrDeletePoc(int judge, String configName, String mcAddress, String gpsAddress, String nsAddress, String id) {
        JSONObject json = new JSONObject();
        String url;
        // Add and update send the same five fields; update also sends the row id.
        if (judge == 0) {
            url = Constants.Url.POC_ADD;
            json.put("user_id", Data.init().getUserId());
            json.put("config_name", configName);
            json.put("mc_address", mcAddress);
            json.put("gps_address", gpsAddress);
            json.put("ns_address", nsAddress);
        } else if (judge == 1) {
            url = Constants.Url.POC_UPDATE;
            json.put("user_id", Data.init().getUserId());
            json.put("config_name", configName);
            json.put("mc_address", mcAddress);
            json.put("gps_address", gpsAddress);
            json.put("ns_address", nsAddress);
            json.put("id", id);
        } else {//删除
            url = Constants.Url.POC_DELETE;
            // Delete sends a one-element id array, e.g. {"idArr":["7"]}.
            JSONArray array = new JSONArray();
            array.add(0, id);
            json.put("idArr", array);
        }
        OkGo.<String>post(url)
                .upJson(json.toJSONString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson = response.body();
                        // A non-200 code returns without message 2, so no toast is shown and the
                        // list is not reloaded.
                        if (response.code() != 200) {
                            return;
                        }
                        Log.i("TAG", "onSuccess: " + response.body());
                        // An empty body leaves result as it was, but message 2 is still sent and
                        // shows that earlier text.
                        if (!beanJson.isEmpty()) {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(beanJson);
                            if (TextUtils.equals(jsonObject.get("resultCode").getAsString(), "200")) {
                                // The toast shows the server's resultMsg whatever the resultCode.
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
                        // A request error sets a fixed failure text and still triggers the reload
                        // through message 2.
                        result = "修改失败!";
                        handler.sendEmptyMessage(2);
                    }
                });
    }
}
