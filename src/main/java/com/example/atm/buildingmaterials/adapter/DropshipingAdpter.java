/*
 * Binds each AllShopBen order to a card showing the shop name, the order's products in a nested
 * vertical RecyclerView and a product-count and total line. Tapping any product row opens
 * OrderDetailsActivity for the whole order.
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

public class DropshipingAdpter extends BaseQuickAdapter<AllShopBen, BaseViewHolder> {
    public DropshipingAdpter(int layoutResId, @Nullable List<AllShopBen> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllShopBen item) {

        helper.setText(R.id.text, item.getStoreName());
        RecyclerView recyclerView = helper.getView(R.id.wocaonimabi);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new inner adapter is created per bind so the nested list always shows the products of
        // the order being bound.
        RecycleAdpterAllFragment recycleAdpterAllFragment = new RecycleAdpterAllFragment(R.layout.layout_recycle_allordshop, item.getOrderProductVos());
        recyclerView.setAdapter(recycleAdpterAllFragment);


        // The clicked position is ignored: every product row in a card opens details for the same
        // enclosing order.
        recycleAdpterAllFragment.setOnItemClickListener((adapter, view, position) -> {
            //跳转到订单详情
            OrderDetailsActivity.openActivity(this.mContext,item);

        });
        List<AllShopBen.OrderProductVosBean> orderProductVos = item.getOrderProductVos();
        for (AllShopBen.OrderProductVosBean ee : orderProductVos
                ) {
            ee.getNumber();
            ee.getProductPrice();
        }
        // Two products totalling 58 read 共2件商品合计    ：58.
        helper.setText(R.id.text_sizi, "共" + item.getOrderProductVos().size() + "件商品合计    ：" + item.getOrderTotalPrice());

        String orderStatus = item.getOrderStatus();


    }
}
