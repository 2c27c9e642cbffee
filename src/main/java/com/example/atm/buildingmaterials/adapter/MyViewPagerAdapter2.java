/*
 * Returns the fragment at each position from the list it was given, which it keeps by reference;
 * the page count is that list's size.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the given fragments in order (the callers name the tabs themselves).
 */
public class MyViewPagerAdapter2 extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MyViewPagerAdapter2(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is attached for that position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
