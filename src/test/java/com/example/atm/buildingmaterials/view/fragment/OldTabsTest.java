/*
 * Robolectric tests for the older tab fragments, HomeFragment, ShoppingCenterFragment,
 * DecoratingFragment, WorkerFragment and MyFragment. host, next, await, signIn and dictionaries
 * come from the wildcard static import of Legacy. setUp resets TestServer, calls dictionaries and
 * grants fine location so the home tab can locate the device. filled waits until a list's adapter
 * has rows, and tapBanner clicks the banner's first page. Each test then taps rows or tiles and
 * checks the class and extras of the screen that was launched.
 */
package com.example.atm.buildingmaterials.view.fragment;

import static com.example.atm.buildingmaterials.TestServer.text;
import static com.example.atm.buildingmaterials.view.Legacy.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.CommodityDetailActivity;
import com.example.atm.buildingmaterials.view.activity.GrabOrderDetailActivity;
import com.example.atm.buildingmaterials.view.activity.LoginActivity;
import com.example.atm.buildingmaterials.view.activity.ReleaseDemandActivity;
import com.example.atm.buildingmaterials.view.activity.ShopActivity;
import com.example.atm.buildingmaterials.view.activity.WithdrawActivity;
import com.example.atm.buildingmaterials.view.activity.WorkerDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older main screen's tabs; the activity that held them is gone, so each is shown in a plain host. */
@RunWith(RobolectricTestRunner.class)
public class OldTabsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestServer.get().reset();
        dictionaries();
        context = RuntimeEnvironment.getApplication();
        // Without this permission the location step cannot run, and the first test's check of the
        // stored "lat" would fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * T is inferred from the caller's assignment, and the wait ends only once the adapter is set
     * and holds at least one item.
     */
    private static <T extends AdapterView<?>> T filled(Fragment f, int id) {
        T list = f.getView().findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the banner's first picture. */
    private static void tapBanner(Fragment f) {
        // The banner's first child is taken as its ViewPager.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) f.getView().findViewById(R.id.banner)).getChildAt(0);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
    }

    @Test
    public void theOldHomeShowsAdsDemandsAndTheTilesAndLocatesMe() {
        HomeFragment home = host(new HomeFragment());
        ListView demands = filled(home, R.id.lv_new_publish);
        shadowOf(demands).performItemClick(0);
        Intent detail = next(home.getActivity());
        assertEquals(GrabOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first demand row opens its detail screen with orderId "1".
        assertEquals("1", detail.getStringExtra("orderId"));
        tapBanner(home);
        assertEquals(CommodityDetailActivity.class.getName(), next(home.getActivity()).getComponent().getClassName());
        filled(home, R.id.gv_talent_show);
        // Locating stores the latitude in the "lat" preference, which must no longer be empty.
        assertTrue(!SharedPreferencesUtils.get(context, "lat", "").equals(""));
        home.getView().findViewById(R.id.ll_release_demand).performClick();
        // This test never signs in, so releasing a demand opens the login screen.
        assertEquals(LoginActivity.class.getName(), next(home.getActivity()).getComponent().getClassName());
    }

    @Test
    public void theOldHomeRedEnvelopeGoesToMyWallet() {
        String token = signIn("13800000001");
        HomeFragment home = host(new HomeFragment());
        View red = home.getView().findViewById(R.id.iv_red_envelope);
        await(() -> red.getVisibility() == View.VISIBLE);
        red.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        String won = text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_money);
        // The amount shown in the popup must equal the user's accPrice on the server, compared as
        // doubles within 0.001.
        assertEquals(Double.parseDouble(won), TestServer.get().user(token).d("accPrice"), 0.001);
    }

    @Test
    public void theOldMallListsStoresAndHotStores() {
        ShoppingCenterFragment mall = host(new ShoppingCenterFragment());
        ListView stores = filled(mall, R.id.lv_good_works);
        assertEquals(2, stores.getAdapter().getCount());
        shadowOf(stores).performItemClick(1);
        Intent shop = next(mall.getActivity());
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // Two stores are listed, and tapping the second (index 1) passes storeId "2".
        assertEquals("2", shop.getStringExtra("storeId"));
        filled(mall, R.id.gridView3);
    }

    @Test
    public void theOldDecorationPageOpensRepairsCasesAndCompanies() {
        signIn("13800000007");
        DecoratingFragment decorating = host(new DecoratingFragment());
        decorating.getView().findViewById(R.id.ll_house_repair).performClick();
        Intent repair = next(decorating.getActivity());
        assertEquals(ReleaseDemandActivity.class.getName(), repair.getComponent().getClassName());
        // The house-repair tile opens the demand form with type "1".
        assertEquals("1", repair.getStringExtra("type"));
        filled(decorating, R.id.gridView_decorating_case);
        ListView companies = filled(decorating, R.id.lv_decorate_company);
        shadowOf(companies).performItemClick(0);
        assertEquals(ShopActivity.class.getName(), next(decorating.getActivity()).getComponent().getClassName());
    }

    @Test
    public void aCompanyTappedWhileASortIsLoadingOpensItsShop() {
        DecoratingFragment decorating = host(new DecoratingFragment());
        ListView companies = filled(decorating, R.id.lv_decorate_company);
        // popupViews is read directly, with entry 0 taken as a ListView of sort options; picking
        // item 1 starts a reload, and the company tapped during that load must still open its
        // shop.
        shadowOf((ListView) decorating.popupViews.get(0)).performItemClick(1);
        shadowOf(companies).performItemClick(0);
        assertEquals(ShopActivity.class.getName(), next(decorating.getActivity()).getComponent().getClassName());
    }

    @Test
    public void theOldFindAWorkerPageListsWorkersAndWorks() {
        WorkerFragment workers = host(new WorkerFragment());
        filled(workers, R.id.gridView_good_works);
        ListView list = filled(workers, R.id.lv_good_works);
        // The workers list must hold three rows, and its first row opens WorkerDetailActivity.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent worker = next(workers.getActivity());
        assertEquals(WorkerDetailActivity.class.getName(), worker.getComponent().getClassName());
    }

    @Test
    public void theOldMinePageOpensItsScreensThenItsFailedAutoLoginSignsOut() {
        signIn("13800000001");
        MyFragment mine = host(new MyFragment());
        mine.getView().findViewById(R.id.rl_wallet).performClick();
        assertEquals(WithdrawActivity.class.getName(), next(mine.getActivity()).getComponent().getClassName());
        // The wait holds once the failed auto-login has cleared accessToken while worker_type is
        // still set; after that, the same wallet tap opens login instead of WithdrawActivity.
        await(() -> SharedPreferencesUtils.get(context, "accessToken", "").equals("") && !SharedPreferencesUtils.get(context, "worker_type", "").equals(""));
        mine.getView().findViewById(R.id.rl_wallet).performClick();
        assertEquals(LoginActivity.class.getName(), next(mine.getActivity()).getComponent().getClassName());
    }
}
