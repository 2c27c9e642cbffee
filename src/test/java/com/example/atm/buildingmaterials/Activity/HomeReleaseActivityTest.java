/*
 * Runs the whole flow of publishing a post under Robolectric against the in-process TestServer.
 * publish seeds a demand taken by a worker and signs in as its owner. It opens the plus-menu popup
 * and starts HomeReleaseActivity from the intent that menu started. It tags the worker, picks one
 * media file through PictureSelectorActivity and hands the picker's result back before submitting.
 * It then checks the stored post's text and tagged ids, so each test only asserts on its media
 * field.
 */
package com.example.atm.buildingmaterials.Activity;

import static com.example.atm.buildingmaterials.TestServer.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class HomeReleaseActivityTest {

    /**
     * Started intents without a component are skipped, and the first explicit one is returned.
     * Other tests reuse this to follow a click into the activity it launched, so at least one
     * explicit intent must be queued.
     */
    static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    /** Publishes from the plus menu with a tagged worker and one media file, picked through the FBDialog entry `choice`. */
    private Row publish(String file, int choice) throws Exception {
        // A fresh seed makes the new post land at index 3 of the posts table, right after the
        // three seeded posts.
        TestServer.get().reset();
        Context context = RuntimeEnvironment.getApplication();
        File media = context.getExternalFilesDir(null);
        media.mkdirs();
        // Writes the bundled PNG under the given name into the app's external files dir, so the
        // picker has exactly one file to list at grid position 0.
        Files.copy(getClass().getResourceAsStream("/server/img/green.png"), new File(media, file).toPath(), StandardCopyOption.REPLACE_EXISTING);
        TestServer.get().table("demands").get(0).put("workId", 1L); // a worker took the owner's demand
        // The app reads its session token from the "accessToken" preference, so the token returned
        // by login is stored there before any activity starts.
        SharedPreferencesUtils.put(context, "accessToken", TestServer.get().login("13800000007"));
        XiaoMainActivity main = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_scan).performClick();
        // Idling the main looper lets the popup window show before its content is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_release_talent).performClick();
        HomeReleaseActivity release = Robolectric.buildActivity(HomeReleaseActivity.class, next(main)).setup().get();
        RecyclerView workers = release.findViewById(R.id.recycletwo);
        // Worker rows load asynchronously. Once the single row is there, ticking its checkbox is
        // what yields the "1," asserted at the end.
        TestServer.await(() -> workers.getAdapter().getItemCount() == 1);
        workers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mCheckBox).performClick();
        ((EditText) release.findViewById(R.id.edit_need)).setText("墙面刷好了");
        // The first submit happens before any media is chosen and must stop at validation with a
        // toast.
        release.findViewById(R.id.button).performClick();
        assertEquals("请选择图片或视频", ShadowToast.getTextOfLatestToast()); // nothing to show yet: nothing is sent

        ((RecyclerView) release.findViewById(R.id.recycle)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativetwo).performClick();
        // The media dialog is a fragment tagged "home" and only has a view after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        release.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(choice).performClick();
        // This is the same intent that goes back through receiveResult below, so the result
        // matches the request the activity made.
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        View root = picker.getWindow().getDecorView();
        ((GridView) first(root, v -> v instanceof GridView)).performItemClick(null, 0, 0);
        // The confirm button is found by its visible text prefix and pressed only when shown. The
        // flow then works whether or not the picker needs an explicit confirm.
        View done = first(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("完成"));
        if (done.getVisibility() == View.VISIBLE) done.performClick();
        // Delivers the picker's own result intent as RESULT_OK, the way the framework would return
        // it to the caller.
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        release.findViewById(R.id.button).performClick();
        // The activity finishes itself once the server has accepted the post, so waiting on
        // isFinishing also waits for the upload.
        TestServer.await(release::isFinishing);
        Row post = TestServer.get().table("posts").get(3);
        assertEquals("墙面刷好了", post.s("content"));
        // Tagged user ids are stored as a list with a trailing comma; one worker with id 1 gives
        // "1,".
        assertEquals("1,", post.s("unitUserIds"));
        return post;
    }

    /**
     * Choosing the picture entry must store an image list whose first entry keeps the .png
     * extension.
     */
    @Test
    public void aPostWithAPhotoAndATaggedWorkerIsPublishedFromThePlusMenu() throws Exception {
        assertTrue(((List<?>) publish("wall.png", R.id.text_picture).get("imgs")).get(0).toString().endsWith(".png"));
    }

    /**
     * Choosing the video entry must fill vedioUrl, and its value keeps the .mp4 extension.
     */
    @Test
    public void aPostWithAVideoIsPublished() throws Exception {
        assertTrue(publish("clip.mp4", R.id.text_video).s("vedioUrl").endsWith(".mp4"));
    }
}
