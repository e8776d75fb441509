/*
 * Loads one device's record from the server, keyed by the IMEI in the host activity's intent, and
 * shows it as a single grouped list section. initView reads the IMEI and calls getDeviceData,
 * which posts a page-size-1 query. On success it parses the first record into detail and sends
 * message 1 to the handler, whose updateView rebuilds all rows. Tapping the install-point row
 * opens DeviceLocationActivity for a result, and any activity result triggers a fresh query.
 * Tapping the contact row opens a confirm dialog that places a call to the device's interphone id
 * through CallHelper.
 */
package com.telrodex.iot.ui.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.base.BaseFragment;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.model.DeviceItem;
import com.telrodex.iot.model.response.DataTotal;
import com.telrodex.iot.qrcode.QRCodeActivity;
import com.telrodex.iot.ui.activity.DeviceLocationActivity;
import com.telrodex.iot.utils.XToastUtils;
import com.telrodex.poc.utils.CallHelper;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.util.constants.Constant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfoFragment extends BaseFragment {
    /**
     * Taken from the intent extra "imei". It is sent as the only element of imeiArr and shown as
     * the IMEI row's detail text.
     */
    String imei;
    /**
     * Holds at most one parsed record. It stays null until the first successful parse, and
     * onSuccess returns early while it is null.
     */
    List<DeviceItem> details;
    /**
     * First element of details. updateView and the row click listeners read it.
     */
    DeviceItem detail;
    /**
     * Device type name, or "" when that is missing. It is used as the prefix of the sensor status
     * row label.
     */
    String sensor;

    /**
     * Reassigned by each view_item inflation in updateView and textShow, so afterwards it points
     * at the last inflated text view.
     */
    TextView textView;

    /**
     * Request code for DeviceLocationActivity. onActivityResult does not check it, so any
     * returning result reloads the data.
     */
    private static final int REQUEST_CODE_UPDATE = 4099;

    /**
     * Assigned by DeviceInfoFragment_ViewBinding from R.id.detailed_info.
     */
    @BindView(R.id.detailed_info)
    XUIGroupListView mGroupListView;

    @Override
    public int initLayout() {
        return R.layout.fragment_device_info;
    }

    @Override
    protected void initView() {

        // Must be read before getDeviceData, because the query body is built from this value.
        imei = mActivity.getIntent().getStringExtra("imei");

        getDeviceData();
    }

    @Override
    public void initListener() {

    }

    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the fragment. Only what == 1 leads to updateView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Bound views are null once the view is destroyed, and a response can arrive after that.
            if (mGroupListView == null) return;
            if (msg.what == 1) {
                updateView();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads regardless of requestCode or resultCode, so the rows pick up changes made in
        // DeviceLocationActivity.
        getDeviceData();
    }

    /**
     * The body sent has the form {"userid":…, "pageSize":"1", "pageIndex":"1", "imeiArr":[imei]}.
     * The page values are strings, and only one IMEI is queried.
     */
    private void getDeviceData() {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(0, imei);
        json.put("userid", Data.init().getUserId());
        json.put("pageSize", "1");
        json.put("pageIndex", "1");
        json.put("imeiArr", jsonArray);
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_INFO)
                .upJson(json.toJSONString())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson = response.body();
                        if (!beanJson.isEmpty()) {
                            // A non-empty body with a status other than 200 returns without
                            // touching details or detail.
                            if (response.code() != 200) return;

                            JSONObject object = JSONObject.parseObject(beanJson);
                            DataTotal dataTotal = JSON.toJavaObject(object, DataTotal.class);

                            // A missing or empty data list returns early, and the previously
                            // loaded record stays in place.
                            if (dataTotal.getData() == null || dataTotal.getData().isEmpty()) return;
                            details = new ArrayList<>();
                            // The first record is turned back into text and parsed again so that
                            // fastjson can map it onto DeviceItem.
                            JSONObject itemObject = JSONObject.parseObject(dataTotal.getData().get(0).toString());
                            details.add(JSONObject.toJavaObject(itemObject, DeviceItem.class));


                        }
                        // Also reached when the body is empty. If an earlier load succeeded,
                        // details still holds that record, so the view is redrawn with it.
                        if (details == null) return;
                        detail = details.get(0);
                        // The rebuild goes through the handler rather than calling updateView
                        // directly.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Clears the list first so that a reload replaces the rows instead of appending a second set.
     * It then builds thirteen rows and adds them as one section.
     */
    private void updateView() {
        mGroupListView.removeAllViews();


        XUICommonListItemView installPoint = mGroupListView.createItemView("安装点位");
        installPoint.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        View view = View.inflate(getContext(),R.layout.view_item, null);
        textView = view.findViewById(R.id.tv_device_text);

        // A non-empty building is shown with a "  >" suffix; otherwise a fixed unbound label is
        // shown. Both are blue.
        if (detail.getInstall_building() != null && detail.getInstall_building().length() > 0) {
            textView.setText(detail.getInstall_building() + "  >");
        } else {
            textView.setText("未绑定" + "  >");
        }
        textView.setTextColor(Color.BLUE);
        installPoint.addAccessoryCustomView(view);

        XUICommonListItemView fullAddress = mGroupListView.createItemView("详细地址");
        fullAddress.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        fullAddress.setOrientation(XUICommonListItemView.VERTICAL);
        // Each address part becomes "" when null or empty, so the concatenation never contains
        // "null". For example, province "A", null city, district "B" and empty street give "AB",
        // with no separators.
        String p = TextUtils.isEmpty(detail.getProvince()) ? "" : detail.getProvince();
        String c = TextUtils.isEmpty(detail.getCity()) ? "" : detail.getCity();
        String d = TextUtils.isEmpty(detail.getDistrict()) ? "" : detail.getDistrict();
        String s = TextUtils.isEmpty(detail.getStreet()) ? "" : detail.getStreet();
        fullAddress.setDetailText(p + c + d + s);
        Log.i(TAG, "updateView: " + fullAddress.getDetailText().toString());
        // This accessory's text is not set here, so it keeps whatever view_item defines.
        View address = View.inflate(getContext(),R.layout.view_item, null);
        textView = address.findViewById(R.id.tv_device_text);
        fullAddress.addAccessoryCustomView(address);

        XUICommonListItemView contactPerson = mGroupListView.createItemView("联系人员");
        contactPerson.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        contactPerson.addAccessoryCustomView(textShow(detail.getInterphone_id()));

        XUICommonListItemView imeiNumber = mGroupListView.createItemView("IMEI");
        imeiNumber.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        imeiNumber.setOrientation(XUICommonListItemView.VERTICAL);
        // Shows the IMEI from the intent, while the copy and QR buttons below use detail.getImei()
        // from the server record.
        imeiNumber.setDetailText(imei);


        View imeis = View.inflate(getContext(),R.layout.view_item, null);
        // The IMEI button group is made visible only in this inflation; other rows leave it as the
        // layout has it.
        LinearLayout linearLayout = imeis.findViewById(R.id.ly_imei);
        linearLayout.setVisibility(View.VISIBLE);
        TextView copy = imeis.findViewById(R.id.tv_imei_copy);
        TextView qr = imeis.findViewById(R.id.tv_imei_QR);

        copy.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The "" + concatenation turns a null IMEI into the text "null".
            ClipData mClipData = ClipData.newPlainText("IMEI", "" + detail.getImei());
            cm.setPrimaryClip(mClipData);
            // The toast appears only if the clipboard reports a primary clip after setting it.
            if (cm.hasPrimaryClip()) {
                XToastUtils.info("复制成功");
            }
        });
        qr.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), QRCodeActivity.class);
            intent.putExtra("imei", detail.getImei());
            startActivity(intent);
        });

        imeiNumber.addAccessoryCustomView(imeis);
        XUICommonListItemView deviceStatus = mGroupListView.createItemView("设备状态");
        deviceStatus.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        View status = View.inflate(getContext(),R.layout.view_item, null);

        textView = status.findViewById(R.id.tv_device_text);

        // Exact string match on the status name. Any other value, including null, shows red text
        // with the error label.
        if (TextUtils.equals(detail.getStatusName(), "正常")) {

            textView.setTextColor(Color.GREEN);
            textView.setText("正常");
        } else {
            textView.setTextColor(Color.RED);
            textView.setText("错误");
        }

        deviceStatus.addAccessoryCustomView(status);
        XUICommonListItemView lastAlarm = mGroupListView.createItemView("创建时间");
        lastAlarm.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        // The pattern gives a 24-hour timestamp in the default locale. format receives the numeric
        // value returned by getTime().
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lastAlarm.addAccessoryCustomView(textShow(df.format(detail.getCreated_time().getTime())));

        XUICommonListItemView deviceType = mGroupListView.createItemView("设备类型");
        deviceType.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        deviceType.addAccessoryCustomView(textShow(detail.getDeviceTypeName()));

        XUICommonListItemView deviceModel = mGroupListView.createItemView("软件版本");
        deviceModel.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        deviceModel.addAccessoryCustomView(textShow(detail.getSw_version()));

        // With a missing type name, the sensor row label becomes the suffix alone.
        sensor = detail.getDeviceTypeName();
        if (TextUtils.isEmpty(sensor)) sensor = "";

        XUICommonListItemView sensorStatus = mGroupListView.createItemView(sensor + "状态");
        sensorStatus.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        // Fixed text; it does not come from the device record.
        sensorStatus.addAccessoryCustomView(textShow("关闭"));

        XUICommonListItemView signalStrength = mGroupListView.createItemView("信号强度");
        signalStrength.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        signalStrength.addAccessoryCustomView(textShow(detail.getSignal_strength()));

        XUICommonListItemView cellVoltage = mGroupListView.createItemView("电池电压");
        cellVoltage.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        cellVoltage.addAccessoryCustomView(textShow(detail.getBattery_voltage()));

        XUICommonListItemView defence = mGroupListView.createItemView("防区状态");
        defence.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        defence.addAccessoryCustomView(textShow(detail.getArmedName()));

        XUICommonListItemView iccid = mGroupListView.createItemView("ICCID");
        iccid.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        iccid.addAccessoryCustomView(textShow(detail.getIccid()));

        // Dispatches by row identity. All thirteen rows get this listener, but only three of them
        // match a branch.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(installPoint)) {
                    Intent intent = new Intent(BaseApplication.mContext, DeviceLocationActivity.class);
                    intent.putExtra("imei", imei);
                    // Passes the same concatenated address that the fullAddress row displays.
                    intent.putExtra("address", p + c + d + s);
                    intent.putExtra("building", detail.getInstall_building());
                    intent.putExtra("floor", detail.getInstall_floor());
                    startActivityForResult(intent, REQUEST_CODE_UPDATE);
                } else if (v.equals(fullAddress)) {
                    // Shows a toast built from the tapped row's text.
                    XToastUtils.toast("导航" + ((XUICommonListItemView) v).getText());
                } else if (v.equals(contactPerson)) {
                    // Calls the same interphone id that the contact row displays.
                    singleCall(detail.getInterphone_id());
                }
            }
        };
        // Converts 20 dp to pixels for the left icon width of the section.
        int size = DensityUtils.dp2px(getContext(), 20);
        XUIGroupListView.newSection(getContext())
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(installPoint, onClickListener)
                .addItemView(fullAddress, onClickListener)
                .addItemView(contactPerson, onClickListener)
                .addItemView(imeiNumber, onClickListener)
                .addItemView(deviceStatus, onClickListener)
                .addItemView(lastAlarm, onClickListener)
                .addItemView(deviceType, onClickListener)
                .addItemView(deviceModel, onClickListener)
                .addItemView(sensorStatus, onClickListener)
                .addItemView(signalStrength, onClickListener)
                .addItemView(cellVoltage, onClickListener)
                .addItemView(defence, onClickListener)
                .addItemView(iccid, onClickListener)
                .addTo(mGroupListView);


    }

    /**
     * Inflates a fresh view_item, sets its text and returns it. It also reassigns the textView
     * field. A null text shows as empty in a TextView.
     */
    private View textShow(String text) {

        View view = View.inflate(getContext(),R.layout.view_item, null);
        textView = view.findViewById(R.id.tv_device_text);
        textView.setText(text);
        return view;
    }

    AlertDialog.Builder builder;
    Dialog dialog;

    /**
     * Builds a new dialog on every call. The fields are replaced, so the button lambdas dismiss
     * the dialog from this call.
     */
    private void singleCall(String number) {
        dialog = null;
        builder = null;

        builder = new AlertDialog.Builder(mActivity);
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_call_sure, null, false);
        builder.setView(inflate);

        dialog = builder.create();

        TextView tittle = inflate.findViewById(R.id.tv_call_tittle);
        ButtonView ok = inflate.findViewById(R.id.call_ok);
        ButtonView cancel = inflate.findViewById(R.id.call_cancel);

        tittle.setText("您确定要呼叫吗？");

        ok.setOnClickListener(v -> {
            // The call is placed only after the user confirms, and the dialog is dismissed once
            // callOut returns.
            CallHelper.getInstance().callOut(Constant.SRV_TYPE_SIMP_CALL, number, number,
                    7, new MediaAttribute(1, 1, 0, 0));


            dialog.dismiss();
        });
        // Cancel closes the dialog without placing a call.
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }
}
