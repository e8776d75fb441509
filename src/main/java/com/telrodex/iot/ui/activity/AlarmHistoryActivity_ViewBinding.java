/*
 * Binds the activity's listView field to the view with id lv_alarm_history, found from the given
 * source or from the window's decor view. unbind clears the field and the target, so calling
 * unbind a second time throws IllegalStateException.
 */
package com.telrodex.iot.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;

public class AlarmHistoryActivity_ViewBinding implements Unbinder {
  private AlarmHistoryActivity target;

  public AlarmHistoryActivity_ViewBinding(AlarmHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmHistoryActivity_ViewBinding(AlarmHistoryActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_alarm_history, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    AlarmHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
