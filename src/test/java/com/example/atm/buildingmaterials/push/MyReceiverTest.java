/*
 * Drives the push receiver by broadcasting JPush's notification-opened action with a JSON extra,
 * after fixing which task the activity manager reports on top. When the app's own package is on
 * top, the tap opens the target screen directly. Otherwise it starts the startup page, whose chain
 * leads to the main screen, which then routes to the target. tap returns the first activity the
 * application itself starts.
 */
package com.example.atm.buildingmaterials.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.atm.buildingmaterials.Activity.OrderOfConstructionActivity;
import com.example.atm.buildingmaterials.Activity.StoreHomePageActivity;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.StartupPageActivity;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The system's part: which package's task is on top; then JPush's: the tapped notification. */
    private Intent tap(String topPackage, String extra) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(topPackage, topPackage + ".Main");
        // A single reported task, so the receiver's check of the top task sees exactly the package
        // given.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The extra is a JSON object whose type picks the screen and whose value is the id it
        // passes on.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        // The broadcast reaches the receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The start is read from the application's shadow, because that is where the receiver's
        // start is recorded.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTapWhileTheAppRunsOpensItsScreen() {
        Intent open = tap(app.getPackageName(), "{\"type\":\"storeInfo\",\"value\":\"1\"}");
        assertEquals(StoreHomePageActivity.class.getName(), open.getComponent().getClassName());
        // The string value "1" arrives as the int extra storeId; the -1 default would show the
        // extra was missing.
        assertEquals(1, open.getIntExtra("storeId", -1));
    }

    @Test
    public void aTapWhenTheAppIsNotRunningStartsItAndTheMainScreenRoutesIt() {
        TestServer.get().reset();
        // The same marker freshStart sets, so startup goes past the intro.
        SharedPreferencesUtils.put(app, "useo", "useo");
        // A launcher package on top means the app is not in front.
        Intent start = tap("com.android.launcher", "{\"type\":\"receiveNeed\",\"value\":\"3\"}");
        assertEquals(StartupPageActivity.class.getName(), start.getComponent().getClassName());
        StartupPageActivity startup = Robolectric.buildActivity(StartupPageActivity.class, start).setup().get();
        XiaoMainActivity main = Robolectric.buildActivity(XiaoMainActivity.class, shadowOf(startup).getNextStartedActivity()).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(main).getNextStartedActivity(); // the permission request
        // The receiveNeed type, with value 3, ends at the construction-order screen.
        assertEquals(OrderOfConstructionActivity.class.getName(), next.getComponent().getClassName());
    }
}
