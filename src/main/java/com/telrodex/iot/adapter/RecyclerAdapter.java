/*
 * Base for vlayout delegate adapters that show alarm history rows. Every row is inflated from one
 * layout resource, and vlayout is handed a layout helper, which is a new SingleLayoutHelper unless
 * one is passed in. Filling in each row's contents is left to subclasses through onBindViewHolder.
 */
package com.telrodex.iot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrodex.iot.R;
import com.telrodex.iot.model.ListAlarmHistory;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.ResUtils;

import java.util.List;

public abstract class RecyclerAdapter extends DelegateAdapter.Adapter<RecyclerViewHolder> {

    private List<ListAlarmHistory.detail> histories;

    private LayoutHelper mLayoutHelper;

    private int mLayoutId;

    public RecyclerAdapter(int layoutId) {
        this(layoutId, new SingleLayoutHelper());
    }

    public RecyclerAdapter(int layoutId, List<ListAlarmHistory.detail> details) {
        this(layoutId, details, new SingleLayoutHelper());
    }

    public RecyclerAdapter(int layoutId, LayoutHelper layoutHelper) {
        mLayoutId = layoutId;
        mLayoutHelper = layoutHelper;
    }

    public RecyclerAdapter(int layoutId, List<ListAlarmHistory.detail> listInfo, LayoutHelper layoutHelper) {
        mLayoutId = layoutId;
        mLayoutHelper = layoutHelper;
        histories = listInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * Inflates against the parent so the row gets its layout params, but does not attach it,
     * leaving that to the RecyclerView.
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
        // The row count is the length of the alarm_tittle string array, read from resources on
        // each call. It does not depend on the list given to the constructor.
        return ResUtils.getStringArray(R.array.alarm_tittle).length;
    }
}
