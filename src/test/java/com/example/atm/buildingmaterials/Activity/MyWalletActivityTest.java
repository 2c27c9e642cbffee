/*
 * Tests withdrawals from the wallet under Robolectric against TestServer. setUp signs in and tops
 * up 50, and openWallet waits for that balance to show. The withdraw button then leads to
 * TXActivity when a bank card is on file, or to the card-binding screen when not. TXActivity's
 * amount checks are exercised with bad, too large and valid input. The valid withdrawal must show
 * up both as the server balance and as a row on the bill screen.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.view.activity.MyWalletActivitytwo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    private String token;
    private MyWalletActivity wallet;

    /**
     * Every test starts from a fresh seed with a balance of 50 for user 13800000007.
     */
    @Before
    public void setUp() {
        TestServer.get().reset();
        token = TestServer.signIn("13800000007");
        TestServer.get().topUp(token, 50);
    }

    /**
     * The balance arrives from the server after the activity starts, so the wallet counts as open
     * only once text_keyi reads "50.0".
     */
    private void openWallet() {
        wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TestServer.await(() -> ((TextView) wallet.findViewById(R.id.text_keyi)).getText().toString().equals("50.0"));
    }

    /**
     * Returns whatever intent the click started. It can be null if nothing was started.
     */
    private Intent click(int id) {
        wallet.findViewById(id).performClick();
        return shadowOf(wallet).getNextStartedActivity();
    }

    @Test
    public void aWithdrawalLeavesTheWalletAndShowsInTheBill() {
        // The seeded user gets a bank name and card number, which is what lets the withdraw button
        // lead to TXActivity.
        BackendServer.Row me = TestServer.get().user(token);
        me.put("bankTypeName", "中国工商银行");
        me.put("bankCard", "6222020000000000123");
        openWallet();
        assertEquals("50.0", ((TextView) wallet.findViewById(R.id.text_sr)).getText().toString());
        Intent[] next = new Intent[1];
        // Clicks repeatedly until the started activity is TXActivity. The one-slot array keeps the
        // last intent, since a lambda cannot assign a local variable.
        TestServer.await(() -> (next[0] = click(R.id.button_loading)).getComponent().getClassName().equals(TXActivity.class.getName()));
        TXActivity tx = Robolectric.buildActivity(TXActivity.class, next[0]).setup().get();
        assertEquals("可提现金额50.0元", ((TextView) tx.findViewById(R.id.text_ke)).getText().toString());
        ((EditText) tx.findViewById(R.id.edit_money)).onCreateInputConnection(new EditorInfo()).commitText("十元", 1);
        tx.findViewById(R.id.button_loading).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) tx.findViewById(R.id.edit_money)).setText("80");
        tx.findViewById(R.id.button_loading).performClick();
        // 80 exceeds the balance of 50, so the server refuses and the activity stays open.
        TestServer.await(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tx.isFinishing());
        ((EditText) tx.findViewById(R.id.edit_money)).setText("20");
        tx.findViewById(R.id.button_loading).performClick();
        TestServer.await(tx::isFinishing);
        // A withdrawal of 20 from 50 leaves 30.0 on the server.
        assertEquals(30.0, TestServer.get().user(token).d("accPrice"), 0.001);

        MyWalletActivitytwo bill = Robolectric.buildActivity(MyWalletActivitytwo.class, click(R.id.text_save)).setup().get();
        ListView rows = bill.findViewById(R.id.lv_my_wallet);
        // The bill list gets its adapter only after its request returns, so both the adapter and
        // its single row are awaited.
        TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("提现", ((TextView) row.findViewById(R.id.text_type)).getText().toString());
        // Withdrawals show with a minus sign and the yuan suffix: 20 reads "-20元".
        assertEquals("-20元", ((TextView) row.findViewById(R.id.text_content)).getText().toString());
    }

    @Test
    public void aLoneDecimalPointAsksForTheAmount() {
        // TXActivity is built directly with the balance as the "money" extra, with no wallet or
        // server round trip.
        TXActivity tx = Robolectric.buildActivity(TXActivity.class, new Intent().putExtra("money", "50.0")).setup().get();
        ((EditText) tx.findViewById(R.id.edit_money)).setText(".");
        tx.findViewById(R.id.button_loading).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertFalse(tx.isFinishing());
    }

    @Test
    public void withoutABankCardWithdrawingAsksToBindOne() {
        openWallet();
        // setUp stores no bank card, so the withdraw button must lead to the card-binding
        // activity.
        TestServer.await(() -> click(R.id.button_loading).getComponent().getClassName().equals(BannkActivityNew.class.getName()));
    }
}
