/*
 * Feeds an ExpandableListView with orders. Each GroupModel is one order header showing its order
 * number, and the list at the same index in childArray holds that order's items. The two lists are
 * parallel, so groupArray.get(i) and childArray.get(i) must describe the same order and the outer
 * lists must have the same size. Child rows reuse cached view holders, and only an order's last
 * item reveals the summary block with shop, totals, contact and status. Taps on that block's
 * action label go back to the host through onItemDeleteListener, which must be registered with
 * setOnItemDeleteClickListener before any label is tapped.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.ChildModel;
import com.example.atm.buildingmaterials.model.GroupModel;
import com.example.atm.buildingmaterials.utils.Contains;

import java.util.List;

public class ShopOrderExpandableListViewAdapter extends BaseExpandableListAdapter {

    public Context context;
    private List<GroupModel> groupArray;
    /**
     * Indexed by group position: the inner list's size is the group's child count, and its last
     * entry carries the order-wide summary fields.
     */
    private List<List<ChildModel>> childArray;
    /**
     * Receives the order action clicks from getChildView; set through
     * setOnItemDeleteClickListener.
     */
    private onItemDeleteListener mOnItemDeleteListener;


    public ShopOrderExpandableListViewAdapter(Context context, List<GroupModel> groupArray, List<List<ChildModel>> childArray) {
        this.context = context;
        this.groupArray = groupArray;
        this.childArray = childArray;
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs an inner list at every group index; an empty inner list gives an order header with
        // no rows.
        return childArray.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, so a child id is unique only within its own group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Views are inflated and looked up once per row view; a recycled convertView brings its
        // holder back through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order_group_item, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_my_order_number);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(groupArray.get(groupPosition).getOrderNumber());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order_child_item, parent, false);
            holder = new ChildViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_prcduct_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_no);
            holder.format = (TextView) convertView.findViewById(R.id.tv_format);
            holder.number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.postage = (TextView) convertView.findViewById(R.id.tv_postage);
            holder.orderTotalPrice = (TextView) convertView.findViewById(R.id.tv_subtotal);
            holder.all_number = (TextView) convertView.findViewById(R.id.tv_all_number);
            holder.creat_time = (TextView) convertView.findViewById(R.id.tv_creat_time);
            holder.order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.change = (TextView) convertView.findViewById(R.id.tv_change);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The item's image path is appended to the Contains.image prefix to form the load address.
        Glide.with(context).load(Contains.image + childArray.get(groupPosition).get(childPosition).getImg()).into(holder.img);
        holder.name.setText(childArray.get(groupPosition).get(childPosition).getDec());
        holder.price.setText("¥:" + childArray.get(groupPosition).get(childPosition).getPrice());
        holder.format.setText(childArray.get(groupPosition).get(childPosition).getFromdata());
        holder.number.setText("x" + childArray.get(groupPosition).get(childPosition).getNumber());
        // order summary is shown only under the last item of the order
        if (Integer.valueOf(childArray.get(groupPosition).size()) - 1 == childPosition) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.shop_name.setText(childArray.get(groupPosition).get(childPosition).getShop_name());
            holder.creat_time.setText(childArray.get(groupPosition).get(childPosition).getCreat_time());
            holder.postage.setText(childArray.get(groupPosition).get(childPosition).getPostage());
            holder.orderTotalPrice.setText(childArray.get(groupPosition).get(childPosition).getOrderTotalPrice());
            holder.phone.setText(childArray.get(groupPosition).get(childPosition).getPhone());
            holder.address.setText(childArray.get(groupPosition).get(childPosition).getAddress());
            // getOrderStatus must be non-null here, since equals is called on it.
            if (childArray.get(groupPosition).get(childPosition).getOrderStatus().equals("1")) {
                holder.order_status.setVisibility(View.VISIBLE);
                holder.order_status.setText("下单未支付");
                holder.change.setVisibility(View.VISIBLE);
                holder.change.setText("修改价格");
            } else if (childArray.get(groupPosition).get(childPosition).getOrderStatus().equals("3")) {
                holder.order_status.setVisibility(View.VISIBLE);
                holder.order_status.setText("未发货");
                holder.change.setVisibility(View.VISIBLE);
                holder.change.setText("发货");

            } else {
                // Other statuses hide both the status text and the action, so a recycled view does
                // not keep a label bound for another order.
                holder.order_status.setVisibility(View.GONE);
                holder.change.setVisibility(View.GONE);
            }
            // The listener reads the label text at click time, so the code it sends follows the
            // status bound last: status "1" sends code 1, status "3" sends code 3, and any other
            // text sends nothing. The order total goes along as price.
            holder.change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orderId = childArray.get(groupPosition).get(childPosition).getOrderId();
                    String price = childArray.get(groupPosition).get(childPosition).getOrderTotalPrice();
                    switch (holder.change.getText().toString()) {
                        case "修改价格":
                            mOnItemDeleteListener.onDeleteClick(orderId, 1, price);
                            break;
                        case "发货":
                            mOnItemDeleteListener.onDeleteClick(orderId, 3, price);
                            break;
                            default:
                                break;
                    }

                }
            });
        } else {
            // Rows other than the last hide the summary; because row views are recycled, this
            // reset stops a row from showing a summary bound for another position.
            holder.linearLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        TextView tvTitle;
    }

    static class ChildViewHolder {
        ImageView img;
        TextView name;
        TextView price;
        TextView format;
        TextView number;
        LinearLayout linearLayout;
        TextView shop_name, postage, orderTotalPrice, all_number, creat_time, order_status, change,phone,address;


    }
    /**
     * Callback for the order action: orderId identifies the order, code is the status behind the
     * tapped label (1 or 3), and price is the order total text.
     */
    public interface onItemDeleteListener {
        void onDeleteClick(String orderId, int code, String price);
    }

    public void setOnItemDeleteClickListener(onItemDeleteListener  mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }

}
