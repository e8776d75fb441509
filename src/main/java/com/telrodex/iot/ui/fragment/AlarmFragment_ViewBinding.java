/*
 * Connects the fragment's view fields to views found under the given root view, and sends clicks
 * on the search_choose button to the fragment's onClick. unbind undoes these links once, clearing
 * the fields and the click listener.
 */
package com.telrodex.iot.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrodex.iot.R;

public class AlarmFragment_ViewBinding implements Unbinder {
    private AlarmFragment target;

    private View searchChooseView;

    public AlarmFragment_ViewBinding(AlarmFragment target, View source) {
        this.target = target;

        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_alarm_details, "field 'listView'", ListView.class);
        View view;
        // findRequiredView fails with this description if the id is missing, and castView checks
        // that the view is a Button.
        view = Utils.findRequiredView(source, R.id.search_choose, "field 'searchChoose' and method 'onClick'");
        target.searchChoose = Utils.castView(view, R.id.search_choose, "field 'searchChoose'", Button.class);
        searchChooseView = view;
        // The debouncing listener drops further clicks that arrive in quick succession, so one tap
        // opens the dialogs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        AlarmFragment target = this.target;
        // Since target is set to null below, a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchView = null;
        target.listView = null;
        target.searchChoose = null;

        // Removing the listener drops the button's reference to the fragment, which the anonymous
        // listener held.
        searchChooseView.setOnClickListener(null);
        searchChooseView = null;

    }
}
