/*
 * Builds a full-screen picture pager from the works JSON passed in "data". One ImageView is
 * created per array entry, and Glide loads Contains.image plus that entry's workPic into it. The
 * views go to MyViewPagerAdapter before the pager jumps to the "position" extra. The array order
 * must match the grid the caller tapped, because the tapped index is reused as the page number.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.MyViewPagerAdapter;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A worker's works, one picture a page, opened at the tapped one. "data" is the works JSON array
 * ([{workId, workPic}]) and "position" the tapped index, as text.
 */
public class WorkerWorksActivity extends AbstractActivity {
    private ViewPager vp_works;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_works);
    }

    @Override
    protected void initView() {
        initStarbar();
        ((TextView) findViewById(R.id.text_title)).setText("作品");
        vp_works = findViewById(R.id.vp_works);
        List<View> views = new ArrayList<>();
        // If the text is not a valid JSON array, the catch only prints the trace. The pager then
        // gets whatever views were built before the failure, possibly none.
        try {
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("data"));
            for (int i = 0; i < jsonArray.length(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each entry becomes exactly one page, in array order; for example, entry 2 of a
                // three-entry array becomes the third page.
                Glide.with(this).load(Contains.image + jsonArray.getJSONObject(i).optString("workPic")).into(imageView);
                views.add(imageView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        vp_works.setAdapter(new MyViewPagerAdapter(views));
        // The index arrives as text and is parsed here. For data from WorksActivity, tapping the
        // third grid cell sends "2" and opens page 2.
        vp_works.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("position")));
    }

    @Override
    protected void addEventListener() {
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
