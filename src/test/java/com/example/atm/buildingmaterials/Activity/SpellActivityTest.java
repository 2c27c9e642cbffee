/*
 * Checks that the team screen for product 1 lists the open teams the backend holds, each with its
 * name and member count. Resetting first means only the seed data decides that exactly one team is
 * shown.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpellActivityTest {
    @Test
    public void theOpenTeamsOfAProductShowWithTheirMembers() {
        // The reset comes before the activity is built, because the screen sends its request
        // during setup and rows left by earlier tests would change the count.
        TestServer.get().reset();
        SpellActivity activity = Robolectric.buildActivity(SpellActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpellActivity.class).putExtra("productId", 1)).setup().get();
        RecyclerView teams = activity.findViewById(R.id.recycler);
        // The list fills only after the reply is posted to the main looper; waiting for exactly
        // one item also means child 0 below is that team's row.
        TestServer.await(() -> teams.getAdapter().getItemCount() == 1);
        assertEquals("匠心装饰", ((TextView) teams.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        assertEquals("共1位加入", ((TextView) teams.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
    }
}
