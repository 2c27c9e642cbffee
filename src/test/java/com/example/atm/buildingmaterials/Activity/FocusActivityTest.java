/*
 * Robolectric tests of the follows, fans and favourites screen, run against the in-process
 * TestServer. Each test first resets the server, then seeds rows or posts through the API, so the
 * screen finds that data when it loads. It then opens FocusActivity and switches tabs with clicks
 * on line2 or line3. Because the lists and counters fill asynchronously, the test waits on adapter
 * counts and counter texts with TestServer.await before it asserts.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.Fragment.CollectionFragment;
import com.example.atm.buildingmaterials.Fragment.FansFragment;
import com.example.atm.buildingmaterials.Fragment.FocusFragment;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;
import com.example.atm.buildingmaterials.view.fragment.CommunityFeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class FocusActivityTest {

    /**
     * Package-private so other tests can reuse it: it signs in through CommunityFeedTest.signIn
     * and selects the bottom bar's "me" tab.
     */
    static XiaoMainActivity openMine(String phone) {
        return CommunityFeedTest.signIn(phone, R.id.index_bottom_bar_me);
    }

    /**
     * kv alternates keys and values, so it must have an even length; otherwise kv[i + 1] runs past
     * the end. Every key position must hold a String, or the cast throws.
     */
    private static void add(String table, Object... kv) {
        Row r = new Row();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        TestServer.get().table(table).add(r);
    }

    /**
     * getView() is null until the tab's fragment has created its view, which is why the tests idle
     * the main looper after a tab click before calling this.
     */
    private static RecyclerView list(FocusActivity focus, Class<? extends Fragment> tab) {
        return TestServer.find(focus, tab).getView().findViewById(R.id.reclaerview);
    }

    @Test
    public void followsFansAndFavouritesListAndChangeTheCounts() {
        // Resets first, so that rows left by other tests cannot change the counts checked below.
        TestServer.get().reset();
        // The signed-in account is expected to be userId 1 of these rows: it follows 2, is
        // followed by 7 and has liked talent 3, so each count and list here starts at 1.
        add("follows", "key", "1/2", "userId", "1", "followUserId", "2");
        add("follows", "key", "7/1", "userId", "7", "followUserId", "1");
        add("likes", "key", "1/3", "userId", "1", "talentId", "3");
        XiaoMainActivity main = openMine("13800000001");
        // The counter arrives asynchronously, so the click waits until the follow count reads 1.
        TestServer.await(() -> "1".contentEquals(((TextView) main.findViewById(R.id.text_focus)).getText()));
        main.findViewById(R.id.text_focus).performClick();
        // The screen is built with whatever HomeReleaseActivityTest.next returns for the focus
        // click, so it gets what the main screen put into that click.
        FocusActivity focus = Robolectric.buildActivity(FocusActivity.class, HomeReleaseActivityTest.next(main)).setup().get();
        assertEquals("1", ((TextView) focus.findViewById(R.id.text_fss)).getText().toString());
        RecyclerView follows = list(focus, FocusFragment.class);
        TestServer.await(() -> follows.getAdapter().getItemCount() == 1);
        // Pressing the row's button on the follows tab unfollows user 2, so the list and the
        // text_dont counter both drop to 0.
        follows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button).performClick();
        TestServer.await(() -> follows.getAdapter().getItemCount() == 0);
        assertEquals("0", ((TextView) focus.findViewById(R.id.text_dont)).getText().toString());

        focus.findViewById(R.id.line2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView fans = list(focus, FansFragment.class);
        TestServer.await(() -> fans.getAdapter().getItemCount() == 1);
        // Following the fan back raises text_dont to 1, and the follows table is expected to gain
        // a row for user 7 at index 1.
        fans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button).performClick();
        TestServer.await(() -> "1".contentEquals(((TextView) focus.findViewById(R.id.text_dont)).getText()));
        assertEquals("7", TestServer.get().table("follows").get(1).s("followUserId"));

        focus.findViewById(R.id.line3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView saved = list(focus, CollectionFragment.class);
        TestServer.await(() -> saved.getAdapter().getItemCount() == 1);
        // The single favourite comes from the seeded likes row; the test only asks that its
        // text_qm is non-empty.
        assertTrue(((TextView) saved.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_qm)).getText().length() > 0);
    }

    @Test
    public void aFavouritePostWithTextOnlyIsListed() throws Exception {
        TestServer.get().reset();
        // Another account publishes a post with text only, and then 13800000001 marks the last
        // post in the table, taken to be the one just published, with gtup 1.
        TestServer.post("edit_talent_show", "token", TestServer.get().login("13800000002"), "content", "只有文字");
        List<Row> posts = TestServer.get().table("posts");
        TestServer.post("gtupNew", "token", TestServer.signIn("13800000001"), "talentId", posts.get(posts.size() - 1).s("tid"), "gtup", "1");
        // Built without an intent; the favourites list must still show the post, with its text in
        // text_message.
        FocusActivity focus = Robolectric.buildActivity(FocusActivity.class).setup().get();
        focus.findViewById(R.id.line3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView saved = list(focus, CollectionFragment.class);
        TestServer.await(() -> saved.getAdapter().getItemCount() == 1);
        assertEquals("只有文字", ((TextView) saved.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_message)).getText().toString());
    }
}
