// Stand-in for xutil's ImageUtils (com.xuexiang:xutil-core): draw a view into a bitmap, save a bitmap to a file.
package com.xuexiang.xutil.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The view as drawn at its current size, on its background or on white; null for a view not laid out.
     */
    public static Bitmap view2Bitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap to filePath (creating its directory) in the given format; false if there is nothing
     * to save or the write fails.
     */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return false;
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(file)) {
            return src.compress(format, 100, os);
        } catch (IOException e) {
            return false;
        }
    }
}
