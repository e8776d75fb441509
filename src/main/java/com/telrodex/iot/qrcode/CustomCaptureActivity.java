package com.telrodex.iot.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.utils.XToastUtils;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Scan screen. The camera preview runs on a SurfaceView and every preview frame (NV21, whose first
 * width*height bytes are the luminance) is decoded with zxing. The first QR code found goes back to
 * the caller as RESULT_OK with its text under "extra_string".
 */
public class CustomCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder holder;
    private boolean hasSurface;
    Camera camera;

    @Override
    public int initLayout() {
        return R.layout.activity_custom_capture;
    }

    @Override
    public void initView() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        SurfaceView preview = findViewById(R.id.sv_capture_preview);
        holder = preview.getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the surface may still be there, and surfaceCreated will not come again.
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() gives the first back camera, or null when there is none.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "openCamera: ", e);
            closeCamera();
            XToastUtils.toast("相机打开失败");
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            onResult(text);
        } catch (ReaderException e) {
            // No code in this frame: wait for the next one.
        } finally {
            reader.reset();
        }
    }

    private void onResult(String text) {
        closeCamera();
        Bundle bundle = new Bundle();
        bundle.putString("extra_string", text);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
