/*
 * Reuses OrdersActivity's tab screen for "业主订单" with two fixed fragments in a pager whose tab
 * titles come from TITLES.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.atm.buildingmaterials.Fragment.HasBeenCompletedFragment;
import com.example.atm.buildingmaterials.Fragment.UnfinishedFragment;

/**
 * 业主订单: the owner's work orders in two tabs, on OrdersActivity's screen.
 */
public class OwnerOrdersActivity extends OrdersActivity {
    /**
     * Tab titles matched to the fragments array by position; getCount uses fragments.length, so
     * both arrays must keep the same length.
     */
    private static final String[] TITLES = {"未完成", "已完成"};

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, OwnerOrdersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The fragments are created once per initView call, and getItem hands back these same
        // instances instead of building new ones.
        final Fragment[] fragments = {new HasBeenCompletedFragment(), new UnfinishedFragment()}; // HasBeenCompletedFragment lists the orders under way
        initView("业主订单", new FragmentPagerAdapter(getSupportFragmentManager()) {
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
    }
}
