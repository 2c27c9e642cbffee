/*
 * Feeds a ListView with one coupon row per User in the given LinkedList, reusing row views through
 * a ViewHolder kept as the view's tag. Each row shows the shop name, the spend-and-reduce offer
 * and the end time, and its use label opens ShopActivity with that user's id as the storeId extra.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.view.activity.ShopActivity;

import java.util.LinkedList;

public class CouponAdapter extends BaseAdapter {
    private LinkedList<User> list;
    private Context context;

    /**
     * Keeps the caller's list itself, so later changes to it appear once the adapter is refreshed.
     */
    public CouponAdapter(LinkedList<User> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final User user = (User) getItem(position);
        // A new row is inflated and its four TextViews looked up once; recycled rows get them back
        // from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
            viewHolder = new ViewHolder();
            viewHolder.store_name = (TextView) convertView.findViewById(R.id.tv_stroe_name);
            viewHolder.offer = (TextView) convertView.findViewById(R.id.tv_offer);
            viewHolder.endTime = (TextView) convertView.findViewById(R.id.tv_endTime);
            viewHolder.use = (TextView) convertView.findViewById(R.id.tv_use);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
            viewHolder.store_name.setText("商铺名称" + user.getName());
            // For an arrive price of 100 and a reduction of 10 the offer reads 满100减10.
            viewHolder.offer.setText("满" + user.getArrivePrice() + "减" + user.getReductionPrice());
            viewHolder.endTime.setText("结束时间" + user.getTime());

            // The listener is replaced on every bind so a recycled row opens the shop of the user
            // it now shows, not the one it first displayed.
            viewHolder.use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ShopActivity.class).putExtra("storeId", user.getId()));

                }
            });
        return convertView;
    }

    /**
     * Caches a row's TextViews; created only when a row is inflated and stored as that row's tag.
     */
    public class ViewHolder {

        TextView store_name;
        TextView offer;
        TextView endTime;
        TextView use;
    }
}
