// Stand-in for LitePal (org.litepal): initialize keeps the application context; the app makes no
// other use of the library.
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }
}
