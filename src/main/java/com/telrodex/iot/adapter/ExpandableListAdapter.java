/*
 * Shows the map's keys as rows and puts each row's entries, joined by newlines, in a second text
 * view. That view is visible only for the single expanded row. mExpandedPosition holds that row,
 * or -1 when none is open, and toggle refreshes only the rows whose state changed.
 */
package com.telrodex.iot.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrodex.iot.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;
import java.util.Map;

/**
 * One row per group (e.g. a building); tapping a row opens it to show its entries (e.g. the
 * locations in it) and closes the row that was open.
 */
public class ExpandableListAdapter extends BaseRecyclerAdapter<String> {

    private final RecyclerView mRecyclerView;
    private final Map<String, List<String>> mGroups;
    private int mExpandedPosition = -1;

    public ExpandableListAdapter(RecyclerView recyclerView, Map<String, List<String>> groups) {
        // Rows follow the key set's iteration order, so the list order depends on the kind of map
        // passed in.
        super(groups.keySet());
        mRecyclerView = recyclerView;
        mGroups = groups;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_expandable_list_item;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, String item) {
        holder.text(R.id.tv_expandable_title, item);
        List<String> entries = mGroups.get(item);
        holder.text(R.id.tv_expandable_content, entries == null ? "" : TextUtils.join("\n", entries));
        holder.getView(R.id.tv_expandable_content).setVisibility(position == mExpandedPosition ? View.VISIBLE : View.GONE);
        // The position is read when the click happens, not when the row is bound, so it stays
        // right after rows move; NO_POSITION during layout changes is ignored by toggle.
        holder.click(R.id.tv_expandable_title, v -> toggle(holder.getBindingAdapterPosition()));
    }

    private void toggle(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int old = mExpandedPosition;
        // With row 2 open, tapping row 5 refreshes row 2 as closed and row 5 as open and scrolls
        // to 5; tapping row 5 again sets -1 and refreshes only row 5.
        mExpandedPosition = position == old ? -1 : position;
        if (old != -1) {
            notifyItemChanged(old);
        }
        if (mExpandedPosition != -1) {
            notifyItemChanged(mExpandedPosition);
            mRecyclerView.smoothScrollToPosition(mExpandedPosition);
        }
    }
}
