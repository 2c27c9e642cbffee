/*
 * Covers the personal-centre screens: profile, avatar, logout, renaming, bank card, worker
 * verification, new address, coupons and withdrawal. Every test starts from a reset server with
 * the dictionaries loaded and user 13800000001 signed in. It then drives a screen through the
 * statically imported start, next, choose, pickPicture and await helpers. Results are checked both
 * on the server through me() and in the stored preferences through pref. The Gallery provider
 * answers content queries with a single file path, so screens that turn a picked content URI into
 * a file can run.
 */
package com.example.atm.buildingmaterials.view.activity;

import static com.example.atm.buildingmaterials.TestServer.text;
import static com.example.atm.buildingmaterials.view.Legacy.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.atm.buildingmaterials.Activity.ShippingAddressActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.get().reset();
        // Dictionaries are loaded before signing in; the pickers choose from them, and the logout
        // test expects worker_type to survive.
        dictionaries();
        token = signIn("13800000001");
    }

    /**
     * Re-reads the user row on every call, so assertions see the server's latest state.
     */
    private Row me() {
        return TestServer.get().user(token);
    }

    /**
     * A missing key reads as the empty string, which the logout assertions compare against.
     */
    private static String pref(String key) {
        return (String) SharedPreferencesUtils.get(RuntimeEnvironment.getApplication(), key, "");
    }

    private PersonalActivity profile() {
        PersonalActivity p = start(PersonalActivity.class);
        // Waits for the name to arrive from the server before any test touches the screen.
        await(() -> text(p.getWindow().getDecorView(), R.id.tv_name).equals("张师傅"));
        return p;
    }

    @Test
    public void theProfileShowsMeAndOpensItsSettings() {
        PersonalActivity p = profile();
        assertEquals("13800000001", text(p.getWindow().getDecorView(), R.id.tv_phone));
        assertEquals("审核通过", text(p.getWindow().getDecorView(), R.id.tv_stutas));
        p.findViewById(R.id.rl_name).performClick();
        // The name row opens its edit screen with type 1, the same type iRenameMyself starts with.
        assertEquals("1", next(p).getStringExtra("type"));
        p.findViewById(R.id.rl_shipping_address).performClick();
        Intent addresses = next(p);
        assertEquals(ShippingAddressActivity.class.getName(), addresses.getComponent().getClassName());
        // The address list is opened with status personal.
        assertEquals("personal", addresses.getStringExtra("status"));
        p.findViewById(R.id.rl_bank_card_number).performClick();
        assertEquals(BankCardNumberActivity.class.getName(), next(p).getComponent().getClassName());
    }

    @Test
    public void aPickedPictureBecomesMyAvatar() throws Exception {
        PersonalActivity p = profile();
        p.findViewById(R.id.rl_head).performClick();
        // The avatar dialog's content holds a list. Clicking position 1 leads to the picture
        // request that pickPicture answers.
        ViewGroup choices = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((AdapterView<?>) ((ViewGroup) choices.getChildAt(0)).getChildAt(0)).performItemClick(null, 1, 1);
        pickPicture(p);
        // The avatar must move away from img/blue.png, and the stored userImg must end with the
        // server's new path.
        await(() -> !me().s("userImg").equals("img/blue.png") && pref("userImg").endsWith(me().s("userImg")));
    }

    @Test
    public void loggingOutForgetsMeButKeepsTheDictionaries() {
        PersonalActivity p = profile();
        // Confirming logout clears accessToken and userId locally but keeps worker_type, and the
        // server drops the session, so user(token) returns null.
        p.findViewById(R.id.bt_quit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(p::isFinishing);
        assertEquals("", pref("accessToken"));
        assertEquals("", pref("userId"));
        assertTrue(pref("worker_type").contains("水电工"));
        assertEquals(null, TestServer.get().user(token));
    }

    @Test
    public void iRenameMyself() {
        // Type 1 makes the change screen edit the name, and the new name must reach both the
        // server and the stored userName.
        PersonalChangeActivity change = start(PersonalChangeActivity.class, "type", "1");
        ((EditText) change.findViewById(R.id.et_name)).setText("老张");
        change.findViewById(R.id.signin).performClick();
        await(change::isFinishing);
        assertEquals("老张", me().s("userName"));
        assertEquals("老张", pref("userName"));
    }

    @Test
    public void iBindABankCardAndAnIncompleteOneIsRefused() {
        BankCardNumberActivity bank = start(BankCardNumberActivity.class);
        // Lets the screen finish loading before the first click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Submitting the empty form is refused with a toast.
        bank.findViewById(R.id.bt_ok).performClick();
        assertEquals("请将信息填写完整!", ShadowToast.getTextOfLatestToast());
        bank.findViewById(R.id.et_bank).performClick();
        // et_bank opens a picker; its first entry gives bankType 1, as asserted below.
        choose(R.id.lv_content, 0);
        ((EditText) bank.findViewById(R.id.et_name)).setText("张三");
        ((EditText) bank.findViewById(R.id.et_card_number)).setText("6222000011112222");
        bank.findViewById(R.id.bt_ok).performClick();
        await(bank::isFinishing);
        assertEquals("6222000011112222", me().s("bankCard"));
        assertEquals("张三", me().s("bankUserName"));
        assertEquals("1", me().s("bankType"));
    }

    /** The device's gallery: one picture, found through MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it after the provider is registered; query reads it at call
         * time.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever projection is asked for gets one row with path as its first column. The
            // selection and sort order are ignored.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{path});
            return c;
        }

        /**
         * The remaining operations do nothing and report no rows changed.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void fromGallery(Activity screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    @Test
    public void iApplyToBeAVerifiedWorker() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        VerifiedActivity apply = start(VerifiedActivity.class);
        apply.findViewById(R.id.tv_upload).performClick();
        // The work photo comes through pickPicture. Gallery.path is set only after that, for the
        // two ID card pictures.
        pickPicture(apply);
        Gallery.path = new java.io.File(apply.getExternalFilesDir(null), "room.png").getPath();
        apply.findViewById(R.id.iv_z).performClick();
        fromGallery(apply);
        apply.findViewById(R.id.iv_f).performClick();
        fromGallery(apply);
        apply.findViewById(R.id.rl_woker_type).performClick();
        // Worker type entry 1 is chosen, which the certification row stores as workerType 2.
        choose(R.id.lv_content, 1);
        apply.findViewById(R.id.rl_worker_lv).performClick();
        choose(R.id.lv_content, 0);
        ((EditText) apply.findViewById(R.id.et_worker_money)).setText("280");
        ((EditText) apply.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_id_card_number)).setText("330100199001011234");
        apply.findViewById(R.id.bt_ok).performClick();
        await(apply::isFinishing);
        // The user's statusFlag becomes 3, and a certification row for user 1 holds one work file
        // and both ID pictures.
        assertEquals("3", me().s("statusFlag"));
        Row c = find("certifications", "userId", 1);
        assertEquals("2", c.s("workerType"));
        assertEquals(1, ((java.util.List<?>) c.get("workerFile")).size());
        assertTrue(!c.s("userCardFrontpic").isEmpty() && !c.s("userCardBehindpic").isEmpty());
    }

    @Test
    public void iAddMyDefaultAddress() {
        // An address added with linkedList set to 0 is expected to come out as the default, as
        // defaultFlag 1 shows.
        AddShippingAddressActivity add = start(AddShippingAddressActivity.class, "linkedList", "0");
        // Province, city and county are picked in that order, each taking its list's first entry.
        for (int id : new int[]{R.id.tv_province, R.id.tv_city, R.id.tv_county}) {
            add.findViewById(id).performClick();
            choose(R.id.lv_content, 0);
        }
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) add.findViewById(R.id.et_address)).setText("文三路1号");
        add.findViewById(R.id.bt_commit).performClick();
        await(add::isFinishing);
        Row a = find("addresses", "contactName", "张三");
        assertEquals("1", a.s("defaultFlag"));
        assertTrue(!a.s("province").isEmpty() && !a.s("districtName").isEmpty());
    }

    @Test
    public void myCouponsListAndOneLeadsToItsStore() throws Exception {
        // Claims the first activity's coupon through the backend before the list opens.
        post("get_coupon", "token", token, "activityId", TestServer.get().table("activities").get(0).s("activityId"));
        MyCouponActivity coupons = start(MyCouponActivity.class);
        ListView list = coupons.findViewById(R.id.lv_my_coupon);
        await(() -> list.getAdapter() != null);
        View row = row(list, 0);
        Row a = TestServer.get().table("activities").get(0);
        // The row reads from arrivePrice and reductionPrice; the screen prints amounts with a
        // trailing .0, which is removed before comparing.
        assertEquals("满" + a.s("arrivePrice") + "减" + a.s("reductionPrice"), text(row, R.id.tv_offer).replace(".0", ""));
        row.findViewById(R.id.tv_use).performClick();
        Intent shop = next(coupons);
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The coupon's use button opens ShopActivity for the activity's storeId.
        assertEquals(a.s("storeId"), shop.getStringExtra("storeId"));
    }

    @Test
    public void iWithdrawFromMyBalanceButNotMoreThanIt() {
        // A wallet of 100 gives the cap the amount field enforces.
        TestServer.get().topUp(token, 100);
        WithdrawActivity w = start(WithdrawActivity.class);
        await(() -> text(w.getWindow().getDecorView(), R.id.tv_my_balance).equals("100.0元"));
        EditText amount = w.findViewById(R.id.et_put);
        // Typed one character at a time, a leading dot is allowed and gives .5. Setting 500 is cut
        // back to the 100.0 balance.
        amount.append(".");
        amount.append("5");
        assertEquals(".5", amount.getText().toString());
        amount.setText("500");
        assertEquals("100.0", amount.getText().toString());
        // Withdrawing 30 from 100 leaves 70.0 on screen and on the server.
        amount.setText("30");
        w.findViewById(R.id.bt_withdraw).performClick();
        await(() -> text(w.getWindow().getDecorView(), R.id.tv_my_balance).equals("70.0元"));
        assertEquals(70.0, me().d("accPrice"), 0.001);
        w.findViewById(R.id.tv_my_wallet).performClick();
        assertEquals(MyWalletActivitytwo.class.getName(), next(w).getComponent().getClassName());
    }
}
