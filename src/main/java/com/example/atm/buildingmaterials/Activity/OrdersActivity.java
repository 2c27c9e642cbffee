/*
 * Shows the "我的订单" screen: a title bar, a tab strip and a pager whose pages come from
 * OrdersAdpter. Subclasses reuse this screen by overriding initView() and passing their own title
 * and pager adapter to initView(String, PagerAdapter), which wires the tabs to the pager. The back
 * button finishes the activity.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.OrdersAdpter;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

/**
 * 我的订单: the goods-order tabs of OrdersAdpter.
 */
public class OrdersActivity extends AbstractActivity {
    TabLayout tab_layout;
    ViewPager view_pager;

    /**
     * Starts the screen with no extras; a non-Activity context would need FLAG_ACTIVITY_NEW_TASK,
     * which this method does not add.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, OrdersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
    }

    @Override
    protected void initView() {
        // OrdersAdpter is built on the activity's own fragment manager, so its fragments live and
        // die with this activity.
        initView("我的订单", new OrdersAdpter(getSupportFragmentManager()));
    }

    /** The titled tabs of these pages. */
    void initView(String title, PagerAdapter pages) {
        initStarbar();
        ((TextView) findViewById(R.id.text_title)).setText(title);
        // The tab layout and pager ids must exist in whichever layout the subclass's onCreate
        // sets, since they are looked up here without a null check.
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        view_pager.setAdapter(pages);
        // Every page is kept: a page's view is built (and its fetchData registers with EventBus) once.
        view_pager.setOffscreenPageLimit(pages.getCount());
        // Called after setAdapter so the tabs take their titles from the adapter's getPageTitle.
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
