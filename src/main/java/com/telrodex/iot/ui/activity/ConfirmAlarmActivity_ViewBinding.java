/*
 * Binds ConfirmAlarmActivity's mGroupListView field to the view with id detailed_alarm, found from
 * the given source or from the window's decor view. unbind nulls the field and clears the target,
 * so calling it twice throws IllegalStateException. showInfo also looks this view up itself.
 */
package com.telrodex.iot.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

public class ConfirmAlarmActivity_ViewBinding implements Unbinder {
  private ConfirmAlarmActivity target;

  public ConfirmAlarmActivity_ViewBinding(ConfirmAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmAlarmActivity_ViewBinding(ConfirmAlarmActivity target, View source) {
    this.target = target;

    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.detailed_alarm, "field 'mGroupListView'", XUIGroupListView.class);
  }

  @Override
  public void unbind() {
    ConfirmAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupListView = null;
  }
}
