// Stand-in for SmartRefreshLayout's api.RefreshHeader (com.scwang.smartrefresh:SmartRefreshLayout 1.x): the view
// shown above the content while it is pulled down and while it refreshes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /**
     * The content is being pulled; releaseToRefresh tells whether letting go now starts a refresh.
     */
    void onPulling(boolean releaseToRefresh);

    void onRefreshing();

    /**
     * The refresh has finished.
     */
    void onFinish();
}
