// Stand-in for vlayout's VirtualLayoutManager (com.alibaba.android.vlayout), on androidx: the
// blocks of a DelegateAdapter are laid out one after the other in a vertical list.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context);
    }
}
