/*
 * Shows a progress HUD while an OkGo string request runs and hides it when the request finishes or
 * fails. It also routes each successful response by the "code" field of its JSON body. Subclasses
 * implement the four-argument onSuccess, which receives only codes "0" and "500607"; other codes
 * open the login screen or show a toast instead.
 */
package com.example.atm.buildingmaterials.networking.callback;

import android.app.Activity;
import android.content.Intent;

import com.example.atm.buildingmaterials.CustomView.ProgressHUDTwo;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.example.atm.buildingmaterials.view.activity.LoginActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringDialogCallback extends StringCallback {
    /**
     * The HUD is already showing once the constructor returns, so onStart only shows it again if
     * it was dismissed in between.
     */
    private ProgressHUDTwo dialog;
    Activity activity ;
    public StringDialogCallback(Activity activity) {
        dialog = ProgressHUDTwo.show(activity,null);
        this.activity = activity;
    }
    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (dialog !=null && !dialog.isShowing()){
            dialog.show();
        }
    }
    @Override
    public void onFinish() {
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    @Override
    public void onSuccess(Response<String> response) {
        try {
            // The body must parse as a JSON object; a parse failure is printed and nothing reaches
            // the subclass or the user.
            JSONObject objRoot=new JSONObject(response.body().toString());
            String code=objRoot.optString("code");
            String msg = objRoot.optString("msg");
            if ("0".equals(code)){
                onSuccess(code,response.message(),response);
            }else if("500210".equals(code)){
                Intent intent = new Intent(activity,LoginActivity.class);
                activity.startActivity(intent);
            }else if("500100".equals(code)){
                ToastUtils.getInstanc(activity).showToast("啊哦~服务器开小差了！");
            }else if("500607".equals(code)){
                onSuccess(code,response.message(),response);
            }else {
                ToastUtils.getInstanc(activity).showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Response<String> response) {
        // Dismissal is guarded by isShowing, so a later onFinish after this does no harm.
        super.onError(response);
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    /**
     * Receives the raw code, the HTTP response message (not the JSON "msg"), and the full
     * response.
     */
    public abstract void onSuccess(String code , String  message,Response<String> response);
}
