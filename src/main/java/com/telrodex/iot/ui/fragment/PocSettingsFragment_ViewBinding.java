/*
 * Looks up the refresh layout in the fragment's inflated view when constructed and stores it in
 * the fragment; unbind nulls that field and this binding's target, so a second unbind throws.
 */
package com.telrodex.iot.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PocSettingsFragment_ViewBinding implements Unbinder {
  private PocSettingsFragment target;

  public PocSettingsFragment_ViewBinding(PocSettingsFragment target, View source) {
    this.target = target;

    // Fails at once if the view has no R.id.refreshLayout of a matching type, rather than leaving
    // the field null.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PocSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
  }
}
