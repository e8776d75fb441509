// Stand-in for vlayout's LayoutHelper (com.alibaba.android.vlayout): how a block of a
// DelegateAdapter is laid out; VirtualLayoutManager lays every block out as a vertical list.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
