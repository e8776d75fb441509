/*
 * Backs a ListView of POC configurations, one row per ListDeviceDetails.poc. Each row reuses a
 * generic item layout with ten TextViews: the first shows the config name, three label/value pairs
 * show the MC, GPS and NS addresses, and the last two act as edit and delete buttons. loadMore
 * appends further entries to the held list and asks the ListView to redraw.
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

public class PocSettingsAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Activity activity;
    List<ListDeviceDetails.poc> pocs = new ArrayList<>();
    ListView listView;
    private onItemClickListener itemClickListener;

    /**
     * The list is kept by reference, so loadMore also grows the caller's list.
     */
    public PocSettingsAdapter(Activity activity, List<ListDeviceDetails.poc> pocs, ListView listView) {
        this.activity = activity;
        this.pocs = pocs;
        this.listView = listView;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public ListDeviceDetails.poc getItem(int position) {
        return pocs.get(position);
    }

    /**
     * A null collection is ignored and nothing is redrawn. Otherwise the entries are appended and
     * notifyDataSetChanged makes the ListView query getCount and getView again. The method returns
     * this so calls can be chained.
     */
    public PocSettingsAdapter loadMore(List<ListDeviceDetails.poc> collection) {
        if (collection != null) {
            pocs.addAll(collection);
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
        return pocs.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_adapter_item, null);
        }
        convertView.setTag(position);
        ListDeviceDetails.poc poc = getItem(position);

        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv8;
        TextView tv9;
        TextView tv10;

        tv1 = convertView.findViewById(R.id.tv_common_1);
        tv2 = convertView.findViewById(R.id.tv_common_2);
        tv3 = convertView.findViewById(R.id.tv_common_3);
        tv4 = convertView.findViewById(R.id.tv_common_4);
        tv5 = convertView.findViewById(R.id.tv_common_5);
        tv6 = convertView.findViewById(R.id.tv_common_6);
        tv7 = convertView.findViewById(R.id.tv_common_7);
        tv8 = convertView.findViewById(R.id.tv_common_8);
        tv9 = convertView.findViewById(R.id.tv_common_9);
        tv10 = convertView.findViewById(R.id.tv_common_10);

        // The shared item layout is restyled on every bind: the second line is hidden and the
        // title is enlarged and set to black, so recycled rows look the same.
        tv2.setVisibility(View.GONE);
        tv1.setTextSize(18);
        tv1.setTextColor(Color.BLACK);

        tv1.setText(poc.config_name);

        tv3.setText("MC地址");
        tv4.setText(poc.mc_address);
        tv5.setText("GPS地址");
        tv6.setText(poc.gps_address);
        tv7.setText("NS地址");
        tv8.setText(poc.ns_address);
        tv9.setText("修改");
        tv10.setText("删除");

        // Both action labels report through the same onClick, so the listener tells edit from
        // delete by the view it receives. The listener is called without a null check and must be
        // set beforehand.
        tv9.setOnClickListener(v -> {
            itemClickListener.onClick(position, v);
        });

        tv10.setOnClickListener(v -> {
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
