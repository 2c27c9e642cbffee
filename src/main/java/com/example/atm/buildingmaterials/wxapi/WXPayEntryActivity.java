/*
 * Reuses WXEntryActivity's onCreate dispatch but replaces onResp. Pay results are posted to
 * EventBus as the error code in text; other responses are dropped, and the activity always
 * finishes.
 */
package com.example.atm.buildingmaterials.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调：以 EventBus 发送错误码字符串，"0" 为支付成功
 */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(String.valueOf(resp.errCode));
        }
        finish();
    }
}
