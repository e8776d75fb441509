/*
 * Base for vlayout delegate adapters that list device rows. Each row is inflated from the layout
 * id given at construction, the layout helper defaults to a new SingleLayoutHelper, and subclasses
 * fill the rows in their onBindViewHolder.
 */
package com.telrodex.iot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrodex.iot.R;
import com.telrodex.iot.model.DeviceItem;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.ResUtils;

import java.util.List;

public abstract class RecyclerAdapterDevice extends DelegateAdapter.Adapter<RecyclerViewHolder> {

    private List<DeviceItem> devices;

    private LayoutHelper mLayoutHelper;

    private int mLayoutId;

    public RecyclerAdapterDevice(int layoutId) {
        this(layoutId, new SingleLayoutHelper());
    }

    public RecyclerAdapterDevice(int layoutId, List<DeviceItem> details) {
        this(layoutId, details, new SingleLayoutHelper());
    }

    public RecyclerAdapterDevice(int layoutId, LayoutHelper layoutHelper) {
        mLayoutId = layoutId;
        mLayoutHelper = layoutHelper;
    }

    public RecyclerAdapterDevice(int layoutId, List<DeviceItem> listInfo, LayoutHelper layoutHelper) {
        mLayoutId = layoutId;
        mLayoutHelper = layoutHelper;
        devices = listInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * Inflating with the parent but without attaching lets the row take the parent's layout params
     * while the RecyclerView adds the row itself.
     */
    protected View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(inflateView(parent, mLayoutId));
    }


    @Override
    public int getItemCount() {
        // The count comes from the length of the device_tittle string array, re-read from
        // resources on each call, not from the devices list.
        return ResUtils.getStringArray(R.array.device_tittle).length;
    }
}
