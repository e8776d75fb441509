/*
 * Shows a device IMEI from the launching intent as text and as a QR code, and lets the user save
 * that code as a PNG. initView reads the extra first, then renders the code and wires the save
 * button only when the extra is present. saveQRCode depends on the isQRCodeCreated flag that
 * createQRCode sets.
 */
package com.telrodex.iot.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.utils.XToastUtils;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xutil.data.DateUtils;
import com.xuexiang.xutil.display.ImageUtils;
import com.xuexiang.xutil.file.FileUtils;

import java.io.File;

public class QRCodeActivity extends BaseActivity {
    private static final String TAG = QRCodeActivity.class.getSimpleName();
    @BindView(R.id.iv_qrcode)
     ImageView mIvQrcode;
    @BindView(R.id.tv_device_imei)
     TextView mTvImei;
    @BindView(R.id.btn_save_imei)
    ButtonView mSave;

    String mImei;
    private boolean isQRCodeCreated = false;

    @Override
    public int initLayout() {
        return R.layout.activity_qr;
    }

    @Override
    public void initView() {
        // Must run before the null check below, because mImei is filled only from the "imei"
        // intent extra.
        initData();
        mIvQrcode = findViewById(R.id.iv_qrcode);
        mTvImei = findViewById(R.id.tv_device_imei);
        mSave = findViewById(R.id.btn_save_imei);
        if (!(mImei == null)){
            mTvImei.setText(mImei);
            createQRCode(null);
            mSave.setOnClickListener(v -> saveQRCode());
        } else {
            // Without the extra, no code is drawn and the save button gets no listener.
            XToastUtils.toast("二维码生成失败");
        }
    }

    private void createQRCode(Bitmap logo){
        // Encodes the IMEI into a 400 by 400 bitmap with the given logo; the only caller passes
        // null.
        showQRCode(XQRCode.createQRCodeWithLogo(mImei,400,400, logo));
        isQRCodeCreated = true;
    }

    private void showQRCode(Bitmap qrCodeLogoBitmap) {
        mIvQrcode.setImageBitmap(qrCodeLogoBitmap);
    }

    private void initData() {
        Intent intent = getIntent();
        mImei= intent.getStringExtra("imei");
    }

    private void saveQRCode(){
        // Renders the ImageView itself to a bitmap, so the file matches what is shown, and writes
        // it to the disk cache dir as fly plus the current millis plus .png.
        if (isQRCodeCreated) {
            //保存图片
            String filePath = FileUtils.getDiskCacheDir() + File.separator + "fly" + DateUtils.getNowMills() + ".png";
            boolean isSuccess = ImageUtils.save(ImageUtils.view2Bitmap(mIvQrcode), filePath, Bitmap.CompressFormat.PNG);
            XToastUtils.toast("二维码保存" + (isSuccess ? "成功" : "失败") + "!");
        }
    }
}
