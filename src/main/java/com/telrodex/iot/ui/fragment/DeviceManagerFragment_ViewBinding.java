/*
 * Butter Knife binding for DeviceManagerFragment. The constructor finds R.id.detailed_manage in
 * the source view and assigns it to manage, failing if it is missing or of another type. unbind
 * nulls that field and works only once; a second call throws IllegalStateException.
 */
package com.telrodex.iot.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

public class DeviceManagerFragment_ViewBinding implements Unbinder {
  private DeviceManagerFragment target;

  public DeviceManagerFragment_ViewBinding(DeviceManagerFragment target, View source) {
    this.target = target;

    target.manage = Utils.findRequiredViewAsType(source, R.id.detailed_manage, "field 'manage'", XUIGroupListView.class);
  }

  @Override
  public void unbind() {
    DeviceManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.manage = null;
  }
}
