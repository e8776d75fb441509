/*
 * Shows a paged list of alarm history records and lets the user send a remark for one record's
 * device. initView and the refresh and load-more listeners all go through getAlarmHistory, which
 * posts a page number to the history query URL, reads the reply with Gson and posts message 1 to
 * handler for page 1 or message 2 for any other page. handler then either rebuilds the list in
 * updateView, which also wires row taps and the two row buttons, or appends the page through
 * listAdapter. A remark typed in the dialog is sent by updateStatus, and its success posts message
 * 4, which reloads the list from BaseApplication.index.
 */
package com.telrodex.iot.ui.fragment.history;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.HistoryListAdapter;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.base.BaseFragment;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.model.ListAlarmHistory;
import com.telrodex.iot.ui.activity.AlarmHistoryActivity;
import com.telrodex.iot.ui.activity.ConfirmAlarmActivity;
import com.telrodex.iot.utils.XToastUtils;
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
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HistoryAllFragment extends BaseFragment {
    private static final String TAG = "BindingAllFragment";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    MaterialDialog dialog;
    /**
     * Page number of the latest request: refresh sets it to 1, load-more adds one before asking,
     * and onError and handler case 2 move it back so a failed or dropped page is asked for again.
     */
    int index;
    /**
     * Null until the first page reaches updateView; handler case 2 tests it to decide whether a
     * later page can be appended.
     */
    HistoryListAdapter listAdapter;
    /**
     * These lists are static, so they outlive any one fragment instance. details holds the first
     * page. moreDetails holds only the most recently loaded later page, and HistoryAlreadyFragment
     * writes to it too.
     */
    public static ArrayList<ListAlarmHistory.detail> details;
    public static ArrayList<ListAlarmHistory.detail> moreDetails;
    ListView listView;

    @Override
    public void initListener() {
        // Pull-to-refresh always restarts at page 1, so its reply takes the rebuild branch.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 1;
                getAlarmHistory(index);
            }
        });
        // With index 2 this requests page 3, whose reply takes the append branch.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                index++;
                getAlarmHistory(index);
            }
        });
    }

    @Override
    protected void initView() {
        // The first request starts from BaseApplication.index. Only a value of 1 takes the rebuild
        // path; any other page is appended through listAdapter, or dropped while there is none.
        index = BaseApplication.index;
        getAlarmHistory(index);

    }

    /**
     * The page arrives as a parameter, so inside the callback index means the page this request
     * asked for, even if the field has changed before the reply comes back.
     */
    private void getAlarmHistory(int index) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageSize", BaseApplication.size);
        jsonObject.put("pageIndex", index);
        jsonObject.put("strType", "1");
        jsonObject.put("status", "");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_HISTORY)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        // An empty body counts as a failed request.
                        if (!data.isEmpty()) {
                            // The reply must be a JSON object with a total value and a data array.
                            JsonObject obj = (JsonObject) new JsonParser().parse(data);
                            // toString gives the JSON text of total, so a string value keeps its
                            // quotes.
                            ListAlarmHistory.setTotal(obj.get("total").toString());
                            JsonArray records = obj.get("data").getAsJsonArray();
                            // The branch follows the requested page, not the current field: page 1
                            // replaces details, any other page replaces moreDetails.
                            if (index == 1) {
                                if (details != null) {
                                    details.clear();
                                }
                                details = new ArrayList<>();
                                for (int i = 0; i < records.size(); i++) {
                                    // Fields read with getAsString must be present and not JSON
                                    // null; install_building and process_time go through toString,
                                    // which gives JSON text, so quotes stay (process_time strips
                                    // them) and a JSON null becomes the word null.
                                    details.add(new ListAlarmHistory.detail(
                                            records.get(i).getAsJsonObject().get("strTypeName").getAsString(),
                                            records.get(i).getAsJsonObject().get("install_building").toString(),
                                            records.get(i).getAsJsonObject().get("imei").getAsString(),
                                            records.get(i).getAsJsonObject().get("time").getAsString(),
                                            records.get(i).getAsJsonObject().get("alarm_type_name").getAsString(),
                                            records.get(i).getAsJsonObject().get("status").getAsString(),
                                            records.get(i).getAsJsonObject().get("process_time").toString().replace("\"","")));
                                }
                                // The list is built in handler case 1, which first checks that the
                                // view still exists.
                                handler.sendEmptyMessage(1);
                            } else {
                                if (moreDetails != null) {
                                    moreDetails.clear();
                                }
                                moreDetails = new ArrayList<>();
                                for (int i = 0; i < records.size(); i++) {
                                    moreDetails.add(new ListAlarmHistory.detail(
                                            records.get(i).getAsJsonObject().get("strTypeName").getAsString(),
                                            records.get(i).getAsJsonObject().get("install_building").toString(),
                                            records.get(i).getAsJsonObject().get("imei").getAsString(),
                                            records.get(i).getAsJsonObject().get("time").getAsString(),
                                            records.get(i).getAsJsonObject().get("alarm_type_name").getAsString(),
                                            records.get(i).getAsJsonObject().get("status").getAsString(),
                                            records.get(i).getAsJsonObject().get("process_time").toString().replace("\"","")));
                                }
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            onError(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (mRefreshLayout == null) return;
                        // The spinner ends and the failed page is given back, so the next load-more
                        // asks for it again (page 1 too, which then builds the list).
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // The parameter is used, so a failed request for page 3 sets the field to
                        // 2 and the next load-more asks for page 3 again; a failed page 1 leaves
                        // 0.
                        HistoryAllFragment.this.index = index - 1;
                        XToastUtils.toast("加载失败");
                    }
                });
    }

    /**
     * Message codes: 1 means details holds a fresh first page, 2 means moreDetails holds a later
     * page, 4 means a status update succeeded and the list should reload.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Bound views are null once the view is destroyed, and a response can arrive after that.
            if (mRefreshLayout == null) return;
            switch (msg.what) {
                case 1:
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    updateView();
                    break;
                case 2:
                    mRefreshLayout.finishLoadMore();
                    // A later page that comes before the first one has built the list is dropped,
                    // and the next load-more starts again from page 1.
                    if (listAdapter == null) {
                        index = 0;
                        break;
                    }
                    listAdapter.loadMore(moreDetails);
                    break;
                case 4:
                    // Reloading from BaseApplication.index shows the changed status; the reply
                    // then takes the usual case 1 or case 2 path.
                    index = BaseApplication.index;
                    getAlarmHistory(index);
                    XToastUtils.info("修改完成!");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each call builds a new adapter over the current details, so the row listeners are attached
     * again; the list view is found through the activity by id, not through the fragment's own
     * view.
     */
    private void updateView() {
        listView = mActivity.findViewById(R.id.lv_binding_all);
        listAdapter = new HistoryListAdapter(mActivity, details, listView);
        listView.setAdapter(listAdapter);
        historyAdapterListener();
        // Tapping an alarm row opens its confirmation screen.
        listView.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(mActivity, ConfirmAlarmActivity.class).putExtra("imei", details.get(position).imei)));
        // A footer is added on each call, after the adapter is set.
        listView.addFooterView(View.inflate(mActivity, R.layout.blank, null));
    }

    private void historyAdapterListener() {
        // pos indexes details, the first-page list. tv_common_9 asks for a remark and sends a
        // status update for that imei, tv_common_10 opens its alarm history, and other views do
        // nothing.
        listAdapter.setItemClickListener(new HistoryListAdapter.onItemClickListener() {
            @Override
            public void onClick(int pos, View view) {
                switch (view.getId()) {
                    case R.id.tv_common_9:
                        showInputDialog(details.get(pos).imei);
                        break;
                    case R.id.tv_common_10:
                        Intent intent = new Intent(mActivity, AlarmHistoryActivity.class);
                        intent.putExtra("imei", details.get(pos).imei);
                        mActivity.startActivity(intent);
                        break;
                }
            }

            // The input may be left empty (third argument true), and the dialog closes only
            // through its buttons; the input callback passes the typed text to updateStatus.
            private void showInputDialog(String imei) {
                new MaterialDialog.Builder(mActivity)
                        .title("报警/故障处理")
                        .content("备注")
                        .input("请输入备注，可留空", "", true, (dialog, input) -> updateStatus(imei, input.toString()))
                        .positiveText("确定")
                        .negativeText("取消")
                        .cancelable(false)
                        .show();
            }
        });
    }

    /**
     * The same one-element array holding imei is sent as both idArr and imeArri. Only a non-empty
     * body with HTTP code 200 posts message 4 to reload the list; an error shows nothing to the
     * user.
     */
    private void updateStatus(String imei, String remark) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(0, imei);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", Data.init().getUserId());
        jsonObject.put("idArr", jsonArray);
        jsonObject.put("imeArri", jsonArray);
        // The remark is kept with the handled records as their cause_id.
        jsonObject.put("cause_id", remark);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        OkGo.<String>post(Constants.Url.DEVICE_UPDATE_STATUS)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        if (!data.isEmpty()) {
                            if (response.code() != 200) {
                                return;
                            }
                            handler.sendEmptyMessage(4);
                            // 需要重新获取数据
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_history_all;
    }

}
