/*
 * Boots the app as the launcher would. It resolves the manifest's LAUNCHER activity and follows
 * each activity that finishes and hands over to the next, up to five. It then prints the last
 * activity's view tree with ids, texts, visibility and bounds, and draws it into a PNG. NATIVE
 * graphics mode is needed so that drawing produces real pixels. settle replaces a condition-based
 * wait: it simply idles the looper for about a second, so network replies can land.
 */
package com.example.atm.buildingmaterials.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Host part of the start (see Launch): not a test, surefire's includes don't match its name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchSpec {

    @Test
    public void launch() throws Exception {
        String qualifiers = System.getProperty("qualifiers");
        // A qualifiers property, such as a screen size or locale, is applied before any activity
        // is built.
        if (qualifiers != null) RuntimeEnvironment.setQualifiers(qualifiers);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first match is used; if no activity is registered as launcher, get(0) throws.
        Intent intent = main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity activity = null;
        // Like the system: each activity the current one starts is brought up in turn.
        for (int i = 0; i < 5 && intent != null; i++) {
            // The class is loaded from the intent's component name, and asSubclass fails fast if
            // it is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            System.out.println("started " + cls.getName());
            // Only an activity that finishes hands over to the next; one that stays open is the
            // screen that gets printed and drawn.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        // A root that was never laid out has size 0, so the drawing falls back to 1080 by 1920.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String shot = System.getProperty("shot", "target/launch.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + shot);
    }

    /**
     * Twenty rounds of idling with 50 ms sleeps, about one second, give network threads time to
     * post their replies.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void print(View v, int depth) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids created at runtime have no resource entry, so the lookup throws and the raw
                // number is printed instead.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) line.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.getVisibility() != View.VISIBLE) line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        // Bounds are left, top, right and bottom relative to the parent, as laid out.
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append("][").append(v.getRight()).append(',').append(v.getBottom()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }
}
