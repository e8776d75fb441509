/*
 * Renders device records as list rows with type name, install building, coloured status, online
 * state and a round badge drawn from the first character of the type name. Although the class is
 * generic in T, getView casts each item to ListDeviceDetails.info, so the list must hold only that
 * type or binding throws ClassCastException. Taps on a row's address area go to onClick and taps
 * on the call button go to onCase, both with the row position. loadMore appends pages to the same
 * list.
 */
package com.telrodex.iot.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.telrodex.iot.R;
import com.telrodex.iot.model.ListDeviceDetails;
import com.telrodex.iot.utils.DrawableUtil;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.button.ButtonView;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter<T> extends BaseAdapter {

    List<T> listDeviceDetails = new ArrayList<>();
    LayoutInflater inflater;
    Activity activity;
    ListView listView;
    AppCompatImageView circleImage;
    TextView tvDeviceAddress, tvMountingPoint, tvOnlineStatus;
    static TextView tvDeviceStatus;
    ButtonView singleCall;
    private onItemClickListener itemClickListener;

    public DeviceListAdapter(Activity activity, List<T> listDeviceDetails, ListView listView) {
        this.activity = activity;
        this.listDeviceDetails = listDeviceDetails;
        this.listView = listView;
        inflater = activity.getLayoutInflater();
    }

    /**
     * A null collection is skipped with no redraw. Otherwise the items are appended to the list
     * the adapter reads and the view is refreshed. Returns this for chaining.
     */
    public DeviceListAdapter<T> loadMore(List<T> collection) {
        if (collection != null) {
            listDeviceDetails.addAll(collection);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public T getItem(int position) {
        return listDeviceDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return listDeviceDetails.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.device_details_item, null);
        }
        convertView.setTag(position);
        ListDeviceDetails.info info = (ListDeviceDetails.info) getItem(position);

        tvDeviceAddress = convertView.findViewById(R.id.tv_device_address);
        tvMountingPoint = convertView.findViewById(R.id.tv_device_mounting_point);
        tvDeviceStatus = convertView.findViewById(R.id.tv_device_status);
        tvOnlineStatus = convertView.findViewById(R.id.tv_online_status);
        singleCall = convertView.findViewById(R.id.btn_single_call);
        RelativeLayout ryAddress = convertView.findViewById(R.id.ry_address);

        tvDeviceAddress.setText(info.deviceTypeName);
        tvMountingPoint.setText(info.install_building);
        // Only a status name equal to "正常" is shown in green; any other value, including null, is
        // red. TextUtils.equals handles a null statusName without throwing.
        if (TextUtils.equals(info.statusName,"正常")){
            tvDeviceStatus.setTextColor(Color.GREEN);
        }else {
            tvDeviceStatus.setTextColor(Color.RED);
        }
        tvDeviceStatus.setText(info.statusName);
        tvOnlineStatus.setText(info.is_on_line_name);

        // 以设备类型名的首字生成圆形头像
        int commonShapeSize = ResUtils.getResources().getDimensionPixelSize(R.dimen.drawable_utils_common_shape_size);
        circleImage = convertView.findViewById(R.id.iv_device_image);
        String picName = "";
        // A null or empty type name leaves the badge text empty. Otherwise only the first char is
        // used, e.g. "Smoke" gives "S".
        if (!TextUtils.isEmpty(info.deviceTypeName)) {
            picName = info.deviceTypeName.substring(0, 1);
        }

        // A new bitmap drawable is built on every bind, including for recycled rows, so the badge
        // always matches the row's current item.
        BitmapDrawable circleImageBitmapDrawable = DrawableUtil.createCircleDrawableWithText(
                ResUtils.getResources(),
                commonShapeSize,
                ContextCompat.getColor(XUI.getContext(), R.color.app_color_theme_6),
                picName,
                DensityUtils.sp2px(XUI.getContext(), 20),
                Color.WHITE);
        circleImage.setImageDrawable(circleImageBitmapDrawable);

        // Both listeners are set again on each bind so recycled rows report their current
        // position.
        ryAddress.setOnClickListener(v -> {
            itemClickListener.onClick(position);
        });

        singleCall.setOnClickListener(v -> {
            itemClickListener.onCase(position,v);
        });

        return convertView;
    }


    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onClick(int position);

        void onCase(int position, View view);
    }


    public static void ChangeDetails(String item) {

        Log.i("ContentValues", "ChangeDetails: " + item);
    }
}
