// Stand-in for OkGo's com.lzy.okgo.request.PostRequest: a POST with a JSON or given body,
// sent by okhttp3 on its own thread; the callback runs later on the main thread: onError for
// a failed call, HTTP 404 and 5xx, onSuccess otherwise.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final String url;
    private RequestBody body = RequestBody.create(null, new byte[0]);

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> upJson(String json) {
        body = RequestBody.create(JSON, json);
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        body = requestBody;
        return this;
    }

    public void execute(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(body).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<>(null, -1, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                int code = raw.code();
                try {
                    T result = callback.convertResponse(raw);
                    // The body is converted before the status is checked, so a 404 or 5xx reaches
                    // onError with its text and an IOException. OkGo skips conversion there and
                    // reports an HttpException with no body.
                    if (code == 404 || code >= 500) {
                        IOException e = new IOException("HTTP " + code);
                        main.post(() -> callback.onError(new Response<>(result, code, e)));
                    } else {
                        main.post(() -> callback.onSuccess(new Response<>(result, code, null)));
                    }
                } catch (Throwable e) {
                    main.post(() -> callback.onError(new Response<>(null, code, e)));
                } finally {
                    raw.close();
                }
            }
        });
    }
}
