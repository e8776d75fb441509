/*
 * Shows the current user's devices in a RecyclerView driven by a VirtualLayoutManager and a
 * DelegateAdapter that holds one SimpleDelegateAdapter. initView must build the adapter first,
 * through initAll, and then request the first page. Each response is parsed into info records and
 * passed to the handler, which either replaces the rows or appends them. Refresh restarts from
 * BaseApplication.index, and load-more moves to the next page. Each row is bound in one of two
 * shapes, depending on whether install_building holds a real value. Tapping a row opens
 * DeviceInfoActivity with that device's IMEI.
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
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the user's devices. Page 1 replaces infos and refreshes the adapter; later pages
 * are staged in moreInfos and appended.
 */
public class BindingAllFragment extends BaseFragment {

    private static final String TAG = "BindingAllFragment";

    @BindView(R.id.rv_binding_all)
    RecyclerView recyclerView;
    /**
     * Reassigned on every full-shape bind, so it only refers to the adapter of the last row bound.
     */
    RecyclerAdapterBinding recyclerAdapter;
    DelegateAdapter mDelegateAdapter;
    SimpleDelegateAdapter<ListDeviceDetails.info> simpleDelegateAdapter;
    /**
     * other and circleImage are also overwritten on each bind and point at views of the last bound
     * row.
     */
    ImageView other;

    // 创建虚拟的适配器
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();


    AppCompatImageView circleImage;

    int index;

    /**
     * Each page-1 response replaces this with a new list. It is still null when initAll first
     * hands it to the adapter.
     */
    ArrayList<ListDeviceDetails.info> infos;
    /**
     * Holds only the latest later page. A new load-more response replaces it before the handler
     * appends it.
     */
    ArrayList<ListDeviceDetails.info> moreInfos;


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @Override
    public void initListener() {
        // From page 1, this makes index 2 and requests page 2. If that fails, onError sets it back
        // to 1, so the next load-more asks for page 2 again.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            index = index+1;
            getDeviceData(index);
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at BaseApplication.index. The rows are replaced only if that value
            // is 1; otherwise the response is appended as a later page.
            index = BaseApplication.index;
            getDeviceData(index);
        });

    }

    @Override
    protected void initView() {

        // initAll has to run before the first request, because the handler calls
        // simpleDelegateAdapter as soon as a response arrives.
        initAll();
        index = BaseApplication.index;
        getDeviceData(index);
    }



    @Override
    public int initLayout() {
        return R.layout.fragment_binding_all;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Posts user id, pageSize and pageIndex as JSON. The reply must hold a "data" array, and an
     * empty body counts as a failed request.
     */
    private void getDeviceData(int index){
        JSONObject json = new JSONObject();
        json.put("userid", Data.init().getUserId());
        json.put("pageSize",BaseApplication.size );
        json.put("pageIndex",index);
        PostRequest<String> postRequest = OkGo.<String>post(Constants.Url.DEVICE_QUERY_INFO)
                .upJson(json.toJSONString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String beanJson = response.body();
                if (!beanJson.isEmpty()) {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) parser.parse(beanJson);
                    JsonArray array = jsonObject.get("data").getAsJsonArray();
                    if (index==1){
                        infos = new ArrayList<ListDeviceDetails.info>();
                        for (int i=0;i<array.size();i++){
                            JsonObject obj = array.get(i).getAsJsonObject();
                            // Every field is read with toString and its quotes are removed, so a
                            // JSON null becomes the text "null" rather than null. bindData checks
                            // for that text. Each record must carry all five keys.
                            infos.add(new ListDeviceDetails.info(obj.get("deviceTypeName").toString().replace("\"",""), obj.get("install_building").toString().replace("\"",""), obj.get("statusName").toString().replace("\"",""),obj.get("is_on_line_name").toString().replace("\"",""), obj.get("imei").toString().replace("\"","")));

                        }
                        handler.sendEmptyMessage(1);

                    }else {
                        // moreInfos holds only the latest page, which the handler appends to the
                        // adapter.
                        if (moreInfos!=null){
                            moreInfos.clear();
                        }

                        moreInfos = new  ArrayList<ListDeviceDetails.info>();
                        for (int i=0;i<array.size();i++){
                            JsonObject obj = array.get(i).getAsJsonObject();
                            // Uses the same field mapping as the page-1 loop, but fills moreInfos
                            // instead.
                            moreInfos.add(new ListDeviceDetails.info(obj.get("deviceTypeName").toString().replace("\"",""), obj.get("install_building").toString().replace("\"",""), obj.get("statusName").toString().replace("\"",""),obj.get("is_on_line_name").toString().replace("\"",""), obj.get("imei").toString().replace("\"","")));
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
                BindingAllFragment.this.index = index - 1;
                XToastUtils.toast("加载失败");
            }
        });

    }

    private void initAll(){
        // 创建VirtualLayoutManager对象
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // 设置回收复用池大小
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Only view type 0 gets the larger cap of 20 recycled views; other types keep the default
        // pool size.
        viewPool.setMaxRecycledViews(0, 20);
        recyclerView.setRecycledViewPool(viewPool);



        // Chooses the row shape per item. If install_building is non-empty and not "null", the row
        // is full: a nested horizontal list is shown and the address slot shows the online state.
        // Otherwise the row is compact: the nested list is hidden and the address slot shows the
        // IMEI.
        simpleDelegateAdapter = new SimpleDelegateAdapter<ListDeviceDetails.info>(R.layout.adapter_news_xuilayout_list_item, new LinearLayoutHelper()) {



            @Override
            protected void bindData(RecyclerViewHolder holder, int position, ListDeviceDetails.info item) {
                if (item!=null) {
                    // All text and the click target come from this position lookup. The item
                    // argument is used only for the null check and the install_building test.
                    ListDeviceDetails.info info = getItem(position);
                    if (!TextUtils.isEmpty(item.install_building) && !TextUtils.equals(item.install_building, "null")) {

                        // A new nested adapter is made on each bind. Its own binder fills cells
                        // from the captured info, not from rows of infos: cell 0 gets statusName,
                        // cell 1 install_building and cell 2 imei. Any later cell is left blank.
                        recyclerAdapter = new RecyclerAdapterBinding(R.layout.adapter_recycler_view_item, infos) {
                            @Override
                            public void onBindViewHolder(RecyclerViewHolder holder, int position) {
                                // The cell position must stay below the length of the alarm_tittle
                                // array, or the title lookup fails.
                                holder.text(R.id.tv_adapter_tittle, ResUtils.getStringArray(R.array.alarm_tittle)[position] + "");
                                // Each pass writes the same value for this cell, so the result is
                                // the same as a single pass. If device_tittle has fewer than two
                                // entries, the loop does not run and only the title is set.
                                for (int i = 1; i <ResUtils.getStringArray(R.array.device_tittle).length;i++ ){
                                    switch (position) {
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
                                    }
                                    // The text is blanked when it is null or the literal "null".
                                    // This happens when the source field was a JSON null.
                                    if (TextUtils.equals(holder.getTextView(R.id.tv_adapter_text).getText(),null)||
                                            TextUtils.equals(holder.getTextView(R.id.tv_adapter_text).getText(),"null")){
                                        holder.text(R.id.tv_adapter_text, "");
                                    }



                                }

                            }
                        };

                        final int size = getResources().getDimensionPixelSize(R.dimen.drawable_utils_common_shape_size);
                        circleImage = holder.findViewById(R.id.iv_avatar);




                        // The avatar letter is the first character of deviceTypeName; an empty
                        // name gives none.
                        BitmapDrawable circleImageBitmapDrawable = DrawableUtil.createCircleDrawableWithText(getResources(), size,
                                ContextCompat.getColor(getContext(), R.color.app_color_theme_2), TextUtils.isEmpty(info.deviceTypeName) ? "" : info.deviceTypeName.substring(0,1), DensityUtils.sp2px(getContext(), 20), Color.WHITE);
                        circleImage.setImageDrawable(circleImageBitmapDrawable);

                        LinearLayoutManager ms = new LinearLayoutManager(getContext());
                        ms.setOrientation(RecyclerView.HORIZONTAL);
                        RecyclerView rv = holder.findViewById(R.id.rv_index_data);
                        rv.setLayoutManager(ms);
                        if (recyclerAdapter != null) {
                            rv.setAdapter(recyclerAdapter);

                        }

                        holder.text(R.id.tv_adapter_detail, info.deviceTypeName);
                        // The address slot shows is_on_line_name. Null, empty or "null" shows
                        // 暂无.
                        String onLine = info.is_on_line_name;
                        // Quotes were already removed during parsing, so the replace in the else
                        // branch only matters for text stored with quotes.
                        if (onLine == null || onLine.length() == 0 || onLine.equals("null")) {
                            onLine = "暂无";
                        }else {
                            onLine = onLine.replace("\"","");
                        }
                        other = holder.findViewById(R.id.iv_other);
                        other.setVisibility(View.VISIBLE);
                        holder.text(R.id.tv_adapter_address, onLine);

                        // Each bind sets the tap handler again, so it always opens the details for
                        // the IMEI of the item currently bound.
                        holder.click(R.id.ly_index_record, v -> {
                            Intent intent = new Intent(getContext(), DeviceInfoActivity.class);
                            intent.putExtra("imei",info.imei);
                            startActivity(intent);

                        });

                    } else {


                        // Compact row: the avatar letter and detail text both come from
                        // deviceTypeName, and the address slot shows the IMEI.
                        String initial = "", detail = "";
                        // A null, empty or "null" name leaves the avatar letter and detail text
                        // empty.
                        if (!TextUtils.isEmpty(info.deviceTypeName) && !info.deviceTypeName.equals("null")) {
                            initial = info.deviceTypeName.substring(0, 1);
                            detail = info.deviceTypeName;
                        }

                        final int size = getResources().getDimensionPixelSize(R.dimen.drawable_utils_common_shape_size);
                        circleImage = holder.findViewById(R.id.iv_avatar);


                        BitmapDrawable circleImageBitmapDrawable = DrawableUtil.createCircleDrawableWithText(getResources(), size,
                                ContextCompat.getColor(getContext(), R.color.app_color_theme_2), initial, DensityUtils.sp2px(getContext(), 20), Color.WHITE);
                        circleImage.setImageDrawable(circleImageBitmapDrawable);

                        LinearLayoutManager ms = new LinearLayoutManager(getContext());
                        ms.setOrientation(RecyclerView.HORIZONTAL);
                        RecyclerView rv = holder.findViewById(R.id.rv_index_data);

                        // Compact rows hide the nested list, and no adapter is set on it.
                        rv.setVisibility(View.GONE);
                        holder.text(R.id.tv_adapter_detail, detail);
                        other = holder.findViewById(R.id.iv_other);
                        other.setVisibility(View.VISIBLE);
                        holder.text(R.id.tv_adapter_address, info.imei);

                        holder.click(R.id.ly_index_record, v -> {
                            Intent intent = new Intent(getContext(), DeviceInfoActivity.class);
                            intent.putExtra("imei",info.imei);
                            startActivity(intent);
                        });
                    }
                }
            }
        };

        mDelegateAdapter = new DelegateAdapter(layoutManager);
        mAdapters.add(simpleDelegateAdapter);
        // Runs before any response has arrived, so it passes the infos list as it stands at that
        // moment, which is null on the first pass.
        simpleDelegateAdapter.refresh(infos);
        mDelegateAdapter.setAdapters(mAdapters);
        recyclerView.setAdapter(mDelegateAdapter);

    }

    /**
     * Case 1 ends the refresh and replaces the rows with infos. Case 2 ends load-more and appends
     * moreInfos.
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

                    // Passes the new infos list that the latest page-1 response built.
                    simpleDelegateAdapter.refresh(infos);

                    break;

                case 2:    // 加载更多
                    mRefreshLayout.finishLoadMore();
                    // Appends moreInfos after the rows already in the adapter. The earlier pages
                    // stay in place.
                    simpleDelegateAdapter.loadMore(moreInfos);


                    break;

            }
        }
    };


}
