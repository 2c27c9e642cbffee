/*
 * Checks that a goods order placed through the API shows up in the messages tab with its shop and
 * pending-payment state. The order is created with a raw OkHttp form post to sure_order, so the UI
 * path starts from existing data. The main screen is then opened, the tab switched and the
 * shortcut tapped. The resulting intent is replayed into CommodityInformationActivity.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommodityInformationActivityTest {
    @Test
    public void theMessagesTabListsMyGoodsOrdersWithTheirState() throws Exception {
        TestServer.get().reset();
        String token = TestServer.get().login("13800000007");
        // Stored before any activity is built, since the screens read the token from this
        // preference.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "accessToken", token);
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(TestServer.get().baseUrl() + "sure_order").post(new okhttp3.FormBody.Builder()
                .add("token", token).add("orderType", "2").add("orderSku", "[{\"skuId\":\"41\",\"number\":\"1\"}]").build()).build()).execute().close();
        XiaoMainActivity main = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_integral).performClick();
        // Runs pending main-thread work so the tab's content exists before its button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.image_spxx).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (intent.getComponent() == null) intent = shadowOf(main).getNextStartedActivity(); // the permission request
        CommodityInformationActivity activity = Robolectric.buildActivity(CommodityInformationActivity.class, intent).setup().get();
        RecyclerView orders = activity.findViewById(R.id.reclaerview);
        // The list fills asynchronously; the wait ends once the adapter holds the single order.
        TestServer.await(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals("森林木业地板馆", ((TextView) orders.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        assertEquals("待付款", ((TextView) orders.getChildAt(0).findViewById(R.id.text_zt)).getText().toString());
    }
}
