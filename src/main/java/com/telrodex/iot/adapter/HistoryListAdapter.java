/*
 * Lists alarm history entries in the shared fragment_adapter_item layout, picking one of two row
 * forms by status. Status "0" shows the pending alarm image, the alarm time and a visible confirm
 * action. Any other status, including null, shows the handled image, the processing time and a
 * handler label, with the confirm action hidden. The history action appears in both forms. Both
 * actions call one onClick with the row position and the tapped view, so the listener must be set
 * and tells them apart by view.
 */
package com.telrodex.iot.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrodex.iot.R;
import com.telrodex.iot.model.ListAlarmHistory;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
    List<ListAlarmHistory.detail> histories = new ArrayList<>();
    LayoutInflater inflater;
    Activity activity;
    ListView listView;
    private onItemClickListener itemClickListener;

    public HistoryListAdapter(Activity activity, List<ListAlarmHistory.detail> histories, ListView listView) {
        this.activity = activity;
        this.histories =  histories;
        this.listView = listView;
        inflater = activity.getLayoutInflater();
    }

    /**
     * A null list is ignored. Otherwise entries are appended to the same list the adapter reads
     * and the view is refreshed. Returns this for chaining.
     */
    public HistoryListAdapter loadMore(List<ListAlarmHistory.detail> collection) {
        if (collection != null) {
            histories.addAll(collection);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public ListAlarmHistory.detail getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_adapter_item, null);
        }
        convertView.setTag(position);
        ListAlarmHistory.detail info = getItem(position);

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
        RadiusImageView iv_common1 = convertView.findViewById(R.id.iv_common_1);
        // Made visible on each bind because every row from this adapter shows the status image.
        iv_common1.setVisibility(View.VISIBLE);

        // TextUtils.equals compares null safely, so a missing status takes the else branch.
        if (TextUtils.equals(info.status,"0")) {
            iv_common1.setImageResource(R.mipmap.alarm_no);
            tv_common3.setText("imei");
            tv_common4.setText(info.imei);

            tv_common5.setText("报警时间");
            tv_common6.setText(info.time);

            tv_common10.setText("历史报警");

            tv_common7.setVisibility(View.GONE);
            // 复用的条目可能已隐藏该按钮
            tv_common9.setVisibility(View.VISIBLE);
            tv_common9.setText("确认警情");

            tv_common9.setOnClickListener(v -> {
                itemClickListener.onClick(position, v);
            });
        }else {
            iv_common1.setImageResource(R.mipmap.alarm_ok);
            tv_common3.setText("imei");
            tv_common4.setText(info.imei);
            tv_common5.setText("处理时间");
            tv_common6.setText(info.process_time);
            // Shown here because a recycled row from the status "0" branch would leave it hidden.
            tv_common7.setVisibility(View.VISIBLE);
            tv_common7.setText("处理人");
            tv_common8.setText("处理人");

            tv_common10.setText("历史报警");

            tv_common9.setVisibility(View.GONE);
        }

        // Attached outside the branches because the history action appears for every status.
        tv_common10.setOnClickListener(v -> {
            itemClickListener.onClick(position, v);
        });

        // The title styling is applied after the branch work and is the same for every status.
        tv_common1.setTextSize(18);
        tv_common1.setTextColor(Color.BLACK);

        tv_common1.setText(info.alarm_type_name);

        tv_common2.setVisibility(View.GONE);
        tv_common8.setVisibility(View.GONE);


        return convertView;
    }


    private void initView() {

    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onClick(int position, View view);
    }

}
