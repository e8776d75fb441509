/*
 * Shows the "mine" screen. initView fills in the user's name and phone from Data, blanks the three
 * counters and adds a single "settings" row to the group list. initListener starts getDeviceSum,
 * which posts the user id to the device-summary URL. Its OkGo callback stores three counts in
 * fields and sends message 1 to a Handler. The Handler copies the counts into the counter views,
 * but only while the views are still bound. Clicks on the details button and the three counter
 * layouts only show toasts.
 */
package com.telrodex.iot.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseFragment;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.utils.XToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明: 首页我的
 */
public class MineFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores its title argument.
     */
    private static final String ARG_SHOW_TEXT = "text";
    @BindView(R.id.groupListView)
    XUIGroupListView mGroupListView;
    @BindView(R.id.view_details)
    ButtonView viewDetails;
    @BindView(R.id.ly_1)
    LinearLayout ly1;
    @BindView(R.id.ly_2)
    LinearLayout ly2;
    @BindView(R.id.ly_3)
    LinearLayout ly3;
    @BindView(R.id.tv_mine_name)
    TextView tvMineName;
    @BindView(R.id.tv_mine_cell)
    TextView tvMineCell;
    @BindView(R.id.device_number)
    TextView deviceNumber;
    @BindView(R.id.mounting_point)
    TextView mountingPoint;
    @BindView(R.id.tv_buildings)
    TextView tvBuildings;
    @BindView(R.id.fire_day)
    TextView fireDay;

    /**
     * The network callback writes these counts and the handler reads them. They start at 0 and
     * keep their last values if a later response has an empty body.
     */
    int all_count;
    int install_location_count;
    int building_count;

    /**
     * @param param1 标题
     * @return A new instance of fragment MineFragment.
     */
    public static MineFragment newInstance(String param1) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListener() {

        // The summary is requested once per initListener call, and each call sends a fresh
        // request.
        getDeviceSum();
    }

    /**
     * This Handler uses the no-argument constructor, so it is bound to the looper of the thread
     * that constructs the fragment. View updates are routed through it rather than done directly
     * in the callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Bound views are null once the view is destroyed, and a response can arrive after that.
            if (tvBuildings == null) return;
            // Only message 1 is handled; each count is turned into text by string concatenation,
            // e.g. 12 becomes "12".
            if (msg.what == 1) {
                tvBuildings.setText(building_count + "");
                mountingPoint.setText(install_location_count + "");
                deviceNumber.setText(all_count + "");
            }
        }
    };

    /**
     * 获取设备总数的
     */
    private void getDeviceSum() {
        // This string is the request body that is actually sent. A user id of 42, for example,
        // gives {"user_id": "42"}.
        String json = "{\"user_id\": \"" + Data.init().getUserId() + "\"}";
        Map<String, String> map = new HashMap<>();
        map.put("user_id", Data.init().getUserId());
        JSONObject object = new JSONObject();
        object.put("", map);
        JSONArray array = new JSONArray();
        array.add(map);
        Log.i(TAG, "getDeviceSum: " + array.toString());
        Log.i(TAG, "getDeviceSum: " + object.toString());
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_SUMMARY).upJson(json).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String beanJson = response.body();
                // A non-200 code returns before any message is sent, so the counters keep the
                // empty text set in initView.
                if (response.code() != 200) {
                    return;
                }
                // An empty body skips parsing but still sends message 1. On a first load this
                // shows "0" in all three counters, because the fields default to 0.
                if (!beanJson.isEmpty()) {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(beanJson);
                    // Each key must be present: Gson's get returns null for a missing key, and
                    // getAsInt on that null throws.
                    all_count = jsonObject.get("all_count").getAsInt();
                    install_location_count = jsonObject.get("install_location_count").getAsInt();
                    building_count = jsonObject.get("building_count").getAsInt();
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On failure only a toast is shown; the counters stay as they were.
                XToastUtils.toast("加载失败");
            }
        });
    }

    @Override
    protected void initView() {
        tvMineName.setText(Data.init().getUserName());
        tvMineCell.setText(Data.init().getPhone());
        // The counters start empty until the summary response arrives through the handler.
        tvBuildings.setText("");
        mountingPoint.setText("");
        deviceNumber.setText("");
        fireDay.setText("11-09");
        XUICommonListItemView setting = mGroupListView.createItemView("设置");
        setting.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // The group list has only the single "settings" row, so the equality check picks that row
        // out and the toast echoes its text.
        View.OnClickListener onClickListener = v -> {
            if (v.equals(setting)) {
                XToastUtils.toast("点击了" + ((XUICommonListItemView) v).getText());
            }
        };
        // 20dp is converted to pixels for the section's left icon width; the height wraps its
        // content.
        int size = DensityUtils.dp2px(getContext(), 20);

        XUIGroupListView.newSection(getContext()).setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT).addItemView(setting, onClickListener)
                .addTo(mGroupListView);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_mine;
    }


    @OnClick({R.id.view_details, R.id.ly_1, R.id.ly_2, R.id.ly_3})
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each known id shows its own toast, and any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.view_details:
                XToastUtils.toast("点击了查看详情");
                break;
            case R.id.ly_1:
                XToastUtils.toast("点击了设备数量");
                break;
            case R.id.ly_2:
                XToastUtils.toast("点击了安装点");
                break;
            case R.id.ly_3:
                XToastUtils.toast("点击了建筑物");
                break;
            default:
                break;

        }
    }
}
