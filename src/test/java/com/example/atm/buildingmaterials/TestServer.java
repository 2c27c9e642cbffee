/*
 * Shares one BackendServer across every test in the JVM, and gives the tests shared helpers:
 * sign-in through prefs, waiting for the main looper and the network to settle, calls made as a
 * second device, and view lookups in trees. get() starts the server lazily and publishes its base
 * URL as a system property. Tests call get().reset() to begin from seed data. await drives
 * Robolectric's main looper, because the app's replies are posted there and nothing runs until it
 * is idled.
 */
package com.example.atm.buildingmaterials;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import com.lzy.okgo.OkGo;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.BackendServer;

/** One backend replacement per test JVM, on a free port; utils.Contains reads its address once. */
public final class TestServer {
    /**
     * Set only inside the synchronized get, so two callers cannot start two servers.
     */
    private static BackendServer server;

    public static synchronized BackendServer get() {
        if (server == null) {
            // Port 0 lets the system pick a free port, so parallel JVMs do not collide.
            server = BackendServer.start(0);
            // The app's code takes the backend address from this property.
            System.setProperty("buildingmaterials.server", server.baseUrl());
        }
        return server;
    }

    /** Signs the app in as its own sign-in does (token and ids in prefs); returns the token. */
    public static String signIn(String phone) {
        String token = get().login(phone);
        // The user row is read back through the token, so the ids stored below match the account
        // the backend signed in.
        BackendServer.Row u = get().user(token);
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(c, "accessToken", token);
        SharedPreferencesUtils.put(c, "useID", u.s("userId"));
        SharedPreferencesUtils.put(c, "usephone", phone);
        SharedPreferencesUtils.put(c, "imAccid", u.s("imAccid"));
        SharedPreferencesUtils.put(c, "userSig", u.s("userSig"));
        return token;
    }

    /**
     * Runs the main looper until the condition holds and no OkGo call is still on its way back
     * (replies arrive on OkHttp's threads and are posted to the main looper).
     */
    public static void await(BooleanSupplier condition) {
        // Gives up after 200 rounds of 25 ms sleeps, about five seconds plus the time spent
        // idling.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition alone is not enough: a reply still in flight could change the views
            // after the test has read them, so no OkGo call may be running.
            if (condition.getAsBoolean() && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                // Runs anything that was posted between the first idle and the check, such as the
                // handler for the last reply.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than a silent early return.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** A fresh backend, and a start past the intro and the notice dialog (the prefs a first start sets). */
    public static void freshStart() {
        get().reset();
        // The values are the key names themselves, stored as the app's first start stores them.
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(c, "useo", "useo");
        SharedPreferencesUtils.put(c, "isshowdialog", "isshowdialog");
    }

    /** A call to the backend as another device makes it; returns the reply. */
    public static String post(String endpoint, String... form) throws Exception {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        // The form is a list of alternating names and values: post("x", "a", "1", "b", "2") sends
        // a=1 and b=2. An odd count fails on the last name.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        // A separate client makes this call synchronously, so it never shows up in the OkGo
        // running-call count that await watches.
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(get().baseUrl() + endpoint)
                .post(body.build()).build()).execute().body().string();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View row(RecyclerView recycler, int position) {
        // The row must already be laid out, because the holder lookup only finds rows that are
        // bound.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Returns the first match in the fragment manager's order, and fails the test if none
        // matches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view of this class, or TextView starting with this text, under root. */
    public static <T extends View> T first(View root, Class<T> type) {
        // Casting a null result returns null when no view matches.
        return type.cast(first(root, v -> type.isInstance(v)));
    }

    public static View first(View root, String text) {
        // A prefix match, so "共1" finds a view showing "共1位加入".
        return first(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
    }

    /** The first view in the tree that passes. */
    public static View first(View v, Predicate<View> p) {
        // Searches depth-first in pre-order: the root is tested before its children, and an
        // earlier child's subtree before later children.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = first(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }
}
