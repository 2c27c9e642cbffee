/*
 * Walks both sides of a service demand, plus the goods-order list and the service-order hub,
 * through the app's screens against the reset TestServer. Tests reach a given stage either through
 * the app's own requests or by writing statusFlag and payment fields straight onto the seeded
 * demand row. They then check both the UI and that row. The flow they cover runs: a worker grabs
 * the demand, the owner pays a deposit, the worker accepts, the owner pays the balance, the worker
 * finishes, the owner confirms and writes a review. Alipay answers come from
 * PayTask.setNextResult, and WeChat answers come from calling WXPayEntryActivity.onResp directly.
 */
package com.example.atm.buildingmaterials.view.activity;

import static com.example.atm.buildingmaterials.TestServer.text;
import static com.example.atm.buildingmaterials.view.Legacy.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.example.atm.buildingmaterials.Activity.WriteEvaluationActivitytwo;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class ServiceOrdersTest {
    /**
     * The seeded demand with orderId 1. Tests put statuses on it to skip ahead and read it back to
     * see what the app's requests changed.
     */
    private Row demand;

    @Before
    public void setUp() throws Exception {
        TestServer.get().reset();
        // Looked up after the reset, so every test starts from the same seeded demand.
        demand = find("demands", "orderId", 1);
    }

    /** The worker 13800000001 takes the seeded demand; the owner 13800000007 signs in. */
    private void takenByTheWorker() throws Exception {
        // The grab is posted straight to the server with the worker's token rather than through
        // the UI, then the session switches to the owner.
        post("worker_grab_order", "token", TestServer.get().login("13800000001"), "orderId", "1");
        signIn("13800000007");
    }

    private View ownerRow() {
        ListView list = start(OwnerOrderActivity.class).findViewById(R.id.lv_owner_order);
        // The owner list fills after an async load, so the first row exists only once the adapter
        // is set.
        await(() -> list.getAdapter() != null);
        return row(list, 0);
    }

    private View payPopup() {
        // The payment popup opens only after the screen's own steps finish, so its presence is
        // awaited before its content view is read.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void myGoodsOrdersListByOrderWithTheirGoods() throws Exception {
        String token = signIn("13800000001");
        // Orders two of sku 12 as a goods order; the list must then show that order number with an
        // x2 line.
        String number = post("sure_order", "token", token, "orderType", "2", "orderSku", "[{\"skuId\":\"12\",\"number\":2}]")
                .getJSONObject("data").getString("orderNumber");
        android.widget.ExpandableListView list = start(MyOrderActivity.class).findViewById(R.id.elv_my_order);
        await(() -> list.getExpandableListAdapter() != null);
        android.widget.ExpandableListAdapter orders = list.getExpandableListAdapter();
        // Group views are order headers and child views are the goods lines under each order.
        assertEquals(number, text(orders.getGroupView(0, true, null, list), R.id.tv_my_order_number));
        View goods = orders.getChildView(0, 0, true, null, list);
        assertEquals("抛光砖 800x800", text(goods, R.id.tv_prcduct_name));
        assertEquals("x2", text(goods, R.id.tv_number));
        assertEquals("表面哑光", text(goods, R.id.tv_format));
    }

    @Test
    public void theServiceOrdersHubOpensTheOwnerAndWorkerLists() {
        ServerOrderActivity hub = start(ServerOrderActivity.class);
        hub.findViewById(R.id.rl_owner_order).performClick();
        assertEquals(OwnerOrderActivity.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.rl_worker_order).performClick();
        assertEquals(WorkerOrderActivity.class.getName(), next(hub).getComponent().getClassName());
    }

    @Test
    public void theOwnerPaysTheDepositWithAlipay() throws Exception {
        takenByTheWorker();
        View row = ownerRow();
        // A demand just grabbed shows as deposit-unpaid, so tv_money opens the deposit payment
        // popup directly.
        assertEquals("未支付定金", text(row, R.id.tv_order_status));
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"trade_no\":\"A1\"}}");
        // Queues the result the next PayTask call hands back, so the deposit payment succeeds
        // without leaving the test.
        PayTask.setNextResult(paid);
        row.findViewById(R.id.tv_money).performClick();
        View popup = payPopup();
        assertEquals("¥ 120.0", text(popup, R.id.tv_price));
        popup.findViewById(R.id.ll_ali).performClick();
        popup.findViewById(R.id.ok_pay).performClick();
        // A successful deposit moves the demand from the grabbed status -1 to 4 and marks
        // depositPaid.
        await(() -> demand.s("statusFlag").equals("4"));
        assertEquals("1", demand.s("depositPaid"));
    }

    @Test
    public void anUnpaidAlipayLeavesTheDepositOpen() throws Exception {
        takenByTheWorker();
        // No PayTask result is queued here, so the payment comes back unpaid, the cancel toast
        // shows, and the status stays at -1.
        ownerRow().findViewById(R.id.tv_money).performClick();
        View popup = payPopup();
        popup.findViewById(R.id.ll_ali).performClick();
        popup.findViewById(R.id.ok_pay).performClick();
        await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-1", demand.s("statusFlag"));
    }

    @Test
    public void theOwnerPaysTheBalanceWithWeChat() throws Exception {
        takenByTheWorker();
        // At status 5 tv_money asks for the balance amount in a dialog instead of offering the
        // deposit.
        demand.put("statusFlag", "5");
        ownerRow().findViewById(R.id.tv_money).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling the main looper lets the dialog finish showing, so its EditText view can be
        // reached.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) shadowOf(ask).getView()).setText("800");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View popup = payPopup();
        assertEquals("¥ 800.0", text(popup, R.id.tv_price));
        popup.findViewById(R.id.ll_wx).performClick();
        popup.findViewById(R.id.ok_pay).performClick();
        // The WeChat choice first records a payment with payType 2 on the server; the response is
        // sent only after that row exists.
        await(() -> TestServer.get().table("payments").stream().anyMatch(p -> "2".equals(p.s("payType"))));
        PayResp resp = new PayResp(); // WeChat's answer to the app
        resp.errCode = 0;
        // Delivering errCode 0 to the entry activity stands for WeChat's success callback; the app
        // then marks the demand paid with 800 in total.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        await(() -> demand.s("isPay").equals("1"));
        assertEquals(800.0, demand.d("paidTotal"), 0.001);
    }

    @Test
    public void theOwnerConfirmsTheFinishedWorkThenReviewsIt() throws Exception {
        takenByTheWorker();
        // Status 6 with isPay 1 puts the order at the owner-confirm step, where tv_change confirms
        // the finished work and moves it to 8.
        demand.put("statusFlag", "6");
        demand.put("isPay", "1");
        ownerRow().findViewById(R.id.tv_change).performClick();
        await(() -> demand.s("statusFlag").equals("8"));
        // A new screen is built so the list is re-read at status 8. There tv_change opens the
        // review form for order 1 instead of confirming.
        OwnerOrderActivity screen = Robolectric.buildActivity(OwnerOrderActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_owner_order);
        await(() -> list.getAdapter() != null);
        View row = row(list, 0);
        assertEquals("评价中", text(row, R.id.tv_order_status));
        row.findViewById(R.id.tv_change).performClick();
        Intent review = next(screen);
        assertEquals(WriteEvaluationActivitytwo.class.getName(), review.getComponent().getClassName());
        assertEquals("1", review.getStringExtra("orderId"));
    }

    @Test
    public void theWorkerAcceptsThenFinishesHisOrder() throws Exception {
        ListView list = theWorkersOrderToAccept();
        // At status 4 the worker's button offers to accept the order.
        assertEquals("确认接单", text(row(list, 0), R.id.tv_change));
        row(list, 0).findViewById(R.id.tv_change).performClick();
        // The second click must hit the re-bound button, so the wait covers both the server status
        // 5 and the list reload that relabels the row.
        await(() -> demand.s("statusFlag").equals("5") && text(row(list, 0), R.id.tv_change).equals("维修完成"));
        row(list, 0).findViewById(R.id.tv_change).performClick();
        // Finishing the repair moves the demand from 5 to 6.
        await(() -> demand.s("statusFlag").equals("6"));
    }

    @Test
    public void aRowReusedForAnOrderUnderReviewHidesTheWorkersButton() throws Exception {
        ListView list = theWorkersOrderToAccept();
        View recycled = row(list, 0);
        demand.put("statusFlag", "8");
        ListView again = workerOrders();
        // Passes the old row as convertView for an order now at status 8. The adapter must hide
        // tv_change itself rather than keep the visibility from the earlier binding.
        View row = again.getAdapter().getView(0, recycled, again);
        assertEquals("评价中", text(row, R.id.tv_order_status));
        assertEquals(View.GONE, row.findViewById(R.id.tv_change).getVisibility());
    }

    /** The worker signs in with his taken order waiting for him to accept it, and opens his orders. */
    private ListView theWorkersOrderToAccept() throws Exception {
        takenByTheWorker();
        // Status 4 is the stage where the owner has paid the deposit and the worker has yet to
        // accept.
        demand.put("statusFlag", "4");
        // The worker signs back in because takenByTheWorker leaves the owner signed in.
        signIn("13800000001");
        return workerOrders();
    }

    private ListView workerOrders() {
        ListView list = start(WorkerOrderActivity.class).findViewById(R.id.lv_worker_order);
        await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aWorkerGrabsAnOpenDemandFromItsDetail() throws Exception {
        signIn("13800000001");
        MyGrabOrderActivity grab = start(MyGrabOrderActivity.class);
        ListView list = grab.findViewById(R.id.lv_my_grab_order);
        await(() -> list.getAdapter() != null);
        // The open demand list passes its needId to the detail screen, which is built from that
        // intent.
        shadowOf(list).performItemClick(0);
        Intent open = next(grab);
        assertEquals("1", open.getStringExtra("needId"));
        GrabOrderDetailActivity detail = Robolectric.buildActivity(GrabOrderDetailActivity.class, open).setup().get();
        // The detail fills asynchronously; the description matching the seeded needContent shows
        // the load has finished.
        await(() -> text(detail.getWindow().getDecorView(), R.id.tv_dec).equals(demand.s("needContent")));
        assertEquals("1200元", text(detail.getWindow().getDecorView(), R.id.tv_price));
        detail.findViewById(R.id.tv_grab).performClick();
        // Grabbing sets the status to -1 and records worker 1 on the demand, then opens the
        // worker's order list.
        await(() -> demand.s("statusFlag").equals("-1"));
        assertEquals("1", demand.s("workId"));
        assertEquals(WorkerOrderActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void aTakenDemandHidesTheGrabButtonAndTheOwnerCanBeCalled() throws Exception {
        takenByTheWorker();
        // A different worker views the already-taken demand, so the grab button is hidden but the
        // owner's phone stays callable.
        signIn("13800000002");
        // With CALL_PHONE granted, confirming the dialog starts ACTION_CALL rather than asking for
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        GrabOrderDetailActivity detail = start(GrabOrderDetailActivity.class, "needId", "1", "orderId", "1");
        // The second condition makes sure the detail has loaded, so a hidden button is not just
        // the state before loading.
        await(() -> detail.findViewById(R.id.tv_grab).getVisibility() == View.GONE && !text(detail.getWindow().getDecorView(), R.id.tv_dec).isEmpty());
        detail.findViewById(R.id.ll_call).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = next(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000007", call.getDataString());
    }
}
