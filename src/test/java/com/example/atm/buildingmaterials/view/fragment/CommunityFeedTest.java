/*
 * Robolectric tests of the community tab's discover and following feeds against the reset
 * TestServer. Each test changes the server's tables directly, then pages, refreshes or likes
 * through the list and checks what it shows. The static helpers are public so HiringTest can reuse
 * pull to refresh its own lists.
 */
package com.example.atm.buildingmaterials.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    /** Signs in as the app's own sign-in stores it, starts the main screen and opens the tab. */
    public static XiaoMainActivity signIn(String phone, int tab) {
        // The session is stored before the main screen is built, so the screen's first requests
        // already carry it.
        TestServer.signIn(phone);
        XiaoMainActivity main = Robolectric.buildActivity(XiaoMainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        // Idling lets the tab switch finish before the caller searches its views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static XiaoMainActivity openCommunity(String phone) {
        return signIn(phone, R.id.index_bottom_bar_dynamic_state);
    }

    /** A pull on the list's refresh layout: up past its end (dy < 0) or down past its top. */
    public static void pull(RecyclerView list, int dy) {
        // Both events share one timestamp and no MOVE is sent, so the refresh layout must act on
        // the down and up alone; for example, pull(list, 200) goes from y 300 to y 500.
        long t = SystemClock.uptimeMillis();
        View refreshLayout = (View) list.getParent();
        refreshLayout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        refreshLayout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    @Before
    public void setUp() {
        TestServer.get().reset();
    }

    @Test
    public void theDiscoverFeedPagesShowsVideosAndTakesALike() {
        List<Row> posts = TestServer.get().table("posts");
        // Ten copies of the first post with tids 100 to 109; only the last has a video URL.
        for (int i = 0; i < 10; i++) {
            Row p = new Row();
            p.putAll(posts.get(0));
            p.put("tid", 100 + i);
            p.put("vedioUrl", i == 9 ? "http://127.0.0.1/v.mp4" : "");
            posts.add(p);
        }
        XiaoMainActivity main = openCommunity("13800000001");
        RecyclerView list = main.findViewById(R.id.recycle_found);
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(2, list.getAdapter().getItemViewType(0));
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Pulling up at the end of the list asks for the next page.
        pull(list, -200);
        TestServer.await(() -> list.getAdapter().getItemCount() == 13);

        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.image_love).performClick();
        TestServer.await(() -> TestServer.get().table("likes").size() == 1);
        // The like count on row 1 must read 1 once the server holds the like.
        TestServer.await(() -> "1".equals(((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_love)).getText()));
    }

    @Test
    public void theFollowingFeedShowsTheFollowedAuthorsPostsAfterARefreshAndNoneAfterAnUnfollow() {
        XiaoMainActivity main = openCommunity("13800000001");
        main.findViewById(R.id.text_g).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recycle_foces);
        TestServer.await(() -> list.getAdapter().getItemCount() == 0);
        Row follow = new Row();
        // A follow of user 7 by user 1 is added straight to the table, with its key built from the
        // two ids, so only a refresh can bring the post into view.
        follow.put("key", "1/7");
        follow.put("userId", 1);
        follow.put("followUserId", 7);
        TestServer.get().table("follows").add(follow);
        pull(list, 200);
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("新家开工啦，记录一下装修过程", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_title)).getText());
        // With the follows cleared, the next refresh must empty the list.
        TestServer.get().table("follows").clear();
        pull(list, 200);
        TestServer.await(() -> list.getAdapter().getItemCount() == 0);
    }
}
