/*
 * Copies the activity's four view fields from a view tree and later clears them. Each lookup
 * throws if its view is missing or has another type. unbind runs once: it nulls target and throws
 * on a second call.
 */
package com.telrodex.iot.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WholeRecordActivity_ViewBinding implements Unbinder {
    private WholeRecordActivity target;

    public WholeRecordActivity_ViewBinding(WholeRecordActivity target) {
        // Searches the window's decor view, that is the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public WholeRecordActivity_ViewBinding(WholeRecordActivity target, View source) {
        this.target = target;

        target.wholeRecycler = Utils.findRequiredViewAsType(source, R.id.whole_recycler, "field 'wholeRecycler'", RecyclerView.class);
        target.wholeSearchView = Utils.findRequiredViewAsType(source, R.id.whole_search_view, "field 'wholeSearchView'", SearchView.class);
        target.noHistory = Utils.findRequiredViewAsType(source, R.id.no_history, "field 'noHistory'", RelativeLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        WholeRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the activity holds no references to these views.
        target.wholeRecycler = null;
        target.wholeSearchView = null;
        target.noHistory = null;
        target.mRefreshLayout = null;
    }
}
