package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.atm.buildingmaterials.Fragment.HasBeenCompletedFragment;
import com.example.atm.buildingmaterials.Fragment.UnfinishedFragment;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

/**
 * 业主订单: the owner's work orders in two tabs.
 */
public class OwnerOrdersActivity extends AbstractActivity {
    private static final String[] TITLES = {"未完成", "已完成"};
    TabLayout tab_layout;
    ViewPager view_pager;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, OwnerOrdersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
    }

    @Override
    protected void initView() {
        initStarbar();
        ((TextView) findViewById(R.id.text_title)).setText("业主订单");
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        final Fragment[] fragments = {new HasBeenCompletedFragment(), new UnfinishedFragment()}; // HasBeenCompletedFragment lists the orders under way
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tab_layout.setupWithViewPager(view_pager);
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
