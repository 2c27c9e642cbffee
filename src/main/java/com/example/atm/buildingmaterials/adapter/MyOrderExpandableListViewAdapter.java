/*
 * Shows a user's orders as an expandable list. Each group row shows an order number from
 * groupArray, and the child rows under it are that order's items from the list at the same index
 * in childArray, so the two lists must stay aligned. Rows reuse views through holder objects kept
 * in each view's tag. Only the last item of an order shows the order summary and an action button
 * whose label comes from the order's status code. Tapping that button acts on its current label:
 * it opens the order screen to pay, posts a receipt confirmation to the server, or opens the
 * comment screen.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.CommentOrderActivity;
import com.example.atm.buildingmaterials.view.activity.OrderActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderExpandableListViewAdapter extends BaseExpandableListAdapter {


    /**
     * One entry per order, in display order; index i here pairs with childArray index i.
     */
    private List<GroupModel> groupArray;

    /**
     * Items of each order: childArray.get(i) lists the items of groupArray.get(i), and the last
     * entry of each inner list also supplies the order-wide fields shown in the summary.
     */
    private List<List<ChildModel>> childArray;
    /**
     * Used to inflate rows, load images with Glide, read the stored access token and start the
     * order and comment screens.
     */
    public Context context;

    public MyOrderExpandableListViewAdapter(Context context, List<GroupModel> groupArray, List<List<ChildModel>> childArray) {
        this.context = context;
        this.groupArray = groupArray;
        this.childArray = childArray;

    }

    @Override
    public int getGroupCount() {
        // The group count comes only from the outer order list, so an empty list shows no rows at
        // all.
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group index is used directly, so childArray must hold at least one inner list per
        // group or this throws.
        return childArray.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the model object itself, looked up in the inner list that matches the group
        // position.
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions, so they follow a row's place in the list rather than the
        // order it shows.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child position alone, so items at the same position in different
        // orders share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        // A row is inflated and its title view cached in a holder only when there is no recycled
        // view to reuse.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order_group_item, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_my_order_number);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The title is rebound on every call because a recycled view still shows the previous
        // group's order number.
        holder.tvTitle.setText((groupArray.get(groupPosition)).getOrderNumber());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        // A new item row is inflated and all its subviews cached in a holder; recycled rows carry
        // that holder in their tag, so findViewById runs once per row.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order_child_item, parent, false);
            holder = new ChildViewHolder();
            holder.img = convertView.findViewById(R.id.iv_img);
            holder.name = convertView.findViewById(R.id.tv_prcduct_name);
            holder.price = convertView.findViewById(R.id.tv_price);
            holder.linearLayout = convertView.findViewById(R.id.ll_no);
            holder.format = convertView.findViewById(R.id.tv_format);
            holder.number = convertView.findViewById(R.id.tv_number);
            holder.shop_name = convertView.findViewById(R.id.tv_shop_name);
            holder.postage = convertView.findViewById(R.id.tv_postage);
            holder.orderTotalPrice = convertView.findViewById(R.id.tv_subtotal);
            holder.all_number = convertView.findViewById(R.id.tv_all_number);
            holder.creat_time = convertView.findViewById(R.id.tv_creat_time);
            holder.order_status = convertView.findViewById(R.id.tv_order_status);
            holder.change = convertView.findViewById(R.id.tv_change);
            holder.phone=convertView.findViewById(R.id.tv_phone);
            holder.address=convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }


        // The image URL is the Contains.image prefix followed by the item's img value.
        Glide.with(context).load(Contains.image+childArray.get(groupPosition).get(childPosition).getImg()).into(holder.img);
        holder.name.setText(childArray.get(groupPosition).get(childPosition).getDec());
        // Amounts are shown as-is after a "¥:" prefix, e.g. a price of "25.00" displays as
        // "¥:25.00".
        holder.price.setText("¥:" + childArray.get(groupPosition).get(childPosition).getPrice());
        holder.format.setText(childArray.get(groupPosition).get(childPosition).getFromdata());
        holder.number.setText("x" + childArray.get(groupPosition).get(childPosition).getNumber());
        // the order summary is shown only under the last item of each order
        if (Integer.valueOf(childArray.get(groupPosition).size()) - 1 == childPosition) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            // Shop name, time, postage, total, phone and address are read from the last item,
            // which carries the order-level values.
            holder.shop_name.setText(childArray.get(groupPosition).get(childPosition).getShop_name());
            holder.creat_time.setText(childArray.get(groupPosition).get(childPosition).getCreat_time());
            holder.postage.setText("¥:" + childArray.get(groupPosition).get(childPosition).getPostage());
            holder.orderTotalPrice.setText("¥:" + childArray.get(groupPosition).get(childPosition).getOrderTotalPrice());
            holder.phone.setText(childArray.get(groupPosition).get(childPosition).getPhone());
            holder.address.setText(childArray.get(groupPosition).get(childPosition).getAddress());
            // Maps the status code string to a label and sets the action button: code "1" shows a
            // pay label, codes "4" to "7" show a confirm-receipt label, "8" shows a comment label,
            // and the other listed codes hide the button.
            switch (childArray.get(groupPosition).get(childPosition).getOrderStatus()){
                case"0":
                    holder.order_status.setText("订单取消");
                    holder.change.setVisibility(View.GONE);
                    break;
                case"1":
                    holder.order_status.setText("下单未支付");
                    holder.change.setVisibility(View.VISIBLE);
                    holder.change.setText("支付");
                    break;
                case"2":
                    holder.order_status.setText("已付款");
                    holder.change.setVisibility(View.GONE);
                    break;
                case"3":
                    holder.order_status.setText("未发货");
                    holder.change.setVisibility(View.GONE);
                    break;
                case"4":
                    holder.order_status.setText("已发货");
                    holder.change.setVisibility(View.VISIBLE);
                    holder.change.setText("确认收货");
                    break;
                case"5":
                    holder.order_status.setText("未收货");
                    holder.change.setVisibility(View.VISIBLE);
                    holder.change.setText("确认收货");
                    break;
                case"6":
                    holder.order_status.setText("已收货");
                    holder.change.setVisibility(View.VISIBLE);
                    holder.change.setText("确认收货");
                    break;
                case"7":
                    holder.order_status.setText("客户确认收货中");
                    holder.change.setVisibility(View.VISIBLE);
                    holder.change.setText("确认收货");
                    break;
                case"8":
                    holder.order_status.setText("待评价");
                    holder.change.setVisibility(View.VISIBLE);
                    holder.change.setText("评价一下");
                    break;
                case"9":
                    holder.order_status.setText("申请退货");
                    holder.change.setVisibility(View.GONE);
                    break;
                case"10":
                    holder.order_status.setText("退货");
                    holder.change.setVisibility(View.GONE);
                    break;
                case"11":
                    holder.order_status.setText("已退货");
                    holder.change.setVisibility(View.GONE);
                    break;
                case"12":
                    holder.order_status.setText("订单关闭");
                    holder.change.setVisibility(View.GONE);
                    break;
                case"13":
                    holder.order_status.setText("订单交易完成");
                    holder.change.setVisibility(View.GONE);
                    break;
            }
            // A new listener is attached on every bind of a last item, replacing the one from the
            // view's previous use, and it captures this call's positions and holder.
            holder.change.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The order id is taken from the last item, the one whose row holds the
                    // button.
                    final String orderId=childArray.get(groupPosition).get(childPosition).getOrderId();
                    // Dispatches on the button's current text, not on the status code, so after a
                    // successful receipt confirmation changes the label, the next tap takes the
                    // comment branch.
                    switch (holder.change.getText().toString()){
                        case"支付":
                            JSONArray array = new JSONArray();
                            for (int j = 0; j < childArray.get(groupPosition).size(); j++) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("skuId", childArray.get(groupPosition).get(j).getSkuId());
                                    object.put("number", childArray.get(groupPosition).get(j).getNumber());
                                    array.put(object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.e("array",array.toString());
                            // Opens the order screen with orderType "2" and status "2", passing
                            // the item array as a JSON string together with the order id.
                            context.startActivity(new Intent(context, OrderActivity.class)
                                    .putExtra("orderType", "2")
                                    .putExtra("array", array.toString())
                                    .putExtra("orderId",orderId)
                                    .putExtra("status","2")
                            );
                            break;
                        case"确认收货":
                            OkGo.<String>post(Contains.sure_get_commodity)
                                    .tag(this)
                                    .params("token", (String)SharedPreferencesUtils.get(context,"accessToken",""))
                                    .params("orderId",orderId)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            Log.e("确认收货",response.body().toString());
                                            try {
                                                JSONObject jsonObject=new JSONObject(response.body().toString());
                                                // Only a code of "0" counts as success; the label
                                                // then switches to the comment action in this view
                                                // alone, since the item's status is not touched here
                                                // and a later rebind sets the label from it again.
                                                if (jsonObject.optString("code").equals("0")){
                                                    holder.change.setText("评价一下");
                                                }
                                            } catch (JSONException e) {
                                                // A body that is not valid JSON is only logged, and
                                                // the button keeps its label.
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            // Failures are only logged; the label stays as it was,
                                            // so the user can tap again.
                                            Log.e("onError",String.valueOf(response.body()));
                                        }
                                    });
                            break;
                        case"评价一下":
                            JSONArray array2 = new JSONArray();
                            for (int j = 0; j < childArray.get(groupPosition).size(); j++) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("skuId", childArray.get(groupPosition).get(j).getSkuId());
                                    object.put("number", childArray.get(groupPosition).get(j).getNumber());
                                    object.put("price", childArray.get(groupPosition).get(j).getPrice());
                                    object.put("mainUrl", childArray.get(groupPosition).get(j).getImg());
                                    object.put("name", childArray.get(groupPosition).get(j).getDec());
                                    array2.put(object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Opens the comment screen with the payload under "array2" plus the
                            // order id.
                            context.startActivity(new Intent(context, CommentOrderActivity.class)
                                    .putExtra("array2",array2.toString())
                                    .putExtra("orderId",orderId)
                            );
                            break;
                    }
                }
            });
        } else {
            // Rows that are not the last item hide the summary block; without this, a recycled
            // former last row would keep showing an order summary.
            holder.linearLayout.setVisibility(View.GONE);

        }



        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every item row accepts selection, so child clicks reach the list's listeners.
        return true;
    }

    /**
     * Caches the group row's title view so recycled group rows skip the lookup.
     */
    static class GroupViewHolder {
        TextView tvTitle;
    }

    /**
     * Caches the subviews of an item row, including the summary block and action button that only
     * an order's last item shows.
     */
    static class ChildViewHolder {
        ImageView img;
        TextView name;
        TextView price;
        TextView all_number;
        TextView format;
        TextView number;
        TextView shop_name;
        TextView postage;
        TextView orderTotalPrice;
        TextView creat_time;
        TextView order_status;
        TextView change;
        TextView phone;
        TextView address;
        LinearLayout linearLayout;
    }
}
