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

/**
 * Filter screen with two tag lists, device type and device status, plus an expandable
 * building/location list. Confirm currently only logs the selection.
 */
public class SelectTypeActivity extends BaseActivity {

    @BindView(R.id.fragment_select_close)
    ButtonView fragmentSelectClose;
    @BindView(R.id.fragment_select_reset)
    ButtonView fragmentSelectReset;
    @BindView(R.id.fragment_select_ok)
    ButtonView fragmentSelectOk;
    FlexboxLayoutAdapter mAdapter1;
    RecyclerView recyclerViewBuildings;
    RecyclerView recyclerViewInstrument;
    RecyclerView recyclerViewInstrument1;
    FlexboxLayoutAdapter mAdapter;
    String[] array;
    String[] array1;

    @Override
    public int initLayout() {
        return R.layout.activity_select_tab;
    }

    @Override
    public void initView() {
        array = ResUtils.getStringArray(R.array.device_select);
        recyclerViewInstrument = findViewById(R.id.recycler_view_instrument);
        recyclerViewInstrument.setLayoutManager(Utils.getFlexboxLayoutManager(getApplicationContext()));
        mAdapter = new FlexboxLayoutAdapter(array).setCancelable(true);
        recyclerViewInstrument.setAdapter(mAdapter);
        array1 = ResUtils.getStringArray(R.array.device_status_select);
        recyclerViewInstrument1 = findViewById(R.id.recycler_view_instrument_status);
        recyclerViewInstrument1.setLayoutManager(Utils.getFlexboxLayoutManager(getApplicationContext()));
        mAdapter1 = new FlexboxLayoutAdapter(array1).setCancelable(true);
        recyclerViewInstrument1.setAdapter(mAdapter1);
        mAdapter.setOnItemClickListener((itemView, item, position) -> {
            // Logs only when select reports a change for that position.
            if (mAdapter.select(position)) {
                Log.i(TAG, "initView: sssssssss= " + mAdapter.getSelectContent());
            }
        });
        mAdapter1.setOnItemClickListener((itemView, item, position) -> {
            if (mAdapter1.select(position)) {
                Log.i(TAG, "initView: sssssssss= " + mAdapter1.getSelectContent());
            }
        });
        //楼宇/位置
        recyclerViewBuildings = findViewById(R.id.recycler_view_buildings);
        WidgetUtils.initRecyclerView(recyclerViewBuildings);
        // The building list is filled from fixed sample data in demo, not from a query.
        recyclerViewBuildings.setAdapter(new ExpandableListAdapter(recyclerViewBuildings, demo.getBuildingLocations()));
    }


    @OnClick({R.id.fragment_select_close, R.id.fragment_select_reset, R.id.fragment_select_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_select_close:
                finish();
                break;
            case R.id.fragment_select_reset:
                // Each list is rebuilt from the same string array it was created with.
                mAdapter.refresh(array);
                mAdapter1.refresh(array1);
                break;
            case R.id.fragment_select_ok:
                // A null from both adapters is treated as nothing chosen. Either one alone being
                // non-null counts as a selection.
                if (mAdapter.getSelectContent() == null && mAdapter1.getSelectContent() == null) {
                    Log.i(TAG, "onClick: 一个都没选");
                } else {
                    Log.i(TAG, "onClick: " + mAdapter.getSelectContent() + "\n" + mAdapter1.getSelectContent());
                }

                break;
        }
    }


}
