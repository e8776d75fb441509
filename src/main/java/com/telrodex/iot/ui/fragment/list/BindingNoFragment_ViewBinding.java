/*
 * Fills the fragment's refresh layout and R.id.rv_binding_no list fields from its inflated view at
 * construction. unbind nulls both fields and the stored target, so a repeated unbind throws.
 */
package com.telrodex.iot.ui.fragment.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BindingNoFragment_ViewBinding implements Unbinder {
  private BindingNoFragment target;

  public BindingNoFragment_ViewBinding(BindingNoFragment target, View source) {
    this.target = target;

    // A missing id or wrong view type makes this fail at once rather than bind null.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_binding_no, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BindingNoFragment target = this.target;
    // The target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recyclerView = null;
  }
}
