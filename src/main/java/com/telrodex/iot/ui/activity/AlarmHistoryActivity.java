/*
 * Shows one device's alarm and fault records as a paged list and lets the user mark an unhandled
 * record as handled with a remark. getAlarmHistory posts a page request. Its network callback
 * fills history for page 1 or moreHistory for later pages, then posts a message to handler. The
 * handler ends the refresh or load-more spinner and either builds a new adapter or appends the
 * page. Pull-to-refresh resets index to 1, load-more advances it, and a failed request steps it
 * back. Marking a record runs showInputDialog, then updateStatus, then handler message 4, which
 * reloads the list and shows a toast.
 */
package com.telrodex.iot.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.base.BaseListAdapter;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.AlarmHistoryItem;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.model.response.DataTotal;
import com.telrodex.iot.utils.XToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AlarmHistoryActivity extends BaseActivity {
    /**
     * Device IMEI from the launching intent's "imei" extra. It is sent as strImei with every page
     * request, so initView sets it before the first getAlarmHistory call.
     */
    String imei;

    @BindView(R.id.lv_alarm_history)
    ListView listView;
    /**
     * Holds the items of page 1 only. It is replaced on each page-1 reply, and getView reads it by
     * position when rows are drawn.
     */
    List<AlarmHistoryItem> history;
    List<AlarmHistoryItem> moreHistory;
    BaseListAdapter<AlarmHistoryItem> adapter;
    /**
     * Page number of the most recent page request. onLoadMore and the error path move it, a
     * refresh sets it to 1, and message 4 resets it from BaseApplication.index.
     */
    int index;

    /**
     * Bound to the looper of the thread that creates the activity. Network replies pass their
     * results to the list through its messages: 1 and 2 carry a loaded page, and 4 reports a
     * finished status update. Any other what is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // first page loaded (by a refresh, or by loading more while no list is shown)
                case 1:
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Builds a fresh adapter over the new history list, so pages appended before a
                    // refresh are dropped from the view.
                    updateView();

                    break;
                // next page loaded
                case 2:
                    mRefreshLayout.finishLoadMore();
                    // Message 1 has run first: while the adapter, created only in updateView, is
                    // missing, loading more asks for the first page.
                    adapter.loadMore(moreHistory);
                    break;
                // status updated, reload
                case 4:
                    // The list is fetched again so the changed record's status comes from the
                    // server. index is first reset to BaseApplication.index, the same start page
                    // that initView uses.
                    index=BaseApplication.index;
                    getAlarmHistory(index);
                    XToastUtils.info("修改成功!");
                    break;
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_alarm_history;
    }

    /**
     * Assigned in initView just after the first request is started. The reply comes back through
     * an asynchronous callback, which uses this field to stop the spinners.
     */
    SmartRefreshLayout mRefreshLayout;
    /**
     * Reads the IMEI first because getAlarmHistory sends it, then starts loading the first page.
     * Pull-to-refresh is wired to reload page 1 and load-more to fetch the next page.
     */
    @Override
    public void initView() {
        imei= getIntent().getStringExtra("imei");

        index= BaseApplication.index;
        getAlarmHistory(index);

        mRefreshLayout = findViewById(R.id.refreshLayout);

        // 刷新 Refresh
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, whose reply replaces history and rebuilds
                // the adapter.
                index=1;
                getAlarmHistory(index);
            }
        });
        // 加载 Load
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // index is advanced before the request; a failed request gives the page back.
                // Without a list shown yet, the first page is asked for.
                index = adapter == null ? 1 : index + 1;
                getAlarmHistory(index);
            }
        });

    }

    /**
     * Called only from message 1. Each row shows the process time, the type name, cause_id (where
     * updateStatus stores the remark) and a status label.
     */
    private void updateView() {
        adapter = new BaseListAdapter<AlarmHistoryItem>(this,history,listView) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView==null){
                    // Inflates without a parent only when no recycled row is given. The four
                    // TextViews are looked up again on every call.
                    convertView= LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_alarm_history,null);
                }
                TextView time=convertView.findViewById(R.id.tv_alarm_history_time);
                TextView cause=convertView.findViewById(R.id.tv_alarm_history_cause);
                TextView extra=convertView.findViewById(R.id.tv_alarm_history_extra);
                TextView status=convertView.findViewById(R.id.tv_alarm_history_status);
                // Every text on the row comes from the activity's history field at the row's
                // position.
                time.setText(history.get(position).getProcess_time());
                cause.setText(history.get(position).getStrTypeName());
                extra.setText(history.get(position).getCause_id());
                // Only status "1" counts as handled. Any other value, including null, is shown as
                // unhandled and is clickable; a recycled row drops the click of its former row.
                if (TextUtils.equals(history.get(position).getStatus(),"1")){
                    status.setText("已处理");
                    status.setTextColor(Color.GRAY);
                    status.setOnClickListener(null);
                }else {
                    status.setText("未处理");
                    status.setTextColor(Color.RED);
                    status.setOnClickListener(v->{
                        // Passes the clicked record's id, so only that record is handled.
                        showInputDialog(history.get(position).getId());
                    });
                }
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Confirming sends the typed remark, which may be left empty, to updateStatus, and
     * cancelable(false) means only the buttons close the dialog.
     */
    private void showInputDialog(String id) {
        new MaterialDialog.Builder(this)
                .title("报警/故障处理")
                .content("备注")
                .input("请输入备注，可留空", "", true, (dialog, input) -> updateStatus(id, input.toString()))
                .positiveText("确定").negativeText("取消")
                .cancelable(false)
                .show();
    }

    /**
     * idArr carries the one record's id; imeArri stays empty, as an imei there would mark all of
     * the device's records. The remark is kept with the record as its cause_id.
     */
    private void updateStatus(String id, String remark) {
        // The id goes in at index 0 of a new array, so the array holds exactly one id.
        JSONArray array=new JSONArray();
        array.add(0,id);
        JSONObject json = new JSONObject();
        json.put("userid", Data.init().getUserId());
        json.put("idArr",array);
        json.put("imeArri",new JSONArray());
        json.put("cause_id",remark);
        // The body is sent as raw JSON text with a UTF-8 JSON content type, built by hand instead
        // of through upJson.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON,json.toString());
        OkGo.<String>post(Constants.Url.DEVICE_UPDATE_STATUS)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson= response.body();
                        // An empty body or a non-200 code ends the callback quietly: there is no
                        // toast and no reload, and the row stays unhandled.
                        if (beanJson.isEmpty()){
                            return;
                        }
                        if (response.code()!=200){

                            return;
                        }

                        // Handing off to message 4 runs the reload and the toast on the handler's
                        // thread.
                        handler.sendEmptyMessage(4);

                    }


                    @Override
                    public void onError(Response<String> response) {
                        // Only the base handling runs, so a failed update leaves the list
                        // unchanged and shows nothing.
                        super.onError(response);

                    }
                });
    }

    /**
     * Posts one page request built from pageSize (BaseApplication.size), pageIndex (the argument),
     * the device IMEI and an empty strTime. The argument, not the field, decides on reply whether
     * the items replace history (page 1) or go to moreHistory. It is also the value that onError
     * steps back from.
     */
    public void getAlarmHistory(int index) {

        JSONObject json=new JSONObject();
        json.put("pageSize", BaseApplication.size);
        json.put("pageIndex",index);
        json.put("strImei",imei);
        json.put("strTime","");
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_HISTORY)
                .upJson(json.toJSONString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson= response.body();
                        // Routing to onError here stops the spinners and steps index back, just as
                        // a network failure would.
                        if (beanJson.isEmpty()){
                            onError(response);
                            return;
                        }
                        if (response.code()!=200){
                            onError(response);
                            return;
                        }
                        JSONObject object = JSONObject.parseObject(beanJson);
                        // DataTotal wraps the reply, and its getData() holds the page's items.
                        DataTotal dataTotal = JSON.toJavaObject(object, DataTotal.class);
                        if (index==1){
                            if (history!=null)
                                history.clear();
                            history=new ArrayList<>();
                            for (int i=0;i<dataTotal.getData().size();i++){
                                // Each entry is turned into text and parsed again, so whatever
                                // type getData() holds is mapped to AlarmHistoryItem through its
                                // JSON form.
                                JSONObject itemJson= JSONObject.parseObject(dataTotal.getData().get(i).toString());
                                AlarmHistoryItem item= JSON.toJavaObject(itemJson, AlarmHistoryItem.class);
                                history.add(item);

                            }
                            // A page 1 with zero items still sends message 1, which shows an empty
                            // list.
                            handler.sendEmptyMessage(1);
                        }else {
                            if (moreHistory!=null)
                                moreHistory.clear();
                            // moreHistory holds only the items of the latest page, never the
                            // accumulated list.
                            moreHistory=new ArrayList<>();
                            for (int i=0;i<dataTotal.getData().size();i++){
                                JSONObject itemJson= JSONObject.parseObject(dataTotal.getData().get(i).toString());
                                AlarmHistoryItem item= JSON.toJavaObject(itemJson, AlarmHistoryItem.class);
                                moreHistory.add(item);
                            }
                            // An empty later page still sends message 2 and appends nothing, and
                            // index stays advanced.
                            handler.sendEmptyMessage(2);
                        }

                    }



                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Ends the spinner and gives the page back, so the next load asks for it
                        // again.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Uses the page that this request asked for. A failed page 3 sets index to
                        // 2, so the next load-more asks for 3 again. A failed page 1 leaves 0, and
                        // the next load-more then asks for page 1.
                        AlarmHistoryActivity.this.index = index - 1;
                    }
                });
    }
}
