// Stand-in for vlayout's SingleLayoutHelper (com.alibaba.android.vlayout.layout): a block laid out
// as a full-width row.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {
}
