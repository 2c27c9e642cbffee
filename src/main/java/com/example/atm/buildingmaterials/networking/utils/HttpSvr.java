/*
 * Runs blocking GET or POST calls with OkHttp and adds the session id as a JSESSIONID cookie when
 * one was given. Every call returns a ResponseEntity instead of throwing.
 */
package com.example.atm.buildingmaterials.networking.utils;

import android.content.Context;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步 HTTP 请求（在异步任务的后台线程中调用），参数为 name1=value1&name2=value2 格式
 */
public class HttpSvr {
    /**
     * One client shared by every instance.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private final String sessionId;
    private Call call;

    public HttpSvr(Context context, String sessionId, String cityId) {
        this.sessionId = sessionId;
    }

    public ResponseEntity httpPost(String url, String param, boolean secure) {
        // param is sent as the raw form body, so the caller must URL-encode names and values.
        return execute(new Request.Builder().url(url).post(RequestBody.create(FORM, param)));
    }

    public ResponseEntity httpGet(String url, String param, boolean secure) {
        // An empty param gives the bare url; otherwise "a/list" with "p=1" becomes "a/list?p=1".
        // param must not be null.
        return execute(new Request.Builder().url(param.isEmpty() ? url : url + "?" + param));
    }

    private ResponseEntity execute(Request.Builder builder) {
        if (sessionId != null && !sessionId.isEmpty()) {
            builder.header("Cookie", "JSESSIONID=" + sessionId);
        }
        call = client.newCall(builder.build());
        try (Response response = call.execute()) {
            return new ResponseEntity(response.code(), response.body().string());
        } catch (Exception e) {
            // Network or read failures give code -1, with the exception message as the result.
            return new ResponseEntity(-1, e.getMessage());
        }
    }

    /**
     * Cancels only the most recent call; an execute blocked on it then fails and returns code -1.
     */
    public void destroy() {
        if (call != null) {
            call.cancel();
        }
    }
}
