/*
 * Binds a LinkedList of User order records to list rows and lets a worker move an order to its
 * next status from the row. getView reuses rows through a ViewHolder stored in the view tag, fills
 * the text fields, loads the image with Glide, and sets the status text and the action button from
 * the record's status code. Tapping the action button posts to Contains.o_orderStatus_confirm with
 * the stored access token, the order number and a target status flag. A reply whose code is "0"
 * calls the listener set through setOnItemDeleteClickListener, so the owner can reload the data;
 * any other code shows a toast. The success path calls that listener without a check, so it must
 * be registered before any button can be tapped.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkerOrederAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the caller's changes to this list show up here once the
     * adapter is told the data changed.
     */
    private LinkedList<User> list;
    private Context context;
    private onItemDeleteListener mOnItemDeleteListener;

    public WorkerOrederAdapter(LinkedList<User> list, Context context) {
        super();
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
        // The id is just the position, so ids are not stable when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Final so the click listener below can capture this row's record.
        final User user = (User) getItem(position);
        final ViewHolder holder;
        // Views are looked up only when a new row is inflated; recycled rows get the same lookups
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_worker_order, null);
            holder = new ViewHolder();
            holder.order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            holder.order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.creat_time = (TextView) convertView.findViewById(R.id.tv_creat_time);
            holder.otal_price = (TextView) convertView.findViewById(R.id.tv_total_price);
            holder.change = (TextView) convertView.findViewById(R.id.tv_change);
            holder.owner_phone = (TextView) convertView.findViewById(R.id.tv_owner_phone);
            holder.tail = (TextView) convertView.findViewById(R.id.tv_tail);
            holder.despti = (TextView) convertView.findViewById(R.id.tv_despti);
            holder.before = (TextView) convertView.findViewById(R.id.tv_before);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.order_number.setText(user.getNumber());
        holder.shop_name.setText(user.getName());
        holder.creat_time.setText(user.getTime());
        holder.otal_price.setText(user.getPrice());
        holder.owner_phone.setText(user.getPhone());

        // The full URL is Contains.image with the record's image path appended, with no separator
        // added.
        Glide.with(context)
                .load(Contains.image + user.getImg())
                .into(holder.img);

        // Only type "1" fills the tail field with the order price and sets the label before it;
        // every other type puts a fixed text in the tail field and leaves the label as it is.
        if (user.getType().equals("1")) {
            holder.tail.setText(user.getOrderPrice());
            holder.before.setText("已支付尾款：");
        } else {
            holder.tail.setText("未支付");
        }

        // Statuses arrive as strings, so this is a string switch. Only codes "4" and "5" make the
        // action button visible; every other listed code hides it. All codes from "1" upward also
        // set the deposit label.
        switch (user.getStatus()) {
            case "-1":
                holder.order_status.setText("等待支付定金");
                holder.change.setVisibility(View.GONE);
                break;
            case "0":
                holder.order_status.setText("订单取消");
                holder.change.setVisibility(View.GONE);
                break;
            case "1":
                holder.order_status.setText("未处理");
                holder.change.setVisibility(View.GONE);
                holder.despti.setText("已支付定金：");
                break;
            case "2":
                holder.order_status.setText("指定工人中");
                holder.change.setVisibility(View.GONE);
                holder.despti.setText("已支付定金：");
                break;
            case "3":
                holder.order_status.setText("工人抢单中");
                holder.change.setVisibility(View.GONE);
                holder.despti.setText("已支付定金：");
                break;
            case "4":
                holder.order_status.setText("工人确认订单中");
                // This label also acts as a key: the click handler compares the button text to it
                // to decide that statusFlag "5" is sent.
                holder.change.setVisibility(View.VISIBLE);
                holder.change.setText("确认接单");
                holder.despti.setText("已支付定金：");
                break;
            case "5":
                holder.order_status.setText("维修中");
                holder.change.setVisibility(View.VISIBLE);
                // Compared in the click handler, which sends statusFlag "7" for this label.
                holder.change.setText("维修完成");
                holder.despti.setText("已支付定金：");
                break;
            case "7":
                holder.order_status.setText("业主确认中");
                holder.change.setVisibility(View.GONE);
                holder.despti.setText("已支付定金：");
                break;
            case "8":
                holder.order_status.setText("评价中");
                holder.change.setVisibility(View.GONE);
                holder.despti.setText("已支付定金：");
                break;
            case "9":
                holder.order_status.setText("订单已完成");
                holder.change.setVisibility(View.GONE);
                holder.despti.setText("已支付定金：");
                break;
            case "10":
                holder.order_status.setText("订单关闭");
                holder.change.setVisibility(View.GONE);
                holder.despti.setText("已支付定金：");
                break;
        }

        // A new listener is set on every bind, so a recycled row always acts on the record it
        // currently shows. The request is chosen by the button's text, not by the record's status.
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.change.getText().toString().equals("确认接单")) {
                    // For example, status "4" shows "确认接单"; a tap posts statusFlag "5", the server
                    // value that this adapter shows as "维修中".
                    OkGo.<String>post(Contains.o_orderStatus_confirm)
                            .tag(this)
                            .params("token", (String) SharedPreferencesUtils.get(context, "accessToken", ""))
                            .params("orderId", user.getNumber())
                            .params("statusFlag", "5")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.e("工人确认订单", response.body().toString());
                                    try {
                                        // A reply that is not a JSON object throws JSONException.
                                        // It is only printed, so the user sees neither a toast nor
                                        // a refresh.
                                        JSONObject jsonObject = new JSONObject(response.body().toString());
                                        // optString returns an empty string when "code" is absent,
                                        // so a missing code takes the toast branch.
                                        if (jsonObject.optString("code").equals("0")) {
                                            // The callback gets no arguments, so the owner knows
                                            // an order changed but not which one; reloading the
                                            // whole list is the way to pick up the new status.
                                            mOnItemDeleteListener.onDeleteClick();
                                        } else {
                                            Toast.makeText(context, "确认失败", Toast.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // Network and HTTP failures are only logged; the row does not
                                    // change and no message is shown.
                                    Log.e("onError", response.getException().toString());
                                }
                            });
                } else if (holder.change.getText().toString().equals("维修完成")) {
                    // For example, status "5" shows "维修完成"; a tap posts statusFlag "7", which
                    // matches the case above that shows the owner-confirmation text.
                    OkGo.<String>post(Contains.o_orderStatus_confirm)
                            .tag(this)
                            .params("token", (String) SharedPreferencesUtils.get(context, "accessToken", ""))
                            .params("orderId", user.getNumber())
                            .params("statusFlag", "7")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.e("维修完成", response.body().toString());
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body().toString());
                                        if (jsonObject.optString("code").equals("0")) {
                                            mOnItemDeleteListener.onDeleteClick();
                                        } else {
                                            Toast.makeText(context, "确认失败", Toast.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    Log.e("onError", response.getException().toString());
                                }
                            });
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so getView does not search the view tree each time a row is
     * reused.
     */
    public class ViewHolder {
        private TextView order_number;
        private TextView order_status;
        private TextView shop_name;
        private TextView creat_time;
        private TextView otal_price;
        private TextView owner_phone;
        private TextView change;
        private TextView tail;
        private TextView despti;
        private TextView before;
        ImageView img;
    }

    /**
     * Called after the server accepts a status change. It has no parameters.
     */
    public interface onItemDeleteListener {
        void onDeleteClick();
    }

    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }
}
