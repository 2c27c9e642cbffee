// Stand-in for OkGo 3's Request (com.lzy.okgo.request.base): url, tag and params of one call, run
// asynchronously on OkHttp by execute(Callback).
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, File file) {
        params.putFileParams(key, Collections.singletonList(file));
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder generateRequest();

    /** Calls onStart, then onSuccess or onError, then onFinish, on the main Looper. */
    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest().tag(tag).build());
        delivery.post(() -> callback.onStart(this));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This stub reports a failed call at once, while OkGo first retries a call that
                // timed out, up to its retry count, before it reports an error.
                deliver(Response.error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                // Any status outside 200–299 becomes an error here and never reaches
                // convertResponse, while OkGo treats only 404 and codes of 500 and up as network
                // errors and hands other codes, such as 401, to the converter.
                if (!rawResponse.isSuccessful()) {
                    rawResponse.close();
                    response = Response.error(new IOException("HTTP " + rawResponse.code()), rawResponse);
                } else {
                    try {
                        response = Response.success(callback.convertResponse(rawResponse), rawResponse);
                    } catch (Throwable t) {
                        response = Response.error(t, rawResponse);
                    }
                }
                deliver(response);
            }

            private void deliver(final Response<T> response) {
                delivery.post(() -> {
                    if (call.isCanceled()) return;
                    if (response.isSuccessful()) callback.onSuccess(response);
                    else callback.onError(response);
                    callback.onFinish();
                });
            }
        });
    }
}
