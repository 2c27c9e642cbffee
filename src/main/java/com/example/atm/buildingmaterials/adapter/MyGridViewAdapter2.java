/*
 * Shows a window of pageSize items starting at pageIndex * pageSize in a shared list, so one
 * adapter per page can page through the same list.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.ProductListBean;
import com.example.atm.buildingmaterials.utils.Contains;

import java.util.List;

/**
 * One page (pageIndex) of pageSize category icons out of the whole list: icon and name.
 */
public class MyGridViewAdapter2 extends BaseAdapter {
    protected Context context;
    private List<ProductListBean> list;
    private int pageIndex, pageSize;

    public MyGridViewAdapter2(Context context, List<ProductListBean> list, int pageIndex, int pageSize) {
        this.context = context;
        this.list = list;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // With ten items and pageSize 8, page 0 shows min(8, 10) = 8 items and page 1 shows min(8,
        // 2) = 2.
        return Math.min(pageSize, list.size() - pageIndex * pageSize);
    }

    @Override
    public ProductListBean getItem(int position) {
        // Maps page positions to list indexes: with pageSize 8, page 1, position 0 is index 8.
        return list.get(pageIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's index in the whole list, so it is unique across pages.
        return pageIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_grid_icon, parent, false);
        }
        ProductListBean bean = getItem(position);
        // Contains.image is put before the bean's img path to form the load address.
        Glide.with(context).load(Contains.image + bean.getImg()).into((ImageView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.text_name)).setText(bean.getName());
        return convertView;
    }
}
