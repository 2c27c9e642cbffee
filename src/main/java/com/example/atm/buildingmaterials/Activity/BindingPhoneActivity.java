/*
 * Binds a phone number to an account identified by the uuid passed in the intent. The user first
 * requests an SMS code for the number; a response code of "0" starts a 60-second countdown that
 * disables the request button. The phone, code and uuid are then posted to the register endpoint,
 * which returns IM credentials used to log into TUIKit. Only after that IM login succeeds are the
 * token, user id, phone, IM account and signature saved to SharedPreferences and a LoginEvent
 * broadcast. The countdown is cancelled in onDestroy.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.LogBen;
import com.example.atm.buildingmaterials.ben.LoginEvent;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneActivity extends AbstractActivity implements View.OnClickListener {

    private EditText edit_query, edit_code;
    private Button button_loading, text_code;
    private TimeCount time;
    /**
     * Taken from the launching intent and sent unchanged with the register request.
     */
    private String uuid;

    public static void openActivity(Context context, String Uuid) {
        Intent intent = new Intent(context, BindingPhoneActivity.class);
        intent.putExtra("uuid", Uuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        uuid = getIntent().getStringExtra("uuid");
        initdata();
    }

    private void initdata() {
        // 60000 ms in total with 1000 ms ticks. The same timer object is started for each
        // successful code request.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initView() {
        edit_query = (EditText) findViewById(R.id.edit_query);
        edit_code = (EditText) findViewById(R.id.edit_code);
        text_code = (Button) findViewById(R.id.text_code);
        button_loading = (Button) findViewById(R.id.button_loading);
    }

    @Override
    protected void addEventListener() {
        text_code.setOnClickListener(this);
        button_loading.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_code:
                // Only emptiness is checked before requesting a code; get_code reads the field
                // again itself.
                String account = edit_query.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.getInstanc(BindingPhoneActivity.this).showToast("请输入手机号");
                    return;
                }
                get_code();
                break;
            case R.id.button_loading:
                SenLoging();
                break;
            default:
                break;
        }
    }


    // 登录接口
    private void SenLoging() {
        final String account = edit_query.getText().toString().trim();
        final String smsCode = edit_code.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtils.getInstanc(BindingPhoneActivity.this).showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.getInstanc(BindingPhoneActivity.this).showToast("请输入验证码");
            return;
        }


        // Both fields must be non-empty before this request is made, and loginType is always
        // "android".
        OkGo.<LzyResponse<LogBen>>post(Contains.registernew)
                .tag(this)
                .params("phone", account)
                .params("smsCode", smsCode)
                .params("uuid", uuid)
                .params("loginType", "android")
                .execute(new DialogCallback<LzyResponse<LogBen>>(BindingPhoneActivity.this) {
                    @Override
                    public void onSuccess(final Response<LzyResponse<LogBen>> response) {
                        // If either IM credential is empty, the method returns silently: nothing
                        // is saved and the screen stays open.
                        final String userSig = response.body().data.getUserSig();
                        final String imAccid = response.body().data.getImAccid();
                        if (TextUtils.isEmpty(userSig) || TextUtils.isEmpty(imAccid)) {
                            return;
                        }
                        BindingPhoneActivity.this.showLoadingDialog();

                        // Preferences are written only inside the IM success callback. If the IM
                        // login fails, the loading dialog is hidden and nothing is stored, so the
                        // user can submit again.
                        TUIKit.login(imAccid, userSig, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                BindingPhoneActivity.this.hideLoadingDialog();
                                SharedPreferencesUtils.put(BindingPhoneActivity.this, "accessToken", response.body().data.getAccessToken());
                                // Concatenating with "" turns each value into a string, for
                                // example a user id of 42 becomes "42", and a null becomes "null".
                                SharedPreferencesUtils.put(BindingPhoneActivity.this, "useID", "" + response.body().data.getUserId());
                                SharedPreferencesUtils.put(BindingPhoneActivity.this, "usephone", "" + response.body().data.getUserPhone());
                                SharedPreferencesUtils.put(BindingPhoneActivity.this, "imAccid", "" + response.body().data.getImAccid());
                                SharedPreferencesUtils.put(BindingPhoneActivity.this, "userSig", "" + userSig);
                                // Posted after the preferences are written, so subscribers that
                                // read "accessToken" see the new value.
                                EventBus.getDefault().post(new LoginEvent(1, "ok"));
                                BindingPhoneActivity.this.finish();
                            }

                            @Override
                            public void onError(String module, final int errCode, final String errMsg) {
                                BindingPhoneActivity.this.hideLoadingDialog();

                            }
                        });
                    }
                });
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * millisInFuture is the total time and countDownInterval is the spacing between onTick
         * calls.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Runs once the full 60 s have elapsed and makes the button usable again.
            text_code.setText("重新验证");

            text_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            text_code.setClickable(false);//防止重复点击
            // Integer division truncates: 45500 ms remaining shows "45秒".
            text_code.setText(millisUntilFinished / 1000 + "秒");
        }


    }


    private void get_code() {
        // The SMS request uses codeType "1". The phone is sent as raw field text, without the trim
        // applied in onClick.
        OkGo.<String>post(Contains.sms_verification_code2)
                .tag(this)
                .params("phone", edit_query.getText().toString())
                .params("codeType", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            String data = jsonObject.optString("data");
                            String msg = jsonObject.optString("msg");

                            // Only code "0" starts the countdown. Any other code shows the
                            // server's msg. A body that is not JSON is only logged, and a network
                            // error does nothing, so the button stays enabled in both cases.
                            if (code.equals("0")) {
                                time.start();//开始计时
                            } else {
                                Toast.makeText(BindingPhoneActivity.this, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise update views
        // of a destroyed activity.
        if (time != null) {
            time.cancel();
        }
    }
}
