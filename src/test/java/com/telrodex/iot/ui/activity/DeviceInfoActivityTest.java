/*
 * Opens DeviceInfoActivity for a seeded IMEI against the test backend. It checks the detail rows
 * built from the server's record, and the copy action, which puts the IMEI on the clipboard. It
 * also checks that the QR code screen shows a code 400 pixels wide and saves it as a PNG in the
 * disk cache directory. open passes the IMEI as the "imei" extra, the same extra the scanner test
 * expects when it opens a device.
 */
package com.telrodex.iot.ui.activity;

import static com.telrodex.iot.ui.Devices.await;
import static com.telrodex.iot.ui.Devices.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.telrodex.iot.R;
import com.telrodex.iot.qrcode.QRCodeActivity;
import com.telrodex.iot.ui.Devices;
import com.xuexiang.xutil.file.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** D2, D3: a device's detail rows from the server, copying its IMEI, its QR code shown and saved. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts with fresh seed data and a signed-in user.
        Devices.start();
    }

    private static DeviceInfoActivity open(String imei) {
        Intent intent = new Intent().putExtra("imei", imei);
        return Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
    }

    @Test
    public void detailRowsCopyImeiAndQrCode() throws Exception {
        DeviceInfoActivity activity = open("861234050000104");
        View root = activity.getWindow().getDecorView();
        // The ICCID label appears only once the rows have been built from the reply, so waiting
        // for it waits for the whole record.
        await("detail rows", () -> find(root, "ICCID") != null);
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_device)).getTabCount());
        // The server's record: building, status 报警 shown as 错误, type, contact, creation time.
        assertNotNull(find(root, "1号楼  >"));
        assertNotNull(find(root, "错误"));
        assertNotNull(find(root, "对讲终端状态"));
        assertNotNull(find(root, "134804"));
        assertNotNull(find(root, "2024-03-04 10:00:00"));
        assertNotNull(find(root, "89860110000000000004"));

        find(root, "复制").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must carry the IMEI that was passed in the intent.
        assertEquals("861234050000104", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        find(root, "二维码").performClick();
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());
        // The QR screen is built from the started intent, so it receives the extras that
        // DeviceInfoActivity put on it.
        QRCodeActivity qrActivity = Robolectric.buildActivity(QRCodeActivity.class, qr).setup().get();
        ImageView image = qrActivity.findViewById(R.id.iv_qrcode);
        assertEquals(400, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        qrActivity.findViewById(R.id.btn_save_imei).performClick();
        // Running the main looper's pending tasks lets the save finish and post its toast before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("二维码保存成功!", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(FileUtils.getDiskCacheDir()).listFiles((dir, name) -> name.endsWith(".png"));
        // Exactly one PNG file must be in the directory, and it must not be empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
