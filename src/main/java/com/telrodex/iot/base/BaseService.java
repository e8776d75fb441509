/*
 * A service that refuses binding, since onBind returns null, and whose onGetData does nothing
 * unless a subclass overrides it.
 */
package com.telrodex.iot.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务基类，接收 PoC 消息（onGetData）
 */
public class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onGetData(String data, int type) {
    }
}
