/*
 * Connects MineFragment's annotated fields to views found under a source view and routes clicks on
 * four of them to the target's onClick. The constructor looks up each view and fails at once if a
 * required id is missing or has the wrong type. The four clickable views are also kept here so
 * unbind can detach their listeners after the target's fields are cleared. unbind nulls every
 * bound field, which is what MineFragment's handler checks before touching views. A second unbind
 * call throws.
 */
package com.telrodex.iot.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  private MineFragment target;

  /**
   * These references let unbind remove the click listeners even after the target's own fields have
   * been set to null.
   */
  private View viewViewDetails;

  private View viewLy1;

  private View viewLy2;

  private View viewLy3;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the expected type; the
    // quoted text names the field in that error.
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", XUIGroupListView.class);
    // Lookup and cast are done in separate steps here because the same view also receives a click
    // listener below.
    view = Utils.findRequiredView(source, R.id.view_details, "field 'viewDetails' and method 'onClick'");
    target.viewDetails = Utils.castView(view, R.id.view_details, "field 'viewDetails'", ButtonView.class);
    viewViewDetails = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so target.onClick runs once per
    // burst. All four listeners forward to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_1, "field 'ly1' and method 'onClick'");
    target.ly1 = Utils.castView(view, R.id.ly_1, "field 'ly1'", LinearLayout.class);
    viewLy1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_2, "field 'ly2' and method 'onClick'");
    target.ly2 = Utils.castView(view, R.id.ly_2, "field 'ly2'", LinearLayout.class);
    viewLy2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_3, "field 'ly3' and method 'onClick'");
    target.ly3 = Utils.castView(view, R.id.ly_3, "field 'ly3'", LinearLayout.class);
    viewLy3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMineName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvMineName'", TextView.class);
    target.tvMineCell = Utils.findRequiredViewAsType(source, R.id.tv_mine_cell, "field 'tvMineCell'", TextView.class);
    target.deviceNumber = Utils.findRequiredViewAsType(source, R.id.device_number, "field 'deviceNumber'", TextView.class);
    target.mountingPoint = Utils.findRequiredViewAsType(source, R.id.mounting_point, "field 'mountingPoint'", TextView.class);
    target.tvBuildings = Utils.findRequiredViewAsType(source, R.id.tv_buildings, "field 'tvBuildings'", TextView.class);
    target.fireDay = Utils.findRequiredViewAsType(source, R.id.fire_day, "field 'fireDay'", TextView.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Unbinding twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupListView = null;
    target.viewDetails = null;
    target.ly1 = null;
    target.ly2 = null;
    target.ly3 = null;
    target.tvMineName = null;
    target.tvMineCell = null;
    target.deviceNumber = null;
    target.mountingPoint = null;
    // Nulling tvBuildings is what makes MineFragment's handler skip late responses.
    target.tvBuildings = null;
    target.fireDay = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners.
    viewViewDetails.setOnClickListener(null);
    viewViewDetails = null;
    viewLy1.setOnClickListener(null);
    viewLy1 = null;
    viewLy2.setOnClickListener(null);
    viewLy2 = null;
    viewLy3.setOnClickListener(null);
    viewLy3 = null;
  }
}
