/*
 * Walks a shop's home screen against the backend: a signed-in user opens shop 1, sees its name and
 * goods, the details page with its address, and finally the chat button. Each step waits through
 * TestServer.await, because the content arrives in network replies posted to the main looper. The
 * order of the steps matters. The goods click's started intent is popped before the chat click, so
 * the later peek can only see the chat start.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreHomePageActivityTest {
    @Test
    public void theShopShowsItsGoodsAndDetailsAndOpensItsChat() {
        TestServer.get().reset();
        // The token is one the backend issued for a seeded phone number, so the screen's requests
        // carry it.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "accessToken", TestServer.get().login("13800000007"));
        StoreHomePageActivity activity = Robolectric.buildActivity(StoreHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreHomePageActivity.class).putExtra("storeId", 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager gets its adapter only once the shop reply is in, so the fragments read below
        // exist after this wait.
        TestServer.await(() -> pager.getAdapter() != null);
        assertEquals("华美瓷砖旗舰店", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
        // Index 0 in the fragment manager's list is the goods page, the first one the pager adds.
        Fragment goods = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = goods.getView().findViewById(R.id.recycler);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        list.getChildAt(0).performClick();
        // Popping this intent leaves the started list empty for the chat step's peek.
        assertEquals(ShopDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(1);
        // Switching pages creates the second fragment through posted work, so the looper is
        // drained before fragment 1 is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment details = activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals("浙江省杭州市西湖区文一西路88号", ((TextView) details.getView().findViewById(R.id.text_addres)).getText().toString());

        activity.findViewById(R.id.line).performClick();
        // Peek, not get, so the wait does not consume the intent the next assertion reads.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("u4", ((ChatInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("chatInfo")).getId());
    }
}
