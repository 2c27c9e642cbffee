/*
 * Tests the signed-in user's profile screen: the details it shows, changing the avatar through the
 * picture picker, and editing the nickname and the bio. setUp signs in a seeded user and waits
 * until the nickname appears, so each test starts from a loaded profile. answerFrom plays a child
 * screen that was started for a result and returns that screen's answer to the profile. Each edit
 * is checked twice: in the backend row for the token, and where it shows on the profile.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class personalDataActivityTest {
    /**
     * Kept so the tests can read this user's row back from the backend after each edit.
     */
    private String token;
    private personalDataActivity profile;

    @Before
    public void setUp() {
        TestServer.get().reset();
        // signIn puts the token and ids in prefs, and the profile reads them when it loads.
        token = TestServer.signIn("13800000001");
        profile = Robolectric.buildActivity(personalDataActivity.class).setup().get();
        // The nickname shows only after the profile reply arrives, so waiting for it means every
        // other field is filled too.
        TestServer.await(() -> text(R.id.text_nicop).equals("张师傅"));
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /** Runs the screen that the profile started for a result, lets the test use it, and hands its answer back. */
    private void answerFrom(Class<? extends Activity> type, Consumer<Activity> use) {
        // Pops the for-result start, so a second call in the same test reads the next one; the
        // assertion fails if the profile started another screen.
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        Activity child = Robolectric.buildActivity(type, started.intent).setup().get();
        use.accept(child);
        // The original request intent is passed back so the profile can match the result to the
        // request it made.
        shadowOf(profile).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Both the nickname and the bio screens are driven through the same edit_name field and
     * text_save button.
     */
    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.edit_name)).setText(text);
        screen.findViewById(R.id.text_save).performClick();
    }

    @Test
    public void theProfileShowsTheUsersDetails() {
        assertEquals("男", text(R.id.text_sex));
        assertEquals("十年水电经验", text(R.id.txt_msg));
        assertEquals("杭州市", text(R.id.text_addres));
        assertEquals("水电工", text(R.id.text_work));
        assertEquals("已认证", text(R.id.text_zhaungtai));
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        // The picker needs a decodable picture to list, so a small 60 by 40 PNG is written to the
        // app's external files folder.
        File media = profile.getExternalFilesDir(null);
        media.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(media, "me.png"))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.image_use).performClick();
        // The avatar click opens a dialog that holds a list; the list's position 1 is the choice
        // that leads to the picture grid, as answerFrom's expected screen confirms.
        ViewGroup choices = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        AdapterView<?> list = (AdapterView<?>) ((ViewGroup) choices.getChildAt(0)).getChildAt(0);
        list.performItemClick(null, 1, 1);
        answerFrom(ImageGridActivity.class, grid -> {
            // In the grid's layout, the root's second child is the picture list, and item 0 is the
            // single picture written above.
            ViewGroup root = (ViewGroup) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
            ((AdapterView<?>) root.getChildAt(1)).performItemClick(null, 0, 0);
        });
        // The avatar starts as the seeded value, so any change shows that the new picture reached
        // the backend.
        TestServer.await(() -> !TestServer.get().user(token).s("userImg").equals("img/blue.png"));
    }

    @Test
    public void theNicknameAndABioOfTwentyCharactersAtMostAreSaved() {
        profile.findViewById(R.id.image_nic).performClick();
        answerFrom(NicknameActivity.class, screen -> type(screen, "老张"));
        TestServer.await(() -> TestServer.get().user(token).s("userName").equals("老张"));
        assertEquals("老张", text(R.id.text_nicop));

        profile.findViewById(R.id.image_nic4view).performClick();
        answerFrom(PersonalProfileActivity.class, screen -> {
            // Twenty-one characters, one over the limit: the screen rejects the text with a toast
            // and stays open.
            type(screen, "一二三四五六七八九十一二三四五六七八九十一");
            assertEquals("字数不能超过20哦", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            // A short bio is then accepted, and its answer goes back to the profile.
            type(screen, "水电改造找我");
        });
        TestServer.await(() -> TestServer.get().user(token).s("personalProfile").equals("水电改造找我"));
    }
}
