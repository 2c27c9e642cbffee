/*
 * Drives bank card binding end to end against TestServer under Robolectric. setUp resets the
 * server, signs in a test phone number, and stores two bank types under "bank_type" for the bind
 * screen's picker. Each screen is reached the way a user would reach it, through the profile row.
 * Both the UI and the user record kept by the server are checked.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BannkActivityTest {
    private String token;

    @Before
    public void setUp() {
        TestServer.get().reset();
        // The token identifies this user when the server's stored record is read back below.
        token = TestServer.signIn("13800000007");
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "bank_type",
                "[{\"id\":1,\"name\":\"中国工商银行\"},{\"id\":2,\"name\":\"中国建设银行\"}]");
    }

    /** Opens the bank card row of the profile once the profile has loaded. */
    private Intent fromProfile() {
        // Which screen the profile row opens depends on the loaded profile. Waiting for the
        // nickname text ensures the data has arrived before the click.
        personalDataActivity profile = Robolectric.buildActivity(personalDataActivity.class).setup().get();
        TestServer.await(() -> !((TextView) profile.findViewById(R.id.text_nicop)).getText().toString().isEmpty());
        profile.findViewById(R.id.image_nic55view).performClick();
        // The activity is not launched; only the started intent is captured, so each caller builds
        // the next activity itself.
        return shadowOf(profile).getNextStartedActivity();
    }

    private static void submit(BannkActivityNew bind, String name, String card) {
        ((EditText) bind.findViewById(R.id.edit_name)).setText(name);
        ((EditText) bind.findViewById(R.id.edit_card)).setText(card);
        bind.findViewById(R.id.button).performClick();
    }

    @Test
    public void aCardIsBoundThenShownMaskedAndChanged() {
        BannkActivityNew bind = Robolectric.buildActivity(BannkActivityNew.class, fromProfile()).setup().get();
        bind.findViewById(R.id.edit_cardtypename).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_content)).performItemClick(null, 1, 1);
        assertEquals("中国建设银行", ((TextView) bind.findViewById(R.id.edit_cardtypename)).getText().toString());
        // A short card number must be rejected with a toast while the screen stays open.
        submit(bind, "小周", "6222 0200");
        assertEquals("请输入正确卡号", ShadowToast.getTextOfLatestToast());
        submit(bind, "小周", "6222020000000000123");
        // The bind screen finishing is the sign that the server accepted the card.
        TestServer.await(bind::isFinishing);
        assertEquals("中国建设银行", TestServer.get().user(token).s("bankTypeName"));

        Intent next = fromProfile();
        // Once a card is bound, the same profile row opens the card view instead of the bind form.
        assertEquals(BannkActivity.class.getName(), next.getComponent().getClassName());
        BannkActivity card = Robolectric.buildActivity(BannkActivity.class, next).setup().get();
        // Only the last four digits of 6222020000000000123, that is "0123", remain visible.
        assertEquals("卡号**** **** **** 0123", ((TextView) card.findViewById(R.id.text_card)).getText().toString());
        card.findViewById(R.id.consta).performClick();
        BannkActivityNew change = Robolectric.buildActivity(BannkActivityNew.class, shadowOf(card).getNextStartedActivity()).setup().get();
        // The change form must come prefilled with the bound holder name.
        assertEquals("小周", ((EditText) change.findViewById(R.id.edit_name)).getText().toString());
        submit(change, "周小周", "6222020000000000456");
        TestServer.await(change::isFinishing);
        assertEquals("周小周", TestServer.get().user(token).s("bankUserName"));
        // The bank type stays 2 because the change form keeps the earlier choice.
        assertEquals("2", TestServer.get().user(token).s("bankType"));
    }
}
