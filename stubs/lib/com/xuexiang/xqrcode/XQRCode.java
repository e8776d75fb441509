// Stand-in for XQRCode (com.xuexiang:xqrcode): makes a QR code bitmap with zxing core, with an optional logo
// in the middle.
package com.xuexiang.xqrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public final class XQRCode {

    private XQRCode() {
    }

    /**
     * A width x height QR code of contents, or null if it cannot be encoded. A non-null logo is drawn in the
     * centre at a fifth of the size (the high error correction level keeps the code readable).
     */
    public static Bitmap createQRCodeWithLogo(String contents, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            int logoW = width / 5;
            int logoH = height / 5;
            int left = (width - logoW) / 2;
            int top = (height - logoH) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        return bitmap;
    }
}
