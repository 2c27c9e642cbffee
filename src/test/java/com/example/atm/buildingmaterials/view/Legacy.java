/*
 * Helpers for the tests of the older screens, built on TestServer. They sign in with the full
 * profile in prefs, wait with a moving clock, start activities and host fragments with string
 * extras, and play a picture pick. They also find rows and views, and send backend calls as
 * another device. Every helper works on Robolectric's main looper and the shared backend, so tests
 * call them in order: sign in or store the dictionaries first, then start screens, then await.
 */
package com.example.atm.buildingmaterials.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.BackendServer;

/** Helpers for the tests of the older screens. */
public final class Legacy {
    /** Signs in, then copies the profile into prefs as the older screens' inquire_info/login answers do (userId, userPhone, userType ...). */
    public static String signIn(String phone) {
        String token = TestServer.signIn(phone);
        // Every column of the user row is copied into prefs under its own name, as a string read
        // through s().
        for (Map.Entry<String, Object> e : TestServer.get().user(token).entrySet())
            SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), e.getKey(), TestServer.get().user(token).s(e.getKey()));
        return token;
    }

    /** Like TestServer.await, and lets the screens' delayed refreshes come due. */
    public static void await(java.util.function.BooleanSupplier condition) {
        TestServer.await(() -> {
            // Each poll moves the clock 100 ms, so postDelayed refreshes come due; over 200 polls
            // that is up to 20 seconds of looper time.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    public static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras are name and value pairs and always strings: start(X.class, "id", "5") gives
        // getStringExtra("id") "5", but a getIntExtra read of it would return its default.
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(c, in).setup().get();
    }

    /** Shows the fragment in a plain host (the older main activity that held it is gone). */
    public static <T extends Fragment> T host(T f, String... args) {
        Bundle b = new Bundle();
        // Arguments are name and value pairs, stored as strings, as in start.
        for (int i = 0; i < args.length; i += 2) b.putString(args[i], args[i + 1]);
        f.setArguments(b);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow, so the fragment's view exists when this returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    /** Row i of a list, as its adapter binds it. */
    public static View row(AdapterView<?> list, int i) {
        // A null convertView makes the adapter build a new row on each call, apart from the list's
        // own children, so it is for reading what a row shows.
        return list.getAdapter().getView(i, null, list);
    }

    /** Stores the dictionaries (worker types and levels, banks, categories) as the app's start does. */
    public static void dictionaries() throws Exception {
        // Copies five keys from the initParam data; a missing key throws a JSONException.
        JSONObject d = post("initParam").getJSONObject("data");
        for (String k : new String[]{"worker_type", "worker_level", "productCategory", "bank_type", "adminImAccid"})
            SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), k, d.getString(k));
    }

    /** Picks row i of the list in the latest dialog. */
    public static void choose(int listId, int i) {
        AdapterView<?> list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(listId);
        // The position is passed as the item id too.
        list.performItemClick(null, i, i);
    }

    /** Clicks the first view under root that shows this text. */
    public static boolean click(View root, String text) {
        // An exact match, unlike TestServer.first's prefix match. If performClick returns false,
        // the parent's loop goes on to the next sibling.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root.performClick();
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                if (click(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** Plays the picture picker that the screen started for a result: a picture in the media folder, picked and handed back. */
    public static void pickPicture(Activity screen) throws Exception {
        // Unlike the profile test, this pick also presses the done button, and the picture file is
        // named room.png.
        java.io.File media = screen.getExternalFilesDir(null);
        media.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(media, "room.png"))) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        Activity grid = Robolectric.buildActivity(com.lzy.imagepicker.ui.ImageGridActivity.class, started.intent).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        ((AdapterView<?>) root.getChildAt(1)).performItemClick(null, 0, 0);
        click(root, "完成");
        shadowOf(screen).receiveResult(started.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    public static BackendServer.Row find(String table, String key, Object value) {
        // Values are compared in string form, so find("addresses", "addrId", 1) matches a row
        // whose addrId reads "1"; returns the first match in table order, or null.
        for (BackendServer.Row r : TestServer.get().table(table)) if (r.s(key).equals(String.valueOf(value))) return r;
        return null;
    }

    /** The next screen the activity starts (waits for it). */
    public static Intent next(Activity a) {
        Intent[] in = new Intent[1];
        // The array carries the intent across calls of the condition; once one is found, the
        // short-circuit stops popping further starts.
        await(() -> in[0] != null || (in[0] = shadowOf(a).getNextStartedActivity()) != null);
        return in[0];
    }

    /** A call to the backend as another device makes it; returns the envelope. */
    public static JSONObject post(String endpoint, String... kv) throws Exception {
        // The reply is parsed whole, so a body that is not a JSON object throws.
        return new JSONObject(TestServer.post(endpoint, kv));
    }
}
