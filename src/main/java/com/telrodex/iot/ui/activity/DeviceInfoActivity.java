/*
 * Loads one device's record by IMEI, then builds a two-page tab view for it. initView reads the
 * "imei" extra and starts an asynchronous query. On success the callback stores the first returned
 * item in the static details list and posts message 1 to handler, which then calls initTabSegment.
 * As a result, the tabs appear only after the reply arrives, not during initView.
 */
package com.telrodex.iot.ui.activity;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.FragmentAdapter;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.model.DeviceItem;
import com.telrodex.iot.model.response.DataTotal;
import com.telrodex.iot.ui.fragment.DeviceInfoFragment;
import com.telrodex.iot.ui.fragment.DeviceManagerFragment;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoActivity extends BaseActivity {

    @BindView(R.id.tab_device)
    TabLayout tabLayout;

    @BindView(R.id.contentViewPagerDevice)
    ViewPager contentViewPagerDevice;
    String imei;
    /**
     * Static and public, so it outlives this instance; each successful query replaces it with a
     * new one-element list, while a failed or empty query leaves the previous value in place.
     */
    public static List<DeviceItem> details;

    @Override
    public void initView() {
        imei = getIntent().getStringExtra("imei");
        getDeviceData();
    }

    /**
     * Asks for page 1 with a page size of 1 for the current user, filtered by an imeiArr holding
     * only this device's IMEI.
     */
    private void getDeviceData() {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(0,imei);
        json.put("userid",Data.init().getUserId());
        json.put("pageSize","1");
        json.put("pageIndex","1");
        json.put("imeiArr",jsonArray);
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_INFO).upJson(json.toJSONString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String beanJson = response.body();
                // An empty body still posts message 1, so the tabs are built without details being
                // refreshed; a non-200 code with a body returns without building them.
                if (beanJson.isEmpty()){
                    handler.sendEmptyMessage(1);
                    return;
                }
                if (response.code()!=200){
                    return;
                }
                JSONObject object = JSONObject.parseObject(beanJson);
                DataTotal dataTotal = JSON.toJavaObject(object, DataTotal.class);
                if (dataTotal.getData() == null || dataTotal.getData().isEmpty()) return;
                details = new ArrayList<>();
                // Only element 0 of data is kept: with three returned items, details holds just
                // the first. That item is turned back into text and reparsed before it becomes a
                // DeviceItem.
                JSONObject itemJson = JSONObject.parseObject(dataTotal.getData().get(0).toString());
                details.add(JSONObject.toJavaObject(itemJson, DeviceItem.class));

                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);


            }
        });
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity; message 1 is the only one it acts on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                    if (msg.what==1){
                initTabSegment();
                    }
        }
    };
    /**
     * Each call adds two more tabs and installs a new adapter; here it runs once per message 1.
     * The title and fragment lists are built in matching order, pairing the first title with
     * DeviceInfoFragment and the second with DeviceManagerFragment.
     */
    private void initTabSegment() {
        tabLayout = findViewById(R.id.tab_device);
        contentViewPagerDevice = findViewById(R.id.contentViewPagerDevice);
        List<String> title = new ArrayList<>();
        title.add("详情信息");
        title.add("设备管控");
        for (int i = 0; i < title.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(title.get(i)));
        }
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new DeviceInfoFragment());
        fragments.add(new DeviceManagerFragment());
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, title);
        contentViewPagerDevice.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(contentViewPagerDevice);
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_device_info;
    }

}
