/*
 * Drives the search screen end to end against the reset TestServer, opened with a city extra. The
 * first test searches by typed keyword in two search types and checks which detail screen a result
 * opens. The second uses a server-supplied hot-search tag, which searches in its own type, and
 * checks that an empty search box is refused. Every search answers asynchronously, so each step
 * waits on the results adapter before it clicks a row.
 */
package com.example.atm.buildingmaterials.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.atm.buildingmaterials.Activity.DecorateTheDetailsActivity;
import com.example.atm.buildingmaterials.Activity.ShopDetailsActivity;
import com.example.atm.buildingmaterials.Activity.WorkersHomePageActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityListActivityTest {
    private SearchActivityListActivity activity;
    private RecyclerView results;

    @Before
    public void setUp() {
        // Reset before the activity is built, so the hot tags and search results it loads on setup
        // come from fresh seed data.
        TestServer.get().reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivityListActivity.class).putExtra("CITYNAME", "杭州市");
        activity = Robolectric.buildActivity(SearchActivityListActivity.class, intent).setup().get();
        // Kept across steps because each new search refills this one RecyclerView in place.
        results = activity.findViewById(R.id.recycle);
    }

    @Test
    public void aTypedKeywordFindsGoodsOrCompaniesAndAResultOpensThem() {
        ((EditText) activity.findViewById(R.id.et_search)).setText("地板");
        activity.findViewById(R.id.tv_search).performClick();
        // The keyword matches two seeded goods; the first row opens the shop detail screen for
        // product 4.
        TestServer.await(() -> results.getAdapter().getItemCount() == 2);
        results.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("productId", 0));

        // The type switcher opens a popup; its tv_5 entry changes the search type before the
        // second keyword is sent.
        activity.findViewById(R.id.text_id).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_5).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("装饰");
        activity.findViewById(R.id.tv_search).performClick();
        // Waiting for a row that has R.id.text makes sure the row was re-bound with the company
        // layout, not left over from the goods search.
        TestServer.await(() -> results.getAdapter().getItemCount() == 1 && results.getChildAt(0).findViewById(R.id.text) != null);
        results.getChildAt(0).performClick();
        assertEquals(DecorateTheDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHotSearchTagSearchesWithItsOwnTypeAndAnEmptyKeywordIsRefused() {
        ViewGroup tags = activity.findViewById(R.id.id_flowlayout);
        // The server sends four hot tags; the third one searches as a worker search, so its first
        // result opens the worker home page.
        TestServer.await(() -> tags.getChildCount() == 4);
        tags.getChildAt(2).performClick();
        TestServer.await(() -> results.getAdapter().getItemCount() > 0);
        results.getChildAt(0).performClick();
        assertEquals(WorkersHomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The search box is still empty here, so the click gives only a refusal toast and starts
        // no search.
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
