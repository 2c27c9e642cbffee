/*
 * Serves a fixed list of prebuilt views as ViewPager pages: each view is both the page and its key
 * object, added to the container when shown and removed when dropped.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    /**
     * Views are built by the caller and re-added each time their page is instantiated; a null list
     * gives zero pages.
     */
    private List<View> viewLists;

    public MyViewPagerAdapter(List<View> viewLists) {
        this.viewLists = viewLists;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewLists.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public int getCount() {
        return viewLists != null ? viewLists.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check suffices because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

}
