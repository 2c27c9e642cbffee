/*
 * Opens the reviews for product 1 and checks that its single review shows its text, a formatted
 * time and its picture list.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class EvaluationActivityTest {
    @Test
    public void theProductsReviewsShowWithTheirPictures() {
        TestServer.get().reset();
        EvaluationActivity activity = Robolectric.buildActivity(EvaluationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class).putExtra("productId", 1)).setup().get();
        RecyclerView reviews = activity.findViewById(R.id.recycler);
        TestServer.await(() -> reviews.getAdapter().getItemCount() == 1);
        assertEquals("砖面平整，颜色很正", ((TextView) reviews.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        // Only the shape yyyy-MM-dd HH:mm:ss is checked, not the actual stored time.
        assertTrue(((TextView) reviews.getChildAt(0).findViewById(R.id.text_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The nested list holds the review's pictures, and exactly one is expected.
        assertEquals(1, ((RecyclerView) reviews.getChildAt(0).findViewById(R.id.recy)).getAdapter().getItemCount());
    }
}
