package com.telrodex.iot.adapter;

import androidx.annotation.NonNull;

import com.telrodex.iot.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Collection;

/**
 * Tags laid out in a flexbox, at most one of them selected. With setCancelable(true) choosing the
 * selected tag again clears the selection.
 */
public class FlexboxLayoutAdapter extends BaseRecyclerAdapter<String> {

    private int mSelectPosition = -1;
    private boolean mCancelable;

    public FlexboxLayoutAdapter(String[] data) {
        super(data);
    }

    public FlexboxLayoutAdapter setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    /**
     * Selects the tag at position (or clears it, see setCancelable).
     *
     * @return true if the selection changed
     */
    public boolean select(int position) {
        int old = mSelectPosition;
        if (position == mSelectPosition) {
            if (!mCancelable) {
                return false;
            }
            mSelectPosition = -1;
        } else {
            mSelectPosition = position;
        }
        if (old != -1) {
            notifyItemChanged(old);
        }
        if (mSelectPosition != -1) {
            notifyItemChanged(mSelectPosition);
        }
        return true;
    }

    /**
     * @return the selected tag, or null when none is selected
     */
    public String getSelectContent() {
        return getItem(mSelectPosition);
    }

    /**
     * Replaces the tags and clears the selection.
     */
    @Override
    public BaseRecyclerAdapter<String> refresh(Collection<String> collection) {
        mSelectPosition = -1;
        return super.refresh(collection);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_flexbox_tag_item;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, String item) {
        holder.text(R.id.tv_tag, item);
        holder.itemView.setSelected(position == mSelectPosition);
    }
}
