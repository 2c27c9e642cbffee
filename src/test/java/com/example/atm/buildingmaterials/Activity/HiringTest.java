package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.function.Predicate;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HiringTest {
    static final String WORKER = "13800000001", OWNER = "13800000007";
    Context context;

    @Before
    public void setUp() {
        TestServer.get().reset();
        context = RuntimeEnvironment.getApplication();
        System.setProperty("location.city", "杭州市");
    }

    /** Signs in as the app's login does: the prefs it stores and the token cookie of its reply. */
    String signIn(String phone) {
        String token = TestServer.get().login(phone);
        SharedPreferencesUtils.put(context, "accessToken", token);
        SharedPreferencesUtils.put(context, "useID", TestServer.get().user(token).s("userId"));
        SharedPreferencesUtils.put(context, "usephone", phone);
        HttpUrl url = HttpUrl.get(TestServer.get().baseUrl());
        OkGo.getInstance().getOkHttpClient().cookieJar().saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "token=" + token + "; Path=/")));
        return token;
    }

    /** The main screen, once the start-up dictionaries have arrived, then a click on one of the home screen's entries. */
    Activity fromHome(int id) {
        XiaoMainActivity main = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        TestServer.await(() -> !"".equals(SharedPreferencesUtils.get(context, "worker_type", "")));
        main.findViewById(id).performClick();
        return next(main);
    }

    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        try {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** The first shown view of this class, or TextView with this text, under root. */
    static <T extends View> T first(View root, Class<T> type) {
        return type.cast(first(root, v -> type.isInstance(v)));
    }

    static View first(View root, String text) {
        return first(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
    }

    static View first(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = first(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Home, find workers, the first excellent worker's page. */
    Activity workerPage() {
        Activity list = fromHome(R.id.image_work);
        TestServer.await(() -> shows(list, "张师傅") && shows(list, "水电工"));
        clickRow(list.findViewById(R.id.recycler), 0);
        Activity page = next(list);
        TestServer.await(() -> ((TextView) page.findViewById(R.id.text_name)).getText().length() > 0);
        return page;
    }

    @Test
    public void findAWorkerThenFollowAndReadHisReviews() {
        signIn(OWNER);
        Activity page = workerPage();
        assertEquals("张师傅", ((TextView) page.findViewById(R.id.text_name)).getText().toString());
        assertTrue(shows(page, "通过认证"));
        page.findViewById(R.id.image_gzs).performClick();
        TestServer.await(() -> page.findViewById(R.id.image_gzs).getVisibility() == View.GONE);
        page.findViewById(R.id.text_gd2).performClick();
        Activity reviews = next(page);
        assertTrue(reviews instanceof WorkPJActivity);
    }

    @Test
    public void hireAWorkerWithADemandAtAnAddressPickedOnTheMap() throws Exception {
        signIn(OWNER);
        File media = context.getExternalFilesDir(null);
        media.mkdirs();
        Files.copy(getClass().getResourceAsStream("/server/img/green.png"), new File(media, "site.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity page = workerPage();
        page.findViewById(R.id.line1).performClick();
        ReleaseDemandActivityNew release = (ReleaseDemandActivityNew) next(page);
        assertEquals("水电工", ((TextView) release.findViewById(R.id.text_work)).getText().toString());

        release.findViewById(R.id.image_xj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        release.getSupportFragmentManager().findFragmentByTag("rele").getView().findViewById(R.id.text_picture).performClick();
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        View root = picker.getWindow().getDecorView();
        first(root, GridView.class).performItemClick(null, 0, 0);
        first(root, "完成").performClick();
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        release.findViewById(R.id.text_addres).performClick();
        Activity map = next(release);
        TestServer.await(() -> ((RecyclerView) map.findViewById(R.id.recycle)).getAdapter().getItemCount() > 0);
        clickRow(map.findViewById(R.id.recycle), 0);
        assertTrue(map.isFinishing());

        release.findViewById(R.id.text_time).performClick();
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) release.findViewById(R.id.edit_need)).setText("客厅插座改线");
        ((EditText) release.findViewById(R.id.edit_price)).setText("800");
        ((EditText) release.findViewById(R.id.edit_name)).setText("小周");
        ((EditText) release.findViewById(R.id.edit_phone)).setText(OWNER);
        release.findViewById(R.id.button).performClick();
        TestServer.await(release::isFinishing);
        BackendServer.Row demand = TestServer.get().table("demands").get(1);
        assertEquals("客厅插座改线", demand.s("needContent"));
        assertEquals("1", demand.s("workeType"));
        assertEquals("1", demand.s("workId"));
    }
}
