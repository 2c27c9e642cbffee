/*
 * Receives WeChat callbacks. onCreate hands the launching intent to a new API object, which calls
 * back onReq or onResp. The activity finishes on every path. onResp turns an auth result into one
 * string extra and sends it as a local broadcast.
 */
package com.example.atm.buildingmaterials.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.example.atm.buildingmaterials.utils.Contains;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调：登录结果以本地广播 Contains.INTENT_FILTER_WECHAT_LOGIN 发给登录页，
 * extra "code" 为授权码、"cancel" 或 "refuse"
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not a WeChat callback. No callback will
        // follow, so the activity closes at once.
        if (!WXAPIFactory.createWXAPI(this, Contains.APP_ID, false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // ERR_OK yields the auth code and ERR_AUTH_DENIED yields "refuse". Every other error
            // code, such as a user cancel, is reported as "cancel".
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code
                    : resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED ? "refuse" : "cancel";
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent(Contains.INTENT_FILTER_WECHAT_LOGIN).putExtra("code", code));
        }
        finish();
    }
}
