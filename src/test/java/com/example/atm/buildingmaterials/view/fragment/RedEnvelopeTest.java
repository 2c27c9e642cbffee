/*
 * Robolectric tests for the red envelope on the new home tab. setUp calls TestServer.freshStart
 * and signs a user in, keeping the token to read that user's wallet balance from the server. grab
 * starts XiaoMainActivity, waits for the envelope to appear on the HomeFragmentNew view and taps
 * it. The test grabs twice: the first grab credits 5.0 and opens the wallet, and the second is
 * refused with a toast and leaves the balance at 5.0.
 */
package com.example.atm.buildingmaterials.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.view.activity.MyWalletActivitytwo;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {
    private String token;

    @Before
    public void setUp() {
        TestServer.freshStart();
        token = TestServer.signIn("13800000007");
    }

    /** Starts the app and taps the red envelope once the Home tab shows it. */
    private XiaoMainActivity grab() {
        XiaoMainActivity main = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        View home = null;
        // home stays null if no HomeFragmentNew was added, and the next line then throws
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragmentNew) home = f.getView();
        View red = home.findViewById(R.id.iv_red_envelope);
        // The envelope appears only after the home tab's asynchronous load, so it is polled for
        // before the tap.
        TestServer.await(() -> red.getVisibility() == View.VISIBLE);
        red.performClick();
        return main;
    }

    @Test
    public void aRedEnvelopeCreditsTheWalletOnce() {
        XiaoMainActivity main = grab();
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("5.0", ((TextView) popup.getContentView().findViewById(R.id.tv_money)).getText().toString());
        // The 5.0 shown in the popup is also what the server credited to this user's accPrice.
        assertEquals(5.0, TestServer.get().user(token).d("accPrice"), 0.001);
        popup.getContentView().findViewById(R.id.bt_look).performClick();
        assertEquals(MyWalletActivitytwo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The second grab builds a new activity for the same user; the server refuses it, so the
        // toast appears and the balance stays 5.0.
        grab();
        TestServer.await(() -> "红包已被抢光啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5.0, TestServer.get().user(token).d("accPrice"), 0.001);
    }
}
