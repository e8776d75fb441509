/*
 * Shows the signed-in user's devices as a paged list, filtered by device-type tabs, with
 * pull-to-refresh, load-more and intercom calls. initView sends two requests. The type response
 * fills manages, and handler message 2 turns it into tabs headed by "全部". The device response
 * fills infos for page 1 or moreInfos for later pages, and messages 1 and 3 either rebuild the
 * list adapter or append to it. Network callbacks only parse data and post to the handler, which
 * does the view work; the shared index field is the page counter that load-more raises, tab clicks
 * reset and a failed later page lowers.
 */
package com.telrodex.iot.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.MainActivity;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.DeviceListAdapter;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.base.BaseFragment;
import com.telrodex.iot.base.BlankFragment;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.model.ListAlarmHistory;
import com.telrodex.iot.model.ListDeviceDetails;
import com.telrodex.iot.model.response.Datas;
import com.telrodex.iot.model.response.Results;
import com.telrodex.iot.ui.activity.DeviceInfoActivity;
import com.telrodex.iot.utils.DynamicTimeFormat;
import com.telrodex.iot.utils.XToastUtils;
import com.telrodex.iot.widget.GroupButton;
import com.telrodex.poc.utils.CallHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.util.constants.Constant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.tabbar.TabSegment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DeviceFragment extends BaseFragment{

    @BindView(R.id.btn_select)
    Button btnSelect;

    @BindView(R.id.lv_device_details)
    ListView listView;

    /**
     * Replaced by a new adapter on every showData call, and the item click listener is attached
     * again to each new one.
     */
    DeviceListAdapter<ListDeviceDetails.info> deviceListAdapter = null;

    private static final String ARG_SHOW_TEXT = "text";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    @BindView(R.id.contentViewPager)
    ViewPager mContentViewPager;


    @BindView(R.id.tabSegment)
    TabSegment mTabSegment;

    /**
     * Sent as device_type in the device request; it is null until a tab click or a refresh sets
     * it, and empty for the "全部" tab.
     */
    String deviceType;
    /**
     * index is the page last requested: tab clicks set it to 1, load-more raises it before
     * sending, and a failed later page lowers it by one.
     */
    int most,index;
    String[] list = new String[]{};

    /**
     * Holds the rows of the first page and is the list the row click handlers read positions from.
     */
    List<ListDeviceDetails.info> infos =
            new ArrayList<>();

    List<ListDeviceDetails.info> moreInfos=
            new ArrayList<>();

    ArrayList<ListDeviceDetails.info> select = new ArrayList<>();
    /**
     * Device types in tab order, so tab n (n ≥ 1) maps to manages.get(n - 1), and tab 0 is the
     * extra "全部" entry.
     */
    List<ListDeviceDetails.manage> manages = new ArrayList<>();
    /**
     * Tab titles: "全部" first, then one device_name per entry in manages.
     */
    List<String> options = new ArrayList<>();

    // 1: first page loaded, 2: device types loaded, 3: next page loaded
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Each case returns early while its bound view is null, so a message posted
                    // after the views are gone touches nothing.
                    if(listView==null)return;
                    mRefreshLayout.finishRefresh();
                    showData(infos);
                    // The blank footer is added only once, so repeated first-page loads do not
                    // stack footers.
                    if (listView.getFooterViewsCount() == 0)
                        listView.addFooterView(View.inflate(mActivity, R.layout.blank, null));
                    break;
                case 2:
                    if(mRefreshLayout==null)return;
                    mRefreshLayout.finishRefresh();
                    if (options!=null)
                        options.clear();
                    options = new ArrayList<>();
                    options.add("全部");
                    for (ListDeviceDetails.manage manage:
                         manages) {
                        options.add(manage.device_name);
                    }
                    // Tabs are built only after the titles are complete, because initTabSegment
                    // adds one tab per entry in options.
                    initTabSegment();
                    break;
                case 3:
                    if(mRefreshLayout==null)return;
                    // moreInfos holds only the latest non-first page, so an empty page ends load-more
                    // without touching the adapter.
                    if(moreInfos==null||moreInfos.size()<=0){
                        mRefreshLayout.finishLoadMore();
                        Log.i(TAG, "handleMessage: 当前数据为空，不加载");
                    }else{
                        deviceListAdapter.loadMore(moreInfos);
                        mRefreshLayout.finishLoadMore();
                        Log.i(TAG, "handleMessage: 填充数据，结束刷新");
                    }
                    break;
                default:break;
            }
        }
    };


    AlertDialog.Builder builder;
    AlertDialog dialog;

    /**
     * Packs text into the fragment arguments under the key "text" before the fragment is attached.
     */
    public static DeviceFragment newInstance(String text) {
        DeviceFragment fragment = new DeviceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // A random offset below 604,800,000 ms (seven days), so the header starts with an update
        // time up to a week in the past.
        int i = new Random().nextInt(60 * 60 * 24 * 7 * 1000);
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - i));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Replaces the fixed date format set just above; the header uses only this one.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        attach = true;
        // Paging starts from BaseApplication.index; only a value of 1 makes the response refill
        // infos and post message 1, and any other value takes the load-more path.
        index = BaseApplication.index;
        getTypeData();
        getDeviceData(index);
    }

    //获取设备信息
    private void getDeviceData( int index){
        // The body carries user id, page size, page number and type filter, sent as a JSON string.
        JSONObject json = new JSONObject();

        json.put("userid",Data.init().getUserId());
        json.put("pageSize",BaseApplication.size);
        json.put("pageIndex", index);
        json.put("device_type", deviceType);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON,json.toString());
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_INFO)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson = response.body();
                        // A non-200 reply posts no message, so the refresh or load-more started
                        // for this page is not finished here.
                        if (response.code()!=200){
                            return;
                        }
                        // An empty body still posts message 1 or 3, so the list is shown again
                        // with whatever infos or moreInfos already hold.
                        if (!beanJson.isEmpty()) {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(beanJson);
                            // The total is stored as the JSON text of the element, e.g. 47 is
                            // stored as "47".
                            ListAlarmHistory.setTotal(jsonObject.get("total").toString());
                            JsonArray array = jsonObject.get("data").getAsJsonArray();
                            // Page 1 clears and refills infos in place, and handler case 1
                            // rebuilds the adapter on it; later pages go to a fresh moreInfos that
                            // case 3 appends through loadMore.
                            if(index==1) {
                                most = (int) Math.floor(Double.parseDouble(ListAlarmHistory.getTotal()) / 15);
                                initArray();
                                for (int i = 0; i < array.size(); i++) {
                                    String install_building, name;
                                    // install_building and deviceTypeName become "" when JSON
                                    // null. The other four fields go through toString with quotes
                                    // removed, so "imei":"8612" gives 8612 and a JSON null gives
                                    // the text "null".
                                    if((array.get(i).getAsJsonObject().get("install_building")).isJsonNull()) install_building="";
                                    else install_building = array.get(i).getAsJsonObject().get("install_building").getAsString();
                                    if((array.get(i).getAsJsonObject().get("deviceTypeName")).isJsonNull()) name ="";
                                    else name = array.get(i).getAsJsonObject().get("deviceTypeName").getAsString();
                                    infos.add(new ListDeviceDetails.info(name,install_building,
                                            array.get(i).getAsJsonObject().get("statusName").toString().replace("\"", ""),
                                            array.get(i).getAsJsonObject().get("is_on_line_name").toString().replace("\"", ""),
                                            array.get(i).getAsJsonObject().get("imei").toString().replace("\"", ""),
                                            array.get(i).getAsJsonObject().get("interphone_id").toString().replace("\"", "")
                                    ));
                                }
                            }else{
                                if(moreInfos!=null)moreInfos.clear();
                                moreInfos=new ArrayList<>();
                                for (int i = 0; i < array.size(); i++) {
                                    String install_building, name;
                                    if((array.get(i).getAsJsonObject().get("install_building")).isJsonNull()) install_building="";
                                    else install_building = array.get(i).getAsJsonObject().get("install_building").getAsString();
                                    if((array.get(i).getAsJsonObject().get("deviceTypeName")).isJsonNull()) name ="";
                                    else name = array.get(i).getAsJsonObject().get("deviceTypeName").getAsString();
                                    moreInfos.add(new ListDeviceDetails.info(name,install_building,
                                            array.get(i).getAsJsonObject().get("statusName").toString().replace("\"", ""),
                                            array.get(i).getAsJsonObject().get("is_on_line_name").toString().replace("\"", ""),
                                            array.get(i).getAsJsonObject().get("imei").toString().replace("\"", ""),
                                            array.get(i).getAsJsonObject().get("interphone_id").toString().replace("\"", "")
                                    ));
                                }
                            }
                        }
                        // index here is the method parameter captured when the request was sent,
                        // so later changes to the field do not change which path this response
                        // takes.
                        if(index==1) handler.sendEmptyMessage(1);
                        else handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e(TAG, "onError: ",response.getException() );
                        super.onError(response);
                        // The failed page ends its spinner and is asked for again by the next
                        // load-more.
                        if (mRefreshLayout == null) return;
                        if (index == 1) mRefreshLayout.finishRefresh();
                        else {
                            mRefreshLayout.finishLoadMore();
                            DeviceFragment.this.index = index - 1;
                        }
                    }
                });
    }

    //获取设备分类
    private void getTypeData(){
        JSONObject json = new JSONObject();

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON,json.toString());
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_TYPE)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The request body is an empty JSON object; only the response carries
                        // data.
                        if (response.code()!=200){
                            return;
                        }
                        String beanJson = response.body();
                        if (!beanJson.isEmpty()) {
                            if (manages!=null)manages.clear();
                            // The response is parsed twice: the outer object becomes Results, and
                            // its resultData string is parsed again into Datas.
                            JSONObject replyJson = JSONObject.parseObject(beanJson);
                            Results result = JSONObject.toJavaObject(replyJson,Results.class);

                            JSONObject resultJson = JSONObject.parseObject(result.getResultData());
                            Datas datas=JSONObject.toJavaObject(resultJson,Datas.class);
                            // Each element is turned back into a string and parsed into a manage,
                            // so manages keeps the server's order.
                            for(int i=0;i<JSONObject.toJavaObject(resultJson,Datas.class).getData().size();i++){
                                JSONObject typeJson = JSONObject.parseObject(datas.getData().get(i).toString());
                                manages.add(JSONObject.toJavaObject(typeJson,ListDeviceDetails.manage.class));
                            }

                        }
                        // Posted for every 200 reply, even an empty body, so the tabs are rebuilt
                        // from whatever manages holds.
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    boolean attach =false;
    @Override
    public void onAttach(Context context) {
        attach = true;
        super.onAttach(context);
    }

    private void initTabSegment() {
        // attach is set in onAttach and initView and cleared in onDestroyView, so a type response
        // that arrives after the view is gone builds no tabs.
        if(!attach) return;
        // One BlankFragment per title, so the pager has exactly as many pages as there are tabs.
        FragmentAdapter<BlankFragment> adapter = new FragmentAdapter<>(getChildFragmentManager());
        for (String s : options) {
            mTabSegment.addTab(new TabSegment.Tab(s));
            adapter.addFragment(new BlankFragment(), s);
        }

        //绑定viewpager适配器
        mContentViewPager.setAdapter(adapter);
        mContentViewPager.setCurrentItem(0, true);

        mTabSegment.setupWithViewPager(mContentViewPager, false);
        mTabSegment.setMode(TabSegment.MODE_SCROLLABLE);
        int space = DensityUtils.dp2px(getContext(), 16);
        mTabSegment.setHasIndicator(true);
        mTabSegment.setItemSpaceInScrollMode(space);
        mTabSegment.setPadding(space, 0, space, 0);
        list = ResUtils.getStringArray(R.array.device_data_door_sensor);
        // The list is shown from infos here as well, so infos appears whether the type or the
        // device response arrives last.
        showData(infos);

        // The parameter index is the clicked tab position and shadows the field. For example, the
        // third tab (index 2) filters by manages.get(1).device_id.
        mTabSegment.setOnTabClickListener(index -> {
            if (index==0){
                deviceType="";
            }else {
                deviceType=manages.get(index-1).device_id;
            }
            // Resetting the field means the next load-more asks for page 2 of the newly filtered
            // list.
            this.index = 1;
            getDeviceData(1);
        });

    }

    private void showData(List<ListDeviceDetails.info> arrayList) {
        // The adapter is given the list object itself, so for infos it shares the list that later
        // page-1 loads clear and refill.
        deviceListAdapter = new DeviceListAdapter<>(mActivity, arrayList, listView);
        listView.setAdapter(deviceListAdapter);
        AdapterListener();
    }

    private void AdapterListener(){
        deviceListAdapter.setItemClickListener(new DeviceListAdapter.onItemClickListener() {
            @Override
            public void onClick(int i) {
                Intent intent = new Intent(mActivity, DeviceInfoActivity.class);
                // The clicked position is read from infos, and its imei goes to
                // DeviceInfoActivity.
                intent.putExtra("imei",infos.get(i).imei);
                startActivity(intent);
            }

            @Override
            public void onCase(int i,View v) {
                if (v.getId()==R.id.btn_single_call) {
                    String number = infos.get(i).interphone_id;
                    // The "null" comparison catches an interphone_id that was JSON null, which the
                    // parsing turned into the text "null".
                    if (!TextUtils.isEmpty(number) && !TextUtils.equals(number, "null"))
                        singleCall(number);
                    else XToastUtils.info("当前无对讲账号");
                }
            }
        });

    }

    private void singleCall(String number) {
        // Earlier dialog references are dropped, so onDestroyView can dismiss only the most recent
        // dialog.
        dialog = null;
        builder = null;
        builder = new AlertDialog.Builder(MainActivity.activity);
        View view = LayoutInflater.from(MainActivity.activity).inflate(R.layout.dialog_call_sure, null, false);
        dialog = builder.setView(view).create();

        TextView tittle =  view.findViewById(R.id.tv_call_tittle);
        ButtonView ok =  view.findViewById(R.id.call_ok);
        ButtonView cancel =  view.findViewById(R.id.call_cancel);

        tittle.setText("您确定要呼叫吗？");
        ok.setOnClickListener(v->{
            // The interphone id is passed as both number arguments, and the dialog closes once the
            // call has been placed.
            CallHelper.getInstance().callOut(Constant.SRV_TYPE_SIMP_CALL, number, number, 7,new MediaAttribute(1,1,0,0));
            dialog.dismiss();
        });
        cancel.setOnClickListener(v->{
            dialog.dismiss();
        });

        dialog.show();
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_device;
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnLoadMoreListener(refreshLayout ->{
            // Pre-increment: if page 1 is loaded, index becomes 2 before the request is sent.
            getDeviceData(++index);
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The old tabs are cleared first because initView's type request adds a full set of
            // tabs again; without the reset they would be appended twice.
            mTabSegment.reset();
            // The rebuilt tabs start on "全部", so the list goes back to every type too.
            deviceType = "";
            initView();
        });
    }


    @OnClick({R.id.btn_select})
    public void onClick() {
        groupCall();
    }

    //群呼
    private void groupCall() {
        // Shares the dialog field with singleCall, so whichever dialog opened last is the one
        // onDestroyView dismisses.
        dialog = null;
        builder = null;
        builder = new AlertDialog.Builder(MainActivity.activity);
        View view = LayoutInflater.from(MainActivity.activity).inflate(R.layout.dialog_call_group, null, false);
        dialog = builder.setView(view).create();

        GroupButton group =  view.findViewById(R.id.call_group);
        group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the button's other touch
                // handling still runs.
                return false;
            }
        });

        dialog.show();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down, so a type response that arrives late skips
        // initTabSegment.
        attach=false;
        // Dismissing here keeps an open call dialog from outliving the fragment's view.
        if (dialog!=null)dialog.dismiss();
        super.onDestroyView();
    }

    //清空ArrayList
    void initArray(){
        // Only infos and select are cleared; moreInfos is replaced separately for each later page.
        if(infos!=null)infos.clear();
        if(select!=null)select.clear();
    }
}
