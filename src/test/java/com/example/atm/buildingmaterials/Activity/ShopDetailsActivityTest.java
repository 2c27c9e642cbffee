/*
 * Tests the goods page for product 1 against TestServer, starting each test from a page that has
 * finished loading. popup clicks an opener and returns the content of the latest popup window.
 * That popup is the spec sheet used for the cart, for buying alone and for team purchases. table
 * reads a server table by name. The tests check the cart and order rows that the sheet's choices
 * create, team joining, coupon claiming, the shop chat's IM id, the share dialog, and the links to
 * other screens.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.OrderActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {
    private ShopDetailsActivity activity;

    /** Signed in as the app's sign-in leaves it, then the goods page of product 1 as ShopDetailsActivity.openActivity starts it. */
    @Before
    public void setUp() {
        TestServer.get().reset();
        String token = TestServer.get().login("13800000007");
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "accessToken", token);
        // The IM id is read from the server's user row, so screens that open chats see the same id
        // the server holds.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "imAccid", TestServer.get().user(token).s("imAccid"));
        activity = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("productId", 1)).setup().get();
        TextView title = activity.findViewById(R.id.text_title);
        // Waits until both the title and the discount label are shown, so every test starts after
        // both have been filled.
        TestServer.await(() -> "抛光砖 800x800".equals(title.getText().toString()) && activity.findViewById(R.id.text_q1).getVisibility() == View.VISIBLE);
    }

    /**
     * The popup is read from the application's shadow. Each call opens a new sheet, and the
     * returned content view is what tests click inside.
     */
    private View popup(int opener) {
        activity.findViewById(opener).performClick();
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    private List<Row> table(String name) {
        return TestServer.get().table(name);
    }

    @Test
    public void theGoodsPageShowsTheProductAndPutsTheChosenSkuAndQuantityInTheCart() {
        // The product's price is 65, shown with ￥ in front.
        assertEquals("￥65", ((TextView) activity.findViewById(R.id.text_dd)).getText().toString());
        assertEquals("满500减50", ((TextView) activity.findViewById(R.id.text_q1)).getText().toString());
        // The product has exactly one review.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycle)).getAdapter().getItemCount());
        View sheet = popup(R.id.linergwc);
        // Confirming without a spec shows this toast and does not add to the cart.
        sheet.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择规格！", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) sheet.findViewById(R.id.id_flowlayout)).getChildAt(1).performClick();
        sheet.findViewById(R.id.image_add).performClick();
        sheet.findViewById(R.id.bt_ok).performClick();
        TestServer.await(() -> table("carts").size() == 1);
        assertEquals("12", table("carts").get(0).s("skuId"));
        assertEquals(2, table("carts").get(0).n("number"));
    }

    @Test
    public void aReviewWithoutAFileListStillShowsWithTheShopsCoupons() {
        // Removes the file list from the first review before a second page is built, so that page
        // must still list the review without that field.
        table("appraises").get(0).remove("orderAppraisesFileBeans");
        ShopDetailsActivity page = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("productId", 1)).setup().get();
        TestServer.await(() -> ((TextView) page.findViewById(R.id.text_title)).length() > 0);
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recycle)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_q1).getVisibility());
    }

    @Test
    public void buyingAloneOrJoiningATeamGoesToCheckout() {
        // Buys alone with the first spec at the default quantity, which gives an order of 65.
        View sheet = popup(R.id.liner2);
        ((ViewGroup) sheet.findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        sheet.findViewById(R.id.bt_ok).performClick();
        TestServer.await(() -> table("orders").size() == 1);
        // The order row is created before checkout starts, so the start is read only after the
        // orders table grows.
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("65", table("orders").get(0).s("orderTotalPrice"));

        RecyclerView teams = activity.findViewById(R.id.recycle_pd);
        // Joining the first listed team opens the sheet again. The team price gives 55 instead of
        // 65, and the team's member list grows to two.
        teams.getChildAt(0).findViewById(R.id.button_oks).performClick();
        sheet = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) sheet.findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        sheet.findViewById(R.id.bt_ok).performClick();
        TestServer.await(() -> table("orders").size() == 2);
        assertEquals(2, table("groups").get(0).rows("groupList").size());
        assertEquals("55", table("orders").get(1).s("orderTotalPrice"));
    }

    @Test
    public void startingATeamForTwoChecksOutTheOrdersTotal() {
        // Starts a team with the first spec and the quantity raised to 2, giving 2 × 55 = 110. The
        // server stores "110", while checkout receives the extra formatted as the double "110.0".
        View sheet = popup(R.id.liner);
        ((ViewGroup) sheet.findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        sheet.findViewById(R.id.image_add).performClick();
        sheet.findViewById(R.id.bt_ok).performClick();
        TestServer.await(() -> table("orders").size() == 1);
        assertEquals("110", table("orders").get(0).s("orderTotalPrice"));
        assertEquals("110.0", shadowOf(activity).getNextStartedActivity().getStringExtra("orderPrice"));
    }

    @Test
    public void aShopCouponIsClaimedOnce() {
        // The coupon dialog is added through a fragment transaction, so the looper is idled before
        // the dialog is found by its "yhq" tag.
        activity.findViewById(R.id.image_lin).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment coupons = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("yhq");
        RecyclerView list = coupons.getView().findViewById(R.id.recycle);
        list.getChildAt(0).findViewById(R.id.text).performClick();
        TestServer.await(() -> table("coupons").size() == 1);
        // A second claim of the same coupon adds no row and shows the already-claimed toast.
        list.getChildAt(0).findViewById(R.id.text).performClick();
        TestServer.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, table("coupons").size());
    }

    @Test
    public void theShopsChatTheShareSheetAndTheLinksOpen() {
        activity.findViewById(R.id.linerkf).performClick();
        // The chat start is queued only after a server reply, so the test peeks until it is there.
        // The shop's IM id must be u4.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeparateActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u4", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        activity.findViewById(R.id.image_fen).performClick();
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("WeChatShareDialog") != null);
        // links and screens are parallel arrays: each link id must open the class at the same
        // index and pass extras.
        int[] links = {R.id.text_g, R.id.textView6, R.id.linerdp};
        Class<?>[] screens = {EvaluationActivity.class, SpellActivity.class, StoreHomePageActivity.class};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertNotNull(next.getExtras());
        }
    }
}
