/*
 * Keeps the paging and icon binding of MyGridViewAdapter2 and adds a click handler to each cell
 * that starts WokersActivity for that cell's type.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.atm.buildingmaterials.model.ProductListBean;
import com.example.atm.buildingmaterials.view.activity.WokersActivity;

import java.util.List;

/**
 * The worker-type pages of MyGridViewAdapter2; a tapped type opens its workers (WokersActivity).
 */
public class MyGridViewAdapter extends MyGridViewAdapter2 {

    public MyGridViewAdapter(Context context, List<ProductListBean> list, int pageIndex, int pageSize) {
        super(context, list, pageIndex, pageSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final ProductListBean bean = getItem(position);
        // Set on every getView because rows are recycled; otherwise a reused view would keep the
        // listener, and the bean, of the cell it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type's id goes in as "workerType" and its name as "title".
                context.startActivity(new Intent(context, WokersActivity.class)
                        .putExtra("workerType", bean.getId()).putExtra("title", bean.getName()));
            }
        });
        return view;
    }
}
