/*
 * Binds one order per row. Each row shows the store name, a nested vertical list of the order's
 * products through RecycleAdpterAllFragment, and a line with the product count and order total.
 * Taps on R.id.button go to the host through this adapter's child-click listener. Tapping any
 * product row opens OrderDetailsActivity for the whole order.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.Activity.OrderDetailsActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.AllShopBen;

import java.util.List;

public class ForGoodsAdpter extends BaseQuickAdapter<AllShopBen, BaseViewHolder> {
    public ForGoodsAdpter(int layoutResId, @Nullable List<AllShopBen> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllShopBen item) {
        helper.setText(R.id.text,item.getStoreName());
        RecyclerView re = helper.getView(R.id.wocaonimabi);
        helper.addOnClickListener(R.id.button);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        re.setLayoutManager(linearLayoutManager);
        final List<AllShopBen.OrderProductVosBean> order  = item.getOrderProductVos();
        // A new nested adapter is created on each bind, backed by this order's product list.
        RecycleAdpterAllFragment recycleAdpter = new RecycleAdpterAllFragment(R.layout.layout_recycle_allordshop,item.getOrderProductVos());
        re.setAdapter(recycleAdpter);
        recycleAdpter.setOnItemClickListener((adapter, view, position) -> {
            OrderDetailsActivity.openActivity(mContext,item);
        });
        for (AllShopBen.OrderProductVosBean ben : order){
            ben.getNumber();
            ben.getProductPrice();
        }
        // The count is the number of product entries, not the sum of their quantities. For
        // example, two lines with quantities 3 and 1 show 2.
        helper.setText(R.id.text_sizi,"共" +item.getOrderProductVos().size()+"件商品合计    ："+item.getOrderTotalPrice());

        item.getOrderStatus();
    }
}
