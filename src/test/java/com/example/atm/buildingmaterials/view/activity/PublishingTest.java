/*
 * Covers publishing: the hub, the user's demand list and detail, publishing a demand with a
 * picture, refusing an incomplete form, hiring a worker with an Alipay deposit, and the
 * talent-show and message pages shown in a WebView. publish fills the whole form and sends it, and
 * newDemand then finds the resulting row by its description. The WebView tests fetch the loaded
 * URL over HTTP with OkHttp to read the page the server serves, because Robolectric's WebView
 * records loads without rendering them.
 */
package com.example.atm.buildingmaterials.view.activity;

import static com.example.atm.buildingmaterials.TestServer.text;
import static com.example.atm.buildingmaterials.view.Legacy.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.example.atm.buildingmaterials.Activity.HomeReleaseActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class PublishingTest {
    @Before
    public void setUp() throws Exception {
        TestServer.get().reset();
        dictionaries();
        // lastClickTime is a static field, so reflection sets it on a null instance.
        java.lang.reflect.Field last = com.example.atm.buildingmaterials.utils.TwoClick.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0); // a fresh app start: the clock of earlier tests doesn't count as a double click

    }

    @Test
    public void thePublishingHubOpensTheDemandFormAndMyDemands() {
        // Signed in as 13800000004, the hub leads to the demand form with type 4 and to the demand
        // list.
        signIn("13800000004");
        MyEditionActivity hub = start(MyEditionActivity.class);
        hub.findViewById(R.id.rl_relase_order).performClick();
        Intent form = next(hub);
        assertEquals(ReleaseDemandActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("4", form.getStringExtra("type"));
        hub.findViewById(R.id.rl_my_need).performClick();
        assertEquals(MyPublishActivity.class.getName(), next(hub).getComponent().getClassName());
        // Signed in as 13800000001 on a rebuilt hub, the works row leads to HomeReleaseActivity.
        signIn("13800000001");
        hub = start(MyEditionActivity.class);
        hub.findViewById(R.id.rl_worker_publish_works).performClick();
        assertEquals(HomeReleaseActivity.class.getName(), next(hub).getComponent().getClassName());
    }

    @Test
    public void myDemandsListAndOneOpensItsDetail() {
        // This user has exactly one demand on the server, so the list shows one row.
        signIn("13800000007");
        MyPublishActivity mine = start(MyPublishActivity.class);
        ListView list = mine.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping row 0 starts the detail, and that intent builds MyPublishDetailActivity.
        shadowOf(list).performItemClick(0);
        MyPublishDetailActivity detail = Robolectric.buildActivity(MyPublishDetailActivity.class, next(mine)).setup().get();
        View v = detail.getWindow().getDecorView();
        // The description, work type and full address all come from that one demand.
        assertEquals("卫生间防水重做，约6平米", text(v, R.id.tv_dec));
        assertEquals("瓦工", text(v, R.id.tv_type));
        assertEquals("浙江省杭州市西湖区文三路10号", text(v, R.id.tv_address));
    }

    /** Fills the demand form with a picture, the pickers' first choices and a start time, then sends it. */
    private ReleaseDemandActivity publish(String... extras) throws Exception {
        // The extras become the form's title, type and any worker id.
        ReleaseDemandActivity form = start(ReleaseDemandActivity.class, extras);
        form.findViewById(R.id.ll_upload_pictuer).performClick();
        // The picture is picked first, so the demand carries exactly one image.
        pickPicture(form);
        ((EditText) form.findViewById(R.id.et_need)).setText("厨房水管漏水");
        ((EditText) form.findViewById(R.id.et_price)).setText("500");
        ((EditText) form.findViewById(R.id.et_time)).setText("2");
        ((EditText) form.findViewById(R.id.et_address)).setText("文一路1号");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000007");
        // The pickers are filled in order, each taking its first entry, so province is set before
        // city and city before county.
        for (int id : new int[]{R.id.tv_worker_lv, R.id.tv_worker_type, R.id.tv_province, R.id.tv_city, R.id.tv_county}) {
            form.findViewById(id).performClick();
            choose(R.id.lv_content, 0);
        }
        form.findViewById(R.id.tv_time).performClick();
        // Confirming the time dialog as it opens sets the start time.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        form.findViewById(R.id.bt_ok).performClick();
        return form;
    }

    private Row newDemand() {
        // Returns null when no demand has this description, which the refusal test relies on.
        return find("demands", "needContent", "厨房水管漏水");
    }

    @Test
    public void aDemandWithAPictureIsPublished() throws Exception {
        signIn("13800000007");
        ReleaseDemandActivity form = publish("title", "发布需求", "type", "4");
        await(form::isFinishing);
        Row d = newDemand();
        assertEquals("4", d.s("needType"));
        assertEquals(1, ((java.util.List<?>) d.get("imgs")).size());
        assertEquals(500.0, d.d("needPrice"), 0.001);
        // The picked province, district and work type all reach the saved row.
        assertTrue(!d.s("province").isEmpty() && !d.s("district").isEmpty() && !d.s("workeTypeName").isEmpty());
    }

    @Test
    public void anIncompleteDemandIsRefused() {
        signIn("13800000007");
        // Only the description is filled, so sending is refused with a toast and no demand row
        // appears.
        ReleaseDemandActivity form = start(ReleaseDemandActivity.class, "title", "发布需求", "type", "4");
        ((EditText) form.findViewById(R.id.et_need)).setText("厨房水管漏水");
        form.findViewById(R.id.bt_ok).performClick();
        assertEquals("请将需求填写完整！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, newDemand());
    }

    @Test
    public void hiringAWorkerAsksForTheDepositPaidWithAlipay() throws Exception {
        signIn("13800000007");
        // Type 3 with userId 1 makes the demand a hire of worker 1, saved as workId 1.
        ReleaseDemandActivity form = publish("title", "服务下单", "type", "3", "userId", "1");
        // Waits for a showing dialog that is not the progress dialog; this is the deposit prompt.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", newDemand().s("workId"));
        Map<String, String> paid = new HashMap<>();
        // resultStatus 9000 and the response code are queued so the next PayTask call reports the
        // deposit as paid.
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"trade_no\":\"A2\"}}");
        PayTask.setNextResult(paid);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The payment sheet is the latest popup window; for this 500 demand it shows ¥ 50.0.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("¥ 50.0", text(popup, R.id.tv_price));
        // ll_ali selects Alipay and ok_pay starts the payment.
        popup.findViewById(R.id.ll_ali).performClick();
        popup.findViewById(R.id.ok_pay).performClick();
        // Once depositPaid is 1, the demand's statusFlag is also expected to be 4.
        await(() -> newDemand().s("depositPaid").equals("1"));
        assertEquals("4", newDemand().s("statusFlag"));
    }

    @Test
    public void theTalentShowHubAndMyTalentShowPage() throws Exception {
        // The token is kept because the talent page's URL carries it.
        String token = signIn("13800000001");
        MyTalentShowActivity hub = start(MyTalentShowActivity.class);
        hub.findViewById(R.id.rl_edit_talent_show).performClick();
        assertEquals(HomeReleaseActivity.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.rl_my_talent_show).performClick();
        Intent open = next(hub);
        assertEquals("1", open.getStringExtra("uid"));
        MyTalentShowListActivity page = Robolectric.buildActivity(MyTalentShowListActivity.class, open).setup().get();
        WebView web = findWeb(page.getWindow().getDecorView());
        // The URL uses uid myTalentShow and the session token, not the uid extra of 1.
        assertEquals(TestServer.get().baseUrl() + "my_talent_show?uid=myTalentShow&token=" + token, shadowOf(web).getLastLoadedUrl());
        // The served page is fetched and its first relative href is taken as the post link.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"/([^\"]+)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
        assertTrue(link.find()); // the page's link to a post, tapped
        // Handing the absolute link to the WebViewClient plays a tap; the client starts
        // WorkerDetailActivity for userId 1.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestServer.get().baseUrl() + link.group(1));
        Intent worker = next(page);
        assertEquals(WorkerDetailActivity.class.getName(), worker.getComponent().getClassName());
        assertEquals("1", worker.getStringExtra("userId"));
    }

    @Test
    public void theMessagePageShowsTheCommentsOnMyPosts() throws Exception {
        signIn("13800000001");
        // User 13800000002 comments on talent 2 through the backend before the page opens.
        post("doComment", "token", TestServer.get().login("13800000002"), "talentId", "2", "comment", "活干得漂亮");
        MessgeActivityH5 page = start(MessgeActivityH5.class);
        String url = shadowOf(findWeb(page.getWindow().getDecorView())).getLastLoadedUrl();
        // The message page is loaded with uid u1 and an sdktoken.
        assertTrue(url.startsWith(TestServer.get().baseUrl() + "my_messge?uid=u1&sdktoken="));
        // The served page must contain the comment posted above.
        assertTrue(get(url).contains("活干得漂亮"));
    }

    private static String get(String url) throws java.io.IOException {
        // A blocking call on the test thread that reads the whole body as a string.
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().string();
    }

    private static WebView findWeb(View v) {
        // Depth-first search that returns the first WebView under v, or null if there is none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }
}
