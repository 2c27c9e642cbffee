// Stand-in for the JPush SDK (cn.jpush.android.api), whose native library and push server can't be had here.
// init registers this install once: the registration id is made then and kept in the app's preferences.
// No push arrives by itself; a push reaches push.MyReceiver only when a test sends the broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            byte[] bytes = new byte[10];
            new SecureRandom().nextBytes(bytes);
            StringBuilder id = new StringBuilder();
            for (byte b : bytes) {
                id.append(String.format("%02x", b));
            }
            preferences(context).edit().putString("registrationId", id.toString()).apply();
        }
    }

    /**
     * Does nothing in this stub, whereas JPush's resumePush restarts a push service stopped with
     * stopPush.
     */
    public static void resumePush(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return preferences(context).getString("registrationId", "");
    }
}
