/*
 * Renders one store order per row: the store name, a nested vertical list of the order's products,
 * and a summary line with the product count and the order total. A tap on any nested product opens
 * OrderDetailsActivity for the whole order, and clicks on the button go to the adapter's
 * child-click listener.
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

public class GenerationAdpter extends BaseQuickAdapter<AllShopBen, BaseViewHolder> {
    public GenerationAdpter(int layoutResId, @Nullable List<AllShopBen> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllShopBen item) {
        helper.setText(R.id.text,item.getStoreName());
        RecyclerView recyclerView=helper.getView(R.id.wocaonimabi);
        // Registers the button as a child view, so its clicks reach whatever
        // OnItemChildClickListener is set on this adapter.
        helper.addOnClickListener(R.id.button);
        // A fresh layout manager and nested adapter are built on every bind, because the recycled
        // inner RecyclerView may still show the previous row's products.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecycleAdpterAllFragment recycleAdpterAllFragment = new RecycleAdpterAllFragment(R.layout.layout_recycle_allordshop,item.getOrderProductVos());
        recyclerView.setAdapter(recycleAdpterAllFragment);
        // The nested position is ignored: every product row opens the same order item captured in
        // this bind.
        recycleAdpterAllFragment.setOnItemClickListener((adapter, view, position) -> {
            OrderDetailsActivity.openActivity(mContext,item);
        });
        List<AllShopBen.OrderProductVosBean> list = item.getOrderProductVos();
       for (AllShopBen.OrderProductVosBean orderProductVosBean:list){
           orderProductVosBean.getNumber();
           orderProductVosBean.getProductPrice();
       }

        // The count is the number of product entries, not the sum of their quantities; for
        // example, two entries with quantities 3 and 5 give 2.
        helper.setText(R.id.text_sizi,"共"+item.getOrderProductVos().size()+"件商品合计    ："+item.getOrderTotalPrice());

    }
}
