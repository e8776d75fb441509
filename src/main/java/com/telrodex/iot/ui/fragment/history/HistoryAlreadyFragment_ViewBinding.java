/*
 * Binds mRefreshLayout from the given view when the binding is built and sets it back to null in
 * unbind; unbind also drops the target, so calling it twice throws.
 */
package com.telrodex.iot.ui.fragment.history;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryAlreadyFragment_ViewBinding implements Unbinder {
  private HistoryAlreadyFragment target;

  public HistoryAlreadyFragment_ViewBinding(HistoryAlreadyFragment target, View source) {
    this.target = target;

    // The lookup fails straight away if R.id.refreshLayout is absent or has another type, rather
    // than binding null.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HistoryAlreadyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
  }
}
