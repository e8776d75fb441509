/*
 * Shows the user's devices that have an install building, one page at a time, in a pull-to-refresh
 * list. Each request posts the user id from Data, the page size and the page index as JSON. The
 * OkGo callback parses the reply with Gson into ListDeviceDetails.info rows, storing page 1 in
 * infos and later pages in moreInfos, then posts message 1 or 2 to the handler. The handler ends
 * the spinners, drops rows without a building and passes the list to the single delegate adapter,
 * which replaces or appends rows. The index field tracks the page last asked for: load-more raises
 * it, refresh resets it, and a failed request steps it back by one.
 */
package com.telrodex.iot.ui.fragment.list;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.RecyclerAdapterBinding;
import com.telrodex.iot.adapter.SimpleDelegateAdapter;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.base.BaseFragment;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.model.ListDeviceDetails;
import com.telrodex.iot.ui.activity.DeviceInfoActivity;
import com.telrodex.iot.utils.DrawableUtil;
import com.telrodex.iot.utils.XToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class BindingAlreadyFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_binding_already)
    RecyclerView recyclerView;
    /**
     * Rows of the first page. A page-1 reply replaces this list with a new one, the handler
     * filters it in place, and each row's nested cell adapter is built over this field at bind
     * time.
     */
    ArrayList<ListDeviceDetails.info> infos = new ArrayList<>();
    /**
     * Rows of the most recent later page only; each such reply replaces it, and the handler
     * appends its filtered contents.
     */
    ArrayList<ListDeviceDetails.info> moreInfos = new ArrayList<>();
    SimpleDelegateAdapter<ListDeviceDetails.info> simpleDelegateAdapter;
    /**
     * Nested cell adapter of whichever row was bound last; each bindData call creates a new one
     * and stores it here.
     */
    RecyclerAdapterBinding recyclerAdapter;
    /**
     * This field and the one below also hold only the views of the last bound row and are
     * overwritten on each bind.
     */
    AppCompatImageView circleImage;
    ImageView other;

    private static final String TAG = "BindingAlreadyFragment";

    /**
     * Page index of the most recent request. It starts and resets at BaseApplication.index, rises
     * by one per load-more and falls back by one when a request fails.
     */
    int index;

    @Override
    public void initListener() {
        // Pre-increment, so the field already names the new page when the request goes out. For
        // example, after page 2 a load-more asks for 3, and if that fails the field returns to 2.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getDeviceData(++index);
        });
        // Refresh restarts from BaseApplication.index; the shown rows are replaced only if that
        // value is 1, because onSuccess rebuilds infos only for pageIndex 1.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            index = BaseApplication.index;
            getDeviceData(index);
        });
    }

    /**
     * The index parameter shadows the field. The callbacks below read this captured page number,
     * not the field, which may have moved on by the time the reply arrives.
     */
    private void getDeviceData(int index) {
        JSONObject json = new JSONObject();
        json.put("userid", Data.init().getUserId());
        json.put("pageSize", BaseApplication.size);
        json.put("pageIndex", index);
        // The callbacks do not touch the adapter directly; they leave the parsed rows in fields
        // and signal the handler.
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_INFO)//
                .upJson(json.toJSONString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson = response.body();
                        // An empty body counts as a failed request.
                        if (!beanJson.isEmpty()) { //服务器返回的数据非空
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObject = (JsonObject) parser.parse(beanJson);
                            //服务器返回的设备列表数据
                            JsonArray data = jsonObject.get("data").getAsJsonArray();
                            // Only pageIndex 1 rebuilds infos. Every other page goes through
                            // moreInfos and is appended by the adapter.
                            if (index == 1) {
                                infos = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    JsonObject obj = data.get(i).getAsJsonObject();
                                    // Gson's toString on a string value keeps its JSON quotes, so
                                    // they are stripped here: a building value of "B2" with quotes
                                    // becomes B2. A JSON null becomes the text "null", which is
                                    // what the handler's filter tests for.
                                    infos.add(new ListDeviceDetails.info(obj.get("deviceTypeName").toString().replace("\"", ""),
                                            obj.get("install_building").toString().replace("\"", ""),
                                            obj.get("statusName").toString().replace("\"", ""),
                                            obj.get("is_on_line_name").toString().replace("\"", ""),
                                            obj.get("imei").toString().replace("\"", "")));
                                }
                                // Message 1 carries no payload; the handler reads infos, which is
                                // fully built before this send.
                                handler.sendEmptyMessage(1);
                            } else {
                                if (moreInfos != null)
                                    moreInfos.clear();
                                moreInfos = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    JsonObject obj = data.get(i).getAsJsonObject();
                                    moreInfos.add(new ListDeviceDetails.info(obj.get("deviceTypeName").toString().replace("\"", ""),
                                            obj.get("install_building").toString().replace("\"", ""),
                                            obj.get("statusName").toString().replace("\"", ""),
                                            obj.get("is_on_line_name").toString().replace("\"", ""),
                                            obj.get("imei").toString().replace("\"", "")));
                                }
                                // Message 2 makes the handler filter moreInfos and append it to
                                // the rows already shown.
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
                        // asks for it again (page 1 too, which then replaces the rows).
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // This is the captured page number, so a failed page 3 leaves the field at
                        // 2 even if the field changed while the request was in flight.
                        BindingAlreadyFragment.this.index = index - 1;
                        XToastUtils.toast("加载失败");
                    }
                });
    }

    /**
     * Message 1 means a first page arrived and message 2 means a later page arrived. Each case
     * reads the list field that the callback filled before sending.
     */
    Handler handler = new Handler() {//主线程handler
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Bound views are null once the view is destroyed, and a response can arrive after that.
            if (mRefreshLayout == null) return;
            switch (msg.what) {
                case 1:
                    // Both spinners end, because page 1 can come from the first load, a refresh,
                    // or a load-more retried after a failed first page.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    //去除未绑定状态的数据
                    infos.removeIf(info -> TextUtils.equals(info.install_building, "null") || TextUtils.isEmpty(info.install_building));
                    // Replaces the adapter's rows with the filtered first page.
                    simpleDelegateAdapter.refresh(infos);
                    break;
                case 2:
                    mRefreshLayout.finishLoadMore();
                    //去除未绑定状态的数据
                    moreInfos.removeIf(info -> TextUtils.equals(info.install_building, "null") || TextUtils.isEmpty(info.install_building));
                    if (moreInfos != null) {
                        Log.i(TAG, "handleMessage: " + (moreInfos.size()));
                    }
                    // Passed to loadMore so that this page is added after the rows already shown
                    // instead of replacing them.
                    simpleDelegateAdapter.loadMore(moreInfos);
                    break;
            }
        }
    };
    /**
     * Adapters handed to the DelegateAdapter; initFragment adds simpleDelegateAdapter to it.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    DelegateAdapter mDelegateAdapter;

    private void initFragment() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Up to 20 recycled views of view type 0 are kept in the pool given to this list.
        viewPool.setMaxRecycledViews(0, 20);
        recyclerView.setRecycledViewPool(viewPool);

        // Each outer row binds one device: a letter avatar, the type name, the online text and a
        // nested horizontal list of labelled cells.
        simpleDelegateAdapter = new SimpleDelegateAdapter<ListDeviceDetails.info>(R.layout.adapter_news_xuilayout_list_item, new LinearLayoutHelper()) {//使用RecyclerView嵌套显示列表信息
            @Override
            protected void bindData(@NonNull RecyclerViewHolder holder, int position, ListDeviceDetails.info item) {
                if (item != null) {
                    // The row data comes from getItem(position); the item argument is only checked
                    // for null.
                    ListDeviceDetails.info info = getItem(position);
                    // The nested adapter is built over the infos field rather than this row, while
                    // its cells read this row's info through the closure.
                    recyclerAdapter = new RecyclerAdapterBinding(R.layout.adapter_recycler_view_item, infos) {
                        @Override
                        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int cellPosition) {
                            // cellPosition indexes the alarm_tittle array directly, so every cell
                            // position the nested adapter produces must fall inside that array.
                            holder.text(R.id.tv_adapter_tittle, ResUtils.getStringArray(R.array.alarm_tittle)[cellPosition]);
                            for (int i = 1; i < ResUtils.getStringArray(R.array.device_tittle).length; i++) {
                                // Cells 0, 1 and 2 show status, building and IMEI; any later cell
                                // is blank.
                                switch (cellPosition) {
                                    case 0:
                                        holder.text(R.id.tv_adapter_text, info.statusName);
                                        break;
                                    case 1:
                                        holder.text(R.id.tv_adapter_text, info.install_building);
                                        break;
                                    case 2:
                                        holder.text(R.id.tv_adapter_text, info.imei);
                                        break;
                                    default:
                                        holder.text(R.id.tv_adapter_text, "");
                                        break;
                                }
                                // The text "null" left by the JSON conversion is shown as blank.
                                if (TextUtils.equals(holder.getTextView(R.id.tv_adapter_text).getText(), null) || TextUtils.equals(holder.getTextView(R.id.tv_adapter_text).getText(), "null")) {
                                    holder.text(R.id.tv_adapter_text, "");
                                }
                            }
                        }
                    };
                    // The avatar's pixel size comes from a dimension resource, and its letter is
                    // drawn at 20sp in white on the theme colour.
                    int size = getResources().getDimensionPixelSize(R.dimen.drawable_utils_common_shape_size);
                    circleImage = holder.findViewById(R.id.iv_avatar);
                    // The avatar shows the first character of deviceTypeName; an empty name gives
                    // none.
                    BitmapDrawable circleImageBitmapDrawable = DrawableUtil.createCircleDrawableWithText(getResources(), size,
                            ContextCompat.getColor(getContext(), R.color.app_color_theme_2),
                            TextUtils.isEmpty(info.deviceTypeName) ? "" : info.deviceTypeName.substring(0, 1),
                            DensityUtils.sp2px(getContext(), 20.0F),
                            Color.WHITE);
                    circleImage.setImageDrawable(circleImageBitmapDrawable);
                    LinearLayoutManager ms = new LinearLayoutManager(getContext());
                    ms.setOrientation(RecyclerView.HORIZONTAL);
                    RecyclerView rv = holder.findViewById(R.id.rv_index_data);
                    rv.setLayoutManager(ms);
                    if (recyclerAdapter != null) {
                        rv.setAdapter(recyclerAdapter);
                    }
                    holder.text(R.id.tv_adapter_detail, info.deviceTypeName);
                    // The online text falls back to the placeholder 暂无 when it is null, empty or
                    // the text "null"; otherwise any stray quotes are removed.
                    String onLine = info.is_on_line_name;
                    if (onLine == null || onLine.length() == 0 || onLine.equals("null")) {
                        onLine = "暂无";
                    } else {
                        onLine = onLine.replace("\"", "");
                    }
                    other = holder.findViewById(R.id.iv_other);
                    other.setVisibility(View.VISIBLE);
                    holder.text(R.id.tv_adapter_address, onLine);
                    // Tapping the row opens DeviceInfoActivity with this row's imei as the "imei"
                    // extra.
                    holder.click(R.id.ly_index_record, v -> {
                        Intent intent = new Intent(getContext(), DeviceInfoActivity.class);
                        intent.putExtra("imei", info.imei);
                        startActivity(intent);
                    });

                }
            }
        };
        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);
        mAdapters.add(simpleDelegateAdapter);
        // infos is still empty on first run, so the list starts blank until the first page arrives
        // through the handler.
        simpleDelegateAdapter.refresh(infos);
        mDelegateAdapter.setAdapters(mAdapters);
        recyclerView.setAdapter(mDelegateAdapter);
    }

    @Override
    protected void initView() {
        // initFragment has to run before the first request because the handler calls into
        // simpleDelegateAdapter, which is created there.
        initFragment();
        index = BaseApplication.index;
        getDeviceData(index);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_binding_already;
    }
}
