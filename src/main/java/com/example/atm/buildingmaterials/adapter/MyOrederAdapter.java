/*
 * Binds a LinkedList of User records to flat order rows, one row per record, showing order number,
 * shop name, creation time, total price and a status label. Rows are recycled through a ViewHolder
 * kept in each view's tag, and every bind rewrites all five text views so no value from a row's
 * previous use remains.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.LinkedList;

public class MyOrederAdapter extends BaseAdapter {
    /**
     * Each User holds one order's display values; positions index straight into this list, and on
     * a LinkedList each get walks the nodes from one end.
     */
    private LinkedList<User> list;
    private Context context;

    public MyOrederAdapter(LinkedList<User> list, Context context) {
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
        // Item ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        User user = (User) getItem(position);
        if (convertView == null) {
            // The row is inflated with no parent, so the layout_ attributes on the item layout's
            // root are not applied to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order, null);
            holder = new ViewHolder();
            holder.order_number = convertView.findViewById(R.id.tv_order_number);
            holder.order_status = convertView.findViewById(R.id.tv_order_status);
            holder.shop_name = convertView.findViewById(R.id.tv_shop_name);
            holder.creat_time = convertView.findViewById(R.id.tv_creat_time);
            holder.otal_price = convertView.findViewById(R.id.tv_total_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fields map by getter: getNumber fills the order number, getName the shop name, getTime
        // the creation time and getPrice the total, all shown without a currency prefix.
        holder.order_number.setText(user.getNumber());
        holder.shop_name.setText(user.getName());
        holder.creat_time.setText(user.getTime());
        holder.otal_price.setText(user.getPrice());
        // Maps the status codes "0" to "13" to fixed labels; the String switch compares with
        // equals, so a code must match exactly, e.g. " 1" with a space matches no case.
        switch (user.getStatus()) {
            case "0":
                holder.order_status.setText("订单取消");
                break;
            case "1":
                holder.order_status.setText("下单未支付");
                break;
            case "2":
                holder.order_status.setText("已付款");
                break;
            case "3":
                holder.order_status.setText("未发货");
                break;
            case "4":
                holder.order_status.setText("已发货");
                break;
            case "5":
                holder.order_status.setText("未收货");
                break;
            case "6":
                holder.order_status.setText("已收货");
                break;
            case "7":
                holder.order_status.setText("客户确认收货");
                break;
            case "8":
                holder.order_status.setText("待评价");
                break;
            case "9":
                holder.order_status.setText("申请退货");
                break;
            case "10":
                holder.order_status.setText("退货");
                break;
            case "11":
                holder.order_status.setText("已退货");
                break;
            case "12":
                holder.order_status.setText("订单关闭");
                break;
            case "13":
                holder.order_status.setText("订单交易完成");
                break;

        }
        return convertView;
    }

    /**
     * Holds the five row views so getView can skip findViewById on recycled rows.
     */
    public class ViewHolder {
        private TextView order_number;
        private TextView order_status;
        private TextView shop_name;
        private TextView creat_time;
        private TextView otal_price;

    }
}
