/*
 * Backs a ListView of selectable units: each row shows an item's alarm_address and a
 * SmoothCheckBox set from its button_state. getView inflates a row only when no recycled one is
 * given, then rebinds it. Taps are forwarded with the row position to the registered
 * onItemClickListener: a tap on the checkbox goes to onCase with the clicked view, and a tap on
 * the row container goes to onClick.
 */
package com.telrodex.iot.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrodex.iot.R;
import com.telrodex.iot.model.ListUnitItem;
import com.xuexiang.xui.widget.button.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

public class ListUnitAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Activity activity;
    List<ListUnitItem> listUnitItems = new ArrayList<>();
    ListView listView;
    private onItemClickListener itemClickListener;
    private OnCheckedChangeListener onItemChangeListener;


    /**
     * Holds the caller's list itself rather than a copy, so later changes the caller makes to that
     * list are what the rows show.
     */
    public ListUnitAdapter(Activity activity, List<ListUnitItem> listUnitItems, ListView listView) {
        this.activity = activity;
        this.listUnitItems = listUnitItems;
        this.listView = listView;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public ListUnitItem getItem(int position) {
        return listUnitItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id shifts whenever items before its row are added
        // or removed.
        return position;
    }

    @Override
    public int getCount() {
        return listUnitItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_select_unit, null);
        }
        convertView.setTag(position);
        ListUnitItem info = getItem(position);

        SmoothCheckBox button;

        TextView tvUnit;


        LinearLayout linearLayout;
        button = convertView.findViewById(R.id.rb_select);
        tvUnit = convertView.findViewById(R.id.tv_unit);
        linearLayout = convertView.findViewById(R.id.ly_unit);
        tvUnit.setText(info.alarm_address);
        button.setChecked(info.button_state);
        // Listeners are set again on each bind so a recycled row reports its current position.
        // itemClickListener is called without a null check, so it has to be set before any row is
        // tapped.
        button.setOnClickListener(v -> {
            itemClickListener.onCase(position, v);

        });

        linearLayout.setOnClickListener(v -> {
            itemClickListener.onClick(position);
        });

        return convertView;
    }


    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        onItemChangeListener = onCheckedChangeListener;
    }

    public interface onItemClickListener {
        void onClick(int position);

        void onCase(int position, View v);
    }

    public interface OnCheckedChangeListener {
        void onChange(int position, boolean isChecked);
    }
}
