/*
 * Fetches one device's details by IMEI with an asynchronous GET to DEVICE_QUERY_INFO. It parses
 * the JSON body into a DeviceInfoItem with Gson and hands the result to the caller's callback on
 * the main thread.
 */
package com.telrodex.iot.data;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.util.Consumer;

import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.DeviceInfoItem;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceInfo {

    private static final String TAG = "DeviceInfo";
    /**
     * Replaced by a new client on every query.
     */
    static OkHttpClient okHttpClient;
    //拿到deviceInfoItem, 结果在主线程交给 onReply (失败时为 null)

    public static void query(String imei, Consumer<DeviceInfoItem> onReply) {
        getDeviceInfoItem(imei, onReply);
    }

    private static void getDeviceInfoItem(String imei, Consumer<DeviceInfoItem> onReply) {
        okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Constants.Url.DEVICE_QUERY_INFO)
                .header("imei",imei)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on its own worker thread, so both paths post to the main
        // looper before calling onReply.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
                new Handler(Looper.getMainLooper()).post(() -> onReply.accept(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "onResponse: " + response);
                String result = null;
                DeviceInfoItem deviceInfoItem = null;
                // Only a 200 response is read and parsed. Any other code, such as 404 or 500,
                // leaves deviceInfoItem null, and the caller receives null.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        result = response.body().string();
                    }

                    if (result != null) {
                        Gson gson = new Gson();
                        //解析结果 deviceInfoItem
                        deviceInfoItem = gson.fromJson(result,DeviceInfoItem.class);
                        Log.i(TAG, "onResponse: " + deviceInfoItem.toString());
                    }
                }
                DeviceInfoItem reply = response.code() == 200 ? deviceInfoItem : null;
                // Closing releases the connection. By this point the body has either been read or
                // is left unread.
                response.close();
                // reply is a final local so that the posted lambda can capture it.
                new Handler(Looper.getMainLooper()).post(() -> onReply.accept(reply));
            }
        });
    }

}
