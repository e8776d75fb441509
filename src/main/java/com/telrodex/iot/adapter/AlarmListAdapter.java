/*
 * Binds alarm records to rows of a ListView, inflating the alarm detail layout and filling its
 * text views from each record. Taps on a row's address area and on its alarm view are passed back
 * through onItemClickListener with the row position. The host must set that listener before any
 * row is tapped.
 */
package com.telrodex.iot.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrodex.iot.R;
import com.telrodex.iot.model.ListAlarmDetails;

import java.util.ArrayList;
import java.util.List;

public class AlarmListAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, so changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    List<ListAlarmDetails> listAlarmDetails = new ArrayList<>();
    LayoutInflater inflater;
    Activity activity;
    ListView listView;
    private onItemClickListener itemClickListener;


    public AlarmListAdapter(Activity activity, List<ListAlarmDetails> listAlarmDetails, ListView listView) {
        this.activity = activity;
        this.listAlarmDetails = listAlarmDetails;
        this.listView = listView;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public ListAlarmDetails getItem(int position) {
        return listAlarmDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items before a row are added or removed.
        return position;
    }

    @Override
    public int getCount() {
        return listAlarmDetails.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with a null parent means layout params from the row's root are not
            // applied. A recycled view is reused as it is.
            convertView = inflater.inflate(R.layout.alarm_details_item, null);
        }
        convertView.setTag(position);
        ListAlarmDetails info = getItem(position);

        TextView tv_alarm_address = convertView.findViewById(R.id.tv_alarm_address);
        TextView alarm_person = convertView.findViewById(R.id.alarm_person);
        TextView tv_alarm_address_details = convertView.findViewById(R.id.tv_alarm_address_details);
        TextView tv_alarm_floor = convertView.findViewById(R.id.tv_alarm_floor);
        TextView tv_alarm_device = convertView.findViewById(R.id.tv_alarm_device);
        TextView tv_alarm_alarm = convertView.findViewById(R.id.tv_alarm_alarm);
        RelativeLayout ryAddress = convertView.findViewById(R.id.ry_address);

        tv_alarm_address.setText(info.alarm_address);
        // Appending an empty string turns the value into text, so setText's CharSequence overload
        // is used whatever the field's type. A null value becomes the text "null".
        alarm_person.setText(info.alarm_person + "");
        tv_alarm_address_details.setText(info.alarm_address_detail);
        tv_alarm_floor.setText(info.alarm_floor + "");
        tv_alarm_device.setText(info.alarm_device + "");
        // Listeners are set again on every bind so a recycled row reports its current position,
        // not the one it was first built for.
        ryAddress.setOnClickListener(v -> {
            itemClickListener.onClick(position);
        });

        tv_alarm_alarm.setOnClickListener(v -> {
            itemClickListener.onCase(position, v);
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
        switch (item) {
            case "电池电压":

                break;
            case "NB电池电压":
                break;
            case "信号强度":
                break;
            case "门磁状态":
                break;
        }
    }
}
