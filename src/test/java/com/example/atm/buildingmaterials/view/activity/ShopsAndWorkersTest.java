/*
 * Covers the store page, the goods detail page and the worker pages against the reset TestServer.
 * It checks that each page shows the seeded rows and that its buttons open the right screen with
 * the right extras. Expected values are mostly read back from seeded rows through find, so the
 * checks follow the data rather than copies of it. Store and goods pages keep their sections in
 * ViewPager fragments, and page selects one and idles the looper before its views are read. Popups
 * and dialogs are taken as the latest shown, so each helper call must come right after the click
 * that opens them.
 */
package com.example.atm.buildingmaterials.view.activity;

import static com.example.atm.buildingmaterials.TestServer.text;
import static com.example.atm.buildingmaterials.view.Legacy.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.view.fragment2.CommodityFragment;
import com.example.atm.buildingmaterials.view.fragment2.EvaluationFragment;
import com.example.atm.buildingmaterials.view.fragment2.MerchantFragment;
import com.example.atm.buildingmaterials.view.fragment3.GraphicDetailsFragment;
import com.example.atm.buildingmaterials.view.fragment3.ProductReviewsFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class ShopsAndWorkersTest {
    @Before
    public void setUp() {
        TestServer.get().reset();
        // Granted for every test, so each call confirmation ends in an ACTION_CALL intent that
        // confirmCall can check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The page of the activity's pager that holds a fragment of this type, shown. */
    private static View page(FragmentActivity a, int pager, int index, Class<? extends Fragment> type) {
        ((ViewPager) a.findViewById(pager)).setCurrentItem(index, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void confirmCall(Activity a, String phone) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = next(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
    }

    private static View popup() {
        // Not waited on: callers use it only right after a click that shows the popup at once.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private ShopActivity shop() {
        ShopActivity shop = start(ShopActivity.class, "storeId", "1");
        // The header loads asynchronously; the store name matching the seeded row marks it as
        // filled.
        await(() -> text(root(shop), R.id.tv_shop_name).equals(find("stores", "storeId", 1).s("storeName")));
        return shop;
    }

    @Test
    public void theStoreShowsItsHeaderGoodsReviewsAndDetails() {
        ShopActivity shop = shop();
        // The header adds up sales over the store's goods: product 1's 120 plus the seeded totals
        // of products 2 and 3. If those were 30 and 50, it would read 总销：200笔.
        assertEquals("总销：" + (120 + find("goods", "productId", 2).n("productTotalSales") + find("goods", "productId", 3).n("productTotalSales")) + "笔",
                text(root(shop), R.id.tv_OrderTotal));
        View goods = page(shop, R.id.viewpager, 0, CommodityFragment.class);
        ListView list = goods.findViewById(R.id.lv_commodity);
        // The store has three goods; the first row's price is ¥65, and tapping it opens that
        // product's detail with productId 1.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("¥65", text(row(list, 0), R.id.text_price));
        shadowOf(list).performItemClick(0);
        Intent detail = next(shop);
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("productId"));

        View reviews = page(shop, R.id.viewpager, 1, EvaluationFragment.class);
        ListView comments = reviews.findViewById(R.id.lv_leave_message);
        await(() -> comments.getAdapter() != null);
        assertEquals(find("appraises", "productId", 1).s("productComment"), text(row(comments, 0), R.id.text_content));

        View info = page(shop, R.id.viewpager, 2, MerchantFragment.class);
        await(() -> text(info, R.id.tv_phone).equals(find("stores", "storeId", 1).s("storePhone")));
        // The merchant page shows the seeded store phone and the merchant type label.
        assertEquals("商户", text(info, R.id.tv_type));
    }

    @Test
    public void aStoreWithoutAScoreShowsItsHeader() {
        // An empty score must not stop the header from filling, so the test only waits for the
        // sales line.
        find("stores", "storeId", 1).put("storeScore", "");
        ShopActivity shop = shop();
        await(() -> text(root(shop), R.id.tv_OrderTotal).startsWith("总销："));
    }

    @Test
    public void goodsAndReviewsThatComeLaterShowOnceOnATapOfTheEmptyLabel() {
        // Rows are copied before the tables are cleared, so they can be put back once the empty
        // labels have shown.
        List<Row> goods = new ArrayList<>(TestServer.get().table("goods")), appraises = new ArrayList<>(TestServer.get().table("appraises"));
        TestServer.get().table("goods").clear();
        TestServer.get().table("appraises").clear();
        ShopActivity shop = shop();
        View page = page(shop, R.id.viewpager, 0, CommodityFragment.class), none = page.findViewById(R.id.tv_no);
        await(() -> none.getVisibility() == View.VISIBLE);
        TestServer.get().table("goods").addAll(goods);
        // Tapping the empty label reloads the goods; three rows then show and the label hides.
        none.performClick();
        ListView list = page.findViewById(R.id.lv_commodity);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, none.getVisibility());

        View reviews = page(shop, R.id.viewpager, 1, EvaluationFragment.class), noReview = reviews.findViewById(R.id.tv_no);
        ListView comments = reviews.findViewById(R.id.lv_leave_message);
        await(() -> noReview.getVisibility() == View.VISIBLE);
        TestServer.get().table("appraises").addAll(appraises);
        noReview.performClick();
        await(() -> comments.getAdapter().getCount() == 1);
        // A second tap on the reviews label reloads again and must replace the list rather than
        // append to it, so the count stays at 1.
        noReview.performClick();
        await(() -> comments.getAdapter() != null);
        assertEquals(1, comments.getAdapter().getCount());
    }

    @Test
    public void aStoreCouponIsClaimedOnce() {
        String token = signIn("13800000001");
        ShopActivity shop = shop();
        AdapterView<?> coupons = shop.findViewById(R.id.gv_less);
        await(() -> coupons.getAdapter() != null);
        // The first claim stores a coupon keyed as userId/1 for the signed-in user; claiming again
        // fails because that key exists.
        coupons.performItemClick(null, 0, 0);
        await(() -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(find("coupons", "key", TestServer.get().user(token).s("userId") + "/1"));
        coupons.performItemClick(null, 0, 0);
        await(() -> "领取失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theStoreIsCalledAndChatAsksToSignIn() {
        ShopActivity shop = shop();
        shop.findViewById(R.id.iv_comment).performClick();
        // In the store's popup the album button leads to chat, which is refused while signed out;
        // the camera button places the call.
        popup().findViewById(R.id.btn_camera_pop_album).performClick();
        assertEquals("请登录账号！", ShadowToast.getTextOfLatestToast());
        shop.findViewById(R.id.iv_comment).performClick();
        popup().findViewById(R.id.btn_camera_pop_camera).performClick();
        confirmCall(shop, find("stores", "storeId", 1).s("storePhone"));
    }

    private CommodityDetailActivity goods() {
        // The goods detail loads asynchronously; its seeded name marks it as ready.
        CommodityDetailActivity d = start(CommodityDetailActivity.class, "productId", "1", "storeId", "1");
        await(() -> text(root(d), R.id.tv_name).equals("抛光砖 800x800"));
        return d;
    }

    @Test
    public void theGoodsShowTheirDetailDescriptionAndReviews() {
        CommodityDetailActivity d = goods();
        assertEquals("¥65", text(root(d), R.id.tv_price));
        assertEquals("销量120", text(root(d), R.id.tv_sales));
        WebView desc = page(d, R.id.viewpager, 0, GraphicDetailsFragment.class).findViewById(R.id.mWebView);
        // The description is loaded into the WebView as data with a base URL and must contain the
        // seeded productDesc.
        assertTrue(shadowOf(desc).getLastLoadDataWithBaseURL().data.contains(find("goods", "productId", 1).s("productDesc")));
        ListView reviews = page(d, R.id.viewpager, 1, ProductReviewsFragment.class).findViewById(R.id.lv_leave_message);
        await(() -> reviews.getAdapter() != null);
        assertEquals(find("appraises", "productId", 1).s("productComment"), text(row(reviews, 0), R.id.text_content));
    }

    @Test
    public void signedOutTheGoodsButtonsAskToSignIn() {
        CommodityDetailActivity d = goods();
        d.findViewById(R.id.ll_add_cart).performClick();
        // Signed out, adding to the cart opens the login screen instead of the spec popup.
        assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());
    }

    @Test
    public void aChosenSpecGoesIntoTheCartInItsCountButNoneIsRefused() {
        String token = signIn("13800000001");
        CommodityDetailActivity d = goods();
        d.findViewById(R.id.ll_add_cart).performClick();
        // Confirming before a spec is chosen is refused with a toast, and the popup stays open.
        popup().findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择规格！", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) popup().findViewById(R.id.id_flowlayout)).getChildAt(1).performClick();
        ((ViewGroup) popup().findViewById(R.id.number_button)).getChildAt(2).performClick();
        popup().findViewById(R.id.bt_ok).performClick();
        await(() -> "加入购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, find("carts", "key", TestServer.get().user(token).s("userId") + "/12").n("number"));
    }

    @Test
    public void buyingNowMakesTheOrderAndOpensCheckout() throws Exception {
        signIn("13800000001");
        CommodityDetailActivity d = goods();
        d.findViewById(R.id.ll_buy).performClick();
        ((ViewGroup) popup().findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        popup().findViewById(R.id.bt_ok).performClick();
        Intent checkout = next(d);
        assertEquals(OrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("2", checkout.getStringExtra("orderType"));
        assertEquals("11", new JSONArray(checkout.getStringExtra("array")).getJSONObject(0).getString("skuId"));
    }

    @Test
    public void theGoodsStoreIsCalled() {
        signIn("13800000001");
        CommodityDetailActivity d = goods();
        d.findViewById(R.id.tv_service).performClick();
        popup().findViewById(R.id.btn_camera_pop_camera).performClick();
        confirmCall(d, find("stores", "storeId", 1).s("storePhone"));
    }

    @Test
    public void aWorkerPageShowsHimHisWorksAndReviewsAndHiresHim() {
        // The worker page for user 1 loads asynchronously; the seeded name marks it as ready.
        WorkerDetailActivity w = start(WorkerDetailActivity.class, "userId", "1");
        await(() -> text(root(w), R.id.tv_name).equals("张师傅"));
        assertEquals("4.9分", text(root(w), R.id.tv_fraction));
        assertEquals("金牌师傅", text(root(w), R.id.tv_lv));
        AdapterView<?> works = w.findViewById(R.id.gv_works);
        await(() -> works.getAdapter() != null);
        // A tapped work opens that work's screen with its workId, read from the seeded works row
        // of user 1.
        works.performItemClick(null, 0, 0);
        Intent work = next(w);
        assertEquals(WorkerWorksActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(find("works", "userId", 1).s("workId"), work.getStringExtra("workId"));
        w.findViewById(R.id.tv_ok_order).performClick();
        Intent hire = next(w);
        assertEquals(ReleaseDemandActivity.class.getName(), hire.getComponent().getClassName());
        // Hiring opens the demand form as type 3, directed at worker 1.
        assertEquals("3", hire.getStringExtra("type"));
        assertEquals("1", hire.getStringExtra("userId"));
        w.findViewById(R.id.bt_ver).performClick();
        assertEquals(CertificationImgActivity.class.getName(), next(w).getComponent().getClassName());
        w.findViewById(R.id.tv_more).performClick();
        assertEquals(WorksActivity.class.getName(), next(w).getComponent().getClassName());
        w.findViewById(R.id.tv_call).performClick();
        // Calling uses the worker's own account phone.
        confirmCall(w, "13800000001");
    }

    @Test
    public void workersOfATypeListAndOneOpens() {
        // The title extra sets the screen title, and the list holds the one seeded worker of type
        // 1, whose row passes userId 1 on.
        WokersActivity list = start(WokersActivity.class, "workerType", "1", "title", "水电工");
        ListView workers = list.findViewById(R.id.lv_workers);
        await(() -> workers.getAdapter() != null);
        assertEquals("水电工", text(root(list), R.id.tv_title));
        assertEquals(1, workers.getAdapter().getCount());
        shadowOf(workers).performItemClick(0);
        assertEquals("1", next(list).getStringExtra("userId"));
    }
}
