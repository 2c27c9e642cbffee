/*
 * Turns a list of User records into pager pages: one WorkesHomeFragment is created for each record
 * at construction, built from the record's id, the flag false and its city. The record's name
 * becomes the page title. Fragments and titles share indexes, so the list passed in must not
 * change after the adapter is built.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.atm.buildingmaterials.Fragment.WorkesHomeFragment;
import com.example.atm.buildingmaterials.model.User;

import java.util.ArrayList;
import java.util.List;

public class workAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    List<User> mlist;

    public workAdapter(FragmentManager fm, List<User> list) {
        super(fm);
        mlist = list;
        // Every page is made up front, so the number of pages is fixed at the list's size at this
        // moment.
        for (int i = 0; i < list.size(); i++) {
            fragments.add(WorkesHomeFragment.newInstance(list.get(i).getId(), false, list.get(i).getCity()));
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is read from the live list, while the pages come from the list built in the
        // constructor.
        return mlist.get(position).getName();
    }
}
