/*
 * Tests the chat screens against the IM SDK and TestServer, and each test starts with the server
 * reset and no IM user logged in. message lets one process play both sides of a conversation. It
 * logs in as the sender, sends a text to the target, logs the original user back in and drains the
 * main looper. lines flattens the chat list adapter's items into one string, one item per line,
 * for exact comparison. The first test follows a customer-service conversation: the user sends, a
 * reply raises the red dot and a notification, the notification opens the conversation list, and
 * the chat reopens. chatOpenedBy returns the IM id that a screen's chat button passes on.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;
import com.example.atm.buildingmaterials.view.fragment.CommunityFeedTest;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeparateActivityTest {
    /**
     * A callback that ignores both outcomes, for SDK calls whose result the tests check through
     * the UI or not at all.
     */
    public static final TIMCallBack NONE = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    @Before
    public void setUp() {
        TestServer.get().reset();
        // Logs out before each test so that no IM session carries over from a previous test.
        TIMManager.getInstance().logout(NONE);
    }

    /** The other side (a test's own IM user) writes to `to`; then `back` is logged in again. */
    public static void message(String from, String to, String text, String back) {
        // The sender is whoever is logged in when sendMessage runs, so the test logs in as from
        // first.
        TIMManager.getInstance().login(from, "sig", NONE);
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // The send callback is ignored; delivery is checked on the receiving side's screens.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, to).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage m) {
            }
        });
        // Logs the receiving user back in so the screens under test see the message as that user.
        TIMManager.getInstance().login(back, "sig", NONE);
        // Idling the main looper runs the work that the send and login posted, so UI changes are
        // visible as soon as message returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String lines(SeparateActivity chat) {
        ListView list = chat.findViewById(R.id.separate_list);
        StringBuilder b = new StringBuilder();
        // The adapter is checked on every pass, so a list with no adapter gives an empty string.
        // Each item is written through its string form and followed by a newline, so two messages
        // give "我: 门什么时候到货\nadmin: 明天送到\n".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) b.append(list.getAdapter().getItem(i)).append("\n");
        return b.toString();
    }

    @Test
    public void customerServiceChatSendsAndAReplyRaisesTheRedDotAndANotification() throws Exception {
        // Keeps the signed-in main screen alive after the chat opens, so its red dot can be
        // checked when a reply arrives.
        XiaoMainActivity main = CommunityFeedTest.signIn("13800000003", R.id.index_bottom_bar_me);
        main.findViewById(R.id.image_home_customer).performClick();
        // Peeks instead of taking, so the start is still queued for getNextStartedActivity below,
        // and waits for an intent that has a component.
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null && shadowOf(main).peekNextStartedActivity().getComponent() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        SeparateActivity chat = Robolectric.buildActivity(SeparateActivity.class, open).setup().get();
        assertEquals("客服", ((TextView) chat.findViewById(R.id.separate_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.separate_edit)).setText("门什么时候到货");
        chat.findViewById(R.id.separate_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The user's own message is listed right after the looper idles, prefixed with 我.
        assertEquals("我: 门什么时候到货\n", lines(chat));
        // A message the user sent must not raise the unread red dot.
        assertEquals(View.GONE, main.findViewById(R.id.text_red).getVisibility());

        // admin writes to u3 and u3 is logged back in, so this test relies on the signed-in user's
        // IM id being u3.
        message("admin", "u3", "明天送到", "u3");
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_red).getVisibility());
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted later than the red dot, so the test waits for it.
        TestServer.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("明天送到", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The pending intent starts its activity from the application context, so the start is
        // read from the application's shadow and not from an activity's shadow.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyChatlistActivity chats = Robolectric.buildActivity(MyChatlistActivity.class, list).setup().get();
        View conversations = chats.findViewById(R.id.conversation_layout);
        ((android.view.ViewGroup) ((android.view.ViewGroup) conversations).getChildAt(1)).getChildAt(0).performClick();
        chat = Robolectric.buildActivity(SeparateActivity.class, shadowOf(chats).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The reopened chat shows both sides in the order they were sent.
        assertEquals("我: 门什么时候到货\nadmin: 明天送到\n", lines(chat));
        // Opening the conversation clears the red dot on the main screen that is still alive.
        assertEquals(View.GONE, main.findViewById(R.id.text_red).getVisibility());
    }

    /**
     * Waits for loaded, clicks button, then drains every queued start until one carries a chatInfo
     * extra, and returns that ChatInfo's id. Draining skips starts queued earlier that have no
     * chat extra.
     */
    private static String chatOpenedBy(android.app.Activity screen, int button, BooleanSupplier loaded) {
        TestServer.await(loaded);
        screen.findViewById(button).performClick();
        String[] id = {null};
        TestServer.await(() -> {
            for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; )
                if (i.hasExtra("chatInfo")) id[0] = ((ChatInfo) i.getSerializableExtra("chatInfo")).getId();
            return id[0] != null;
        });
        return id[0];
    }

    @Test
    public void theCompanyAndAnOrdersCustomerAreReachedByTheirImIds() {
        Context context = RuntimeEnvironment.getApplication();
        // Signs in as this number and stores the IM id directly, without going through the sign-in
        // screen.
        SharedPreferencesUtils.put(context, "accessToken", TestServer.get().login("13800000002"));
        SharedPreferencesUtils.put(context, "imAccid", "u2");
        Intent company = new Intent(context, DecorateTheDetailsActivity.class).putExtra("companyId", 1).putExtra("companyUserId", "6");
        // The company page has what it needs from the intent, so there is nothing to wait for. The
        // company user id "6" must lead to the IM id u6.
        assertEquals("u6", chatOpenedBy(Robolectric.buildActivity(DecorateTheDetailsActivity.class, company).setup().get(), R.id.line, () -> true));
        Intent order = new Intent(context, WorkersDetailsActivity.class).putExtra("orderId", "1");
        WorkersDetailsActivity details = Robolectric.buildActivity(WorkersDetailsActivity.class, order).setup().get();
        // The order details come from the server, so the test waits for the title before clicking
        // the chat button. The order's customer must be u7.
        assertEquals("u7", chatOpenedBy(details, R.id.image, () -> ((TextView) details.findViewById(R.id.text_title)).length() > 0));
    }
}
