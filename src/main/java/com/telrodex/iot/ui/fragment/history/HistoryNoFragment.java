/*
 * Loads alarm-history records page by page for a ListView and lets the user mark an alarm as
 * handled. getAlarmHistory posts the page request, drops records whose status is "1", and passes
 * the result to the handler by message number. A pageIndex 1 response fills the static details
 * list, and message 1 builds a new adapter over it. Later pages are staged in
 * HistoryAllFragment.moreDetails, and message 2 appends them. The row buttons open a remark dialog
 * or AlarmHistoryActivity. A successful updateStatus sends message 4, which reloads from
 * BaseApplication.index.
 */
package com.telrodex.iot.ui.fragment.history;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.telrodex.iot.utils.XToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HistoryNoFragment extends BaseFragment {

    private static final String TAG = "HistoryNoFragment";



    public static ArrayList<ListAlarmHistory.detail> detail;

    /**
     * Static, so one list is shared by every instance and outlives the fragment. Page-1 responses
     * replace it, and both the adapter and the row click handler index into it by position.
     */
    public static ArrayList<ListAlarmHistory.detail> details;
    /**
     * Page number of the latest request. Load-more raises it before sending, and a failed request
     * lowers it again.
     */
    int index;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    ListView listView;
    HistoryListAdapter listAdapter;
    MaterialDialog dialog;

    @Override
    public void initListener() {
        // Pull-to-refresh always asks for page 1, so the response takes the branch that rebuilds
        // the list.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 1;

                getAlarmHistory(index);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After page 1 is shown, this makes index 2 and requests page 2. If that fails,
                // onError sets it back to 1.
                index++;
                getAlarmHistory(index);
            }
        });
    }


    @Override
    protected void initView() {
        // The first load starts at BaseApplication.index. Only a value of 1 makes the response
        // rebuild the list; any other value is handled as a later page and staged for appending.
        index = BaseApplication.index;
        getAlarmHistory(index);
    }



    @Override
    public int initLayout() {
        return R.layout.fragment_history_no;
    }

    /**
     * Posts pageSize, pageIndex, strType 1 and an empty status as a JSON body. Both the success
     * branch and the error rollback go by this index parameter, not by the field.
     */
    private void getAlarmHistory(int index){
        JSONObject json = new JSONObject();
        json.put("pageSize", BaseApplication.size);
        json.put("pageIndex",index);
        json.put("strType",1);
        json.put("status","");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json.toString());
        PostRequest<String> postRequest = OkGo.<String>post(Constants.Url.DEVICE_QUERY_HISTORY)
                .upRequestBody(body);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String beanJson = response.body();
                // An empty body goes to onError, so the spinner stops and the page number rolls
                // back just as for a network failure.
                if (!beanJson.isEmpty()) {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) parser.parse(beanJson);
                    // total is stored as the element's raw JSON text, so a string value keeps its
                    // quotes.
                    ListAlarmHistory.setTotal(jsonObject.get("total").toString());
                    JsonArray array = jsonObject.get("data").getAsJsonArray();
                    if (index == 1) {
                        if (details!=null){
                            details.clear();
                        }
                        details = new ArrayList<ListAlarmHistory.detail>();




                        // Records with status "1" are skipped, so a full page can give fewer rows
                        // than pageSize. Each kept record must carry status, strTypeName, imei,
                        // time and alarm_type_name as strings. install_building and process_time
                        // are read with toString, so a JSON null becomes the text "null", and only
                        // process_time has its quotes removed.
                        for (int i=0;i<array.size();i++){
                            String status = array.get(i).getAsJsonObject().get("status").getAsString();
                            if (!TextUtils.equals(status,"1")){
                                details.add(new ListAlarmHistory.detail(array.get(i).getAsJsonObject().get("strTypeName").getAsString(), array.get(i).getAsJsonObject().get("install_building").toString(), array.get(i).getAsJsonObject().get("imei").getAsString(), array.get(i).getAsJsonObject().get("time").getAsString(), array.get(i).getAsJsonObject().get("alarm_type_name").getAsString(), array.get(i).getAsJsonObject().get("status").getAsString(), array.get(i).getAsJsonObject().get("process_time").toString().replace("\"","")));

                            }

                        }


                        // The list is built in the handler, not in this callback, so updateView
                        // runs on the handler's thread.
                        handler.sendEmptyMessage(1);






                    } else {

                        // Later pages are staged in the static HistoryAllFragment.moreDetails, a
                        // field this class shares with that one. It holds only the latest page,
                        // and handler case 2 appends it to the adapter.
                        if (HistoryAllFragment.moreDetails!=null){
                            HistoryAllFragment.moreDetails.clear();
                        }

                        HistoryAllFragment.moreDetails = new ArrayList<ListAlarmHistory.detail>();

                        // Applies the same status filter and field mapping as the page-1 loop
                        // above.
                        for (int i=0;i<array.size();i++){
                            String status = array.get(i).getAsJsonObject().get("status").getAsString();
                            if (!TextUtils.equals(status,"1")){
                                HistoryAllFragment.moreDetails.add(new ListAlarmHistory.detail(array.get(i).getAsJsonObject().get("strTypeName").getAsString(), array.get(i).getAsJsonObject().get("install_building").toString(), array.get(i).getAsJsonObject().get("imei").getAsString(), array.get(i).getAsJsonObject().get("time").getAsString(), array.get(i).getAsJsonObject().get("alarm_type_name").getAsString(), array.get(i).getAsJsonObject().get("status").getAsString(), array.get(i).getAsJsonObject().get("process_time").toString().replace("\"","")));

                            }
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
                // The spinner ends and the failed page is given back, so the next load-more asks
                // for it again (page 1 too, which then builds the list).
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // For example, a failed page 3 leaves the field at 2, and a failed page 1 leaves
                // it at 0.
                HistoryNoFragment.this.index = index - 1;
                XToastUtils.toast("加载失败");
            }
        });


    }





    /**
     * Runs on every message 1. It builds a new adapter over the current details, wires the row
     * buttons and adds a blank footer. The ListView is found through the activity, so the layout
     * must already be in the activity's view tree.
     */
    private void updateView(){
        listView = mActivity.findViewById(R.id.lv_binding_no);
        listAdapter = new HistoryListAdapter(mActivity,details,listView);
        listView.setAdapter(listAdapter);


        historyAdapterListener();

        listView.addFooterView(View.inflate(mActivity,R.layout.blank,null));  // 设置底部间隙


    }



    /**
     * pos is the row position and indexes details directly, so it must be below details.size().
     */
    private void historyAdapterListener() {
        listAdapter.setItemClickListener(new HistoryListAdapter.onItemClickListener() {
            @Override
            public void onClick(int pos, View view) {
                // Only two view ids act; a click on any other id does nothing. Both read
                // details.get(pos).imei.
                switch (view.getId()){

                    case R.id.tv_common_9:   // 处理
                        showInputDialog(details.get(pos).imei);

                        break;
                    case R.id.tv_common_10:   // 告警历史
                        Intent intent = new Intent(mActivity,AlarmHistoryActivity.class);
                        intent.putExtra("imei",details.get(pos).imei);
                        mActivity.startActivity(intent);
                        break;
                }


            }

            // The dialog runs on the activity and closes only through its buttons.
            // Confirming sends the row's IMEI and the remark, which may be empty, to updateStatus.
            private void showInputDialog(String imei) {    // 报警/故障处理备注输入对话框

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
     * Marks one device's alarm as handled. The IMEI goes as a one-element array in both idArr and
     * imeArri, along with the current user id and the remark (kept as the records' cause_id).
     */
    private void updateStatus(String imei, String remark){
        // The same JSONArray instance goes under both idArr and imeArri, so the two keys always
        // carry the same single IMEI.
        JSONArray array = new JSONArray();
        array.add(0,imei);
        JSONObject json = new JSONObject();
        json.put("userid",Data.init().getUserId());
        json.put("idArr",array);
        json.put("imeArri",array);
        json.put("cause_id",remark);


        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json.toString());
        PostRequest<String> postRequest = OkGo.<String>post(Constants.Url.DEVICE_UPDATE_STATUS)
                .upRequestBody(body);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String beanJson = response.body();
                // Message 4 is sent only for a non-empty body with HTTP 200. Any other reply, and
                // any network error, ends with no message and no toast.
                if (!beanJson.isEmpty()) {
                    if (response.code() == 200) {
                        handler.sendEmptyMessage(4);
                    } else {
                        return;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }






    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Both
     * network callbacks post their results here, so the switch runs on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Bound views are null once the view is destroyed, and a response can arrive after that.
            if (mRefreshLayout == null) return;
            switch (msg.what) {
                case 1:    // 刷新
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    updateView();

                    break;

                case 2:    // 加载更多
                    mRefreshLayout.finishLoadMore();
                    // A later page that comes before the first one has built the list is dropped,
                    // and the next load-more starts again from page 1.
                    if (listAdapter == null) {
                        index = 0;
                        break;
                    }
                    // Appends only the page staged by the most recent load-more response, read
                    // from the static field on HistoryAllFragment.
                    listAdapter.loadMore(HistoryAllFragment.moreDetails);

                    break;

                case 4:   // 处理成功 刷新
                    // Reloads after a status change so the handled record is filtered again. With
                    // BaseApplication.index at 1, this rebuilds the whole list through message 1.
                    index = BaseApplication.index;
                    getAlarmHistory(index);
                    XToastUtils.info("修改成功");

                    break;

            }
        }
    };

}
