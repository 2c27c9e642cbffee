/*
 * Binds each UseQD to a row of three texts and makes the row open WorkersDetailsActivity for that
 * item's order id.
 */
package com.example.atm.buildingmaterials.kotlin;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.Activity.WorkersDetailsActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.UseQD;

import java.util.List;

/**
 * Rows of today's work orders in the home page's auto-scrolling list; a row opens its order.
 */
public class AutoPollAdapterTwo extends BaseQuickAdapter<UseQD, BaseViewHolder> {

    public AutoPollAdapterTwo(int layoutResId, @Nullable List<UseQD> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UseQD item) {
        helper.setText(R.id.text_title, item.getNeedContent());
        // Wraps the raw price in fixed labels, e.g. a price of 200 shows as "价格：200元".
        helper.setText(R.id.text_money, "价格：" + item.getNeedPrice() + "元");
        helper.setText(R.id.text_addres, "施工地址：" + item.getAddress());
        // A new listener is set on every bind and replaces the old one, so a recycled row always
        // opens the order of the item it now shows.
        helper.getView(R.id.contratlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkersDetailsActivity.openActivity(mContext, item.getOrderId());
            }
        });
    }
}
