/*
 * Binds the refresh layout and the R.id.rv_binding_already list from the fragment's view when
 * constructed, and clears both fields in unbind. unbind also forgets the target, so it may be
 * called only once.
 */
package com.telrodex.iot.ui.fragment.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BindingAlreadyFragment_ViewBinding implements Unbinder {
  private BindingAlreadyFragment target;

  public BindingAlreadyFragment_ViewBinding(BindingAlreadyFragment target, View source) {
    this.target = target;

    // Either lookup fails immediately if its id is missing or its view has a different type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_binding_already, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BindingAlreadyFragment target = this.target;
    // A null target shows that the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recyclerView = null;
  }
}
