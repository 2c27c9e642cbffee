/*
 * Supplies a ViewPager with five order-list fragments and names each page with the title at the
 * same index in TITLES. The fragments are created once in the constructor and the same instances
 * are returned by getItem, so TITLES and the fragment list must keep the same order and length.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.atm.buildingmaterials.Fragment.AllFragment;
import com.example.atm.buildingmaterials.Fragment.DropshippingFragment;
import com.example.atm.buildingmaterials.Fragment.EvaluateFragment;
import com.example.atm.buildingmaterials.Fragment.ForGoodsFragment;
import com.example.atm.buildingmaterials.Fragment.GenerationFragment;

import java.util.ArrayList;

public class OrdersAdpter extends FragmentPagerAdapter {
    /**
     * Titles by position: index 0 labels AllFragment, index 1 GenerationFragment, and so on
     * through EvaluateFragment at index 4.
     */
    private static final String[] TITLES = {"全部订单", "待付款", "待发货", "待收货", "待评价"};


    private ArrayList<Fragment> fragments = new ArrayList<>();

    public OrdersAdpter(FragmentManager childFragmentManager) {

        super(childFragmentManager);

        fragments.add(new AllFragment());
        fragments.add(new GenerationFragment());
        fragments.add(new DropshippingFragment());
        fragments.add(new ForGoodsFragment());
        fragments.add(new EvaluateFragment());


    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
