/*
 * Stores the fragment's SmartRefreshLayout in mRefreshLayout when bound, and nulls it again on
 * unbind.
 */
package com.telrodex.iot.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceTypeFragment_ViewBinding implements Unbinder {
  private DeviceTypeFragment target;

  public DeviceTypeFragment_ViewBinding(DeviceTypeFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeviceTypeFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
  }
}
