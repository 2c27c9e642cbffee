/*
 * Robolectric tests for the Mine tab of XiaoMainActivity, each started with TestServer.freshStart.
 * openMineTab starts the activity, switches to the tab and returns MyFragmentNew's view, keeping
 * the activity in main for later shadow lookups. The tests check the profile and balance shown
 * after sign-in, that a signed-out shortcut only shows a login toast, and that each shortcut
 * launches its screen.
 */
package com.example.atm.buildingmaterials.view.fragment;

import static com.example.atm.buildingmaterials.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentNewTest {
    private Context context;

    @Before
    public void setUp() {
        TestServer.freshStart();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Set by openMineTab; a test must call it before using shadowOf(main).
     */
    private XiaoMainActivity main;

    /** The Mine tab's view. */
    private View openMineTab() {
        main = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Finds the tab's fragment among those the activity added; if the tab never added a
        // MyFragmentNew, the test fails with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MyFragmentNew) return f.getView();
        throw new AssertionError();
    }

    @Test
    public void theMineTabShowsTheProfileAndTheBalance() {
        // signIn returns the user's token, which topUp uses to credit 12.5, so the balance text
        // must read "12.5".
        TestServer.get().topUp(TestServer.signIn("13800000001"), 12.5);
        View mine = openMineTab();
        TestServer.await(() -> text(mine, R.id.text_money).equals("12.5"));
        assertEquals("张师傅", text(mine, R.id.team_name));
        assertEquals("十年水电经验", text(mine, R.id.textView2));
        assertEquals("申请店铺", text(mine, R.id.text_sq));
    }

    @Test
    public void signedOutAShortcutAsksToLogIn() {
        View mine = openMineTab();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        mine.findViewById(R.id.text_money).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theShortcutsOpenTheirScreens() {
        TestServer.signIn("13800000004");
        View mine = openMineTab();
        // The shop label changing shows this user's profile has loaded; the shortcuts are tapped
        // only after that.
        TestServer.await(() -> text(mine, R.id.text_sq).equals("我的店铺"));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Entries come in pairs of view id and activity simple name, read with i stepping by 2.
        Object[] shortcuts = {R.id.image_use, "personalDataActivity", R.id.text_money, "MyWalletActivity", R.id.text_coupons, "CouponsActivity",
                R.id.text_focus, "FocusActivity", R.id.image_orders, "OrdersActivity", R.id.image_cart, "ShoppingCartActivityNew",
                R.id.image_owner, "OwnerOrdersActivity", R.id.imge_construction, "OrderOfConstructionActivity", R.id.imge_release, "ReleaseActivity",
                R.id.image_community, "MyCommunityActivity", R.id.imge_setting, "PersonalActivityNew", R.id.image_apply_shops, "MyShopActivity",
                R.id.imgage_workers, "WorkersCertificationActivity", R.id.image_home_customer, "SeparateActivity"};
        for (int i = 0; i < shortcuts.length; i += 2) {
            mine.findViewById((Integer) shortcuts[i]).performClick();
            // A one-element array holds the intent because the lambda cannot assign a local; each
            // poll also removes the intent it reads.
            Intent[] next = new Intent[1];
            TestServer.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals("com.example.atm.buildingmaterials.Activity." + shortcuts[i + 1], next[0].getComponent().getClassName());
        }
    }
}
