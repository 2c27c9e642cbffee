/*
 * Binds each AllShopBen order to a card with the shop name, a nested product list, a product-count
 * and total line, and an evaluate button. The button opens WriteEvaluationActivity for the order
 * unless its status is Success, in which case it only shows a toast; tapping any product row opens
 * OrderDetailsActivity for the whole order.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.Activity.OrderDetailsActivity;
import com.example.atm.buildingmaterials.Activity.WriteEvaluationActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.AllShopBen;
import com.example.atm.buildingmaterials.utils.ToastUtils;

import java.util.List;

public class EvaluateAdpter extends BaseQuickAdapter<AllShopBen, BaseViewHolder> {
    public EvaluateAdpter(int layoutResId, @Nullable List<AllShopBen> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllShopBen item) {

        helper.setText(R.id.text, item.getStoreName());
        RecyclerView recyclerView = helper.getView(R.id.wocaonimabi);
        Button button = helper.getView(R.id.button);
        // The listener is reset on every bind and captures this item, so a recycled card acts on
        // the order it now shows.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //跳转到评价
                if ("Success".equals(item.getOrderStatus())){
                    ToastUtils.getInstanc(mContext).showToast("已评价");
                }else {
                    WriteEvaluationActivity.openActivity(mContext,item);
                }


            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecycleAdpterAllFragment recycleAdpterAllFragment = new RecycleAdpterAllFragment(R.layout.layout_recycle_allordshop, item.getOrderProductVos());
        recyclerView.setAdapter(recycleAdpterAllFragment);
        // Position is ignored; every product row opens details for the enclosing order.
        recycleAdpterAllFragment.setOnItemClickListener((adapter, view, position) -> {
            //跳转到订单详情
            OrderDetailsActivity.openActivity(this.mContext,item);
        });
        helper.setText(R.id.text_sizi, "共" + item.getOrderProductVos().size() + "件商品合计    ：" + item.getOrderTotalPrice());

    }
}
