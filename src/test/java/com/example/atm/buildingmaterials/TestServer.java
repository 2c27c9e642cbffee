package com.example.atm.buildingmaterials;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import com.lzy.okgo.OkGo;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/** One backend replacement per test JVM, on a free port; utils.Contains reads its address once. */
public final class TestServer {
    private static BackendServer server;

    public static synchronized BackendServer get() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("buildingmaterials.server", server.baseUrl());
        }
        return server;
    }

    /** Signs the app in as its own sign-in does (token and ids in prefs); returns the token. */
    public static String signIn(String phone) {
        String token = get().login(phone);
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
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }
}
