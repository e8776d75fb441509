/*
 * Butter Knife binding for DeviceInfoFragment. The constructor finds R.id.detailed_info in the
 * source view and assigns it to mGroupListView, failing if it is missing or of another type.
 * unbind nulls that field and works only once; a second call throws IllegalStateException.
 */
package com.telrodex.iot.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
  private DeviceInfoFragment target;

  public DeviceInfoFragment_ViewBinding(DeviceInfoFragment target, View source) {
    this.target = target;

    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.detailed_info, "field 'mGroupListView'", XUIGroupListView.class);
  }

  @Override
  public void unbind() {
    DeviceInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupListView = null;
  }
}
