/*
 * Drives sign-in end to end against the TestServer backend. Each test reaches LoginActivity the
 * way a signed-out user does, from the Mine tab of XiaoMainActivity, and then plays the WeChat
 * app's side by handing SendAuth answers to WXEntryActivity. Results are checked in three places:
 * the server's user rows, the values kept through SharedPreferencesUtils, and the TIMManager
 * login. Any step whose outcome depends on a server reply polls with TestServer.await instead of
 * relying on a single looper idle.
 */
package com.example.atm.buildingmaterials.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import android.widget.EditText;
import android.widget.TextView;

import com.example.atm.buildingmaterials.Activity.BindingPhoneActivity;
import com.example.atm.buildingmaterials.Activity.ServiceRuleActivityNew;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.wxapi.WXEntryActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Context context;

    @Before
    public void setUp() {
        // Runs before every test, because startSignedOut expects the profile request to be
        // refused, which only holds while no session is left over.
        TestServer.freshStart();
        context = RuntimeEnvironment.getApplication();
    }

    /** Signed out, the Mine tab's profile request is answered 500210 and the sign-in screen opens. */
    private LoginActivity startSignedOut() {
        XiaoMainActivity main = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_me).performClick();
        // A one-slot array lets the await lambda hand the found intent back, since a lambda may
        // only capture effectively final locals.
        Intent[] login = new Intent[1];
        TestServer.await(() -> {
            Intent next;
            // Drains every activity the main screen has started so far and keeps the one aimed at
            // LoginActivity. Intents without a component, such as permission requests, are
            // skipped, and each poll repeats the drain until the sign-in intent shows up.
            while ((next = shadowOf(main).getNextStartedActivity()) != null)
                if (next.getComponent() != null && next.getComponent().getClassName().equals(LoginActivity.class.getName())) login[0] = next;
            return login[0] != null;
        });
        // The captured intent is replayed into a new LoginActivity, so whatever extras the main
        // screen put on it reach the sign-in screen.
        return Robolectric.buildActivity(LoginActivity.class, login[0]).setup().get();
    }

    /** The WeChat app's part: it hands WXEntryActivity its answer. */
    private static void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // A fresh WXEntryActivity is built for every answer, as the WeChat app would launch it.
        // Only create() runs before onResp is called directly.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        // Idling the main looper runs what onResp posted, such as toasts and finishing, before the
        // caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void signInWithWeChatStoresTheSessionAndLogsInToIm() {
        LoginActivity login = startSignedOut();
        // While the agreement box is unticked, the WeChat button only raises the toast asking for
        // it to be ticked.
        login.findViewById(R.id.line).performClick();
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        // After image_g is ticked, the same tap on line starts the WeChat request.
        login.findViewById(R.id.image_g).performClick();
        login.findViewById(R.id.line).performClick();

        // The server gets a phone user whose wxCode equals the code WeChat answers with, so the
        // answer maps to this existing account rather than a new one.
        String token = TestServer.get().login("13800000001");
        TestServer.get().user(token).put("wxCode", "wx-code-1");
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        // LoginActivity finishing marks the whole chain as done: code to session, session stored,
        // IM login.
        TestServer.await(login::isFinishing);
        String id = TestServer.get().user(token).s("userId");
        assertEquals(id, SharedPreferencesUtils.get(context, "useID", ""));
        assertEquals("13800000001", SharedPreferencesUtils.get(context, "usephone", ""));
        assertEquals(TestServer.get().user(token).s("imAccid"), TIMManager.getInstance().getLoginUser());
        // The stored accessToken is looked up on the server, which proves it is a live session of
        // the same user and not just a non-empty string.
        assertEquals(id, TestServer.get().user((String) SharedPreferencesUtils.get(context, "accessToken", "")).s("userId"));
    }

    @Test
    public void aNewWeChatUserBindsAPhoneWithTheSmsCode() {
        LoginActivity login = startSignedOut();
        login.findViewById(R.id.image_g).performClick();
        // No user holds wx-new, so instead of finishing, the sign-in screen starts
        // BindingPhoneActivity.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-new");
        // peek waits without consuming the intent, which the next line then takes.
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.edit_query)).setText("13900000009");
        bind.findViewById(R.id.text_code).performClick();
        // The code button turning unclickable shows the SMS request was accepted and its countdown
        // began.
        TestServer.await(() -> !bind.findViewById(R.id.text_code).isClickable());
        ((EditText) bind.findViewById(R.id.edit_code)).setText("x");
        // The code x is wrong, so the server refuses it with a toast and neither screen finishes.
        bind.findViewById(R.id.button_loading).performClick();
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) bind.findViewById(R.id.edit_code)).setText(TestServer.get().smsCode("13900000009"));
        // The real code is read from the server's record for that phone before the second attempt.
        bind.findViewById(R.id.button_loading).performClick();
        // Both screens must finish: a successful binding also closes the sign-in screen beneath
        // it.
        TestServer.await(() -> bind.isFinishing() && login.isFinishing());
        String token = (String) SharedPreferencesUtils.get(context, "accessToken", "");
        assertEquals("13900000009", TestServer.get().user(token).s("userPhone"));
        // The WeChat code is now attached to the newly bound user.
        assertEquals("wx-new", TestServer.get().user(token).s("wxCode"));
        assertEquals("13900000009", SharedPreferencesUtils.get(context, "usephone", ""));
    }

    @Test
    public void aCancelledOrRefusedAnswerOnlyTellsSo() {
        LoginActivity login = startSignedOut();
        // Cancelled and denied answers carry no code. Each one only shows its own toast.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("您取消了微信登录", ShadowToast.getTextOfLatestToast());
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("登录授权被拒绝", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Neither answer stores a session.
        assertEquals("", SharedPreferencesUtils.get(context, "accessToken", ""));
    }

    @Test
    public void theServiceAgreementCanBeRead() {
        LoginActivity login = startSignedOut();
        // textx opens the agreement in ServiceRuleActivityNew, and its back image closes it.
        login.findViewById(R.id.textx).performClick();
        ServiceRuleActivityNew rules = Robolectric.buildActivity(ServiceRuleActivityNew.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("服务协议", ((TextView) rules.findViewById(R.id.text_title)).getText().toString());
        rules.findViewById(R.id.image_back).performClick();
        assertTrue(rules.isFinishing());
    }
}
