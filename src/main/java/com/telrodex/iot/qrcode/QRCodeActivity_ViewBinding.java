/*
 * Binds the activity's QR image, IMEI text and save button from the window's decor view or a given
 * root, and clears them on unbind. Each lookup is required, so a layout lacking any of the three
 * ids fails at bind time.
 */
package com.telrodex.iot.qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;
import com.xuexiang.xui.widget.button.ButtonView;

public class QRCodeActivity_ViewBinding implements Unbinder {
	private QRCodeActivity target;

	public QRCodeActivity_ViewBinding(QRCodeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public QRCodeActivity_ViewBinding(QRCodeActivity target, View source) {
		this.target = target;

		target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrcode'", ImageView.class);
		target.mTvImei = Utils.findRequiredViewAsType(source, R.id.tv_device_imei, "field 'mTvImei'", TextView.class);
		target.mSave = Utils.findRequiredViewAsType(source, R.id.btn_save_imei, "field 'mSave'", ButtonView.class);
	}

	@Override
	public void unbind() {
		QRCodeActivity target = this.target;
		// Clearing target makes a second unbind throw instead of silently nulling fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvQrcode = null;
		target.mTvImei = null;
		target.mSave = null;
	}
}
