/*
 * Tests the cart screen against TestServer. The very tall screen qualifier lets every cart row be
 * laid out and reached as a child view. setUp resets the server, signs in and posts three cart
 * items: sku 11 ×2, sku 21 ×1 and sku 41 ×1. The tests change a quantity, tick items and check the
 * total, delete a row and check out into an order. They also select all and reload, and check out
 * with nothing chosen. cartNumber reads an item's quantity from the server's cart table, or -1
 * when the sku is absent.
 */
package com.example.atm.buildingmaterials.Activity;

import static com.example.atm.buildingmaterials.TestServer.post;
import static com.example.atm.buildingmaterials.TestServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.view.activity.OrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ShoppingCartActivityNewTest {
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.get().reset();
        token = TestServer.signIn("13800000007");
        post("add_shopping_cart", "token", token, "skuId", "11", "number", "2");
        post("add_shopping_cart", "token", token, "skuId", "21", "number", "1");
        post("add_shopping_cart", "token", token, "skuId", "41", "number", "1");
    }

    @Test
    public void changeQuantitiesRemoveTotalAndCheckOutTheSelectedItems() {
        ShoppingCartActivityNew cart = Robolectric.buildActivity(ShoppingCartActivityNew.class).setup().get();
        RecyclerView recycle = cart.findViewById(R.id.recycle);
        TestServer.await(() -> recycle.getChildCount() == 5); // two shops, each with its goods

        // Row 1 is the first item under the first shop header, sku 11. Plus raises its server
        // quantity from 2 to 3.
        row(recycle, 1).findViewById(R.id.image_add).performClick();
        TestServer.await(() -> cartNumber("11") == 3);
        row(recycle, 1).findViewById(R.id.mCheckBox).performClick();
        row(recycle, 2).findViewById(R.id.mCheckBox).performClick();
        // The total covers only the two ticked rows and uses the raised quantity of sku 11.
        assertEquals("243.0", ((TextView) cart.findViewById(R.id.text_money)).getText().toString());

        // Row 4 holds sku 41. Deleting it also removes its shop's header, so the row count drops
        // from 5 to 3.
        row(recycle, 4).findViewById(R.id.text_delet).performClick();
        TestServer.await(() -> recycle.getChildCount() == 3);
        assertEquals(-1, cartNumber("41"));

        // Checks out the ticked items. The order total matches the ticked total of 243.0, the
        // status is NoPay, and sku 11 leaves the cart.
        cart.findViewById(R.id.tv_commit).performClick();
        TestServer.await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        Row order = TestServer.get().table("orders").get(0);
        assertEquals(order.s("orderNumber"), next.getStringExtra("orderNumber"));
        assertEquals(243.0, order.d("orderTotalPrice"), 0.001);
        assertEquals("NoPay", order.s("orderStatus"));
        assertEquals(-1, cartNumber("11"));
    }

    @Test
    public void selectAllTotalsEveryItemAndAReloadStartsUnselected() {
        ActivityController<ShoppingCartActivityNew> controller = Robolectric.buildActivity(ShoppingCartActivityNew.class).setup();
        RecyclerView recycle = controller.get().findViewById(R.id.recycle);
        TextView money = controller.get().findViewById(R.id.text_money);
        TestServer.await(() -> recycle.getChildCount() == 5);
        controller.get().findViewById(R.id.cb_all).performClick();
        // Select all counts every remaining item at the quantities posted in setUp.
        assertEquals("446.0", money.getText().toString());

        // Stopping and restarting reloads the cart without keeping the selection, so the total
        // returns to 0.0.
        controller.pause().stop().restart().start().resume();
        TestServer.await(() -> "0.0".equals(money.getText().toString()));
    }

    @Test
    public void checkingOutNothingAsksToChooseGoods() {
        ShoppingCartActivityNew cart = Robolectric.buildActivity(ShoppingCartActivityNew.class).setup().get();
        // Clicks checkout without waiting for the rows to load, so nothing is ticked. The screen
        // must only show the toast and start nothing.
        cart.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    /**
     * A linear scan of the cart table. -1 marks a sku that is absent, since every quantity posted
     * here is at least 1.
     */
    private long cartNumber(String skuId) {
        for (Row c : TestServer.get().table("carts")) if (c.s("skuId").equals(skuId)) return c.n("number");
        return -1;
    }
}
