/*
 * Binds SelectTypeActivity to its layout: it finds the close, reset and ok buttons, stores each
 * one in the activity's field, and routes their clicks to target.onClick(View). unbind clears
 * those fields and removes the listeners, and it can run only once.
 */
package com.telrodex.iot.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.xuexiang.xui.widget.button.ButtonView;

public class SelectTypeActivity_ViewBinding implements Unbinder {
  private SelectTypeActivity target;

  private View viewClose;

  private View viewReset;

  private View viewOk;

  /**
   * Uses the window's decor view as the root, so the ids are searched for across the whole
   * activity layout.
   */
  public SelectTypeActivity_ViewBinding(SelectTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectTypeActivity_ViewBinding(final SelectTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message names the field and the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.fragment_select_close, "field 'fragmentSelectClose' and method 'onClick'");
    // castView throws if the view is not a ButtonView.
    target.fragmentSelectClose = Utils.castView(view, R.id.fragment_select_close, "field 'fragmentSelectClose'", ButtonView.class);
    // The view is kept so unbind can remove its listener later.
    viewClose = view;
    // The debouncing listener lets only one click through until the main thread runs again, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons call the same onClick with the clicked view, so that method has to
        // tell them apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_select_reset, "field 'fragmentSelectReset' and method 'onClick'");
    target.fragmentSelectReset = Utils.castView(view, R.id.fragment_select_reset, "field 'fragmentSelectReset'", ButtonView.class);
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_select_ok, "field 'fragmentSelectOk' and method 'onClick'");
    target.fragmentSelectOk = Utils.castView(view, R.id.fragment_select_ok, "field 'fragmentSelectOk'", ButtonView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectTypeActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentSelectClose = null;
    target.fragmentSelectReset = null;
    target.fragmentSelectOk = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
