// Stand-in for XUI's WidgetUtils (com.xuexiang:xui): default setup of a vertical list.
package com.xuexiang.xui.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class WidgetUtils {

    private WidgetUtils() {
    }

    public static void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setHasFixedSize(true);
    }
}
