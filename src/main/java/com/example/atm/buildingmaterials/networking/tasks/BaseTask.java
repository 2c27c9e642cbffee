/*
 * Default task for any id without a dedicated class; its decode hook returns the response JSON
 * unchanged, so callbacks receive the raw object.
 */
package com.example.atm.buildingmaterials.networking.tasks;

import android.content.Context;

import org.json.JSONObject;

/**
 * Description : 默认请求任务，直接返回响应的JSON
 */
public class BaseTask extends AbstractAsyncTask<JSONObject> {

    protected BaseTask(Context context, IAsyncTaskCallback<JSONObject> callback, int id) {
        super(context, callback, id);
    }

    @Override
    protected JSONObject onPostExecuteDecode(JSONObject response) throws Exception {
        return response;
    }
}
