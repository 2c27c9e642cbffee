/*
 * Tests the "my posts" screen reached from the Mine tab: listing, deleting and paging through
 * posts. Each test resets TestServer and signs in as 13800000001, the author of one seeded post.
 * It then builds MyCommunityActivity from the intent the main screen started. The paging tests add
 * copies of that post so the list spans several pages, and check that deletes and failed refreshes
 * keep the next page's offset right.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;
import com.example.atm.buildingmaterials.view.fragment.CommunityFeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class MyCommunityActivityTest {

    @Test
    public void myPostsListAndOneIsDeleted() {
        TestServer.get().reset();
        // FocusActivityTest.openMine signs in with the given phone number and returns the main
        // activity showing the Mine tab.
        XiaoMainActivity main = FocusActivityTest.openMine("13800000001");
        main.findViewById(R.id.image_community).performClick();
        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class, HomeReleaseActivityTest.next(main)).setup().get();
        RecyclerView list = mine.findViewById(R.id.reclaerview);
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("今天完成了厨房水电改造", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_delet).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 0);
        // The seed holds three posts, so deleting one leaves two on the server, not only in the
        // adapter.
        assertEquals(2, TestServer.get().table("posts").size());
    }

    @Test
    public void afterADeleteTheNextPageMissesNoPost() {
        RecyclerView list = myPostsWithCopies(10);
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_delet).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 9);
        list.scrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idle();
        // A negative drag pulls up at the bottom of the list, which loads the next page.
        CommunityFeedTest.pull(list, -200);
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aFailedRefreshAfterTwoPagesLoadsTheThirdPageNext() {
        RecyclerView list = myPostsWithCopies(20);
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        CommunityFeedTest.pull(list, -200);
        TestServer.await(() -> list.getAdapter().getItemCount() == 20);
        Context c = RuntimeEnvironment.getApplication();
        String token = (String) SharedPreferencesUtils.get(c, "accessToken", "");
        SharedPreferencesUtils.put(c, "accessToken", "lapsed");
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        CommunityFeedTest.pull(list, 200);
        // The refresh has to go out while the lapsed token is stored, so one await pass runs
        // before the good token is put back.
        TestServer.await(() -> true);
        SharedPreferencesUtils.put(c, "accessToken", token);
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        CommunityFeedTest.pull(list, -200);
        TestServer.await(() -> list.getAdapter().getItemCount() != 20);
        assertEquals(21, list.getAdapter().getItemCount());
    }

    /** Signs in with copies of one of my posts added to the seed, and opens my posts. */
    private static RecyclerView myPostsWithCopies(int copies) {
        TestServer.get().reset();
        List<Row> posts = TestServer.get().table("posts");
        for (int i = 0; i < copies; i++) {
            Row p = new Row();
            p.putAll(posts.get(1));
            p.put("tid", 100 + i);
            posts.add(p);
        }
        XiaoMainActivity main = FocusActivityTest.openMine("13800000001");
        main.findViewById(R.id.image_community).performClick();
        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class, HomeReleaseActivityTest.next(main)).setup().get();
        return mine.findViewById(R.id.reclaerview);
    }
}
