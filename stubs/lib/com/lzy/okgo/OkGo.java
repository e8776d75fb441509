// Stand-in for OkGo (com.lzy.okgo.OkGo), the HTTP request library: the entry point that
// makes POST requests; the requests are handed on to its okhttp3 client (see request.PostRequest).
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    /** The client that sends every request. */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
