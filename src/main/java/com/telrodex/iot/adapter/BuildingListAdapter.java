/*
 * Shows building records as ListView rows with name, creation time, street and address, and can
 * append further pages through loadMore. The edit and delete views both report to one onClick
 * callback with the row position and the view itself, so the listener tells the two apart by view.
 * The listener must be set before a row is tapped.
 */
package com.telrodex.iot.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrodex.iot.R;
import com.telrodex.iot.model.ListBuildingDetails;

import java.util.ArrayList;
import java.util.List;

public class BuildingListAdapter extends BaseAdapter {
    List<ListBuildingDetails> listBuildingDetails = new ArrayList<>();
    LayoutInflater inflater;
    Activity activity;
    ListView listView;
    private onItemClickListener itemClickListener;

    public BuildingListAdapter(Activity activity, List<ListBuildingDetails> listBuildingDetails, ListView listView) {
        this.activity = activity;
        this.listBuildingDetails =  listBuildingDetails;
        this.listView = listView;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Appends to the same list the adapter reads from and refreshes the list view. A null page is
     * ignored and nothing is redrawn. It returns this so calls can be chained.
     */
    public BuildingListAdapter loadMore(List<ListBuildingDetails> details) {
        if (details != null) {
            listBuildingDetails.addAll(details);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public ListBuildingDetails getItem(int position) {
        return listBuildingDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return listBuildingDetails.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.building_item, null);
        }
        // Records the row's current position on the view, and a recycled view has it rewritten on
        // each bind.
        convertView.setTag(position);
        ListBuildingDetails info = getItem(position);

        TextView tv_building_name = convertView.findViewById(R.id.tv_building_name);
        TextView tv_building_time = convertView.findViewById(R.id.tv_building_time);
        TextView tv_building_street = convertView.findViewById(R.id.tv_building_street);
        TextView tv_building_address = convertView.findViewById(R.id.tv_building_address);
        TextView tv_building_update = convertView.findViewById(R.id.tv_building_update);
        TextView tv_building_delete = convertView.findViewById(R.id.tv_building_delete);
        tv_building_name.setText(info.building);
        tv_building_time.setText(info.createTime);
        tv_building_street.setText(info.street);
        tv_building_address.setText(info.address);

        // Rebound on every call so a recycled row reports its current position.
        tv_building_update.setOnClickListener(v -> {
            itemClickListener.onClick(position, tv_building_update);
        });

        tv_building_delete.setOnClickListener(v -> {
            itemClickListener.onClick(position, tv_building_delete);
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
