/*
 * Drives the settings screen under Robolectric against a TestServer that each test resets and
 * signs one fixed phone number into, so every test starts from the same account and token. The
 * tests click views by id and read the activity each click started. They fill in and send the
 * feedback form, then check the server's feedback table. They measure and clear the cache
 * directory through a confirm dialog. They log out and check which preferences survive and that
 * the server has dropped the token. The last test resets the server after the screen is built, so
 * the screen holds a token the server no longer knows.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityNewTest {
    private Context context;
    private String token;

    @Before
    public void setUp() {
        TestServer.get().reset();
        context = RuntimeEnvironment.getApplication();
        token = TestServer.signIn("13800000001");
    }

    /**
     * Clicks one view and returns the class name of the activity that click started.
     * getNextStartedActivity consumes the queued intent, so each call sees only the start caused
     * by its own click. A click that starts nothing fails on the null intent.
     */
    private String next(PersonalActivityNew settings, int click) {
        settings.findViewById(click).performClick();
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutTheAgreementAndFeedbackOpenAndFeedbackIsSent() {
        PersonalActivityNew settings = Robolectric.buildActivity(PersonalActivityNew.class).setup().get();
        assertEquals(GYWMActivity.class.getName(), next(settings, R.id.text2));
        assertEquals(ServiceRuleActivityNew.class.getName(), next(settings, R.id.text4));
        settings.findViewById(R.id.text1).performClick();
        // The feedback screen is built from the exact intent the settings screen started, so any
        // extras it passes reach FeedbackActivity.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.edit_code)).setText("13800000001");
        ((EditText) feedback.findViewById(R.id.edit_need)).setText("希望多些瓷砖");
        feedback.findViewById(R.id.button).performClick();
        // Sending does not finish at once, so the test waits for the feedback screen to finish
        // before it reads the server's table.
        TestServer.await(feedback::isFinishing);
        assertEquals("希望多些瓷砖", TestServer.get().table("feedback").get(0).s("content"));
    }

    @Test
    public void theCacheIsCleared() throws Exception {
        // A 4096-byte file in the cache directory should show as 4096 / 1024 = 4.0 KB once the
        // screen is built.
        File cached = new File(context.getCacheDir(), "old.jpg");
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        PersonalActivityNew settings = Robolectric.buildActivity(PersonalActivityNew.class).setup().get();
        TextView size = settings.findViewById(R.id.text_hc);
        assertEquals("4.0KB", size.getText().toString());
        size.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the label reads 0.0KB instead of asserting at once, so a clear that
        // completes later still passes.
        TestServer.await(() -> size.getText().toString().equals("0.0KB"));
        assertFalse(cached.exists());
    }

    @Test
    public void logOutClearsThePrefsButTheFirstStartFlags() {
        // Stored before the screen is built, so the test can check that log-out keeps this key
        // while it removes the token.
        SharedPreferencesUtils.put(context, "useo", "useo");
        PersonalActivityNew settings = Robolectric.buildActivity(PersonalActivityNew.class).setup().get();
        settings.findViewById(R.id.button).performClick();
        TestServer.await(settings::isFinishing);
        assertEquals("", SharedPreferencesUtils.get(context, "accessToken", ""));
        assertEquals("useo", SharedPreferencesUtils.get(context, "useo", ""));
        assertEquals("isshowdialog", SharedPreferencesUtils.get(context, "isshowdialog", ""));
        // The server no longer resolves the old token to a user, which shows that log-out reached
        // the server and did not only clear local preferences.
        assertNull(TestServer.get().user(token));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsOpensTheSignIn() {
        PersonalActivityNew settings = Robolectric.buildActivity(PersonalActivityNew.class).setup().get();
        // Resetting after the screen is built leaves the screen holding a token the server no
        // longer has.
        TestServer.get().reset();
        settings.findViewById(R.id.button).performClick();
        // A one-element array lets the lambda keep the intent it consumed, because a captured
        // local must be effectively final and getNextStartedActivity removes the intent from the
        // queue.
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // When the token is unknown, the screen opens sign-in and stays open instead of finishing.
        assertFalse(settings.isFinishing());
    }
}
