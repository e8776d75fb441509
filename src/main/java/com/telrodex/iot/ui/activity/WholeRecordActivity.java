/*
 * Shows the alarm history as a paged, pull-to-refresh list and lets the user mark an alarm as
 * handled. getAlarmHistory posts a page request. Its callback parses records into histories
 * (replace path) or moreHistories (append path) and sends message 2 or 3, and the handler then
 * updates mNewsAdapter on the main thread. The field index tracks the last page requested:
 * pull-to-refresh and message 4 reset it to BaseApplication.index, load-more raises it by one, and
 * a failed request steps it back by one. Tapping a row opens a remark dialog whose text goes to
 * updateStatus, and a successful update sends message 4 to reload.
 */
package com.telrodex.iot.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.RecyclerAdapter;
import com.telrodex.iot.adapter.SimpleDelegateAdapter;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.model.ListAlarmHistory;
import com.telrodex.iot.utils.DrawableUtil;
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
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm history list. Pages are requested one at a time. Page BaseApplication.index replaces the
 * list, and any other page is appended through the load-more path unless the list is empty.
 */
public class WholeRecordActivity extends BaseActivity {
    /**
     * Combines the sub-adapters in mAdapters over the VirtualLayoutManager; here mAdapters holds
     * only mNewsAdapter.
     */
    DelegateAdapter mDelegateAdapter;
    List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    @BindView(R.id.whole_recycler)
    RecyclerView wholeRecycler;
    @BindView(R.id.whole_search_view)
    SearchView wholeSearchView;

    /**
     * Outer list adapter with one row per record, built in initRecycler.
     */
    SimpleDelegateAdapter<ListAlarmHistory.detail> mNewsAdapter;
    /**
     * Last page number requested. The refresh, load-more, message and error paths all share it,
     * and getAlarmHistory's parameter of the same name shadows it there.
     */
    int index;
    /**
     * Total record count from the last page reply; message 2 compares it with index times the page
     * size.
     */
    int most;

    @BindView(R.id.no_history)
    RelativeLayout noHistory;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Records shown after the replace path; the row binder also hands this list to each inner cell
     * adapter.
     */
    List<ListAlarmHistory.detail> histories = new ArrayList<>();
    /**
     * Holds only the most recently parsed appended page, because each append response clears it
     * first.
     */
    List<ListAlarmHistory.detail> moreHistories = new ArrayList<>();

    /**
     * Reassigned on every row bind and set straight away on that row's inner list, so it only ever
     * refers to the last bound row's adapter.
     */
    RecyclerAdapter recyclerAdapter;
    /**
     * Like recyclerAdapter, these two are reassigned on each row bind and point at the views of
     * the last bound row.
     */
    AppCompatImageView circleImage;
    ImageView gps;

    /**
     * Message codes: 2 means the first page has been parsed into histories, 3 means a later page
     * has been parsed into moreHistories, and 4 means a status update succeeded and the list should
     * reload from the first page.
     */
    Handler handler = new Handler() {
        // The no-argument Handler uses the looper of the thread that builds the activity, which is
        // the main thread, so these cases may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // A list that was empty is replaced even when loading more asked for the page.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Example: with a page size of 10 and a total of 25, an empty list at index 1
                    // gives 10 < 25, so page 2 is requested, while at index 3, 30 < 25 fails and
                    // the empty view shows. A page can parse to nothing even when the server has
                    // records, because parsing stops at the first non-zero status.
                    if (histories.size() == 0) {
                        //接口总数据与当前需要展示数据的大小进行比较，若小于则进行下一轮请求，否则显示无记录
                        if (index * BaseApplication.size < most) {
                            // While histories stays empty the next reply also takes the replace
                            // path and comes back here as message 2. Pages are therefore chained
                            // until one yields records or the total is passed.
                            index++;
                            getAlarmHistory(index);
                        } else {
                            noHistory.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noHistory.setVisibility(View.GONE);
                    }
                    mNewsAdapter.refresh(histories);
                    mDelegateAdapter.setAdapters(mAdapters);
                    break;
                case 3:
                    //加载更多
                    mRefreshLayout.finishLoadMore();
                    // Only the parsed page in moreHistories is appended. The adapter receives this
                    // list, not histories.
                    mNewsAdapter.loadMore(moreHistories);
                    break;
                case 4:
                    // The reload starts again from the base page. Its reply replaces the list when
                    // that page is 1 or histories is empty, and otherwise goes down the append
                    // path.
                    index = BaseApplication.index;
                    getAlarmHistory(index);
                    XToastUtils.info("处理完成!");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first request right after super.onCreate. Its reply is shown through
        // mNewsAdapter, which initView creates.
        initData();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_whole_record;
    }

    public void initData() {
        // Starts from BaseApplication.index rather than a fixed 1; pull-to-refresh and message 4
        // use the same base.
        index = BaseApplication.index;
        getAlarmHistory(index);
    }

    @Override
    public void initView() {
        // These lookups write the same fields that the ButterKnife annotations target.
        wholeRecycler = findViewById(R.id.whole_recycler);
        wholeSearchView = findViewById(R.id.whole_search_view);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        //虚拟化布局
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(XUI.getContext());
        wholeRecycler.setLayoutManager(layoutManager);
        //设置复用缓存机制
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        wholeRecycler.setRecycledViewPool(viewPool);
        // View type 0 keeps up to 20 recycled views in the pool.
        viewPool.setMaxRecycledViews(0, 20);
        //创建代理适配器
        initRecycler();
        initSearch();
        mDelegateAdapter = new DelegateAdapter(layoutManager);
        mAdapters.add(mNewsAdapter);

        mDelegateAdapter.setAdapters(mAdapters);
        // Pushes the current histories, which are still empty if the first request has not yet
        // returned.
        mNewsAdapter.refresh(histories);

        wholeRecycler.setAdapter(mDelegateAdapter);

        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at the base page instead of refetching the current one.
                index = BaseApplication.index;
                getAlarmHistory(index);
            }
        });

        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is incremented before the request, so any value other than 1 takes the
                // append path in getAlarmHistory, unless the list is empty.
                index++;
                getAlarmHistory(index);
            }
        });

    }

    private void initSearch() {
        wholeSearchView.setQueryHint("请输入设备IMEI");
        // Keeps the search field expanded rather than collapsed to an icon, and stops it taking
        // focus when the screen opens.
        wholeSearchView.setIconifiedByDefault(false);
        wholeSearchView.setFocusable(false);
        // Both a submitted query and every text change go to showData. Returning false leaves
        // SearchView's own handling in place.
        wholeSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            //当点击搜索按钮时触发该方法
            @Override
            public boolean onQueryTextSubmit(String query) {
                showData(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //当搜索内容改变时触发该方法
                if (TextUtils.isEmpty(newText)) {
                    Log.i(TAG, "onQueryTextChange: 显示全部");
                } else {
                    Log.i(TAG, "onQueryTextChange: 显示newText" + newText);
                }
                showData(newText);
                return false;
            }
        });
    }

    private void showData(String query) {
    }

    /**
     * Posts one page of type-1 alarm history. Page 1, or any page while histories is empty, fills
     * histories and sends message 2, and other pages fill moreHistories and send message 3. An empty
     * body sends no message; a non-200 code is handled as an error.
     */
    private void getAlarmHistory(int index) {
        // The JSON body carries pageSize from BaseApplication.size and pageIndex from the
        // parameter, with strType fixed at 1 and status empty.
        okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
        JSONObject json = new JSONObject();
        json.put("pageSize", BaseApplication.size);
        json.put("pageIndex", index);
        json.put("strType", 1);
        json.put("status", "");
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, json.toString());
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_HISTORY)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson = response.body();
                        if (!beanJson.isEmpty()) {
                            switch (response.code()) {
                                case 200:
                                    JsonParser parser = new JsonParser();
                                    JsonObject jsonObject = (JsonObject) parser.parse(beanJson);
                                    // total is stored as the element's JSON text. The parseInt
                                    // below therefore succeeds only when the server sends total as
                                    // a plain number, because a quoted value keeps its quotes.
                                    ListAlarmHistory.setTotal(jsonObject.get("total").toString());

                                    JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                                    most = Integer.parseInt(ListAlarmHistory.getTotal());
                                    // Tests the parameter, not the field. Example: if page 1 gave
                                    // no records and load-more then asks for page 2, histories is
                                    // still empty, so page 2 replaces the list rather than
                                    // appending.
                                    if (index == 1 || histories.isEmpty()) {
                                        histories.clear();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            //status不为0时停止读取
                                            if (!TextUtils.equals(jsonArray.get(i).getAsJsonObject().get("status").getAsString(), "0")) {
                                                break;
                                            }
                                            // install_building and process_time are read with
                                            // toString, so a string keeps its surrounding quotes
                                            // and a JSON null becomes the text null; the row
                                            // binder strips both. The other fields use getAsString
                                            // and must be present and non-null.
                                            ListAlarmHistory.detail detail = new ListAlarmHistory.detail(jsonArray.get(i).getAsJsonObject().get("strTypeName").getAsString(),
                                                    jsonArray.get(i).getAsJsonObject().get("install_building").toString(),
                                                    jsonArray.get(i).getAsJsonObject().get("imei").getAsString(),
                                                    jsonArray.get(i).getAsJsonObject().get("time").getAsString(),
                                                    jsonArray.get(i).getAsJsonObject().get("alarm_type_name").getAsString(),
                                                    jsonArray.get(i).getAsJsonObject().get("status").getAsString(),
                                                    jsonArray.get(i).getAsJsonObject().get("process_time").toString());
                                            histories.add(detail);
                                        }
                                        handler.sendEmptyMessage(2);
                                    } else {
                                        // Same parsing as the replace branch, but into
                                        // moreHistories, which is cleared so it holds only this
                                        // page.
                                        moreHistories.clear();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            //status不为0时停止读取
                                            if (!TextUtils.equals(jsonArray.get(i).getAsJsonObject().get("status").getAsString(), "0")) {
                                                break;
                                            }
                                            ListAlarmHistory.detail detail = new ListAlarmHistory.detail(jsonArray.get(i).getAsJsonObject().get("strTypeName").getAsString(),
                                                    jsonArray.get(i).getAsJsonObject().get("install_building").toString(),
                                                    jsonArray.get(i).getAsJsonObject().get("imei").getAsString(),
                                                    jsonArray.get(i).getAsJsonObject().get("time").getAsString(),
                                                    jsonArray.get(i).getAsJsonObject().get("alarm_type_name").getAsString(),
                                                    jsonArray.get(i).getAsJsonObject().get("status").getAsString(),
                                                    jsonArray.get(i).getAsJsonObject().get("process_time").toString());
                                            moreHistories.add(detail);
                                        }
                                        handler.sendEmptyMessage(3);
                                    }
                                    break;
                                default:
                                    // Non-200 codes go through the error callback, so they also
                                    // finish the spinners and step the page back.
                                    onError(response);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Ends the spinner, gives the page back so the next load asks for it
                        // again, and tells the user.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Uses the parameter. Example: load-more raises the field from 2 to 3,
                        // page 3 fails, the field returns to 2, and the next load-more asks for 3
                        // again. A failed request for page 1 leaves 0, so the next load-more
                        // requests page 1, which takes the replace path.
                        WholeRecordActivity.this.index = index - 1;
                        XToastUtils.toast("加载失败");
                    }
                });
    }

    /**
     * Marks the alarm for one IMEI as handled, with the remark. The same one-element array is sent
     * as both idArr and imeArri. A 200 reply with a non-empty body sends message 4, which reloads the list.
     */
    private void updateStatus(String imei, String remark) {
        JSONArray jsonArray = new JSONArray();
        // A one-element array holding the IMEI.
        jsonArray.add(0, imei);
        okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
        JSONObject json = new JSONObject();
        json.put("userid", Data.init().getUserId());
        json.put("idArr", jsonArray);
        json.put("imeArri", jsonArray);
        // The remark is kept with the handled records as their cause_id.
        json.put("cause_id", remark);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, json.toString());
        OkGo.<String>post(Constants.Url.DEVICE_UPDATE_STATUS)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson = response.body();
                        if (!beanJson.isEmpty()) {
                            switch (response.code()) {
                                case 200:
                                    handler.sendEmptyMessage(4);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void initRecycler() {
        // The LinearLayoutHelper stacks the records one per row in the virtual layout.
        mNewsAdapter = new SimpleDelegateAdapter<ListAlarmHistory.detail>(R.layout.adapter_news_xuilayout_list_item, new LinearLayoutHelper()) {
            @Override
            protected void bindData(RecyclerViewHolder holder, int position, ListAlarmHistory.detail item) {
                if (item != null) {
                    // A new inner adapter is built on every bind. Inside it, item is the
                    // record and itemPosition selects which field to show.
                    recyclerAdapter = new RecyclerAdapter(R.layout.adapter_recycler_view_item, histories) {
                        @Override
                        public void onBindViewHolder(RecyclerViewHolder holder, int itemPosition) {
                            for (int i = 0; i < ResUtils.getStringArray(R.array.alarm_tittle).length; i++) {
                                // Each cell's title is entry itemPosition of alarm_tittle.
                                // Positions 0 to 4 show the type name, building, IMEI, time and
                                // alarm type name, and any other position shows empty text.
                                holder.text(R.id.tv_adapter_tittle, ResUtils.getStringArray(R.array.alarm_tittle)[itemPosition]);
                                switch (itemPosition) {
                                    case 0:
                                        holder.text(R.id.tv_adapter_text, item.strTypeName);
                                        break;
                                    case 1:
                                        String install_building = item.install_building;
                                        // Same building normalization as the outer row below.
                                        if (install_building == null || install_building.length() == 0 || install_building.equals("null")) {
                                            install_building = "暂无";
                                        } else {
                                            install_building = install_building.replace("\"", "");
                                        }
                                        holder.text(R.id.tv_adapter_text, install_building);
                                        break;
                                    case 2:
                                        holder.text(R.id.tv_adapter_text, item.imei);
                                        break;
                                    case 3:
                                        holder.text(R.id.tv_adapter_text, item.time);
                                        break;
                                    case 4:
                                        holder.text(R.id.tv_adapter_text, item.alarm_type_name);
                                        break;
                                    default:
                                        holder.text(R.id.tv_adapter_text, "");
                                        break;
                                }
                            }
                        }
                    };

                    final int cardCorner = getResources().getDimensionPixelSize(R.dimen.drawable_utils_common_shape_size);
                    circleImage = holder.findViewById(R.id.iv_avatar);
                    // The avatar is a themed circle holding the first character of
                    // alarm_type_name, so that name must be non-empty. The size passed is the
                    // common shape dimension in pixels, and the text is 20 sp.
                    BitmapDrawable circleImageBitmapDrawable = DrawableUtil.createCircleDrawableWithText(getResources(),
                            cardCorner, ContextCompat.getColor(XUI.getContext(), R.color.app_color_theme_2),
                            item.alarm_type_name.substring(0, 1),
                            DensityUtils.sp2px(XUI.getContext(), 20), -1);
                    circleImage.setImageDrawable(circleImageBitmapDrawable);

                    // Each bind gets a new horizontal manager so the inner cells sit side by side;
                    // one LayoutManager cannot be attached to two RecyclerViews.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(XUI.getContext());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    RecyclerView rv = holder.findViewById(R.id.rv_index_data);
                    rv.setLayoutManager(layoutManager);
                    if (recyclerAdapter != null) {
                        rv.setAdapter(recyclerAdapter);
                    }

                    holder.text(R.id.tv_adapter_detail, item.alarm_type_name);

                    // install_building is raw JSON text. Null, empty or the text null shows the
                    // placeholder 暂无, and a value that arrives with its quotes, such as "B2", is
                    // shown as B2.
                    String install_building = item.install_building;
                    if (install_building == null || install_building.length() == 0 || install_building.equals("null")) {
                        install_building = "暂无";
                    } else {
                        install_building = install_building.replace("\"", "");
                    }

                    gps = holder.findViewById(R.id.gps);
                    // Forced visible on every bind, so a recycled row never keeps another
                    // visibility.
                    gps.setVisibility(View.VISIBLE);
                    holder.text(R.id.tv_adapter_address, install_building);
                    // The lambda captures item, so the dialog acts on the IMEI of the record bound
                    // at this position.
                    holder.click(R.id.ly_index_record, v -> {
                        showInputDialog(item.imei);
                    });
                }
            }
        };
    }

    private void showInputDialog(String imei) {
        // Back and outside taps do not dismiss the dialog. Empty input is allowed (third argument
        // true), and the input callback sends the text, possibly empty, to updateStatus with this
        // row's IMEI.
        new com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.Builder(this)
                .title("报警/故障处理")
                .content("备注")
                .input("请输入备注，可留空", "", true, (dialog, input) -> updateStatus(imei, input.toString()))
                .positiveText("确定")
                .negativeText("取消")
                .cancelable(false)
                .show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the row adapter. The null check covers the case where initView
        // never created the delegate adapter.
        mAdapters.clear();
        if (mDelegateAdapter != null) {
            mDelegateAdapter.clear();
        }
    }


}
