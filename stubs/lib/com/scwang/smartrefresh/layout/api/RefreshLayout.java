// Stand-in for SmartRefreshLayout's api.RefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout 1.x): the
// layout as handed to the refresh and load-more callbacks.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshHeader getRefreshHeader();
}
