/*
 * Shows the first-start intro as a swipeable pager of three fixed fragment pages. initView finds
 * the pager and gives it an adapter built over one array of fragments. openActivity is the static
 * way other screens start it. The page count always equals the array length, and each index always
 * maps to the same fragment instance.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.example.atm.buildingmaterials.Fragment.FragmentOne;
import com.example.atm.buildingmaterials.Fragment.FragmentThree;
import com.example.atm.buildingmaterials.Fragment.FragmentTwo;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

/**
 * First-start intro: three pages, the last one leaves the intro.
 */
public class IntroActivity extends AbstractActivity {
    ViewPager intro_pager;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
    }

    @Override
    protected void initView() {
        intro_pager = findViewById(R.id.intro_pager);
        // The array is final so the anonymous adapter can capture it. getItem hands back these
        // same instances instead of creating new fragments on each call.
        final Fragment[] pages = {new FragmentOne(), new FragmentTwo(), new FragmentThree()};
        intro_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }

    /**
     * Required by AbstractActivity; the intro has no listeners of its own to attach here.
     */
    @Override
    protected void addEventListener() {

    }
}
