/*
 * Lists the bargain goods for a city, taps the third item and checks the product screen it opens.
 * The city goes in the CITYNAME extra. The started intent is replayed into TimeGoActivity, whose
 * buy text and success count are checked once loaded.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DJShopActivityTest {
    @Test
    public void theLowPriceGoodsOfTheCityOpenAtTheirFloorPrice() {
        TestServer.get().reset();
        DJShopActivity list = Robolectric.buildActivity(DJShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DJShopActivity.class).putExtra("CITYNAME", "杭州市")).setup().get();
        RecyclerView goods = list.findViewById(R.id.recycler);
        TestServer.await(() -> goods.getAdapter().getItemCount() == 3);
        // Scrolling and idling first gives position 2 a bound view holder; without a layout pass,
        // findViewHolderForAdapterPosition would return null.
        goods.scrollToPosition(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        goods.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The -1 default makes a missing bargainType extra fail the check.
        assertEquals(1, intent.getIntExtra("bargainType", -1));
        TimeGoActivity product = Robolectric.buildActivity(TimeGoActivity.class, intent).setup().get();
        TextView buy = product.findViewById(R.id.texts);
        // The price text is set only after a server reply, so the test waits for it.
        TestServer.await(() -> "底价59元购".equals(buy.getText().toString()));
        assertEquals("已有1人砍价成功", ((TextView) product.findViewById(R.id.textView5)).getText().toString());
    }
}
