/*
 * Shows a paged alarm history list with a request and paging flow like HistoryAllFragment's, but
 * without the status update. initView and the refresh and load-more listeners call
 * getAlarmHistory, which posts the page number, reads the reply with Gson and sends handler
 * message 1 for page 1 or message 2 for a later page. Page 1 fills this class's static details and
 * rebuilds the list in updateView. Later pages are written into HistoryAllFragment.moreDetails and
 * appended from there, so the two fragments share that list. Rows only open the alarm history
 * screen for their imei.
 */
package com.telrodex.iot.ui.fragment.history;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.HistoryListAdapter;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.base.BaseFragment;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.ListAlarmHistory;
import com.telrodex.iot.ui.activity.AlarmHistoryActivity;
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

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HistoryAlreadyFragment extends BaseFragment {
    private static final String TAG = "HistoryAlreadyFragment";
    /**
     * Null until the first page reaches updateView; handler case 2 drops later pages while it is
     * null.
     */
    HistoryListAdapter listAdapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    public static ArrayList<ListAlarmHistory.detail> detail;
    /**
     * Static first-page list. Later pages are kept in HistoryAllFragment.moreDetails, not here.
     */
    public static ArrayList<ListAlarmHistory.detail> details;
    /**
     * Page number of the latest request; onError and handler case 2 move it back so the next
     * load-more asks for the right page.
     */
    int index;
    ListView listView;

    @Override
    public void initListener() {
        // Refresh always asks for page 1, so the reply rebuilds the list.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 1;
                getAlarmHistory(index);
            }
        });

        // With index 4 this asks for page 5, which goes down the append branch.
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
        // The starting page comes from BaseApplication.index. A value other than 1 takes the
        // append path, which drops the page while there is no listAdapter.
        index = BaseApplication.index;
        getAlarmHistory(index);

    }

    /**
     * Inside the callback, index is this parameter, so each reply is sorted by the page it asked
     * for, not by the field's value when it arrives.
     */
    private void getAlarmHistory(int index) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageSize", BaseApplication.size);
        jsonObject.put("pageIndex", index);
        // The body matches HistoryAllFragment's request, except that strType is the number 1
        // rather than the string "1".
        jsonObject.put("strType", 1);
        jsonObject.put("status", "");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_HISTORY)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        if (!data.isEmpty()) {
                            // The reply must be a JSON object with a total value and a data array.
                            JsonObject obj = (JsonObject) new JsonParser().parse(data);
                            ListAlarmHistory.setTotal(obj.get("total").toString());
                            JsonArray records = obj.get("data").getAsJsonArray();
                            // Page 1 replaces details in place of the old list; any other page
                            // goes to the shared list below.
                            if (index == 1) {
                                if (details != null) {
                                    details.clear();
                                }
                                details = new ArrayList<>();
                                for (int i = 0; i < records.size(); i++) {
                                    // Fields read with getAsString must be present and not JSON
                                    // null; install_building and process_time pass through
                                    // toString, so a JSON null becomes the word null.
                                    details.add(new ListAlarmHistory.detail(
                                            records.get(i).getAsJsonObject().get("strTypeName").getAsString(),
                                            records.get(i).getAsJsonObject().get("install_building").toString(),
                                            records.get(i).getAsJsonObject().get("imei").getAsString(),
                                            records.get(i).getAsJsonObject().get("time").getAsString(),
                                            records.get(i).getAsJsonObject().get("alarm_type_name").getAsString(),
                                            records.get(i).getAsJsonObject().get("status").getAsString(),
                                            records.get(i).getAsJsonObject().get("process_time").toString().replace("\"","")));
                                }
                                // Case 1 in handler builds the list once the view is known to
                                // still exist.
                                handler.sendEmptyMessage(1);
                            } else {
                                // Later pages go into HistoryAllFragment.moreDetails, the static list
                                // the other fragment also fills. Whichever response was parsed
                                // last is what case 2 hands to loadMore.
                                if (HistoryAllFragment.moreDetails != null) {
                                    HistoryAllFragment.moreDetails.clear();
                                }
                                HistoryAllFragment.moreDetails = new ArrayList<>();
                                for (int i = 0; i < records.size(); i++) {
                                    HistoryAllFragment.moreDetails.add(new ListAlarmHistory.detail(
                                            records.get(i).getAsJsonObject().get("strTypeName").getAsString(),
                                            records.get(i).getAsJsonObject().get("install_building").toString(),
                                            records.get(i).getAsJsonObject().get("imei").getAsString(),
                                            records.get(i).getAsJsonObject().get("time").getAsString(),
                                            records.get(i).getAsJsonObject().get("alarm_type_name").getAsString(),
                                            records.get(i).getAsJsonObject().get("status").getAsString(),
                                            records.get(i).getAsJsonObject().get("process_time").toString().replace("\"","")));
                                }
                                // Case 2 appends HistoryAllFragment.moreDetails, or drops it if
                                // the list hasn't been built yet.
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            onError(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Once the view is destroyed, the method stops here and leaves index as it
                        // was.
                        if (mRefreshLayout == null) return;
                        // The spinner ends and the failed page is given back, so the next load-more
                        // asks for it again (page 1 too, which then builds the list).
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // For a failed page 2 the field becomes 1, so the next load-more asks for
                        // page 2 again.
                        HistoryAlreadyFragment.this.index = index - 1;
                        XToastUtils.toast("加载失败");
                    }
                });
    }

    /**
     * Only codes 1 and 2 are handled here, since this fragment sends no status update.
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
                    listAdapter.loadMore(HistoryAllFragment.moreDetails);
                    break;
                default:
                    break;
            }
        }
    };

    private void updateView() {
        // The list view is found through the activity by id, and a new adapter over the current
        // details replaces any earlier one.
        listView = mActivity.findViewById(R.id.lv_binding_already);
        listAdapter = new HistoryListAdapter(mActivity, details, listView);
        listView.setAdapter(listAdapter);
        historyAdapterListener();
        // The footer is added on every rebuild, after the adapter is set.
        listView.addFooterView(View.inflate(mActivity, R.layout.blank, null));
    }

    private void historyAdapterListener() {
        // Only tv_common_10 acts: it opens the alarm history for the imei at pos in details, the
        // first-page list.
        listAdapter.setItemClickListener(new HistoryListAdapter.onItemClickListener() {
            @Override
            public void onClick(int pos, View view) {
                if (view.getId() == R.id.tv_common_10) {
                    Intent intent = new Intent(mActivity, AlarmHistoryActivity.class);
                    intent.putExtra("imei", details.get(pos).imei);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_history_already;
    }

}
