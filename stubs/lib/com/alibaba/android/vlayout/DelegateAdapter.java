// Stand-in for vlayout's DelegateAdapter (com.alibaba.android.vlayout), on androidx RecyclerView:
// one adapter made of the sub-adapters in order; item counts, view types and binding are handed
// on to the sub-adapter that holds each position, and a change in a sub-adapter refreshes the whole.
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A block of a DelegateAdapter. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager mLayoutManager;
    private final List<Adapter> mAdapters = new ArrayList<>();
    private final List<RecyclerView.AdapterDataObserver> mObservers = new ArrayList<>();
    // An outer view type is an index into these two lists: the sub-adapter and its own view type.
    private final List<Adapter> mTypeAdapters = new ArrayList<>();
    private final List<Integer> mTypes = new ArrayList<>();

    /**
     * The layout manager is only kept here. Nothing calls onCreateLayoutHelper or hands layout
     * helpers to it, whereas vlayout's setAdapters collects each sub-adapter's helper and sets
     * them on the VirtualLayoutManager, so every block shows as a plain vertical list.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void setAdapters(List<Adapter> adapters) {
        unregisterObservers();
        mAdapters.clear();
        if (adapters != null) {
            mAdapters.addAll(adapters);
        }
        for (Adapter adapter : mAdapters) {
            RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };
            adapter.registerAdapterDataObserver(observer);
            mObservers.add(observer);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        unregisterObservers();
        mAdapters.clear();
        mTypeAdapters.clear();
        mTypes.clear();
        notifyDataSetChanged();
    }

    private void unregisterObservers() {
        for (int i = 0; i < mObservers.size(); i++) {
            mAdapters.get(i).unregisterAdapterDataObserver(mObservers.get(i));
        }
        mObservers.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : mAdapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /** Returns the sub-adapter holding position; offset[0] is set to the position within it. */
    private Adapter findAdapter(int position, int[] offset) {
        int start = 0;
        for (Adapter adapter : mAdapters) {
            int count = adapter.getItemCount();
            if (position < start + count) {
                offset[0] = position - start;
                return adapter;
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("No sub-adapter holds position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int[] offset = new int[1];
        Adapter adapter = findAdapter(position, offset);
        int type = adapter.getItemViewType(offset[0]);
        for (int i = 0; i < mTypes.size(); i++) {
            if (mTypeAdapters.get(i) == adapter && mTypes.get(i) == type) {
                return i;
            }
        }
        mTypeAdapters.add(adapter);
        mTypes.add(type);
        return mTypes.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mTypeAdapters.get(viewType).onCreateViewHolder(parent, mTypes.get(viewType));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] offset = new int[1];
        findAdapter(position, offset).onBindViewHolder(holder, offset[0]);
    }
}
