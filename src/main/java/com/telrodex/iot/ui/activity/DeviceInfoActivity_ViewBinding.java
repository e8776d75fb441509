/*
 * Fills the two bound view fields of DeviceInfoActivity by looking up their ids in the decor view
 * or in a given root view, and nulls them again on unbind.
 */
package com.telrodex.iot.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.google.android.material.tabs.TabLayout;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both ids must exist in source with the declared view types, or the lookup fails.
   */
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_device, "field 'tabLayout'", TabLayout.class);
    target.contentViewPagerDevice = Utils.findRequiredViewAsType(source, R.id.contentViewPagerDevice, "field 'contentViewPagerDevice'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.contentViewPagerDevice = null;
  }
}
