/*
 * Filter screen where the user picks device types and device statuses as chips in flexbox lists
 * and views an expandable list of buildings from demo data. Both chip lists are built from string
 * arrays. A chip tap asks its adapter to select that position and logs the selected content when
 * select returns true. Reset reloads both adapters from the same arrays, OK only logs the current
 * selections, and close finishes the activity. The three buttons are bound through ButterKnife
 * annotations; the lists are found in initView.
 */
package com.telrodex.iot.ui.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrodex.iot.R;
import com.telrodex.iot.adapter.ExpandableListAdapter;
import com.telrodex.iot.adapter.FlexboxLayoutAdapter;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.model.demo;
import com.telrodex.iot.utils.Utils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.button.ButtonView;

public class SelectTypeActivity extends BaseActivity {

    @BindView(R.id.fragment_select_close)
    ButtonView fragmentSelectClose;
    @BindView(R.id.fragment_select_reset)
    ButtonView fragmentSelectReset;
    @BindView(R.id.fragment_select_ok)
    ButtonView fragmentSelectOk;
    FlexboxLayoutAdapter mStatusAdapter;
    RecyclerView recyclerViewBuildings;
    RecyclerView recyclerViewInstrument;
    RecyclerView recyclerViewInstrumentStatus;
    FlexboxLayoutAdapter mTypeAdapter;
    /**
     * Kept as fields because reset refreshes the adapters from these same arrays.
     */
    String[] deviceTypes;
    String[] deviceStatuses;

    @Override
    public int initLayout() {
        return R.layout.activity_select_tab;
    }

    @Override
    public void initView() {
        deviceTypes = ResUtils.getStringArray(R.array.device_select);
        recyclerViewInstrument = findViewById(R.id.recycler_view_instrument);
        recyclerViewInstrument.setLayoutManager(Utils.getFlexboxLayoutManager(getApplicationContext()));
        // setCancelable returns the adapter, which lets the chained call be assigned directly.
        mTypeAdapter = new FlexboxLayoutAdapter(deviceTypes).setCancelable(true);
        recyclerViewInstrument.setAdapter(mTypeAdapter);
        deviceStatuses = ResUtils.getStringArray(R.array.device_status_select);
        recyclerViewInstrumentStatus = findViewById(R.id.recycler_view_instrument_status);
        recyclerViewInstrumentStatus.setLayoutManager(Utils.getFlexboxLayoutManager(getApplicationContext()));
        mStatusAdapter = new FlexboxLayoutAdapter(deviceStatuses).setCancelable(true);
        recyclerViewInstrumentStatus.setAdapter(mStatusAdapter);
        // Logging happens only when select reports true for the tapped position; otherwise the tap
        // leaves nothing in the log.
        mTypeAdapter.setOnItemClickListener((itemView, item, position) -> {
            if (mTypeAdapter.select(position)) {
                Log.i(TAG, "initView: sssssssss= " + mTypeAdapter.getSelectContent());
            }
        });
        mStatusAdapter.setOnItemClickListener((itemView, item, position) -> {
            if (mStatusAdapter.select(position)) {
                Log.i(TAG, "initView: sssssssss= " + mStatusAdapter.getSelectContent());
            }
        });
        //楼宇/位置
        recyclerViewBuildings = findViewById(R.id.recycler_view_buildings);
        WidgetUtils.initRecyclerView(recyclerViewBuildings);
        // The adapter is given the RecyclerView itself along with the building list from
        // demo.getBuildingLocations().
        recyclerViewBuildings.setAdapter(new ExpandableListAdapter(recyclerViewBuildings, demo.getBuildingLocations()));
    }


    @OnClick({R.id.fragment_select_close, R.id.fragment_select_reset, R.id.fragment_select_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_select_close:
                finish();
                break;
            case R.id.fragment_select_reset:
                // Both adapters get their original arrays again, which resets the chip lists to
                // what initView set up.
                mTypeAdapter.refresh(deviceTypes);
                mStatusAdapter.refresh(deviceStatuses);
                break;
            case R.id.fragment_select_ok:
                // The "none chosen" log appears only when both contents are null; otherwise both
                // are logged, and either one may still be null.
                if (mTypeAdapter.getSelectContent() == null && mStatusAdapter.getSelectContent() == null) {
                    Log.i(TAG, "onClick: 一个都没选");
                } else {
                    Log.i(TAG, "onClick: " + mTypeAdapter.getSelectContent() + "\n" + mStatusAdapter.getSelectContent());
                }

                break;
        }
    }


}
