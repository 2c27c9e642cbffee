/*
 * Walks the mall from the main screen. Once the main screen has stored the product category
 * preference, the mall button opens ShopingActivity, and the test checks its four tabs, a first
 * page of two goods and a two-image banner. Clicking a good opens its details with productId 1. Of
 * the overflow menu's entries, one opens the cart and the other finishes the mall and leaves the
 * integral tab selected on the main screen.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopingActivityTest {
    @Before
    public void setUp() {
        TestServer.get().reset();
    }

    @Test
    public void theMallShowsAPageOfGoodsPerCategoryAndItsMenuLinks() {
        XiaoMainActivity main = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        // The mall opens only after the main screen has saved the categories, so the test waits
        // until that preference is no longer empty.
        TestServer.await(() -> !"".equals(SharedPreferencesUtils.get(main, "productCategory", "")));
        main.findViewById(R.id.image_shoping).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ShopingActivity activity = Robolectric.buildActivity(ShopingActivity.class, intent).setup().get();
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        // The first fragment in the manager is the first tab's page, whose goods load separately.
        RecyclerView first = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
        TestServer.await(() -> first.getAdapter().getItemCount() == 2);
        // The banner's first child is its ViewPager, and that pager's adapter holds two images.
        assertEquals(2, ((ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        first.getChildAt(0).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("productId", 0));

        activity.findViewById(R.id.image_ddd).performClick();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.line2).performClick();
        assertEquals(ShoppingCartActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reuses the popup found on the first open, so the menu must be the same PopupWindow each
        // time it is shown.
        activity.findViewById(R.id.image_ddd).performClick();
        menu.getContentView().findViewById(R.id.line3).performClick();
        assertTrue(activity.isFinishing());
        // The main screen changes its tab only after the looper runs the work left by the
        // finishing mall.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.index_bottom_bar_integral).isSelected());
    }
}
