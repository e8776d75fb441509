/*
 * Stores the layout found under R.id.refreshLayout in the fragment when constructed and clears it
 * in unbind, which forgets the target so it cannot be called twice.
 */
package com.telrodex.iot.ui.fragment.history;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryNoFragment_ViewBinding implements Unbinder {
  private HistoryNoFragment target;

  public HistoryNoFragment_ViewBinding(HistoryNoFragment target, View source) {
    this.target = target;

    // A missing view or one of another type fails here, not later on first use.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HistoryNoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
  }
}
