package com.telrodex.poc.utils;

import static com.telrodex.iot.base.BaseApplication.mContext;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telrodex.iot.R;

public class ToastUtil {
	private Toast mToast;
	private TextView mReplaceableText;//对话框中可替换的文字
	private AlertDialog mAlertDialog;
	private AlertDialog mAlertWaitDialog;

	/**
	 * The JVM initialises the holder once, on the first getInstance, so the instance is created
	 * lazily and only once.
	 */
	private static class HolderClass {
		private final static ToastUtil instanceToast = new ToastUtil();
	}

	public static ToastUtil getInstance() {
		return HolderClass.instanceToast;
	}

	private Handler mMainHandler;
	private ToastUtil() {
		// The no-arg Handler binds to the Looper of the thread that first calls getInstance, so
		// that must be a Looper thread. Every toast and dialog action below runs on it.
		mMainHandler = new Handler();
		// The toasts are created in a posted task. Later posts run after it on the same queue, so
		// show never sees mToast as null.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mToast = new Toast(mContext);
				// The view comes from makeText so setText works on this Toast. Reusing one Toast
				// makes repeated calls replace the text instead of queuing.
				mToast.setView(Toast.makeText(mContext, "", Toast.LENGTH_LONG).getView());
			}
		});
	}

	public void show(final String text) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mToast.setText(text);
				mToast.show();
			}
		});
	}

	public void showSpeakDialog(final String text) {
		DDLog.d(getClass(),"dialog==>显示对话框");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// mAlertDialog is shared with showReplaceableDialog, so this closes whichever
				// dialog is showing, and hideSpeakDialog closes either one.
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
				mAlertDialog = new AlertDialog.Builder(mContext, R.style.dialog).setView(Toast.makeText(mContext, text, Toast.LENGTH_LONG).getView()).create();
				mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
				// Not focusable, so key presses keep going to the window behind the dialog.
				mAlertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				mAlertDialog.setCanceledOnTouchOutside(false);
				mAlertDialog.show();
			}
		});
	}
	
	public void hideSpeakDialog(){
		DDLog.d(getClass(),"dialog==>隐藏对话");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
			}
		});
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 0 waits one second and then sends 1, which restores lastText after the
			// temporary cannot_speak text.
			switch (msg.what) {
				case 0:
					mHandler.sendEmptyMessageDelayed(1,1000);
					break;
				case 1:
					mReplaceableText.setText(lastText);
					break;
			}
		}
	};
	private static String lastText;
	public void showReplaceableDialog(final String text) {
		DDLog.d(getClass(),"dialog==>显示对话框");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// While a dialog is up: the same text is ignored, cannot_speak and press_to_speak
				// only change the dialog's text, and any other text closes the dialog. lastText is
				// set only when a dialog is created.
				if (mAlertDialog != null) {
					if (text.equals(lastText)){
						return;
					}
					if (text.equals(mContext.getString(R.string.cannot_speak))){
						mReplaceableText.setText(R.string.cannot_speak);
						mHandler.sendEmptyMessage(0);
					}else if (text.equals(mContext.getString(R.string.press_to_speak))){
						mReplaceableText.setText(R.string.press_to_speak);
					}else {
						mAlertDialog.dismiss();
						mAlertDialog = null;
					}
				} else {
					mAlertDialog = new AlertDialog.Builder(mContext, R.style.dialog).setView(R.layout.activity_audio_call).create();
					mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
					mAlertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					mAlertDialog.setCanceledOnTouchOutside(false);
					mAlertDialog.show();
					mReplaceableText = mAlertDialog.findViewById(R.id.tv_speak_state);
					mReplaceableText.setText(text);
					lastText = text;
				}
			}
		});
	}

	public void showWaitDialog(final String text) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAlertWaitDialog != null) {
					mAlertWaitDialog.dismiss();
					mAlertWaitDialog = null;
				}
				mAlertWaitDialog = new AlertDialog.Builder(mContext, R.style.dialog_wait).setView(R.layout.layout_wait_dialog).create();
				mAlertWaitDialog.setTitle(text);
				mAlertWaitDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
				// FLAG_NOT_FOCUSABLE is not set here, so this dialog receives keys and the
				// listener swallows them all. Only hideWaitDialog closes it.
				mAlertWaitDialog.setCanceledOnTouchOutside(false);
				mAlertWaitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// 拦截所有按键，不让对话框被关闭
						return true;
					}
				});
				mAlertWaitDialog.show();
			}
		});
	}
	
	public void hideWaitDialog() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAlertWaitDialog != null) {
					mAlertWaitDialog.dismiss();
					mAlertWaitDialog = null;
				}
			}
		});
	}

}
