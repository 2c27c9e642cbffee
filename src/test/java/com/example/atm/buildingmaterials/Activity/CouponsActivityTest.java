/*
 * Claims coupon activity 3 for a fresh user, then checks that CouponsActivity shows it as one row
 * with its rule and shop note. It also checks that the row's button opens the store the coupon
 * belongs to.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

    @Test
    public void myCouponsLeadToTheirShop() throws Exception {
        TestServer.get().reset();
        String token = TestServer.get().login("13800000007");
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "accessToken", token);
        // Claimed directly on the server so the list has exactly one coupon to show.
        TestServer.post("get_coupon", "token", token, "activityId", "3");
        CouponsActivity activity = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        RecyclerView recycle = activity.findViewById(R.id.recycless);
        // Waits for the row view itself, not just the adapter, because the row's children are read
        // next.
        TestServer.await(() -> recycle.getChildCount() == 1);
        View row = recycle.getChildAt(0);
        assertEquals("满1000减100", ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertEquals("使用说明：仅限森林木业地板馆使用", ((TextView) row.findViewById(R.id.text4)).getText().toString());
        row.findViewById(R.id.button).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreHomePageActivity.class.getName(), shop.getComponent().getClassName());
        // With -1 as the default, a missing storeId extra fails the check instead of passing as 0.
        assertEquals(2, shop.getIntExtra("storeId", -1));
    }
}
