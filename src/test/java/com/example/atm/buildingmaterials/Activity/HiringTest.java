/*
 * Robolectric tests that drive the app's hiring, ordering, payment and certification screens
 * against the in-process TestServer, which is reset before each test. Helpers set up the session
 * as the app's login would and start XiaoMainActivity. They follow each activity a click launches
 * through next(), and answer pickers and for-result screens by building them from the recorded
 * intent and feeding their result back. The other party's steps go straight to the server through
 * api(). Each test waits on the UI with TestServer.await and then checks the server's tables for
 * the stored effect.
 */
package com.example.atm.buildingmaterials.Activity;

import static com.example.atm.buildingmaterials.TestServer.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;
import com.example.atm.buildingmaterials.view.fragment.CommunityFeedTest;
import com.example.atm.buildingmaterials.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.luck.picture.lib.PictureSelectorActivity;
import com.lzy.okgo.OkGo;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HiringTest {
    /**
     * Phone numbers of two seeded accounts: the worker who shows up as 张师傅 and the owner whose
     * demands the tests use.
     */
    static final String WORKER = "13800000001", OWNER = "13800000007";
    Context context;

    @Before
    public void setUp() {
        // Clears the shared server so rows added by one test, such as demands, follows or likes,
        // are gone in the next.
        TestServer.get().reset();
        context = RuntimeEnvironment.getApplication();
        // The city is a JVM-wide system property, so it is set for each test and cleared in
        // tearDown to keep it from leaking into other tests run in the same JVM.
        System.setProperty("location.city", "杭州市");
    }

    @After
    public void tearDown() {
        System.clearProperty("location.city");
    }

    /** Signs in as the app's login does: the prefs it stores and the token cookie of its reply. */
    String signIn(String phone) {
        String token = TestServer.get().login(phone);
        SharedPreferencesUtils.put(context, "accessToken", token);
        SharedPreferencesUtils.put(context, "useID", TestServer.get().user(token).s("userId"));
        SharedPreferencesUtils.put(context, "usephone", phone);
        HttpUrl url = HttpUrl.get(TestServer.get().baseUrl());
        // OkGo's shared client then sends this token cookie with each later request to the
        // server's base URL, as it would after a real login reply.
        OkGo.getInstance().getOkHttpClient().cookieJar().saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "token=" + token + "; Path=/")));
        return token;
    }

    /** The main screen, once the start-up dictionaries have arrived, then a click on one of the home screen's entries. */
    Activity fromHome(int id) {
        XiaoMainActivity main = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        // The empty string is the default get returns while worker_type is absent, so the wait
        // ends only once that value has been stored.
        TestServer.await(() -> !"".equals(SharedPreferencesUtils.get(context, "worker_type", "")));
        main.findViewById(id).performClick();
        return next(main);
    }

    Activity fromMe(int id) {
        return fromTab(R.id.index_bottom_bar_me, id);
    }

    /** The same, from another tab of the main screen. */
    Activity fromTab(int tab, int id) {
        XiaoMainActivity main = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        TestServer.await(() -> !"".equals(SharedPreferencesUtils.get(context, "worker_type", "")));
        main.findViewById(tab).performClick();
        // Idling runs the work the tab switch posted to the main looper, so the tab's views exist
        // before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The click is repeated inside the wait until an activity start is recorded, in case
        // earlier clicks start nothing; peek leaves the intent queued so next(main) still receives
        // it.
        TestServer.await(() -> {
            main.findViewById(id).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return next(main);
    }

    /** Pictures in the picker's folder. */
    void media(int count) throws Exception {
        // Writes count copies of the green.png test resource as p0.png, p1.png and so on; mkdirs
        // makes sure the folder exists, and REPLACE_EXISTING lets a second call overwrite instead
        // of throwing.
        File dir = context.getExternalFilesDir(null);
        dir.mkdirs();
        for (int i = 0; i < count; i++)
            Files.copy(getClass().getResourceAsStream("/server/img/green.png"), new File(dir, "p" + i + ".png").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Answers the picker that the screen has just opened with the first count pictures. */
    static void pick(Activity screen, int count) {
        // The picker is built from the very intent the screen launched for a result, so
        // receiveResult below can match the answer to that request.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, open).setup().get();
        View root = picker.getWindow().getDecorView();
        // Clicks grid positions 0 to count-1 in order, e.g. pick(cert, 5) clicks positions 0
        // through 4 after media(5) has provided five pictures.
        for (int i = 0; i < count; i++) first(root, GridView.class).performItemClick(null, i, i);
        // 完成 is pressed only if the item clicks have not already finished the picker.
        if (!picker.isFinishing()) first(root, "完成").performClick();
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** A request of the other side, straight to the server. */
    static String api(String endpoint, String token, String... kv) throws Exception {
        // The token travels as a form field rather than a cookie, since this fresh OkHttpClient
        // has none of the app client's cookies.
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder().add("token", token);
        // kv is read as name/value pairs, so its length must be even; an odd count throws
        // ArrayIndexOutOfBoundsException. For example, api("do_Robbing_orderStatus", worker,
        // "orderId", "1") posts token and orderId=1.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // The call runs synchronously and returns the reply body; no status is checked, so a
        // refused request only shows up in later assertions.
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(TestServer.get().baseUrl() + endpoint).post(form.build()).build()).execute().body().string();
    }

    /** The seeded demand, grabbed by the worker, its deposit paid and the whole price of 1000 paid; the worker has confirmed the payment. */
    static void workDone(String owner) throws Exception {
        // The worker's token comes from a fresh login, while the owner's token is passed in by the
        // caller.
        String worker = TestServer.get().login(WORKER);
        TestServer.get().topUp(owner, 2000);
        api("do_Robbing_orderStatus", worker, "orderId", "1");
        // Each call builds on the state the previous one left. The first payment follows the grab
        // and pays the deposit. The second pays the 1000 set by do_order_start_working, where
        // isAgreeBatch 0 keeps the price as one sum instead of stages.
        api("payWorkerOrderMoney", owner, "orderId", "1", "payType", "3");
        api("do_order_start_working", worker, "orderId", "1", "orderPrice", "1000", "isAgreeBatch", "0");
        api("payWorkerOrderMoney", owner, "orderId", "1", "payType", "3");
        api("do_orderStatus_confirm", worker, "orderId", "1", "statusFlag", "5");
    }

    /** The list of a pager's page. */
    static RecyclerView list(Activity a, int pager, int page) {
        // Relies on getItem handing back the fragment already attached to the pager, because its
        // view is read at once; a page with no view yet would throw NullPointerException here.
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter()).getItem(page).getView().findViewById(R.id.reclaerview);
    }

    /** The first row's type, 0 while the list is empty. */
    static int rowType(RecyclerView list) {
        // Avoids asking an empty adapter for position 0, so a wait such as rowType(list) == 2 can
        // be polled before the rows load.
        return list.getAdapter().getItemCount() == 0 ? 0 : list.getAdapter().getItemViewType(0);
    }

    static void clickInRow(RecyclerView list, int id) {
        // clickRow lays the list out so row 0 has a view holder, and it clicks the row itself
        // before the child view is clicked.
        clickRow(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
    }

    /** My construction orders (as a worker): the list of the tab shown. */
    RecyclerView construction(Activity[] screen) {
        // screen is an out-parameter: the opened activity lands in screen[0] while the visible
        // tab's list is returned.
        screen[0] = fromMe(R.id.imge_construction);
        // Only the visible fragment belongs to the tab on show; if no fragment is visible, the
        // helper fails with AssertionError.
        for (android.support.v4.app.Fragment f : ((OrderOfConstructionActivity) screen[0]).getSupportFragmentManager().getFragments())
            if (f.isVisible()) return f.getView().findViewById(R.id.reclaerview);
        throw new AssertionError();
    }

    static BackendServer.Row demand() {
        // The first row of the demands table, which the tests address as order 1 in their api
        // calls.
        return TestServer.get().table("demands").get(0);
    }

    static Activity next(Activity from) {
        // Intents without a component, such as implicit ones, are skipped. Once the queue is empty
        // getNextStartedActivity returns null, and the next getComponent call throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is looked up by the recorded name and fully set up with the same intent,
            // so the intent's extras reach the new screen.
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Idling runs whatever the new screen posted to the main looper during setup, before
            // the caller looks at its views.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static boolean shows(View v, String text) {
        // A match needs a TextView or subclass whose text contains the string and which is shown,
        // meaning it and its ancestors are visible and attached. Because this is containment,
        // "价格：1200" would also match "价格：12000".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return true;
        // Searches depth-first through each ViewGroup's children and stops at the first match.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    static void clickRow(RecyclerView list, int position) {
        // Until a measure and layout pass has run, no rows are bound and
        // findViewHolderForAdapterPosition returns null. measure(0, 0) passes UNSPECIFIED specs,
        // and the 1080 by 5000 bounds lay out only the rows that fit, so a row below 5000 pixels
        // still has no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Home, find workers, the first excellent worker's page. */
    Activity workerPage() {
        Activity list = fromHome(R.id.image_work);
        // Both the name and the trade must show, so the first row is filled before it is clicked.
        TestServer.await(() -> shows(list, "张师傅") && shows(list, "水电工"));
        clickRow(list.findViewById(R.id.recycler), 0);
        Activity page = next(list);
        // An empty text_name means the worker's details have not arrived on the page yet.
        TestServer.await(() -> ((TextView) page.findViewById(R.id.text_name)).getText().length() > 0);
        return page;
    }

    @Test
    public void findAWorkerThenFollowAndReadHisReviews() throws Exception {
        String owner = signIn(OWNER);
        // The owner drives the order to accepted and reviewed through the API, which gives the
        // worker page a review to list.
        workDone(owner);
        api("do_orderStatus_confirm", owner, "orderId", "1", "statusFlag", "6");
        api("server_order_comment", owner, "orderId", "1", "orderScore", "5", "orderComment", "做工细致");
        Activity page = workerPage();
        assertEquals("张师傅", ((TextView) page.findViewById(R.id.text_name)).getText().toString());
        assertTrue(shows(page, "通过认证"));
        page.findViewById(R.id.image_gzs).performClick();
        // The follow control disappears after the click, and the server must then hold exactly one
        // follow.
        TestServer.await(() -> page.findViewById(R.id.image_gzs).getVisibility() == View.GONE);
        assertEquals(1, TestServer.get().table("follows").size());
        page.findViewById(R.id.text_gd2).performClick();
        Activity reviews = next(page);
        TestServer.await(() -> shows(reviews, "做工细致"));
        page.findViewById(R.id.text_gd).performClick();
        Activity posts = next(page);
        TestServer.await(() -> shows(posts, "今天完成了厨房水电改造"));
        page.findViewById(R.id.lin3).performClick();
        // Only the start of SeparateActivity is checked; the activity itself is not built.
        assertEquals(SeparateActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hireAWorkerWithADemandAtAnAddressPickedOnTheMap() throws Exception {
        signIn(OWNER);
        media(1);
        Activity page = workerPage();
        page.findViewById(R.id.line1).performClick();
        ReleaseDemandActivityNew release = (ReleaseDemandActivityNew) next(page);
        assertEquals("水电工", ((TextView) release.findViewById(R.id.text_work)).getText().toString());

        release.findViewById(R.id.image_xj).performClick();
        // The click adds a fragment tagged rele, and idling runs the pending commit so its view
        // can be found.
        shadowOf(Looper.getMainLooper()).idle();
        release.getSupportFragmentManager().findFragmentByTag("rele").getView().findViewById(R.id.text_picture).performClick();
        pick(release, 1);

        release.findViewById(R.id.text_addres).performClick();
        Activity map = next(release);
        // The map screen's nearby list must have rows before its address field is used.
        TestServer.await(() -> ((RecyclerView) map.findViewById(R.id.recycle)).getAdapter().getItemCount() > 0);
        map.findViewById(R.id.text_addres).performClick();
        // The search screen is opened for a result and built by hand from that intent, so the
        // chosen place can be handed back to the map through receiveResult.
        Intent open = shadowOf(map).getNextStartedActivityForResult().intent;
        Activity search = Robolectric.buildActivity(PointSearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.text_addres)).setText("故宫");
        TestServer.await(() -> shows(search, "故宫博物院"));
        clickRow(search.findViewById(R.id.recycle), 0);
        shadowOf(map).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.isFinishing());
        assertEquals("故宫博物院", ((TextView) release.findViewById(R.id.text_addres)).getText().toString());

        release.findViewById(R.id.text_time).performClick();
        // The date dialog is accepted unchanged with its 确定 button.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) release.findViewById(R.id.edit_need)).setText("客厅插座改线");
        ((EditText) release.findViewById(R.id.edit_price)).setText("800");
        ((EditText) release.findViewById(R.id.edit_name)).setText("小周");
        ((EditText) release.findViewById(R.id.edit_phone)).setText(OWNER);
        release.findViewById(R.id.button).performClick();
        TestServer.await(release::isFinishing);
        // Index 1: the seeded demand stays at index 0, and the new one is expected after it.
        BackendServer.Row demand = TestServer.get().table("demands").get(1);
        assertEquals("客厅插座改线", demand.s("needContent"));
        // Neither value was typed into the form; both follow from opening the form on the worker's
        // page.
        assertEquals("1", demand.s("workeType"));
        assertEquals("1", demand.s("workId"));
    }

    @Test
    public void myPostedDemandsOpenTheirDetail() {
        signIn(OWNER);
        Activity mine = fromMe(R.id.imge_release);
        TestServer.await(() -> shows(mine, "卫生间防水重做"));
        assertTrue(shows(mine, "施工地址：浙江省杭州市西湖区文三路10号"));
        // The first row is the seeded demand, and its detail must show the same price, trade and
        // date.
        clickRow(mine.findViewById(R.id.reclaerview), 0);
        Activity detail = next(mine);
        TestServer.await(() -> shows(detail, "价格：1200"));
        assertTrue(shows(detail, "瓦工") && shows(detail, "2026-12-20"));
    }

    @Test
    public void bookANewHouseDecoration() {
        // No signIn here, so the booking is made with no session stored.
        BridalChamberDecoratesActivity book = (BridalChamberDecoratesActivity) fromHome(R.id.image_newf);
        ((EditText) book.findViewById(R.id.edit_hx)).setText("120");
        ((EditText) book.findViewById(R.id.edit_name)).setText("小周");
        ((EditText) book.findViewById(R.id.edit_phone)).setText(OWNER);
        book.findViewById(R.id.text_addres).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The address click shows a fragment tagged city; its text field takes the street and its
        // button submits the choice.
        View picker = book.getSupportFragmentManager().findFragmentByTag("city").getView();
        ((EditText) picker.findViewById(R.id.edtext)).setText("天安门广场1号");
        picker.findViewById(R.id.button).performClick();
        book.findViewById(R.id.text_time).performClick();
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        book.findViewById(R.id.button).performClick();
        TestServer.await(book::isFinishing);
        BackendServer.Row r = TestServer.get().table("newHouseDecorations").get(0);
        assertEquals("120", r.s("houseArea"));
        assertEquals("110000", r.s("province"));
        assertEquals("天安门广场1号", r.s("constructionAddress"));
    }

    @Test
    public void decorationCompaniesNearMeShowTheirIntroductionAndTeam() {
        signIn(OWNER);
        Activity companies = fromHome(R.id.image_decor);
        TestServer.await(() -> shows(companies, "匠心装饰工程有限公司") && shows(companies, "团队人数：3人"));
        // Companies are listed in reclaerviewtwo, and the first row opens the company page.
        clickRow(companies.findViewById(R.id.reclaerviewtwo), 0);
        Activity company = next(companies);
        WebView intro = first(company.getWindow().getDecorView(), WebView.class);
        // The WebView may load after setup, so the wait is for any URL before its ending is
        // checked.
        TestServer.await(() -> shadowOf(intro).getLastLoadedUrl() != null);
        assertTrue(shadowOf(intro).getLastLoadedUrl().endsWith("page/4/1"));
        ((ViewPager) company.findViewById(R.id.pager)).setCurrentItem(1);
        TestServer.await(() -> shows(company, "张师傅"));
    }

    @Test
    public void aWorkerGrabsAnOrderInTheHall() {
        signIn(WORKER);
        Activity hall = fromHome(R.id.workqiang);
        ViewPager pager = hall.findViewById(R.id.pager);
        // Page 2 of the hall pager is where the seeded demand is offered.
        pager.setCurrentItem(2);
        TestServer.await(() -> shows(hall, "卫生间防水重做"));
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.recycler);
        clickRow(list, 0);
        Activity order = next(hall);
        TestServer.await(() -> shows(order, "价格：1200"));
        order.findViewById(R.id.image2).performClick();
        TestServer.await(order::isFinishing);
        // A downward pull of 200 refreshes the hall list, and the order just taken must drop out
        // of it.
        CommunityFeedTest.pull(list, 200);
        TestServer.await(() -> list.getAdapter().getItemCount() == 0);
        BackendServer.Row d = TestServer.get().table("demands").get(0);
        assertEquals("1", d.s("workId"));
        assertEquals("-1", d.s("statusFlag"));
    }

    @Test
    public void todaysWorkOrdersOpenTheirDetail() {
        signIn(WORKER);
        Activity today = fromHome(R.id.text_all);
        TestServer.await(() -> shows(today, "施工地址：文三路10号"));
        RecyclerView list = today.findViewById(R.id.recycle);
        clickRow(list, 0);
        // clickRow has laid out and clicked row 0; the detail then opens from the contratlayout
        // view inside that row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contratlayout).performClick();
        Activity order = next(today);
        TestServer.await(() -> shows(order, "卫生间防水重做"));
    }

    @Test
    public void theOwnerPaysTheDepositFromTheBalance() throws Exception {
        // The worker grabs order 1 through the API before the owner signs in, so the owner's list
        // opens on a grabbed, unpaid order.
        api("do_Robbing_orderStatus", TestServer.get().login(WORKER), "orderId", "1");
        String owner = signIn(OWNER);
        TestServer.get().topUp(owner, 500);
        Activity orders = fromMe(R.id.image_owner);
        TestServer.await(() -> shows(orders, "接单工人:张师傅") && shows(orders, "120.0元"));
        clickInRow(list(orders, R.id.view_pager, 0), R.id.button);
        Activity pay = next(orders);
        assertTrue(shows(pay, "定金支付"));
        pay.findViewById(R.id.button).performClick();
        TestServer.await(pay::isFinishing);
        assertEquals("4", demand().s("statusFlag"));
        // The balance goes from the 500 topped up to 380, a drop of 120, which is the amount the
        // row showed as 120.0元.
        assertEquals(380, TestServer.get().user(owner).d("accPrice"), 0.001);
        // After payment, the row on page 0 must switch to view type 2; the wait covers the list
        // reloading.
        TestServer.await(() -> rowType(list(orders, R.id.view_pager, 0)) == 2);
    }

    @Test
    public void theOwnerAcceptsTheWorkAndReviewsTheWorker() throws Exception {
        String owner = signIn(OWNER);
        workDone(owner);
        Activity orders = fromMe(R.id.image_owner);
        TestServer.await(() -> shows(orders, "合同金额:1000.0元"));
        // The first press accepts the work: the status must become 8 and the row must turn into
        // type 14.
        clickInRow(list(orders, R.id.view_pager, 0), R.id.button);
        TestServer.await(() -> "8".equals(demand().s("statusFlag")) && rowType(list(orders, R.id.view_pager, 0)) == 14);
        // 1120 is the 120 deposit plus the 1000 price that workDone paid.
        assertEquals(1120, TestServer.get().user(TestServer.get().login(WORKER)).d("accPrice"), 0.001);
        // The same button, now on the type 14 row, opens the review screen.
        clickInRow(list(orders, R.id.view_pager, 0), R.id.button);
        Activity review = next(orders);
        ((MaterialRatingBar) review.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) review.findViewById(R.id.edit_need)).setText("做工细致");
        review.findViewById(R.id.button).performClick();
        TestServer.await(review::isFinishing);
        assertEquals("9", demand().s("statusFlag"));
        // The last workComments row is read, because rows seeded earlier may sit before it.
        BackendServer.Row comment = TestServer.get().table("workComments").get(TestServer.get().table("workComments").size() - 1);
        assertEquals("做工细致", comment.s("orderComment"));
        assertEquals("4", comment.s("orderScore"));
        // A fresh orders screen shows the order in its final state.
        Activity done = fromMe(R.id.image_owner);
        TestServer.await(() -> shows(done, "订单完成"));
    }

    @Test
    public void theOwnersFinishedOrdersEmptiedOnARefreshShowNoOldOrder() {
        // Setting statusFlag 9 on the seeded row before any screen starts puts it in the list on
        // page 1.
        demand().put("statusFlag", "9");
        signIn(OWNER);
        Activity orders = fromMe(R.id.image_owner);
        RecyclerView done = list(orders, R.id.view_pager, 1);
        TestServer.await(() -> done.getAdapter().getItemCount() == 1);
        // Removing the row on the server makes the next refresh reply empty.
        TestServer.get().table("demands").remove(0);
        View refresh = (View) done.getParent();
        // A drag from y 100 down to y 500 on the list's parent starts its pull-to-refresh; obtain
        // takes down time, event time, action, x, y and meta state.
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500, 0));
        // An empty reply must hide the list instead of leaving the old order on show.
        TestServer.await(() -> done.getVisibility() == View.GONE);
    }

    @Test
    public void aWorkerQuotesInInstalmentsAndConfirmsAPaidStage() throws Exception {
        // The owner's side is prepared through the API only; the worker is the account signed into
        // the app.
        String owner = TestServer.get().login(OWNER);
        TestServer.get().topUp(owner, 2000);
        api("do_Robbing_orderStatus", TestServer.get().login(WORKER), "orderId", "1");
        api("payWorkerOrderMoney", owner, "orderId", "1", "payType", "3");
        signIn(WORKER);
        Activity[] screen = new Activity[1];
        RecyclerView list = construction(screen);
        TestServer.await(() -> rowType(list) == 1);
        // imageview is the row's batch tick, and the same row's button then opens the money
        // dialog.
        clickInRow(list, R.id.imageview);
        clickInRow(list, R.id.button);
        // Idling lets the MoneyGCDialog fragment attach before startWith1000 looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        startWith1000(screen[0]);
        TestServer.await(() -> rowType(list) == 4);
        assertEquals("1", demand().s("isAgreeBatch"));
        // 100 is 10% of the 1000 quote, the first-stage share.
        assertEquals(100, demand().d("orderPriceOne"), 0.001);

        // The owner pays the first stage through the API.
        api("payWorkerOrderMoney", owner, "orderId", "1", "payType", "3");
        // A new construction screen is opened so that its list loads the paid stage.
        RecyclerView again = construction(screen);
        TestServer.await(() -> rowType(again) == 5);
        // buttonthreef confirms the paid stage, which must move batchPayStatus to 2.
        clickInRow(again, R.id.buttonthreef);
        TestServer.await(() -> "2".equals(demand().s("batchPayStatus")));
    }

    @Test
    public void aBatchTickInOneRowDoesNotStartAnotherOrderInInstalments() throws Exception {
        String owner = TestServer.get().login(OWNER), worker = TestServer.get().login(WORKER);
        TestServer.get().topUp(owner, 2000);
        // A second demand is released, so after grabbing and paying the deposit on each order the
        // worker has two rows.
        api("release_demand", owner, "needContent", "厨房吊顶", "needPrice", "800");
        // The second order's id is read back from row 1 of the demands table.
        for (String id : new String[]{"1", TestServer.get().table("demands").get(1).s("orderId")}) {
            api("do_Robbing_orderStatus", worker, "orderId", id);
            api("payWorkerOrderMoney", owner, "orderId", id, "payType", "3");
        }
        signIn(WORKER);
        Activity[] screen = new Activity[1];
        RecyclerView list = construction(screen);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        // The tick goes on row 0, while the button is pressed on row 1.
        clickInRow(list, R.id.imageview);
        // clickRow lays out and clicks row 1 so its view holder exists before its button is used.
        clickRow(list, 1);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        startWith1000(screen[0]);
        // Whichever order was started (status 5) must keep isAgreeBatch 0, because the tick
        // belonged to the other row.
        TestServer.await(() -> TestServer.get().table("demands").stream().anyMatch(d -> d.s("statusFlag").equals("5")));
        for (BackendServer.Row d : TestServer.get().table("demands"))
            if (d.s("statusFlag").equals("5")) assertEquals("0", d.s("isAgreeBatch"));
    }

    @Test
    public void aWorkerHandsAnUnpaidOrderBack() throws Exception {
        // Only the grab is done and no deposit is paid, so the order is unpaid.
        api("do_Robbing_orderStatus", TestServer.get().login(WORKER), "orderId", "1");
        signIn(WORKER);
        Activity[] screen = new Activity[1];
        RecyclerView list = construction(screen);
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        clickRow(list, 0);
        Activity detail = next(screen[0]);
        TestServer.await(() -> ((TextView) detail.findViewById(R.id.text_title)).getText().toString().startsWith("卫生间防水重做"));
        // The order is handed back from the detail screen, which then must finish.
        detail.findViewById(R.id.image_fen).performClick();
        TestServer.await(detail::isFinishing);
        assertEquals("0", demand().s("statusFlag"));
        // With its only order gone, the list must be hidden.
        TestServer.await(() -> list.getVisibility() == View.GONE);
    }

    @Test
    public void aWorkersCompletedOrdersListTheReviewedOnes() throws Exception {
        String owner = TestServer.get().login(OWNER);
        workDone(owner);
        // Owner acceptance (6) and a review turn the order into a reviewed, completed one.
        api("do_orderStatus_confirm", owner, "orderId", "1", "statusFlag", "6");
        api("server_order_comment", owner, "orderId", "1", "orderScore", "5", "orderComment", "好");
        signIn(WORKER);
        Activity[] screen = new Activity[1];
        construction(screen);
        // The click on text_failure must bring the order's title into view.
        screen[0].findViewById(R.id.text_failure).performClick();
        TestServer.await(() -> shows(screen[0], "卫生间防水重做"));
    }

    @Test
    public void becomeACertifiedWorkerWithWorkAndIdCardPhotos() throws Exception {
        String token = signIn(OWNER);
        media(5);
        Activity cert = fromMe(R.id.imgage_workers);
        ((EditText) cert.findViewById(R.id.edit_name)).setText("周明");
        ((EditText) cert.findViewById(R.id.edit_code)).setText("330106199001011234");
        // The first item of the city dialog's ListView is chosen; the server must record it as 武汉.
        cert.findViewById(R.id.text_city).performClick();
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class).performItemClick(null, 0, 0);
        // relativetwo in the first row of the photo list opens the picker for the five work
        // photos.
        clickInRow(cert.findViewById(R.id.recycle), R.id.relativetwo);
        pick(cert, 5);
        cert.findViewById(R.id.button).performClick();
        // The start may come only after the submit is handled, so the wait peeks without consuming
        // the intent.
        TestServer.await(() -> shadowOf(cert).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(cert).getNextStartedActivityForResult().intent;
        IdentityAuthenticationActivity id = Robolectric.buildActivity(IdentityAuthenticationActivity.class, open).setup().get();
        id.findViewById(R.id.linearlayout).performClick();
        // Each of the two picture areas opens its own picker and takes one picture.
        pick(id, 1);
        id.findViewById(R.id.linearlayout2).performClick();
        pick(id, 1);
        id.findViewById(R.id.button).performClick();
        TestServer.await(id::isFinishing);
        // The identity screen's result is handed back to the certification screen, which must then
        // finish.
        shadowOf(cert).receiveResult(open, Activity.RESULT_OK, shadowOf(id).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cert.isFinishing());
        BackendServer.Row c = TestServer.get().table("certifications").get(0);
        assertEquals("周明", c.s("userCardName"));
        assertEquals("武汉", c.s("serviceCity"));
        assertEquals(5, ((java.util.List<?>) c.get("workerFile")).size());
        assertTrue(c.s("userCardBehindpic").startsWith("img/"));
        assertEquals("3", TestServer.get().user(token).s("statusFlag"));
    }

    @Test
    public void theConstructionFeedTakesALike() {
        String token = signIn(OWNER);
        // The feed is reached from the integral tab through image_sgdt.
        Activity feed = fromTab(R.id.index_bottom_bar_integral, R.id.image_sgdt);
        TestServer.await(() -> shows(feed, "新家开工啦，记录一下装修过程"));
        clickInRow(feed.findViewById(R.id.reclaerview), R.id.image_love);
        TestServer.await(() -> TestServer.get().table("likes").size() == 1);
        assertEquals(TestServer.get().user(token).s("userId"), TestServer.get().table("likes").get(0).s("userId"));
    }

    @Test
    public void aPaymentPastTheBalanceAndAGrabOfATakenOrderAreRefused() throws Exception {
        // Another seeded worker, shown as 李师傅, grabs order 1 first.
        api("do_Robbing_orderStatus", TestServer.get().login("13800000002"), "orderId", "1");
        signIn(OWNER);
        Activity orders = fromMe(R.id.image_owner);
        TestServer.await(() -> shows(orders, "接单工人:李师傅"));
        clickInRow(list(orders, R.id.view_pager, 0), R.id.button);
        Activity pay = next(orders);
        // With no top-up the deposit is refused, so the pay screen must stay open and the status
        // must remain as the grab left it.
        pay.findViewById(R.id.button).performClick();
        TestServer.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("-1", demand().s("statusFlag"));

        signIn(WORKER);
        // The order's detail screen is built directly, with orderId 1 as an extra.
        WorkersDetailsActivity order = Robolectric.buildActivity(WorkersDetailsActivity.class, new Intent().putExtra("orderId", "1")).setup().get();
        order.findViewById(R.id.image2).performClick();
        TestServer.await(() -> "该订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
        // workId must still name the worker who grabbed first.
        assertEquals("2", demand().s("workId"));
    }

    @Test
    public void theOwnerPaysStagesByWeChatAndAlipayAndConfirmsTheFirst() throws Exception {
        String owner = signIn(OWNER), worker = TestServer.get().login(WORKER);
        TestServer.get().topUp(owner, 200);
        api("do_Robbing_orderStatus", worker, "orderId", "1");
        api("payWorkerOrderMoney", owner, "orderId", "1", "payType", "3");
        // isAgreeBatch 1 splits the 1000 price into stages, and the owner's row names the first
        // one as 10%.
        api("do_order_start_working", worker, "orderId", "1", "orderPrice", "1000", "isAgreeBatch", "1");
        Activity orders = fromMe(R.id.image_owner);
        TestServer.await(() -> shows(orders, "支付第一阶段工程款（10%）"));
        clickInRow(list(orders, R.id.view_pager, 0), R.id.button);
        Activity pay = next(orders);
        // image_twoview chooses the WeChat payment on the pay screen.
        pay.findViewById(R.id.image_twoview).performClick();
        pay.findViewById(R.id.button).performClick();
        // The reply is delivered only after a payment row shows the server has been asked.
        TestServer.await(() -> TestServer.get().table("payments").size() > 0);
        PayResp resp = new PayResp();
        // The WeChat reply is delivered by creating the entry activity and calling onResp directly
        // with a default PayResp.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        TestServer.await(pay::isFinishing);
        assertEquals("1", demand().s("batchPayStatus"));

        // The worker confirms the paid first stage through the API.
        api("do_orderStatus_confirm", worker, "orderId", "1", "statusFlag", "5", "batchPayStatus", "1");
        Activity again = fromMe(R.id.image_owner);
        TestServer.await(() -> rowType(list(again, R.id.view_pager, 0)) == 5);
        // The button on the type 5 row moves it to type 6, whose button then opens the Alipay
        // payment.
        clickInRow(list(again, R.id.view_pager, 0), R.id.button);
        TestServer.await(() -> rowType(list(again, R.id.view_pager, 0)) == 6);
        // PayTask is given its next reply, a result JSON with code 10000 and trade number T1,
        // before the pay screen asks for it.
        PayTask.setNextResult(Collections.singletonMap("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"trade_no\":\"T1\"}}"));
        clickInRow(list(again, R.id.view_pager, 0), R.id.button);
        Activity alipay = next(again);
        alipay.findViewById(R.id.image_threeview).performClick();
        alipay.findViewById(R.id.button).performClick();
        TestServer.await(alipay::isFinishing);
        assertEquals("4", demand().s("batchPayStatus"));
        assertEquals(720, demand().d("paidTotal"), 0.001);
    }

    /** Enters 1000 in the visible tab's money dialog and sends it. */
    private static void startWith1000(Activity screen) {
        // Every visible fragment must hold a child tagged MoneyGCDialog; otherwise
        // findFragmentByTag returns null and getView throws.
        for (android.support.v4.app.Fragment f : ((OrderOfConstructionActivity) screen).getSupportFragmentManager().getFragments())
            if (f.isVisible()) {
                View dialog = f.getChildFragmentManager().findFragmentByTag("MoneyGCDialog").getView();
                ((EditText) dialog.findViewById(R.id.edtext)).setText("1000");
                dialog.findViewById(R.id.button).performClick();
            }
    }
}
