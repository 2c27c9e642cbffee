/*
 * Exercises XiaoMainActivity and the startup chain in front of it. StartupPageActivity routes to
 * IntroActivity on a first start and straight to the main screen later. Further tests cover the
 * four tabs, the startup requests for dictionaries, update and notice, push deep links and the
 * back key. startMain builds the activity and idles the main looper so that posted work has run
 * before assertions. Replies that depend on TestServer are polled with await, and TestServer's
 * find and post helpers locate fragments and query the backend for comparison.
 */
package com.example.atm.buildingmaterials.view.activity;

import static com.example.atm.buildingmaterials.TestServer.find;
import static com.example.atm.buildingmaterials.TestServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.example.atm.buildingmaterials.Activity.OrdersActivity;
import com.example.atm.buildingmaterials.Fragment.FragmentThree;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.PopupMenuUtil;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.fragment.CommunityFragment;
import com.example.atm.buildingmaterials.view.fragment.HomeFragmentNew;
import com.example.atm.buildingmaterials.view.fragment.MessageFragment;
import com.example.atm.buildingmaterials.view.fragment.MyFragmentNew;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Context context;

    @Before
    public void setUp() {
        // Robolectric gives each test a new application, so preferences such as useo start empty;
        // only the server needs an explicit reset.
        TestServer.get().reset();
        context = RuntimeEnvironment.getApplication();
    }

    private XiaoMainActivity startMain(Intent intent) {
        XiaoMainActivity activity = Robolectric.buildActivity(XiaoMainActivity.class, intent).setup().get();
        // Runs what setup posted to the main looper, such as fragment transactions, before the
        // screen is inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstStartShowsTheIntroWhoseLastPageLeadsToTheMainScreen() {
        // Without the useo preference this counts as a first start, so the intro is started.
        StartupPageActivity startup = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        ViewPager pager = intro.findViewById(R.id.intro_pager);
        // Jumps to the third page without animation. The idle lets the pager attach FragmentThree
        // before find looks it up.
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tapping the image on the last page finishes the intro and sends control back to
        // StartupPageActivity.
        find(intro, FragmentThree.class).getView().findViewById(R.id.image).performClick();
        assertTrue(intro.isFinishing());
        next = shadowOf(intro).getNextStartedActivity();
        assertEquals(StartupPageActivity.class.getName(), next.getComponent().getClassName());

        // This second pass goes to the main screen, so finishing the intro must have marked the
        // first start as done.
        startup = Robolectric.buildActivity(StartupPageActivity.class, next).setup().get();
        assertEquals(XiaoMainActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartsGoStraightToTheMainScreenWithThePushExtras() {
        // With useo set this is a later start, and the push's type and value extras must be copied
        // onto the intent for the main screen.
        SharedPreferencesUtils.put(context, "useo", "useo");
        Intent push = new Intent(context, StartupPageActivity.class).putExtra("type", "productOrder").putExtra("value", "7");
        StartupPageActivity startup = Robolectric.buildActivity(StartupPageActivity.class, push).setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(XiaoMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("productOrder", next.getStringExtra("type"));
        assertEquals("7", next.getStringExtra("value"));
    }

    @Test
    public void theFourTabsSwitch() {
        XiaoMainActivity activity = startMain(new Intent());
        // The home fragment is kept so the test can confirm the old tab is hidden, not only that
        // the new one shows.
        Fragment home = find(activity, HomeFragmentNew.class);
        assertTrue(home.isVisible());
        activity.findViewById(R.id.index_bottom_bar_dynamic_state).performClick();
        // Each tab click is followed by an idle so its fragment transaction commits before
        // visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(find(activity, CommunityFragment.class).isVisible());
        assertFalse(home.isVisible());
        activity.findViewById(R.id.index_bottom_bar_integral).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(find(activity, MessageFragment.class).isVisible());
        activity.findViewById(R.id.index_bottom_bar_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(find(activity, MyFragmentNew.class).isVisible());
        // The bottom bar's selected state follows the current tab, moving from home to me.
        assertTrue(activity.findViewById(R.id.index_bottom_bar_me).isSelected());
        assertFalse(activity.findViewById(R.id.index_bottom_bar_home).isSelected());
    }

    @Test
    public void startupAsksForTheDictionariesTheUpdateAndShowsTheNoticeOnce() throws Exception {
        XiaoMainActivity activity = startMain(new Intent());
        // Waits for two separate startup replies: a non-empty bank_type shows the dictionaries
        // were stored, and the DialogDownload fragment shows the update check answered.
        TestServer.await(() -> !"".equals(SharedPreferencesUtils.get(context, "bank_type", ""))
                && activity.getSupportFragmentManager().findFragmentByTag("DialogDownload") != null);
        // The data field is itself a JSON string, so it is parsed twice. Each stored preference
        // must equal the server's string under the same key.
        JSONObject dictionaries = new JSONObject(new JSONObject(post("initParam")).getString("data"));
        assertEquals(dictionaries.getString("worker_type"), SharedPreferencesUtils.get(context, "worker_type", ""));
        assertEquals(dictionaries.getString("productCategory"), SharedPreferencesUtils.get(context, "productCategory", ""));
        assertEquals(dictionaries.getString("adminImAccid"), SharedPreferencesUtils.get(context, "adminImAccid", ""));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DialogGG"));

        // A second main screen shares the same preferences, and DialogGG is absent there, so the
        // notice shows only on the first.
        XiaoMainActivity again = startMain(new Intent());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("DialogGG"));
    }

    @Test
    public void aPushDeepLinkOpensItsScreen() {
        // A push of type productOrder must end in OrdersActivity, after any component-less intents
        // started before it.
        XiaoMainActivity activity = startMain(new Intent().putExtra("type", "productOrder").putExtra("value", "1"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity(); // the permission request
        assertEquals(OrdersActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backClosesThePlusMenuFirstThenAsksBeforeLeaving() {
        XiaoMainActivity activity = startMain(new Intent());
        activity.findViewById(R.id.index_bottom_bar_scan).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The plus button shows the popup menu held by the PopupMenuUtil singleton.
        assertTrue(PopupMenuUtil.getInstance()._isShowing());
        // The first back press only closes the popup and leaves the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(PopupMenuUtil.getInstance()._isShowing());
        assertFalse(activity.isFinishing());

        // The second back press asks first; only the dialog's positive button finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(activity.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
