/*
 * Paints a filled, anti-aliased circle and optional centred text onto a new ARGB_8888 bitmap of
 * size by size pixels, then wraps the bitmap in a BitmapDrawable tied to the given resources.
 */
package com.telrodex.iot.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawables built in code.
 */
public class DrawableUtil {

    /**
     * A filled circle of size x size pixels with the text centred on it.
     */
    public static BitmapDrawable createCircleDrawableWithText(Resources resources, int size, int fillColor,
                                                              String text, float textSizePx, int textColor) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(fillColor);
        circlePaint.setStyle(Paint.Style.FILL);
        // The radius is half the size, so the circle touches all four edges of the bitmap.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, circlePaint);

        // Null or empty text leaves a plain circle.
        if (text != null && !text.isEmpty()) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSizePx);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // drawText takes a baseline, not a centre; ascent is negative, so this shifts the
            // baseline down by half the glyph height, e.g. size 100, ascent -30 and descent 8 give
            // 50 + 11 = 61.
            float baseline = size / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, size / 2f, baseline, textPaint);
        }
        return new BitmapDrawable(resources, bitmap);
    }
}
