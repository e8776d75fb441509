/*
 * Keeps at most one long toast in a lazily created singleton: tip cancels the previous toast
 * before showing a new one, and clearDialog cancels it and drops the reference, so repeated calls
 * do nothing.
 */
package com.telrodex.poc.utils;

import android.widget.Toast;

import com.telrodex.iot.base.BaseApplication;

/**
 * 对讲状态提示（讲话人等），同一时间只显示一条
 */
public class DialogUtil {
    private static DialogUtil instance;
    private Toast mTip;

    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * 显示提示，替换上一条
     */
    public void tip(String text) {
        clearDialog();
        mTip = Toast.makeText(BaseApplication.mContext, text, Toast.LENGTH_LONG);
        mTip.show();
    }

    /**
     * 去除提示
     */
    public void clearDialog() {
        if (mTip != null) {
            mTip.cancel();
            mTip = null;
        }
    }
}
