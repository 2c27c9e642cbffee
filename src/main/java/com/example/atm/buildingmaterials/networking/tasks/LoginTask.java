/*
 * Decodes a login response into a UserLoginEntity. On success it replays every request queued in
 * the shared BadRequests list after earlier 401 responses; each entry is run again through
 * TaskFactory with empty session and city ids and then removed. A failed login state clears the
 * queue, and when no callback is attached it shows a dialog asking the user to log in again.
 */
package com.example.atm.buildingmaterials.networking.tasks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.networking.entity.UserLoginEntity;
import com.example.atm.buildingmaterials.networking.utils.ResponseEntity;
import com.example.atm.buildingmaterials.utils.DialogBuild;
import com.example.atm.buildingmaterials.view.activity.LoginActivity;

import org.json.JSONObject;

/**
 * Description : 登录请求任务
 */
public class LoginTask extends AbstractAsyncTask<UserLoginEntity> {

    private UserLoginEntity entity;

    protected LoginTask(Context context, IAsyncTaskCallback<UserLoginEntity> callback, int id) {
        super(context, callback, id);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected UserLoginEntity onPostExecuteDecode(JSONObject response, ResponseEntity responseEntity) throws Exception {
        // getJSONObject throws JSONException when "data" is absent or is not an object.
        JSONObject data = response.getJSONObject("data");
        if (data != null) {
            entity = new UserLoginEntity();
            entity.setId(data.getInt("userId"));
            entity.setLoginStatus(1);
            if (mTaskCallback == null) {
                logger.i("mDatabase.updateUserInfo(entity);");
            }
            logger.i(String.format("BadRequestTasks is not null. start to execute BadRequestTasks  %d", BadRequests.size()));
            logger.i("BadRequestTasks is not null. start to execute BadRequestTasks");
            // 重新执行之前认证失败的请求
            while (BadRequests.size() > 0) {
                RequestEntity item = BadRequests.get(0);

                TaskFactory.newInstance().executeTask(item.taskId, mContext,
                        item.callback, item.url, item.method, item.protocol, item.encoder, item.param, "", "");
                BadRequests.remove(0);
            }
        }
        return this.entity;
    }

    @Override
    protected void onResponseErrorDecode(JSONObject response, ResponseEntity responseEntity) throws Exception {
        // Any state other than 1 counts as a failed login, and all queued requests are dropped
        // without being replayed.
        if (getState() != 1) {
            BadRequests.clear();

            // With no callback to report to, the user sees an alert whose confirm button dismisses
            // it and opens LoginActivity.
            if (mTaskCallback == null) {
                //显示弹框，需要重新登录
                DialogBuild.getBuild().createAlarmDialog(mContext, mContext.getString(R.string.validate_user_info_failed), new DialogBuild.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }).show();
            }
        }
    }
}
