package com.telrodex.iot.adapter.base;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * ListView adapter over the caller's own list: rows added to it, here or by the caller, are the
 * rows shown. Subclasses build the rows in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final List<T> mList;

    public BaseListAdapter(Activity activity, List<T> list, ListView listView) {
        mList = list;
    }

    /**
     * Appends the rows to the list and shows them. Null is ignored.
     */
    public BaseListAdapter<T> loadMore(List<T> more) {
        if (more != null) {
            mList.addAll(more);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
