// Stand-in for xutil's FileUtils (com.xuexiang:xutil-core): the app's disk cache directory.
package com.xuexiang.xutil.file;

import android.content.Context;
import android.os.Environment;

import com.xuexiang.xui.XUI;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The external cache directory when external storage is mounted, else the internal one.
     */
    public static String getDiskCacheDir() {
        Context context = XUI.getContext();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalCacheDir();
            if (dir != null) {
                return dir.getPath();
            }
        }
        return context.getCacheDir().getPath();
    }
}
