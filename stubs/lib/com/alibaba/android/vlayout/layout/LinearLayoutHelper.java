// Stand-in for vlayout's LinearLayoutHelper (com.alibaba.android.vlayout.layout): a block whose
// items are laid out as a vertical list.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
