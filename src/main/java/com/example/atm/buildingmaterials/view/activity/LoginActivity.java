/*
 * Runs WeChat login. The user must first tick the agreement toggle; tapping the login bar then
 * starts WXUtils.wxLogin. The outcome comes back as a local broadcast whose code extra is either a
 * cancel or refuse marker or the authorization code. That code is posted with the JPush
 * registration id; the reply either routes to phone binding or has its tokens and IM credentials
 * saved, announced on EventBus and used for TUIKit login before the screen closes. The receiver
 * and the EventBus subscription both live from onCreate to onDestroy.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.atm.buildingmaterials.Activity.BindingPhoneActivity;
import com.example.atm.buildingmaterials.Activity.ServiceRuleActivityNew;
import com.example.atm.buildingmaterials.CustomView.DialogWeixin;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.LogBen;
import com.example.atm.buildingmaterials.ben.LoginEvent;
import com.example.atm.buildingmaterials.ben.LoginEventMYFRAGMENT;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.tasks.AbstractAsyncTask;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.WXUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AbstractActivity implements View.OnClickListener, DialogWeixin.onListener {

    private WxBroadcastReceiver receiver;
    private LinearLayout line;

    ImageView image_g;
    TextView textx;
    /**
     * Agreement toggle state: it starts unticked, flips on each tap of image_g, and gates the
     * WeChat login.
     */
    boolean isno = false;

    public static void openActivity(Context context) {

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        IntentFilter filter = new IntentFilter(Contains.INTENT_FILTER_WECHAT_LOGIN);
        receiver = new WxBroadcastReceiver();
        // Registered here and unregistered in onDestroy, so WeChat results are handled only while
        // this activity exists. EventBus registration is paired the same way, and registering
        // delivers any pending sticky LoginEvent at once.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        EventBus.getDefault().register(this);


    }

    @Override
    protected void initView() {

        image_g = (ImageView) this.findViewById(R.id.image_g);

        line = (LinearLayout) this.findViewById(R.id.line);
        textx = (TextView) this.findViewById(R.id.textx);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void addEventListener() {

        image_g.setOnClickListener(this);
        line.setOnClickListener(this);
        textx.setOnClickListener(this);

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.image_g:

                // Each tap flips isno and swaps the icon to match; going from unticked to ticked
                // shows paymiddleiconpitchon.
                if (isno) {
                    isno = false;
                    image_g.setImageResource(R.mipmap.shopping_otchecked);

                } else {

                    isno = true;
                    image_g.setImageResource(R.mipmap.paymiddleiconpitchon);

                }

                break;
            case R.id.line:
                // Without the tick, only a toast is shown and WeChat is never opened.
                if (isno) {
                    WXUtils.wxLogin();

                } else {
                    ToastUtils.getInstanc(mContext).showToast("请勾选协议");

                }

                break;
            case R.id.textx:

                ServiceRuleActivityNew.openActivity(mContext);

                break;

        }

    }



    @Override
    public void OnListener(String string, String st) {


    }

    @Override
    public void onResult(Object result, AbstractAsyncTask abstractAsyncTask) {
        super.onResult(result, abstractAsyncTask);
    }

    @Override
    public void onError(int errorCode, String msg, AbstractAsyncTask abstractAsyncTask) {
        super.onError(errorCode, msg, abstractAsyncTask);
    }


    private void getWeinToken(String token) {

        OkGo.<LzyResponse<LogBen>>post(Contains.LOGING)
                .params("code", token)
                .params("loginType", "android")
                .params("registrationId", JPushInterface.getRegistrationID(mContext))
                .tag(this)
                .execute(new DialogCallback<LzyResponse<LogBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<LogBen>> response) {
                        // A non-empty uuid opens BindingPhoneActivity with that uuid; nothing is
                        // saved and this screen stays open.
                        if (!TextUtils.isEmpty(response.body().data.getUuid())) {
                            BindingPhoneActivity.openActivity(LoginActivity.this,response.body().data.getUuid());


                        } else {

                            String imAccid = response.body().data.getImAccid();
                            String userSig = response.body().data.getUserSig();

                            // With an empty userSig the reply is dropped: nothing is stored and
                            // the screen stays open.
                            if (TextUtils.isEmpty(userSig)) {
                                return;
                            }else {

                                SharedPreferencesUtils.put(LoginActivity.this, "accessToken", response.body().data.getAccessToken());
                                SharedPreferencesUtils.put(LoginActivity.this, "useID", "" + response.body().data.getUserId());
                                SharedPreferencesUtils.put(LoginActivity.this, "usephone", "" + response.body().data.getUserPhone());
                                SharedPreferencesUtils.put(LoginActivity.this, "imAccid", "" + response.body().data.getImAccid());
                                SharedPreferencesUtils.put(LoginActivity.this, "userSig", "" + userSig);


                                // This event is posted before the IM login below, so listeners
                                // hear of the login even if TUIKit.login then fails.
                                EventBus.getDefault().post(new LoginEventMYFRAGMENT(1, "ok"));

                                showLoadingDialog();
                                // Only an IM success closes the screen; on failure a toast is
                                // shown and the screen stays open. The loading dialog is hidden on
                                // both outcomes.
                                TUIKit.login(imAccid, userSig, new IUIKitCallBack() {
                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {
                                        ToastUtil.toastShortMessage("登录失败请重试！");
                                        hideLoadingDialog();
                                    }
                                    @Override
                                    public void onSuccess(Object data) {
                                        hideLoadingDialog();
                                        finish();
                                    }
                                });

                            }
                        }
                    }

                });


    }

    private class WxBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code extra must be present, because it is compared with equals. "cancel" and
            // "refuse" produce toasts, and any other value is treated as the authorization code.
            String action = intent.getStringExtra("code");

            if (action.equals("cancel")) {
                ToastUtils.getInstanc(LoginActivity.this).showToast("您取消了微信登录");

            } else if (action.equals("refuse")) {
                ToastUtils.getInstanc(LoginActivity.this).showToast("登录授权被拒绝");

            } else {
                getWeinToken(action);

            }

        }
    }

    /**
     * Sticky, main-thread subscriber: a LoginEvent with content "ok", even one posted before this
     * screen registered, makes it relay LoginEventMYFRAGMENT and close. Any other content is
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(LoginEvent content) {


        if ("ok".equals(content.getContent())) {

            EventBus.getDefault().post(new LoginEventMYFRAGMENT(1, "ok"));

            finish();
        }
    }

    public static void logout() {


    }

}
