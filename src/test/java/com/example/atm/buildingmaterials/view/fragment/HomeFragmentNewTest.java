/*
 * Robolectric tests for the new home tab, run signed out against TestServer data that setUp
 * resets. The first test waits for the located city, the goods list, today's list and the ticker
 * to fill, then checks the banner and that tapping a goods row opens ShopDetailsActivity. The
 * second picks another city from the location dialog and checks that each tile's launched screen
 * receives that city in the CITYNAME extra, and that the shop icon only asks for login.
 */
package com.example.atm.buildingmaterials.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.Activity.ShopDetailsActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {
    @Before
    public void setUp() {
        TestServer.get().reset();
    }

    @Test
    public void theHomeTabShowsTheLocatedCitysListsAndATapOpensTheGoods() {
        XiaoMainActivity activity = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        TextView city = activity.findViewById(R.id.tv_location);
        RecyclerView goods = activity.findViewById(R.id.recycle_zui);
        RecyclerView today = activity.findViewById(R.id.recycletwo);
        ViewGroup ticker = activity.findViewById(R.id.smoothScrollLayout);
        // All conditions are polled together because the location lookup and the list loads finish
        // asynchronously and in no fixed order.
        TestServer.await(() -> "杭州市".equals(city.getText().toString()) && goods.getAdapter().getItemCount() == 6
                && today.getAdapter().getItemCount() > 0 && ticker.getChildCount() > 0);
        // The banner's first child is taken as its ViewPager, which must hold two pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        goods.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each launch is
        // read once.
        assertEquals(ShopDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedCityReloadsTheListsAndTheTilesOpenTheirScreensWithIt() {
        XiaoMainActivity activity = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        RecyclerView goods = activity.findViewById(R.id.recycle_zui);
        TestServer.await(() -> goods.getAdapter().getItemCount() == 6);
        activity.findViewById(R.id.tv_location).performClick();
        // The list is reached by layout position: the dialog content's first child, then that
        // child's second child; a change to the dialog's layout breaks this path.
        ListView cities = (ListView) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Item 2, the third city, is picked; the goods list for that city is empty, so the wait
        // below sees the list reload to 0.
        shadowOf(cities).performItemClick(2);
        TestServer.await(() -> goods.getAdapter().getItemCount() == 0);
        assertEquals("北京", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        // tiles and screens are parallel arrays, so entry i of one matches entry i of the other
        // and both must change together.
        int[] tiles = {R.id.image_lyg, R.id.image_dj, R.id.image_shoping, R.id.image_work, R.id.workqiang, R.id.ll_search, R.id.image_decor, R.id.text_all};
        String[] screens = {"TimeShoppingActivity", "DJShopActivity", "ShopingActivity", "ListworkersActivity", "MyGrabOrderActivityNew",
                "SearchActivityListActivity", "DecorationCompanyActivity", "TodayWorkOrdActivity"};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            android.content.Intent next = shadowOf(activity).getNextStartedActivity();
            // Only the class's simple name is matched, through the "." + name suffix, so the
            // screen's package does not matter.
            assertTrue(next.getComponent().getClassName().endsWith("." + screens[i]));
            assertEquals("北京", next.getStringExtra("CITYNAME"));
        }
        // The run is still signed out, so the shop icon shows a toast instead of starting a
        // screen.
        activity.findViewById(R.id.imge_shop).performClick();
        assertEquals("请登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
