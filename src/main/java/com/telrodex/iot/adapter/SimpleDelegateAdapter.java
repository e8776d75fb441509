package com.telrodex.iot.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A vlayout block of rows of one layout over its own copy of the items. Subclasses fill a row in
 * bindData.
 */
public abstract class SimpleDelegateAdapter<T> extends DelegateAdapter.Adapter<RecyclerViewHolder> {

    private final int mLayoutId;
    private final LayoutHelper mLayoutHelper;
    private final List<T> mData = new ArrayList<>();

    public SimpleDelegateAdapter(int layoutId, LayoutHelper layoutHelper) {
        mLayoutId = layoutId;
        mLayoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    protected abstract void bindData(@NonNull RecyclerViewHolder holder, int position, T item);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * @return the item at position, or null when there is none
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Replaces the rows with the items. Null is ignored.
     */
    public SimpleDelegateAdapter<T> refresh(Collection<T> collection) {
        if (collection != null) {
            mData.clear();
            mData.addAll(collection);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Appends the items as rows. Null is ignored.
     */
    public SimpleDelegateAdapter<T> loadMore(Collection<T> collection) {
        if (collection != null) {
            mData.addAll(collection);
            notifyDataSetChanged();
        }
        return this;
    }
}
