/*
 * Sits between OkGo and the request's callbacks. convertResponse parses the body with Gson into
 * the subclass's type argument and returns it when code is 0; otherwise it schedules a login
 * screen or a toast and throws.
 */
package com.example.atm.buildingmaterials.networking.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.atm.buildingmaterials.view.activity.LoginActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Converts the JSON body into the subclass's generic type (a LzyResponse). Code 0 reaches onSuccess;
 * 500210 opens the login screen, any other code toasts the msg, and both then reach onError.
 */
public abstract class NoDialogCallback<T> extends AbsCallback<T> {
    /**
     * Null when built through the no-argument constructor; the error path then falls back to
     * OkGo's own context.
     */
    Activity activity;

    public NoDialogCallback() {
    }

    NoDialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads the type argument of the direct superclass, so the concrete class must name it,
        // e.g. an anonymous subclass of NoDialogCallback<LzyResponse<User>> yields
        // LzyResponse<User>.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T body;
        try {
            body = new Gson().fromJson(response.body().charStream(), type);
        } finally {
            response.close();
        }
        // The parsed body is cast to LzyResponse, so T must be one; any other type fails here with
        // ClassCastException.
        final LzyResponse<?> lzyResponse = (LzyResponse<?>) body;
        if (lzyResponse.code == 0) {
            return body;
        }
        // The login start or toast is posted through OkGo's delivery handler rather than run on
        // the converting thread.
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (lzyResponse.code == 500210) {
                    Context context = activity != null ? activity : OkGo.getInstance().getContext();
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ToastUtils.toast(lzyResponse.msg);
                }
            }
        });
        // Throwing makes OkGo treat the request as failed, so onSuccess never receives a non-zero
        // code.
        throw new IllegalStateException(lzyResponse.code + " " + lzyResponse.msg);
    }
}
