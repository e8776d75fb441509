/*
 * Lists device types in the shared fragment_adapter_item layout, with the name as a title and the
 * type code and description as label/value pairs. Three of the layout's text views are hidden on
 * every bind, and the last two act as edit and delete actions. Both actions call the same onClick
 * with the row position and the tapped view, so the listener tells them apart by view. It must be
 * set before either action is tapped.
 */
package com.telrodex.iot.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrodex.iot.R;
import com.telrodex.iot.model.ListDeviceDetails;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeListAdapter extends BaseAdapter {

    List<ListDeviceDetails.manage> manages = new ArrayList<>();
    LayoutInflater inflater;
    Activity activity;
    ListView listView;
    private onItemClickListener itemClickListener;

    public DeviceTypeListAdapter(Activity activity, List<ListDeviceDetails.manage> manages, ListView listView) {
        this.activity = activity;
        this.manages =  manages;
        this.listView = listView;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public ListDeviceDetails.manage getItem(int position) {
        return manages.get(position);
    }

    /**
     * Null is ignored. Otherwise the types are appended to the same list the adapter reads and the
     * list is redrawn. Returns this for chaining.
     */
    public DeviceTypeListAdapter loadMore(List<ListDeviceDetails.manage> collection) {
        if (collection != null) {
            manages.addAll(collection);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return manages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_adapter_item, null);
        }
        convertView.setTag(position);
        ListDeviceDetails.manage manage = getItem(position);

        TextView tv_common1 = convertView.findViewById(R.id.tv_common_1);
        TextView tv_common2 = convertView.findViewById(R.id.tv_common_2); //隐藏
        TextView tv_common3 = convertView.findViewById(R.id.tv_common_3);
        TextView tv_common4 = convertView.findViewById(R.id.tv_common_4);
        TextView tv_common5 = convertView.findViewById(R.id.tv_common_5);
        TextView tv_common6 = convertView.findViewById(R.id.tv_common_6);
        TextView tv_common7 = convertView.findViewById(R.id.tv_common_7); //隐藏
        TextView tv_common8 = convertView.findViewById(R.id.tv_common_8); //隐藏
        TextView tv_common9 = convertView.findViewById(R.id.tv_common_9);
        TextView tv_common10 = convertView.findViewById(R.id.tv_common_10);

        // These views are hidden on every bind rather than once, since recycled rows also pass
        // through here.
        tv_common2.setVisibility(View.GONE);
        tv_common7.setVisibility(View.GONE);
        tv_common8.setVisibility(View.GONE);
        // The title size is in sp, the unit setTextSize(float) uses.
        tv_common1.setTextSize(18);
        tv_common1.setTextColor(Color.BLACK);

        tv_common1.setText(manage.device_name);

        tv_common3.setText("类型编码");
        tv_common4.setText(manage.device_code);

        tv_common5.setText("类型描述");
        tv_common6.setText(manage.description);

        tv_common9.setText("修改");
        tv_common10.setText("删除");

        // Rebound on each bind so a recycled row reports its current position.
        tv_common9.setOnClickListener(v -> {
            itemClickListener.onClick(position, v);
        });
        tv_common10.setOnClickListener(v -> {
            itemClickListener.onClick(position, v);
        });

        return convertView;
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onClick(int position, View view);
    }

}
