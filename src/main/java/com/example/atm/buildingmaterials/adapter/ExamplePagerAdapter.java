/*
 * Supplies a ViewPager with one ImageView per drawable resource id in the array, created when a
 * page is needed and removed when it is destroyed; the ImageView itself serves as the page key.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ExamplePagerAdapter extends PagerAdapter {

    int[] imagelist;
    public ExamplePagerAdapter(int[] imagelist){
        this.imagelist = imagelist;
    }


    @Override
    public int getCount() {
        // A null array gives zero pages rather than a NullPointerException.
        return imagelist == null ? 0 : imagelist.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(imagelist[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {

        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        ImageView v = (ImageView)object;
        // POSITION_NONE makes every existing page be destroyed and rebuilt after
        // notifyDataSetChanged, so a changed array is picked up.
        return PagerAdapter.POSITION_NONE;
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
