/*
 * Shows the user's devices that have no install building, in a pull-to-refresh list that loads one
 * page at a time. Each request posts the user id, page size and page index as JSON, and Gson turns
 * the reply into ListDeviceDetails.info rows. Page 1 goes into infos and later pages go into
 * moreInfos before the handler is signalled with message 1 or 2. The handler ends the spinners,
 * keeps only rows whose building is null and refreshes or extends the delegate adapter. The index
 * field tracks the page last asked for: load-more raises it, refresh resets it, and a failed
 * request steps it back by one.
 */
package com.telrodex.iot.ui.fragment.list;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

public class BindingNoFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_binding_no)
    RecyclerView recyclerView;

    /**
     * Rows of the first page. A page-1 reply replaces this list, and the handler then filters it
     * in place before showing it.
     */
    ArrayList<ListDeviceDetails.info> infos = new ArrayList<>();
    /**
     * Rows of the most recent later page only; each such reply replaces it, and the handler
     * appends what survives the filter.
     */
    ArrayList<ListDeviceDetails.info> moreInfos = new ArrayList<>();
    SimpleDelegateAdapter<ListDeviceDetails.info> simpleDelegateAdapter;
    RecyclerAdapterBinding recyclerAdapter;
    /**
     * This field and the one below hold only the views of the last bound row and are overwritten
     * on each bind.
     */
    AppCompatImageView circleImage;
    ImageView other;

    /**
     * Page index of the most recent request. It starts and resets at BaseApplication.index, rises
     * by one per load-more and falls back by one on failure.
     */
    int index;

    @Override
    public void initListener() {
        // Pre-increment, so after page 2 a load-more asks for page 3, and a failure of that
        // request returns the field to 2.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getDeviceData(++index);
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Only a value of 1 makes onSuccess rebuild infos; any other start page is appended
            // instead.
            index = BaseApplication.index;
            getDeviceData(index);
        });
    }

    /**
     * The index parameter shadows the field, and the callbacks read this captured value, not the
     * field's current one.
     */
    private void getDeviceData(int index) {
        JSONObject json = new JSONObject();
        json.put("userid", Data.init().getUserId());
        json.put("pageSize", BaseApplication.size);
        json.put("pageIndex", index);
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_INFO)//
                .upJson(json.toJSONString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson = response.body();
                        if (!beanJson.isEmpty()) { //服务器返回的数据非空
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObject = (JsonObject) parser.parse(beanJson);
                            //服务器返回的设备列表数据
                            JsonArray data = jsonObject.get("data").getAsJsonArray();
                            // Only pageIndex 1 rebuilds infos. Other pages are appended through
                            // moreInfos.
                            if (index == 1) {
                                infos = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    JsonObject obj = data.get(i).getAsJsonObject();
                                    // The JSON quotes kept by Gson's toString are stripped, and a
                                    // JSON null turns into the text "null", which is what the
                                    // handler keeps.
                                    infos.add(new ListDeviceDetails.info(obj.get("deviceTypeName").toString().replace("\"", ""),
                                            obj.get("install_building").toString().replace("\"", ""),
                                            obj.get("statusName").toString().replace("\"", ""),
                                            obj.get("is_on_line_name").toString().replace("\"", ""),
                                            obj.get("imei").toString().replace("\"", "")));
                                }
                                // Message 1 has no payload; the handler reads infos, which is
                                // complete before this send.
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
                        // 2 and the next load-more asks for 3 again.
                        BindingNoFragment.this.index = index - 1;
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
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    //去除绑定状态的数据
                    infos.removeIf(info -> !(TextUtils.equals(info.install_building, "null")));
                    // Replaces the adapter's rows with the filtered first page.
                    simpleDelegateAdapter.refresh(infos);
                    break;
                case 2:
                    mRefreshLayout.finishLoadMore();
                    //去除绑定状态的数据
                    moreInfos.removeIf(info -> !(TextUtils.equals(info.install_building, "null")));
                    // Appends the filtered page after the rows already shown.
                    simpleDelegateAdapter.loadMore(moreInfos);
                    break;
            }
        }
    };
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    DelegateAdapter mDelegateAdapter;

    private void initFragment() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Up to 20 recycled views of view type 0 are kept in the pool given to this list.
        viewPool.setMaxRecycledViews(0, 20);
        recyclerView.setRecycledViewPool(viewPool);

        // Each row binds one device with a letter avatar, the type name and the IMEI, and opens
        // the device details on tap.
        simpleDelegateAdapter = new SimpleDelegateAdapter<ListDeviceDetails.info>(R.layout.adapter_news_xuilayout_list_item, new LinearLayoutHelper()) {
            @Override
            protected void bindData(@NonNull RecyclerViewHolder holder, int position, ListDeviceDetails.info item) {
                if (item != null) {
                    // The row data comes from getItem(position); the item argument is only checked
                    // for null.
                    ListDeviceDetails.info info = getItem(position);
                    // The nested cell list in the shared item layout is hidden, so these rows show
                    // no status or building cells.
                    holder.getView(R.id.rv_index_data).setVisibility(View.GONE);
                    String initial = "";
                    String detail = "";
                    // A null, empty or text-null type name leaves a blank initial and a blank title.
                    if (!TextUtils.isEmpty(info.deviceTypeName) && !info.deviceTypeName.equals("null")) {
                        initial = info.deviceTypeName.substring(0, 1);
                        detail = info.deviceTypeName;
                    }
                    // The avatar's pixel size comes from a dimension resource, and its letter is
                    // drawn at 20sp in white on the theme colour.
                    int size = getResources().getDimensionPixelSize(R.dimen.drawable_utils_common_shape_size);
                    circleImage = holder.findViewById(R.id.iv_avatar);
                    BitmapDrawable circleImageBitmapDrawable = DrawableUtil.createCircleDrawableWithText(getResources(), size,
                            ContextCompat.getColor(getContext(), R.color.app_color_theme_2), initial,
                            DensityUtils.sp2px(getContext(), 20.0F),
                            Color.WHITE);
                    circleImage.setImageDrawable(circleImageBitmapDrawable);
                    LinearLayoutManager ms = new LinearLayoutManager(getContext());
                    ms.setOrientation(RecyclerView.HORIZONTAL);
                    RecyclerView rv = holder.findViewById(R.id.rv_index_data);
                    rv.setVisibility(View.GONE);
                    holder.text(R.id.tv_adapter_detail, detail);
                    other = holder.findViewById(R.id.iv_other);
                    other.setVisibility(View.VISIBLE);
                    // The second line shows the IMEI in the slot where the bound-device list shows
                    // the online text.
                    holder.text(R.id.tv_adapter_address, info.imei);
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
        // infos is still empty here, so the list stays blank until the handler shows the first
        // page.
        simpleDelegateAdapter.refresh(infos);
        mDelegateAdapter.setAdapters(mAdapters);
        recyclerView.setAdapter(mDelegateAdapter);
    }

    @Override
    protected void initView() {
        // initFragment runs before the first request because the handler uses
        // simpleDelegateAdapter, which is created there.
        initFragment();
        index = BaseApplication.index;
        getDeviceData(index);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_binding_no;
    }
}
