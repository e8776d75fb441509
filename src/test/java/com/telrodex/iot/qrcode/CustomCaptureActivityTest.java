/*
 * Drives the QR scan flow under Robolectric. setUp starts the test backend and grants the camera
 * and storage permissions. frame builds a synthetic NV21 preview frame, and scanner creates
 * CustomCaptureActivity and tells its preview surface it exists. One test follows the scan icon
 * from MainActivity into the scanner, feeds it a frame that encodes an IMEI, and hands the
 * scanner's result back to MainActivity to check that DeviceInfoActivity opens for that IMEI. The
 * other test feeds a blank frame and checks that scanning goes on.
 */
package com.telrodex.iot.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telrodex.iot.MainActivity;
import com.telrodex.iot.R;
import com.telrodex.iot.ui.Devices;
import com.telrodex.iot.ui.activity.DeviceInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** D4: the scan icon opens the camera screen; a frame with a device's QR code opens that device. */
@RunWith(RobolectricTestRunner.class)
public class CustomCaptureActivityTest {

    @Before
    public void setUp() throws Exception {
        Devices.start();
        // The permissions are granted before any activity is built, so any permission check made
        // while a screen is created finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** An NV21 preview frame of the camera's 640x480 size; the luminance shows the text's QR code. */
    private static byte[] frame(String text) throws Exception {
        // NV21 holds a full-size luminance plane of 640*480 = 307200 bytes, followed by
        // interleaved chroma at half that size (153600 bytes), for 460800 bytes in all.
        byte[] data = new byte[640 * 480 * 3 / 2];
        // The value 128 makes the chroma bytes neutral, so the frame is grey-scale; the luminance
        // part is overwritten below.
        Arrays.fill(data, (byte) 128);
        // For null text an empty BitMatrix has no set bits, so every pixel becomes light and the
        // frame carries no code.
        BitMatrix code = text == null ? new BitMatrix(640, 480)
                : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Only the first 640*480 bytes, the luminance plane, are written, row by row at
                // y*640+x. Dark modules get 20 and light ones 235, a strong contrast for the
                // decoder.
                data[y * 640 + x] = (byte) (code.get(x, y) ? 20 : 235);
            }
        }
        return data;
    }

    private static CustomCaptureActivity scanner(Intent intent) {
        CustomCaptureActivity scanner = Robolectric.buildActivity(CustomCaptureActivity.class, intent).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.sv_capture_preview);
        // Each callback registered on the fake holder is told that the surface exists, as happens
        // on a device once the preview is laid out; the isPreviewing assertions depend on this
        // step.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scanner;
    }

    @Test
    public void scannedCodeOpensTheDevice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.sign_iv).performClick();
        // The scan icon starts the scanner for a result, and that same intent is used to build the
        // scanner, so the result answers this request.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        CustomCaptureActivity scanner = scanner(scan.intent);
        assertTrue(shadowOf(scanner.camera).isPreviewing());
        // The frame is delivered the way the camera delivers a preview frame; a decoded code must
        // finish the scanner with RESULT_OK.
        shadowOf(scanner.camera).invokePreviewCallback(frame("861234050000103"));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // receiveResult passes the scanner's result intent to MainActivity as the answer to the
        // scan request. MainActivity must then start DeviceInfoActivity with the scanned text as
        // the "imei" extra.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("861234050000103", detail.getStringExtra("imei"));
    }

    @Test
    public void frameWithoutCodeKeepsScanning() throws Exception {
        CustomCaptureActivity scanner = scanner(new Intent());
        shadowOf(scanner.camera).invokePreviewCallback(frame(null));
        // A frame with no code leaves the scanner open and still previewing, so a later frame can
        // still be decoded.
        assertFalse(scanner.isFinishing());
        assertTrue(shadowOf(scanner.camera).isPreviewing());
    }
}
