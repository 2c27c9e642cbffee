/*
 * Turns a server JSON reply into a UserInfoEntity: avatar, phone and nickname come from the nested
 * "user" object, while id, sex, name, company, post and concern fields come from the nested "item"
 * object.
 */
package com.example.atm.buildingmaterials.networking.tasks.user;

import android.content.Context;

import com.example.atm.buildingmaterials.networking.entity.UserInfoEntity;
import com.example.atm.buildingmaterials.networking.tasks.AbstractAsyncTask;
import com.example.atm.buildingmaterials.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

/**
 * 执行用户信息的网络任务
 *
 */
public class UserInfoTask extends AbstractAsyncTask<UserInfoEntity> {

    public UserInfoTask(Context context, IAsyncTaskCallback<UserInfoEntity> callback, int port) {
        super(context, callback, port);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserInfoEntity onPostExecuteDecode(JSONObject result) throws Exception {
        // Both nested objects and every key are required; getJSONObject and getString throw
        // JSONException when one is missing, and it escapes through the throws clause rather than
        // producing a partly filled entity.
        JSONObject user = result.getJSONObject("user");
        JSONObject item = result.getJSONObject("item");
        UserInfoEntity entity = new UserInfoEntity();
        entity.setAvatarUrl(user.getString("imgurl"));
        entity.setPhone(user.getString("phone"));
        entity.setNickname(user.getString("nickname"));
        // getInt also accepts a numeric string, so "42" decodes to 42.
        entity.setId(item.getInt("userId"));
        entity.setSexName(item.getString("sexName"));
        entity.setName(item.getString("userName"));
        entity.setCompany(item.getString("company"));
        entity.setPost(item.getString("post"));
        entity.setConcern(item.getString("concern"));
        entity.setConcernName(item.getString("concernName"));
        return entity;
    }
}
