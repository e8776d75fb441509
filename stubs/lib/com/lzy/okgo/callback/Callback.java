// Stand-in for OkGo's com.lzy.okgo.callback.Callback: what a request reports to, on the main
// thread, and how the raw okhttp3 answer becomes the body of type T.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
