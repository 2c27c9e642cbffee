/*
 * Binds each AllShopBen order to a card in a BaseQuickAdapter list: shop name, order number,
 * creation time, recipient, phone, full address and a product-count and total line. The order
 * status picks a status label and which of three buttons are visible. Clicks on those buttons and
 * on the phone text go to the adapter's child-click listener. The order's products appear in a
 * nested RecyclerView driven by a new RecycleAdpterAllFragment on each bind.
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
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.AllShopBen;

import java.util.List;

public class CustomerOrdersFragmentAdpter extends BaseQuickAdapter<AllShopBen, BaseViewHolder> {

    public CustomerOrdersFragmentAdpter(int layoutResId, @Nullable List<AllShopBen> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllShopBen item) {

        helper.setText(R.id.text_dm, item.getStoreName());
        // R.id.text first gets the shop name; a recognised status below overwrites it with a
        // status label.
        helper.setText(R.id.text,item.getStoreName());
        // With 3 products and a total of 120 this reads 共3件商品合计    ：120.
        helper.setText(R.id.text_sizi,"共"+item.getOrderProductVos().size()+"件商品合计    ："+item.getOrderTotalPrice());
        Button button = helper.getView(R.id.button);
        Button button2 = helper.getView(R.id.button2);
        Button button3 = helper.getView(R.id.button3);

        String status = item.getOrderStatus();
        helper.setText(R.id.text_ddh,"订单编号："+item.getOrderNumber());
         helper.setText(R.id.text_time,"创建时间："+item.getCreateTime());
        helper.setText(R.id.text_name,"收件人："+item.getContactName());
        TextView textView = helper.getView(R.id.text_phone);
        textView.setText(item.getContactPhone());
        // The address is the plain concatenation of province, city, district and street, with no
        // separators.
        helper.setText(R.id.text_address,item.getProvinceName()+item.getCityName()+item.getDistrictName()+item.getAddress());

        // Registering these ids lets the item-child-click listener tell which button, or the phone
        // number, was tapped.
        helper.addOnClickListener(R.id.button);
        helper.addOnClickListener(R.id.button2);
        helper.addOnClickListener(R.id.button3);
        helper.addOnClickListener(R.id.text_phone);
        // An empty or unrecognised status keeps the shop name as the label and leaves the three
        // buttons' visibility as it was.
        if (!TextUtils.isEmpty(status)){

            // Only NoPay shows the first two buttons and only NoShip shows the third; every other
            // recognised status hides all three.
            if ("NoPay".equals(status)){
                helper.setText(R.id.text,"待付款");
                button.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(View.GONE);


            }else if ("NoShip".equals(status)){
                helper.setText(R.id.text,"待发货");
                button.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                button3.setVisibility(View.VISIBLE);

            }else if ("NoReceipt".equals(status)){
                helper.setText(R.id.text,"待收货");
                button.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                button3.setVisibility(View.GONE);

            }else  if ("NoAppraise".equals(status)){
                helper.setText(R.id.text,"待评价");
                button.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                button3.setVisibility(View.GONE);

            }else if ("Success".equals(status)){
                helper.setText(R.id.text,"交易成功");
                button.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                button3.setVisibility(View.GONE);
            }else if ("Close".equals(status)){
                helper.setText(R.id.text,"交易失败");
                button.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                button3.setVisibility(View.GONE);
            }
        }



        List<AllShopBen.OrderProductVosBean> orderProductVos = item.getOrderProductVos();
        RecyclerView recyclerView = helper.getView(R.id.reclaerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new inner adapter is built on each bind, so a recycled card shows the products of the
        // order now bound.
        RecycleAdpterAllFragment recycleAdpterAllFragment = new RecycleAdpterAllFragment(R.layout.layout_recycle_allordshop,orderProductVos);
        recyclerView.setAdapter(recycleAdpterAllFragment);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the inner product list does not scroll on its own and the
        // outer list takes the gesture.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);//取消滚动到第一个item的动作

    }

    }
