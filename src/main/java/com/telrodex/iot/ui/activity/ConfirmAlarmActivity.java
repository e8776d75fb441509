/*
 * Shows the details of the device behind an alarm as one grouped list. initData takes the IMEI
 * from the intent. It finishes at once when the IMEI is missing; otherwise it asks
 * DeviceInfo.query for the device. The reply stores the item and calls showInfo, which builds
 * eleven rows. Two rows react to clicks: the contact row opens the dialer and the IMEI row opens
 * DeviceInfoActivity. Two extra text views let the user set the reason row to test or alarm.
 */
package com.telrodex.iot.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.data.DeviceInfo;
import com.telrodex.iot.model.DeviceInfoItem;
import com.telrodex.iot.utils.XToastUtils;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import java.text.SimpleDateFormat;

public class ConfirmAlarmActivity extends BaseActivity {

    private static final String TAG = "ConfirmAlarmActivity";
    /**
     * Static, so the last fetched item and IMEI outlive this screen and any code can read them
     * through the class. initData overwrites imei on every start.
     */
    public static DeviceInfoItem deviceInfoItem;
    public static String imei;
    /**
     * Fixed labels set inside showInfo: reason is always 测试 and sensor is always 门磁.
     */
    String reason,sensor;
    public static String getImei() {
        return imei;
    }

    public static void setImei(String imeis) {
        imei = imeis;
    }
    @Override
    public int initLayout() {
        return R.layout.activity_confirm_alarm;
    }
    void initData(){
        imei=getIntent().getStringExtra("imei");
        Log.i(TAG, "initData: "+imei);
        // A null or empty extra ends the screen with a toast, and no request is sent.
        if (imei==null||imei.length()==0){
            XToastUtils.info("未找到当前记录");
            finish();
        }else {
            // The reply comes later, on the main thread; showInfo builds the rows from it.
            DeviceInfo.query(imei, item -> {
                deviceInfoItem = item;
                showInfo();
            });
        }
    }

    @BindView(R.id.detailed_alarm)
    XUIGroupListView mGroupListView;
    /**
     * textView is overwritten by each textShow call, so it points at the last text created. test
     * and alarm are the two reason choices.
     */
    TextView textView,test,alarm;

    @Override
    public void initView() {
        initData();
    }

    void showInfo() {
        // A null reply closes the screen instead of showing empty rows.
        if (deviceInfoItem==null){
            finish();
            return;
        }
        test=findViewById(R.id.tv_alarm_reason_test);
        alarm=findViewById(R.id.tv_alarm_reason_alarm);
        mGroupListView = findViewById(R.id.detailed_alarm);
        reason="测试";
        XUICommonListItemView installPoint = mGroupListView.createItemView("安装点位");
        installPoint.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        installPoint.addAccessoryCustomView(textShow(deviceInfoItem.getInstallPoint()));

        XUICommonListItemView fullAddress = mGroupListView.createItemView("详细地址");
        fullAddress.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        fullAddress.setOrientation(LinearLayout.HORIZONTAL);
        // The address row shows the install point as detail text and the address in its accessory
        // view.
        fullAddress.setDetailText(deviceInfoItem.getInstallPoint());
        View address= View.inflate(this,R.layout.view_item,null);
        textView=address.findViewById(R.id.tv_device_text);
        textView.setText(deviceInfoItem.getAddress());
        fullAddress.addAccessoryCustomView(address);

        XUICommonListItemView contactPerson = mGroupListView.createItemView("联系人员");
        contactPerson.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        contactPerson.setOrientation(LinearLayout.HORIZONTAL);
        // The contact row's detail text holds getContractPerson, the same value that is dialed on
        // click. Its accessory just reads 更多.
        contactPerson.setDetailText(deviceInfoItem.getContractPerson());
        View person= View.inflate(this,R.layout.view_item,null);
        textView=person.findViewById(R.id.tv_device_text);
        textView.setText("更多");
        contactPerson.addAccessoryCustomView(person);

        XUICommonListItemView imeiNumber = mGroupListView.createItemView("IMEI");
        imeiNumber.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        imeiNumber.addAccessoryCustomView(textShow(deviceInfoItem.getImei()+"(设备详情)"));
        // textShow leaves textView pointing at the IMEI text
        textView.setTextColor(Color.BLUE);

        XUICommonListItemView alarmReason = mGroupListView.createItemView("报警原因");
        alarmReason.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        alarmReason.addAccessoryCustomView(textShow(reason));

        XUICommonListItemView lastAlarm = mGroupListView.createItemView("最近报警");
        lastAlarm.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        // Shows the current time, not a time taken from the device item.
        lastAlarm.addAccessoryCustomView(textShow(df.format(System.currentTimeMillis())));

        XUICommonListItemView deviceType = mGroupListView.createItemView("设备类型");
        deviceType.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        deviceType.addAccessoryCustomView(textShow(deviceInfoItem.getDeviceType()));

        XUICommonListItemView deviceModel = mGroupListView.createItemView("设备型号");
        deviceModel.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        deviceModel.addAccessoryCustomView(textShow(deviceInfoItem.getDeviceModel()));

        sensor="门磁";
        // The label is built from sensor, giving 门磁状态.
        XUICommonListItemView sensorStatus = mGroupListView.createItemView(sensor+"状态");
        sensorStatus.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        sensorStatus.addAccessoryCustomView(textShow(deviceInfoItem.getSensorStatus()));

        XUICommonListItemView signalStrength = mGroupListView.createItemView("信号强度");
        signalStrength.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        signalStrength.addAccessoryCustomView(textShow(deviceInfoItem.getSignalStrength()));
        XUICommonListItemView cellVoltage = mGroupListView.createItemView("电池电压");
        cellVoltage.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        cellVoltage.addAccessoryCustomView(textShow(deviceInfoItem.getCellVoltage()));


        // One listener is shared by all rows and compares the clicked view with the two row
        // objects; clicks on other rows do nothing.
        View.OnClickListener onClickListener = v -> {
            if (v.equals(contactPerson)){
                // Dials whatever getContractPerson returns, prefixed with tel:. ACTION_DIAL only
                // fills in the dialer and places no call.
                Uri uri = Uri.parse("tel:"+deviceInfoItem.getContractPerson());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);

            }else if (v.equals(imeiNumber)) {
                Intent intent = new Intent(this, DeviceInfoActivity.class);
                // Passes the IMEI held in the static field from the intent, not the item's
                // getImei.
                intent.putExtra("imei", imei);
                startActivity(intent);
            }
        };

        // 20 dp converted to pixels for this screen's density, used as the left icon width.
        int size = DensityUtils.dp2px(this, 20.0F);

        XUIGroupListView.newSection(this)
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(installPoint, onClickListener)
                .addItemView(fullAddress, onClickListener)
                .addItemView(contactPerson, onClickListener)
                .addItemView(imeiNumber, onClickListener)
                .addItemView(alarmReason, onClickListener)
                .addItemView(lastAlarm, onClickListener)
                .addItemView(deviceType, onClickListener)
                .addItemView(deviceModel, onClickListener)
                .addItemView(sensorStatus, onClickListener)
                .addItemView(signalStrength, onClickListener)
                .addItemView(cellVoltage, onClickListener)
                .addTo(mGroupListView);

        // Each tap hands the reason row a new text view reading 测试; the alarm button below does
        // the same with 报警.
        test.setOnClickListener(v->{
            alarmReason.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
            alarmReason.addAccessoryCustomView(textShow("测试"));
        });
        alarm.setOnClickListener(v->{
            alarmReason.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
            alarmReason.addAccessoryCustomView(textShow("报警"));
        });

    }

    /**
     * Inflates view_item with the XUI context and, as a side effect, points the textView field at
     * its text so callers can restyle it.
     */
    private View textShow(String t){
        View view=View.inflate(XUI.getContext(),R.layout.view_item,null);
        textView = view.findViewById(R.id.tv_device_text);
        textView.setText(t);
        return view;
    }
}
