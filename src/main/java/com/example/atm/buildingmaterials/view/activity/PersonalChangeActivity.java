/*
 * Lets the user submit a new user name: a non-empty entry is posted with the stored accessToken to
 * Contains.perfect_info, and only a response code of "0" continues. update_info then re-fetches
 * the profile from Contains.inquire_info, writes each field of its data object into
 * SharedPreferences under its own key, and closes the screen. The profile screen reloads its data
 * in onResume when it comes back.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息修改
 */
public class PersonalChangeActivity extends AbstractActivity implements View.OnClickListener {

    private EditText name;
    private Button button;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_change);
    }

    @Override
    protected void initView() {

        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);

        // The only input sent to the server; its text becomes the "userName" parameter.
        name = (EditText) findViewById(R.id.et_name);
        button = (Button) findViewById(R.id.signin);

    }

    @Override
    protected void addEventListener() {
        button.setOnClickListener(this);
    }

    //完善姓名
    private void data() {
        // Posts the edited name with the stored token. Any code other than "0", or an unparsable
        // body, leaves the screen open with no message.
        OkGo.<String>post(Contains.perfect_info)//
                .tag(this)//
                .params("token", (String) SharedPreferencesUtils.get(PersonalChangeActivity.this, "accessToken", ""))
                .params("userName", name.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("完善姓名", response.body().toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            if (code.equals("0")) {
                                    update_info();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {

                        Log.e("onError", response.getException().toString());

                    }
                });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pwd_mgr_back:
                finish();
                break;
            case R.id.signin:

                // An empty field sends nothing; text made only of spaces is not empty and is sent.
                if (!name.getText().toString().equals("")){
                    data();
                }

                break;
        }

    }

    //更新用户信息
    private void update_info() {
        // Copies every key of the returned "data" object into SharedPreferences as a string, then
        // finishes. Without code "0", or if the request fails (no onError handler is set), the
        // screen stays open.
        OkGo.<String>post(Contains.inquire_info)//
                .tag(this)//
                .params("token", (String) SharedPreferencesUtils.get(PersonalChangeActivity.this,"accessToken",""))
                .params("userId",(String) SharedPreferencesUtils.get(PersonalChangeActivity.this,"userId",""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("更新登录信息",response.body().toString());
                        //成功数据处理
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            if (code.equals("0")){
                                String data = jsonObject.optString("data");
                                JSONObject object = new JSONObject(data);

                                Iterator it = object.keys();

                                while (it.hasNext()) {

                                    String key = (String) it.next(); // 获得key

                                    String value = object.getString(key); // 根据key获得value, value也可以是JSONObject,JSONArray,使用对应的参数接收即可

                                    Log.e("key-value "+key,value);
                                    SharedPreferencesUtils.put(PersonalChangeActivity.this,key,value);

                                }

                                // Closing only after all keys are stored means the profile screen
                                // reads the new values when its onResume re-queries.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


}
