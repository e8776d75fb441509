/*
 * Binds the fragment's RecyclerView (R.id.rv_binding_all) and SmartRefreshLayout from its inflated
 * view at construction and nulls both fields in unbind. unbind also drops this binding's target,
 * so a second call throws.
 */
package com.telrodex.iot.ui.fragment.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BindingAllFragment_ViewBinding implements Unbinder {
  private BindingAllFragment target;

  public BindingAllFragment_ViewBinding(BindingAllFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, instead of
    // leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_binding_all, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BindingAllFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mRefreshLayout = null;
  }
}
