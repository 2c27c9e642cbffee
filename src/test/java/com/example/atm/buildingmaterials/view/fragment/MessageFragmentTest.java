/*
 * Robolectric tests for the messages tab, whose conversation list is built on the IM SDK's
 * TIMManager. Messages are seeded through SeparateActivityTest.message, and the IM session is
 * logged out between users because they share the one TIMManager instance. rows finds the list's
 * row views by layout position, and menu long-presses a row and taps an item in the "IMDialog"
 * fragment it opens. Tests cover unread counts, pinning, deleting, opening a chat, a
 * customer-to-shop message reaching the owner, and the category entries.
 */
package com.example.atm.buildingmaterials.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.atm.buildingmaterials.Activity.CommentNewsActivity;
import com.example.atm.buildingmaterials.Activity.SeparateActivity;
import com.example.atm.buildingmaterials.Activity.SeparateActivityTest;
import com.example.atm.buildingmaterials.Activity.ShopDetailsActivity;
import com.example.atm.buildingmaterials.Activity.constructionOfDynamicActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * The second child of conversation_layout holds one TextView per conversation; the tests read
     * row text and counts from it.
     */
    private static ViewGroup rows(XiaoMainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.conversation_layout)).getChildAt(1);
    }

    private static void menu(XiaoMainActivity main, int row, int item) {
        // The long press only schedules the dialog, so the looper is idled before
        // findFragmentByTag can find "IMDialog", and idled again so the tapped action takes
        // effect.
        rows(main).getChildAt(row).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("IMDialog")).getView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void conversationsShowUnreadCountsArePinnedDeletedAndOpened() {
        TestServer.get().reset();
        // Logging out first clears any IM session left from an earlier test; the second logout
        // ends the session used for seeding, so the sign-in below starts fresh.
        TIMManager.getInstance().logout(SeparateActivityTest.NONE);
        SeparateActivityTest.message("u1", "u5", "水管修好了", "u2");
        SeparateActivityTest.message("u2", "u5", "柜子量好尺寸了", "u2");
        TIMManager.getInstance().logout(SeparateActivityTest.NONE);
        XiaoMainActivity main = CommunityFeedTest.signIn("13800000005", R.id.index_bottom_bar_integral);
        // Row text is "name (unread)\nlast message", and the conversation messaged last is row 0.
        TestServer.await(() -> ((TextView) rows(main).getChildAt(0)).getText().toString().equals("李师傅 (1)\n柜子量好尺寸了"));
        assertEquals("张师傅 (1)\n水管修好了", ((TextView) rows(main).getChildAt(1)).getText().toString());

        // Pinning row 1 moves it to row 0 with a pin prefix.
        menu(main, 1, R.id.im_top);
        assertTrue(((TextView) rows(main).getChildAt(0)).getText().toString().startsWith("[置顶] 张师傅"));
        // After the pin, row 1 is the other conversation; deleting it leaves only the pinned one
        // with u1, which the tap below opens.
        menu(main, 1, R.id.im_delete);
        assertEquals(1, rows(main).getChildCount());

        rows(main).getChildAt(0).performClick();
        // The chat screen gets its ChatInfo as the serializable extra "chatInfo".
        ChatInfo chat = (ChatInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra("chatInfo");
        assertEquals("u1", chat.getId());
    }

    @Test
    public void aCustomersMessageToAShopReachesItsOwnerUnderTheCustomersName() {
        TestServer.get().reset();
        TIMManager.getInstance().logout(SeparateActivityTest.NONE);
        CommunityFeedTest.signIn("13800000003", R.id.index_bottom_bar_integral);
        ShopDetailsActivity goods = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("productId", 1)).setup().get();
        // The product title must have loaded before the contact button is tapped.
        TestServer.await(() -> ((TextView) goods.findViewById(R.id.text_title)).length() > 0);
        goods.findViewById(R.id.linerkf).performClick();
        // The chat screen starts asynchronously; peek waits without removing the intent, which the
        // next line then takes.
        TestServer.await(() -> shadowOf(goods).peekNextStartedActivity() != null);
        SeparateActivity chat = Robolectric.buildActivity(SeparateActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.separate_edit)).setText("有现货吗");
        chat.findViewById(R.id.separate_send).performClick();
        // The customer's IM session ends here so the shop owner can sign in on the same
        // TIMManager.
        TIMManager.getInstance().logout(SeparateActivityTest.NONE);

        XiaoMainActivity owner = CommunityFeedTest.signIn("13800000004", R.id.index_bottom_bar_integral);
        // The unread count is matched with \d+ because its exact value is not pinned down; the
        // name shown is the customer's, not the shop's.
        TestServer.await(() -> rows(owner).getChildCount() > 0 && ((TextView) rows(owner).getChildAt(0)).getText().toString().matches("王师傅 \\(\\d+\\)\n有现货吗"));
        rows(owner).getChildAt(0).performClick();
        SeparateActivity reply = Robolectric.buildActivity(SeparateActivity.class, shadowOf(owner).getNextStartedActivity()).setup().get();
        assertEquals("王师傅", ((TextView) reply.findViewById(R.id.separate_title)).getText().toString());
        // SeparateActivityTest.lines renders the chat as "sender: text" lines, each ending in a
        // newline.
        assertEquals("王师傅: 有现货吗\n", SeparateActivityTest.lines(reply));
    }

    @Test
    public void theCategoriesShowTheConstructionFeedAndTheCommentsOnMyPosts() {
        TestServer.get().reset();
        XiaoMainActivity main = CommunityFeedTest.signIn("13800000001", R.id.index_bottom_bar_integral);
        main.findViewById(R.id.image_sgdt).performClick();
        constructionOfDynamicActivity feed = Robolectric.buildActivity(constructionOfDynamicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = feed.findViewById(R.id.reclaerview);
        // The construction feed launched from the messages tab must show two posts.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);

        main.findViewById(R.id.image_plxxs).performClick();
        CommentNewsActivity comments = Robolectric.buildActivity(CommentNewsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestServer.await(() -> shadowOf((WebView) comments.findViewById(R.id.fullWebView)).getLastLoadedUrl() != null);
        // The comments screen is a WebView, and only the end of the URL it last loaded is checked.
        assertTrue(shadowOf((WebView) comments.findViewById(R.id.fullWebView)).getLastLoadedUrl().endsWith("page/9/1"));
    }
}
