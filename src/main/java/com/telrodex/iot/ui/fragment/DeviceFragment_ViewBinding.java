/*
 * Binds DeviceFragment to its inflated view: it stores the select button, the list, the refresh
 * layout, the view pager and the tab segment in the fragment's fields, and sends button clicks to
 * target.onClick(). unbind nulls each of those fields, detaches the listener and can run only
 * once.
 */
package com.telrodex.iot.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.tabbar.TabSegment;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  private View viewBtnSelect;

  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    // Looking up a missing id throws at once, with a message naming the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onClick'");
    target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", Button.class);
    viewBtnSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike a handler that receives the view, onClick here takes no argument, since only one
        // button feeds it.
        target.onClick();
      }
    });
    // These four are fields only, with no listener; findRequiredViewAsType finds each one and
    // checks its type in a single step.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_device_details, "field 'listView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", TabSegment.class);
  }

  @Override
  public void unbind() {
    DeviceFragment target = this.target;
    // Calling unbind again throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSelect = null;
    target.listView = null;
    target.mRefreshLayout = null;
    target.mContentViewPager = null;
    target.mTabSegment = null;

    // Only the button has a listener to detach; the other views are simply dropped from the
    // fragment.
    viewBtnSelect.setOnClickListener(null);
    viewBtnSelect = null;
  }
}
