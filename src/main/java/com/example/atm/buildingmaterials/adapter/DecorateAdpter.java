/*
 * Hands MyViewPagerAdapter2 a fixed pair of fragments, both built for the same company id. Page 0
 * is the introduction and page 1 the team, so reordering the list must follow the titles.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.atm.buildingmaterials.Fragment.IntroductionFragment;
import com.example.atm.buildingmaterials.Fragment.TeamFragment;

import java.util.Arrays;

/**
 * A decoration company's two tabs, in the order of DecorateTheDetailsActivity's titles: 简介 and 团队.
 */
public class DecorateAdpter extends MyViewPagerAdapter2 {

    public DecorateAdpter(FragmentManager fm, int companyId) {
        super(fm, Arrays.<Fragment>asList(IntroductionFragment.newInstance(companyId), TeamFragment.newInstance(companyId)));
    }
}
