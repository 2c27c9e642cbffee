/*
 * Checks checkout in OrderActivity across its three payment methods (wallet balance, WeChat Pay
 * and Alipay) and the address picker. setUp signs in, saves a default address and places an order
 * through the backend. start then opens checkout with that order's number, id, price and payId,
 * and waits until the address and the total are shown. Outcomes are read from the server's orders,
 * payments and users tables. WeChat answers go through WXPayEntryActivity and Alipay's through
 * PayTask.setNextResult, which play the payment apps' part.
 */
package com.example.atm.buildingmaterials.view.activity;

import static com.example.atm.buildingmaterials.TestServer.post;
import static com.example.atm.buildingmaterials.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.example.atm.buildingmaterials.Activity.ShippingAddressActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    private String token;
    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        TestServer.get().reset();
        // The returned token authenticates every later post in the test.
        token = TestServer.signIn("13800000007");
        // defaultFlag 1 makes this the address that checkout shows without any choice.
        post("save_address", "token", token, "contactName", "小周", "contactPhone", "13800000007", "provinceName", "浙江省",
                "cityName", "杭州市", "districtName", "西湖区", "address", "文三路1号", "defaultFlag", "1");
        // Two of SKU 11 and one of SKU 41, which start expects to total 398.0. The order's data
        // object supplies the extras for the checkout intent.
        order = new JSONObject(post("sure_order", "token", token, "orderType", "1", "orderSrc", "1", "groupNo", "-1",
                "orderSku", "[{\"skuId\":11,\"number\":2},{\"skuId\":41,\"number\":1}]")).getJSONObject("data");
    }

    private OrderActivity start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("orderNumber", order.getString("orderNumber"))
                .putExtra("orderId", order.getInt("orderId")).putExtra("orderPrice", order.getString("orderPrice")).putExtra("payId", order.getString("payId"));
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // Both texts arrive from the server. The address is the province, city, district and
        // street run together, and the total reads 398.0.
        TestServer.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_location).equals("浙江省杭州市西湖区文三路1号") && text(activity.getWindow().getDecorView(), R.id.tv_actualPrice).equals("￥ 398.0"));
        return activity;
    }

    @Test
    public void theBalancePaysBothShopsOrdersToTheDefaultAddress() throws Exception {
        // A wallet of 400 covers the 398.0 total and leaves 400 - 398 = 2.0, as the last assertion
        // checks.
        TestServer.get().topUp(token, 400);
        OrderActivity activity = start();
        activity.findViewById(R.id.ll_commit_order).performClick();
        TestServer.await(activity::isFinishing);
        // Every order row, including those of both shops, must be paid (NoShip) and carry the
        // default address's street.
        for (Row o : TestServer.get().table("orders")) {
            assertEquals("NoShip", o.s("orderStatus"));
            assertEquals("文三路1号", o.s("address"));
        }
        assertEquals(2.0, TestServer.get().user(token).d("accPrice"), 0.001);
    }

    @Test
    public void theBalanceIsRefusedPastWhatTheWalletHolds() throws Exception {
        // 100 is below the 398.0 total, so the balance payment is refused with a toast. The order
        // stays NoPay and the wallet keeps its full 100.
        TestServer.get().topUp(token, 100);
        OrderActivity activity = start();
        activity.findViewById(R.id.ll_commit_order).performClick();
        TestServer.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("NoPay", TestServer.get().table("orders").get(0).s("orderStatus"));
        assertEquals(100.0, TestServer.get().user(token).d("accPrice"), 0.001);
    }

    @Test
    public void weChatPayCompletesWhenWeChatAnswersSuccess() throws Exception {
        OrderActivity activity = start();
        // image_twoview selects WeChat Pay before the order is committed.
        activity.findViewById(R.id.image_twoview).performClick();
        activity.findViewById(R.id.ll_commit_order).performClick();
        // A payments row shows that the app has requested payment; only after that do WeChat's
        // answers mean anything.
        TestServer.await(() -> !TestServer.get().table("payments").isEmpty());
        weChatAnswers(-2); // the user cancelled in WeChat
        // After a failure the screen stays open and the order is still unpaid.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("NoPay", TestServer.get().table("orders").get(0).s("orderStatus"));
        weChatAnswers(0);
        // A success answer finishes checkout and marks the order NoShip.
        TestServer.await(activity::isFinishing);
        assertEquals("NoShip", TestServer.get().table("orders").get(1).s("orderStatus"));
    }

    @Test
    public void alipayIsUnpaidUnlessAlipayAnswersPaid() throws Exception {
        OrderActivity activity = start();
        // image_threeview selects Alipay. With no result queued in PayTask, the payment ends as
        // cancelled and nothing is paid.
        activity.findViewById(R.id.image_threeview).performClick();
        activity.findViewById(R.id.ll_commit_order).performClick();
        TestServer.await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NoPay", TestServer.get().table("orders").get(0).s("orderStatus"));

        // Queues a result whose response code is 10000, so the next checkout of the same order
        // completes.
        PayTask.setNextResult(Collections.singletonMap("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"trade_no\":\"T1\"}}"));
        OrderActivity again = start();
        again.findViewById(R.id.image_threeview).performClick();
        again.findViewById(R.id.ll_commit_order).performClick();
        TestServer.await(again::isFinishing);
        assertEquals("NoShip", TestServer.get().table("orders").get(0).s("orderStatus"));
    }

    @Test
    public void anotherAddressChosenFromTheListGoesOnTheOrder() throws Exception {
        // Taken before the second address exists, this row is the default saved in setUp.
        Row other = TestServer.get().table("addresses").get(0);
        OrderActivity activity = start();
        activity.findViewById(R.id.rl_address).performClick();
        // rl_address opens ShippingAddressActivity for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShippingAddressActivity.class.getName(), pick.getComponent().getClassName());
        // A second, non-default address is saved before the list opens, so the list shows two
        // rows.
        post("save_address", "token", token, "contactName", "老周", "contactPhone", "13800000008", "provinceName", "浙江省",
                "cityName", "杭州市", "districtName", "上城区", "address", "解放路2号", "defaultFlag", "0");
        ShippingAddressActivity list = Robolectric.buildActivity(ShippingAddressActivity.class, pick).setup().get();
        android.support.v7.widget.RecyclerView recycle = list.findViewById(R.id.recycle);
        TestServer.await(() -> recycle.getChildCount() == 2);
        recycle.getChildAt(1).findViewById(R.id.content).performClick();
        // The list's result is handed back by hand, since the two activities are built separately.
        shadowOf(activity).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The chosen address replaces the default on the checkout screen.
        assertEquals("浙江省杭州市上城区解放路2号", text(activity.getWindow().getDecorView(), R.id.tv_location));
        TestServer.get().topUp(token, 400);
        activity.findViewById(R.id.ll_commit_order).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals("解放路2号", TestServer.get().table("orders").get(0).s("address"));
        // Choosing another address for one order leaves the saved default flag unchanged.
        assertEquals("1", other.s("defaultFlag"));
    }

    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A fresh WXPayEntryActivity receives each answer, and the idle runs the toast or finish
        // it posted.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
