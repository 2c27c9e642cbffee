/*
 * Adapter for the order list, one card per store order. Each card holds a nested RecyclerView that
 * lists the order's products through RecycleAdpterAllFragment, and tapping any product opens
 * OrderDetailsActivity for the whole order. The card's button is registered as a child click, so
 * its action is handled by the host's item-child click listener, and its label depends on the
 * order status.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.Activity.OrderDetailsActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.AllShopBen;

import java.util.List;

public class AllrecycleviewAdapter extends BaseQuickAdapter<AllShopBen,BaseViewHolder> {
    public AllrecycleviewAdapter(int layoutResId, @Nullable List<AllShopBen> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AllShopBen shopBen) {
       helper.setText(R.id.text, shopBen.getStoreName());
        RecyclerView wocaonimabi = helper.getView(R.id.wocaonimabi);
        TextView text_sizi=helper.getView(R.id.text_sizi);
        Button button=helper.getView(R.id.button);
        // Routes the button's clicks to the adapter's item-child click listener instead of
        // handling them here.
        helper.addOnClickListener(R.id.button);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL);
        wocaonimabi.setLayoutManager(linearLayoutManager);
        // A new layout manager and product adapter are created on every bind, so a recycled card
        // never shows the previous order's products.
        RecycleAdpterAllFragment recycleAdpterAllFragment=new RecycleAdpterAllFragment(R.layout.layout_recycle_allordshop,shopBen.getOrderProductVos());
        wocaonimabi.setAdapter(recycleAdpterAllFragment);
        recycleAdpterAllFragment.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderDetailsActivity.openActivity(mContext,shopBen);
            }
        });
        // The loop adds up the unit quantities, but the summary text below uses the number of
        // product entries and the order's total price.
        int siz=0;
        for (AllShopBen.OrderProductVosBean orderProductVosBean : shopBen.getOrderProductVos()) {
            siz=siz+orderProductVosBean.getNumber();
            double productPrice = orderProductVosBean.getProductPrice();
        }
        text_sizi.setText("共"+shopBen.getOrderProductVos().size()+"件商品合计"+"    ："+shopBen.getOrderTotalPrice());

        final  TextView textord=helper.getView(R.id.textord);
        String orderStatus = shopBen.getOrderStatus();
        // Each known status code sets both the status label and the button label; with an empty or
        // unrecognised status both are left as they are.
        if (!TextUtils.isEmpty(orderStatus)){
            if ("NoPay".equals(orderStatus)){
                textord.setText("待付款");
               button.setText("去付款");
            }else if ("NoShip".equals(orderStatus)){
             textord.setText("待发货");
             button.setText("催促发货");
            }else if ("NoReceipt".equals(orderStatus)){
                textord.setText("待收货");
                button.setText("确认收货");
            }else if ("NoAppraise".equals(orderStatus)){
                textord.setText("待评价");
                button.setText("评价");
            }else if ("Success".equals(orderStatus)){
                textord.setText("交易成功");
                button.setText("删除订单");
            }else if ("Close".equals(orderStatus)){
                textord.setText("交易失败");
                button.setText("删除订单");
            }

        }


    }
}
