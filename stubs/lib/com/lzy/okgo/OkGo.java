// Stand-in for OkGo (com.lzy.okgo.OkGo), the HTTP request library: the entry point that
// makes POST requests; the requests are handed on to okhttp3 (see request.PostRequest).
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
