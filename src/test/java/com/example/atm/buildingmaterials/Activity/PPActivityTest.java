/*
 * Tests the post detail screen reached from the community feed under Robolectric against
 * TestServer. openFirstPost signs in as 13800000001, waits for the three seeded posts and opens
 * the first. It keeps the main activity so the feed can be checked after actions on the post. The
 * tests cover WeChat sharing, hiding the follow button on one's own post, and likes, comments and
 * follows. Each action is checked in the server tables and, in the last test, in the feed row's
 * counters.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;
import com.example.atm.buildingmaterials.view.fragment.CommunityFeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PPActivityTest {

    /**
     * Kept after openFirstPost so a test can check the feed's counts once it is done with the
     * post.
     */
    private XiaoMainActivity main;

    /**
     * Skips started intents without a component before building PPActivity. The post counts as
     * loaded once the author name 李师傅 is shown.
     */
    private PPActivity openFirstPost() {
        main = CommunityFeedTest.openCommunity("13800000001");
        RecyclerView list = main.findViewById(R.id.recycle_found);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(main).getNextStartedActivity();
        PPActivity post = Robolectric.buildActivity(PPActivity.class, next).setup().get();
        TestServer.await(() -> "李师傅".contentEquals(((TextView) post.findViewById(R.id.textname)).getText()));
        return post;
    }

    @Test
    public void sharingAPostHandsItsLinkToWeChat() {
        TestServer.get().reset();
        PPActivity post = openFirstPost();
        post.findViewById(R.id.image_fen).performClick();
        TestServer.await(() -> post.getSupportFragmentManager().findFragmentByTag("WeChatShareDialog") != null);
        ((DialogFragment) post.getSupportFragmentManager().findFragmentByTag("WeChatShareDialog")).getView().findViewById(R.id.text_friends).performClick();
        // With no WeChat app here the real SDK refuses the request it was handed, and says so.
        TestServer.await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
    }

    @Test
    public void myOwnPostOffersNoFollow() {
        TestServer.get().reset();
        XiaoMainActivity main = CommunityFeedTest.openCommunity("13800000002");
        RecyclerView list = main.findViewById(R.id.recycle_found);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PPActivity post = Robolectric.buildActivity(PPActivity.class, HomeReleaseActivityTest.next(main)).setup().get();
        assertEquals(View.GONE, post.findViewById(R.id.imga_gz).getVisibility());
    }

    @Test
    public void aPostTakesALikeACommentAndAFollowAndTheFeedCountsFollow() {
        TestServer.get().reset();
        PPActivity post = openFirstPost();
        RecyclerView list = main.findViewById(R.id.recycle_found);
        TestServer.await(() -> shadowOf((WebView) post.findViewById(R.id.fullWebView)).getLastLoadedUrl() != null);
        // The post body is shown in a WebView, whose last loaded URL must end with that post's
        // page path.
        assertTrue(shadowOf((WebView) post.findViewById(R.id.fullWebView)).getLastLoadedUrl().endsWith("page/7/3"));
        assertEquals(View.VISIBLE, post.findViewById(R.id.imga_gz).getVisibility());

        post.findViewById(R.id.image_love).performClick();
        // A like shows up in the count only after the server answers, so the counter is awaited.
        TestServer.await(() -> "1".contentEquals(((TextView) post.findViewById(R.id.text_love)).getText()));
        post.findViewById(R.id.image_love).performClick(); // liked already: nothing is sent
        shadowOf(Looper.getMainLooper()).idle();
        // The second click on an already liked post adds no like row.
        assertEquals(1, TestServer.get().table("likes").size());
        // linerhehe opens the comment dialog tagged "EdtextviewDialog", which only has a view
        // after the looper runs.
        post.findViewById(R.id.linerhehe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) post.getSupportFragmentManager().findFragmentByTag("EdtextviewDialog")).getView();
        ((EditText) dialog.findViewById(R.id.edtext)).setText("好看");
        dialog.findViewById(R.id.button).performClick();
        TestServer.await(() -> "1".contentEquals(((TextView) post.findViewById(R.id.text_commentx)).getText()));
        assertEquals("好看", TestServer.get().table("comments").get(0).s("comment"));
        // Following the author hides the follow button and stores a follow for user 2, the post's
        // author.
        post.findViewById(R.id.imga_gz).performClick();
        TestServer.await(() -> post.findViewById(R.id.imga_gz).getVisibility() == View.GONE);
        assertEquals("2", TestServer.get().table("follows").get(0).s("followUserId"));

        // Idling lets the feed row rebind, so its like and comment counts reflect what was done on
        // the detail screen.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", ((TextView) row.findViewById(R.id.text_love)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.text_comments)).getText().toString());
    }
}
