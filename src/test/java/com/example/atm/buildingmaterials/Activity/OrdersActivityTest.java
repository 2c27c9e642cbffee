/*
 * Tests the buyer's orders screen under Robolectric against TestServer. setUp saves a default
 * address and places five orders, then gives them the five states in creation order. Each test
 * picks a ViewPager tab through tab(), which waits for that tab's rows. The tests then act on
 * rows: pay, confirm receipt, delete, open details and review. Each change is checked in the
 * orders table.
 */
package com.example.atm.buildingmaterials.Activity;

import static com.example.atm.buildingmaterials.TestServer.first;
import static com.example.atm.buildingmaterials.TestServer.row;
import static com.example.atm.buildingmaterials.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.example.atm.buildingmaterials.Fragment.AllFragment;
import com.example.atm.buildingmaterials.Fragment.DropshippingFragment;
import com.example.atm.buildingmaterials.Fragment.EvaluateFragment;
import com.example.atm.buildingmaterials.Fragment.ForGoodsFragment;
import com.example.atm.buildingmaterials.Fragment.GenerationFragment;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import server.BackendServer.Row;

/** My goods orders: rows newest first, so the orders made as NoPay, NoShip, NoReceipt, NoAppraise, Success show in reverse. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class OrdersActivityTest {
    /**
     * Given to orders 0 to 4 in creation order, so NoPay is the oldest order and is shown last on
     * the All tab.
     */
    private static final String[] STATES = {"NoPay", "NoShip", "NoReceipt", "NoAppraise", "Success"};
    private String token;
    private List<Row> orders;
    private OrdersActivity activity;

    /**
     * Skus 11 to 51 give one order each. The default address saved first is what the payment
     * screen shows later.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.get().reset();
        token = TestServer.signIn("13800000007");
        TestServer.post("save_address", "token", token, "contactName", "小周", "contactPhone", "13800000007",
                "provinceName", "浙江省", "cityName", "杭州市", "districtName", "西湖区", "address", "文三路1号", "defaultFlag", "1");
        String[] skus = {"11", "21", "31", "41", "51"};
        for (String sku : skus)
            TestServer.post("sure_order", "token", token, "orderType", "1", "orderSrc", "1", "groupNo", "-1",
                    "orderSku", "[{\"skuId\":" + sku + ",\"number\":1}]");
        orders = TestServer.get().table("orders");
        for (int i = 0; i < STATES.length; i++) orders.get(i).put("orderStatus", STATES[i]);
        activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
    }

    @Test
    public void eachTabListsTheOrdersInItsState() {
        // On the All tab, row 0 is the newest order (Success, 交易成功) and row 4 is the oldest
        // (NoPay, 待付款).
        assertEquals("交易成功", text(row(tab(0, AllFragment.class, 5), 0), R.id.textord));
        assertEquals("待付款", text(row(tab(0, AllFragment.class, 5), 4), R.id.textord));
        // Each of tabs 1 to 4 filters one state, so each shows exactly one order.
        tab(1, GenerationFragment.class, 1);
        tab(2, DropshippingFragment.class, 1);
        tab(3, ForGoodsFragment.class, 1);
        tab(4, EvaluateFragment.class, 1);
    }

    @Test
    public void backToAFarTabAfterTheLast() {
        tab(4, EvaluateFragment.class, 1);
        tab(1, GenerationFragment.class, 1);
        tab(0, AllFragment.class, 5);
    }

    @Test
    public void payAnUnpaidOrderFromTheBalance() {
        // The order for sku 11 is paid from a 100 balance. The remaining 35 asserted below means a
        // charge of 65.
        TestServer.get().topUp(token, 100);
        RecyclerView all = tab(0, AllFragment.class, 5);
        // Row 4 is the NoPay order; its button opens the payment screen.
        row(all, 4).findViewById(R.id.button).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        TwoOrderActivity two = Robolectric.buildActivity(TwoOrderActivity.class, pay).setup().get();
        // The address line is filled asynchronously; it must be the default address before the
        // order is committed.
        TestServer.await(() -> text(two.getWindow().getDecorView(), R.id.tv_location).equals("浙江省杭州市西湖区文三路1号"));
        two.findViewById(R.id.ll_commit_order).performClick();
        TestServer.await(two::isFinishing);
        assertEquals("NoShip", orders.get(0).s("orderStatus"));
        assertEquals(35.0, TestServer.get().user(token).d("accPrice"), 0.001);
        // The same row on the All tab relabels to 待发货 without the tab being reopened.
        assertEquals("待发货", text(row(all, 4), R.id.textord));
    }

    @Test
    public void confirmReceipt() {
        // Tab 3 lists NoReceipt orders, only orders.get(2) here. Confirming receipt moves it to
        // NoAppraise and removes it from the tab.
        RecyclerView waiting = tab(3, ForGoodsFragment.class, 1);
        row(waiting, 0).findViewById(R.id.button).performClick();
        TestServer.await(() -> waiting.getChildCount() == 0);
        assertEquals("NoAppraise", orders.get(2).s("orderStatus"));
    }

    @Test
    public void theNextPageAfterAConfirmedReceiptSkipsNoOrder() throws Exception {
        for (int i = 0; i < 10; i++)
            TestServer.post("sure_order", "token", token, "orderType", "1", "orderSrc", "1", "groupNo", "-1",
                    "orderSku", "[{\"skuId\":11,\"number\":1}]");
        for (Row o : orders.subList(5, 15)) o.put("orderStatus", "NoReceipt");
        RecyclerView waiting = tab(3, ForGoodsFragment.class, 10);
        row(waiting, 0).findViewById(R.id.button).performClick();
        TestServer.await(() -> waiting.getChildCount() == 9);
        // The recycler's parent is the pull-to-refresh layout. A touch going up from y 500 to y
        // 100 at the list's end triggers the next-page load.
        View refresh = (View) waiting.getParent();
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
        TestServer.await(() -> waiting.getChildCount() == 10);
    }

    @Test
    public void deleteAFinishedOrder() {
        RecyclerView all = tab(0, AllFragment.class, 5);
        // Row 0 on the All tab is the newest order, orders.get(4), which is in the Success state.
        Row finished = orders.get(4);
        row(all, 0).findViewById(R.id.button).performClick();
        TestServer.await(() -> all.getChildCount() == 4);
        assertFalse(orders.contains(finished));
    }

    @Test
    public void aProductRowOpensTheOrdersDetail() {
        // Row 2 is orders.get(2); its inner recycler lists the order's products, and a product
        // click opens the order's details.
        RecyclerView products = row(tab(0, AllFragment.class, 5), 2).findViewById(R.id.wocaonimabi);
        products.getChildAt(0).performClick();
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals(orders.get(2).s("orderNumber"), text(root, R.id.text_bh));
        assertEquals("华美瓷砖旗舰店", text(root, R.id.text_name));
        assertEquals("￥ 2999.0", text(root, R.id.text_money));
    }

    @Test
    public void reviewAReceivedOrderWithTextAndAPhoto() throws Exception {
        File media = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        media.mkdirs();
        // One PNG in the external files dir gives the picker a single entry at grid position 0.
        Files.copy(getClass().getResourceAsStream("/server/img/green.png"), new File(media, "tiles.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        row(tab(4, EvaluateFragment.class, 1), 0).findViewById(R.id.button).performClick();
        WriteEvaluationActivity write = Robolectric.buildActivity(WriteEvaluationActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        write.findViewById(R.id.relativetwo).performClick();
        Intent pick = shadowOf(write).getNextStartedActivity();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        View root = picker.getWindow().getDecorView();
        // TestServer.first is used both with a view class and with a visible text to find views in
        // the picker's window.
        first(root, GridView.class).performItemClick(null, 0, 0);
        first(root, "完成").performClick();
        // The picker's result goes back through the same intent that launched it, as RESULT_OK.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((EditText) write.findViewById(R.id.edit_need)).setText("地板很好");
        write.findViewById(R.id.button).performClick();
        TestServer.await(write::isFinishing);
        List<Row> appraises = TestServer.get().table("appraises");
        Row review = appraises.get(appraises.size() - 1);
        assertEquals("地板很好", review.s("productComment"));
        assertEquals("41", review.s("skuId"));
        assertEquals(1, review.rows("orderAppraisesFileBeans").size());
        assertEquals("Success", orders.get(3).s("orderStatus"));
    }

    /**
     * Switches the pager without animation and idles so the page's fragment attaches. It then
     * finds the attached fragment of the given type and waits until its recycler has the expected
     * number of laid-out rows. It fails with an AssertionError if no fragment of that type is
     * attached.
     */
    private RecyclerView tab(int index, Class<? extends Fragment> type, int rows) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(index, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) {
                RecyclerView recycler = f.getView().findViewById(R.id.recycler);
                TestServer.await(() -> recycler.getChildCount() == rows);
                return recycler;
            }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
