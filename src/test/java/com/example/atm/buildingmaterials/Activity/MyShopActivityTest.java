/*
 * Tests the store side of orders and the request to open a store, driven under Robolectric against
 * TestServer. In the first test a buyer places three orders through the server API, and the store
 * owner then opens MyShopActivity for store 1. The owner changes a price, agrees to pay-later and
 * ships, each through a different row button. Each action is checked in both the orders table and
 * the row's text. The second test walks the store application form through a rejected and an
 * accepted submit.
 */
package com.example.atm.buildingmaterials.Activity;

import static com.example.atm.buildingmaterials.TestServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.atm.buildingmaterials.Fragment.CustomerOrdersFragment;
import com.example.atm.buildingmaterials.Fragment.GoodsFragment;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer.Row;

/** The seller's side: store 1's owner sees the orders a buyer placed there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class MyShopActivityTest {

    /**
     * Waits on getChildCount, which counts laid-out rows only. The class-wide h4000dp qualifier
     * gives a screen tall enough for every expected row to be laid out.
     */
    private static RecyclerView list(Fragment f, int id, int rows) {
        RecyclerView recycle = f.getView().findViewById(id);
        TestServer.await(() -> recycle.getChildCount() == rows);
        return recycle;
    }

    @Test
    public void changeAPriceAgreeToPayLaterAndShip() throws Exception {
        TestServer.get().reset();
        String buyer = TestServer.get().login("13800000007");
        // Orders go into the orders table in the order placed, sku 11 at index 0 through sku 31 at
        // index 2. The list shows them newest first, so row 2 is orders.get(0) and row 0 is
        // orders.get(2).
        for (String sku : new String[]{"11", "21", "31"})
            TestServer.post("sure_order", "token", buyer, "orderType", "1", "orderSrc", "1", "groupNo", "-1",
                    "orderSku", "[{\"skuId\":" + sku + ",\"number\":1}]");
        List<Row> orders = TestServer.get().table("orders");
        // Only the newest order is moved to NoShip, so its row offers the ship action used below.
        orders.get(2).put("orderStatus", "NoShip");
        // Signs in as the owner of store 1, where the buyer's orders were placed.
        TestServer.signIn("13800000004");
        MyShopActivity activity = Robolectric.buildActivity(MyShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyShopActivity.class).putExtra("storeId", 1)).setup().get();
        Fragment customers = find(activity, CustomerOrdersFragment.class);
        RecyclerView recycle = list(customers, R.id.recycle, 3); // newest first

        // Row 2 is the oldest order. Its button opens the price dialog tagged "mmoneydialog",
        // which appears asynchronously, hence the await.
        recycle.getChildAt(2).findViewById(R.id.button).performClick();
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("mmoneydialog") != null);
        View money = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mmoneydialog")).getView();
        ((EditText) money.findViewById(R.id.edtext)).setText("60");
        money.findViewById(R.id.button).performClick();
        TestServer.await(() -> orders.get(0).d("orderTotalPrice") == 60);
        // The row shows the new price formatted as a double after a full-width colon, so 60 reads
        // "：60.0".
        TestServer.await(() -> ((TextView) recycle.getChildAt(2).findViewById(R.id.text_sizi)).getText().toString().endsWith("：60.0"));

        // Row 1 holds orders.get(1); agreeing to pay later moves it to NoShip.
        recycle.getChildAt(1).findViewById(R.id.button2).performClick();
        TestServer.await(() -> orders.get(1).s("orderStatus").equals("NoShip"));

        // Row 0 holds orders.get(2), set to NoShip above; shipping moves it to NoReceipt and
        // relabels the row 待收货.
        recycle.getChildAt(0).findViewById(R.id.button3).performClick();
        TestServer.await(() -> orders.get(2).s("orderStatus").equals("NoReceipt"));
        TestServer.await(() -> ((TextView) recycle.getChildAt(0).findViewById(R.id.text)).getText().toString().equals("待收货"));

        // text_two switches to the goods tab; idling lets GoodsFragment attach before its list is
        // searched.
        activity.findViewById(R.id.text_two).performClick();
        idle();
        RecyclerView goods = list(find(activity, GoodsFragment.class), R.id.recycle_goods, 3);
        assertEquals("抛光砖 800x800", ((TextView) goods.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void applyToOpenAShop() {
        TestServer.get().reset();
        String token = TestServer.signIn("13800000007");
        ApplyShopActivity activity = Robolectric.buildActivity(ApplyShopActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_name)).setText("小周建材");
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("1380000");
        // The address field opens a region dialog tagged "city". The street typed there ends up at
        // the end of storeAddress, as asserted below.
        activity.findViewById(R.id.edit_addres).performClick();
        idle();
        View region = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("city")).getView();
        ((EditText) region.findViewById(R.id.edtext)).setText("文三路1号");
        region.findViewById(R.id.button).performClick();
        activity.findViewById(R.id.button).performClick();
        assertEquals("请输入正确号码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13800000007");
        activity.findViewById(R.id.button).performClick();
        TestServer.await(activity::isFinishing);
        Row apply = TestServer.get().table("storeApplies").get(0);
        assertEquals("小周建材", apply.s("name"));
        assertTrue(apply.s("storeAddress").endsWith("文三路1号"));
        assertEquals("2", TestServer.get().user(token).s("isStore"));
    }

    /**
     * Drains the main looper so pending dialog and fragment transactions run.
     */
    private static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
