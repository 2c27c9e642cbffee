/*
 * Follows one bargain from the list of bargain goods to its progress screen, then back to the
 * list, which now offers to resume it. setUp signs in and adds one address for that user, and the
 * address picker later shows it as its only row. The helper next stands in for the system: it pops
 * the latest started intent, checks its target, and builds that activity from it. The list
 * activity stays alive throughout, so its own refresh is what the last part checks.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class TimeShoppingActivityTest {
    @Before
    public void setUp() {
        TestServer.get().reset();
        String token = TestServer.get().login("13800000007");
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "accessToken", token);
        // The row is keyed by the signed-in user's id, read back from the backend, so the picker
        // lists it for this user; addrId 1 is the value the new bargain is later expected to
        // store.
        Row address = new Row();
        address.put("addrId", 1);
        address.put("userId", TestServer.get().user(token).s("userId"));
        address.put("contactName", "小周");
        address.put("address", "文三路10号");
        TestServer.get().table("addresses").add(address);
    }

    /**
     * Popping the intent means each call consumes one start, and a mismatched target fails the
     * test before anything is built.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void startingABargainTracksItsProgressAndTheListResumesIt() {
        TimeShoppingActivity list = Robolectric.buildActivity(TimeShoppingActivity.class, new Intent(RuntimeEnvironment.getApplication(), TimeShoppingActivity.class)
                .putExtra("bargainType", 0).putExtra("CITYNAME", "杭州市")).setup().get();
        RecyclerView goods = list.findViewById(R.id.recycler);
        TestServer.await(() -> goods.getAdapter().getItemCount() == 3);
        // The camera view is hidden while the user has no bargain; it becomes visible further down
        // once one exists.
        assertEquals(View.GONE, list.findViewById(R.id.camera).getVisibility());
        goods.getChildAt(0).performClick();
        TimeGoActivity product = next(list, TimeGoActivity.class);
        TextView price = product.findViewById(R.id.text_money);
        TestServer.await(() -> "￥40".equals(price.getText().toString()));

        product.findViewById(R.id.consta).performClick();
        // Peeked, not popped, so next can still take it, and the same request intent can be passed
        // back in receiveResult.
        Intent pick = shadowOf(product).peekNextStartedActivity();
        ShippingAddressActivity addresses = next(product, ShippingAddressActivity.class);
        RecyclerView rows = addresses.findViewById(R.id.recycle);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 1);
        rows.getChildAt(0).findViewById(R.id.content).performClick();
        // Delivers the picker's result code and data to the product screen, as the system would
        // once the picker finishes.
        shadowOf(product).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        TestServer.await(() -> shadowOf(product).peekNextStartedActivity() != null);
        FreeActivity progress = next(product, FreeActivity.class);
        // The backend's stored row for the new bargain; its addrId of "1" shows that the chosen
        // address reached the server.
        Row bargain = TestServer.get().table("bargains").get(1);
        assertEquals("1", bargain.s("addrId"));
        TextView cut = progress.findViewById(R.id.text_kanjia);
        // Right after starting, nothing has been cut and the full remaining amount is shown.
        TestServer.await(() -> "已砍价0.0元，还差65.0元".equals(cut.getText().toString()));

        // The list is not rebuilt; the test waits for its own refresh to reveal the user's
        // bargain.
        TestServer.await(() -> list.findViewById(R.id.camera).getVisibility() == View.VISIBLE);
        RecyclerView mine = list.findViewById(R.id.recycleone);
        mine.getChildAt(0).performClick();
        // Tapping the user's bargain reopens it by the same bargainId the backend created.
        assertEquals(bargain.s("bargainId"), shadowOf(list).getNextStartedActivity().getStringExtra("bargainId"));
    }
}
