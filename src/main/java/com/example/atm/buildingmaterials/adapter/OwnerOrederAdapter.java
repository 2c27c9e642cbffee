/*
 * Binds a list of User records to order rows, showing order number, shop name, time, phone, price
 * and an image, and choosing a status label and up to two action buttons from the record's status
 * string. getView inflates or reuses a row, fills it, then attaches click handlers that read each
 * button's current text to pick an action code for the listener set with
 * setOnItemDeleteClickListener. The codes are 1 for the deposit button, 2 for the balance button,
 * 3 for the confirm button and 4 for the review button, sent together with the row position. The
 * listener has to be set before any button is tapped.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;

import java.util.LinkedList;

/**
 * description:业主订单列表的数据表示
 */

public class OwnerOrederAdapter extends BaseAdapter {
    private LinkedList<User> list;
    private Context context;
    /**
     * Receives the row position and an action code from the money and change buttons; it stays
     * null until setOnItemDeleteClickListener is called.
     */
    private onItemDeleteListener mOnItemDeleteListener;

    public OwnerOrederAdapter(LinkedList<User> list, Context context ){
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
        // Ids are simply list positions.
        return position;
    }



    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        final User item = ( User) getItem(position);
        final ViewHolder  holder;
        // Inflated without a parent; the nine widgets are looked up once here and kept in the
        // view's tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_owner_order, null);
            holder = new ViewHolder();
            holder.order_number= (TextView) convertView.findViewById(R.id.tv_order_number);
            holder.order_status=(TextView)convertView.findViewById(R.id.tv_order_status);
            holder.shop_name=(TextView)convertView.findViewById(R.id.tv_shop_name);
            holder.creat_time=(TextView)convertView.findViewById(R.id.tv_creat_time);
            holder.change=(TextView)convertView.findViewById(R.id.tv_change);
            holder.money=(TextView)convertView.findViewById(R.id.tv_money);
            holder.work_phone=(TextView)convertView.findViewById(R.id.tv_work_phone);
            holder.deposit=(TextView)convertView.findViewById(R.id.tv_deposit);
            holder.img=(ImageView)convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // The image URL is Contains.image followed by the record's img path.
        Glide.with(context).load(Contains.image+item.getImg()).into(holder.img);
        holder.order_number.setText(item.getNumber());
        holder.shop_name.setText(item.getName());
        holder.creat_time.setText(item.getTime());
        // The phone field can arrive as the literal text "null"; in that case a placeholder label
        // is shown instead of the word.
        if (item.getPhone().equals("null")){
            holder.work_phone.setText("暂无");
        }else {
            holder.work_phone.setText(item.getPhone());
        }

        holder.deposit.setText( item.getPrice());
        // Handlers are attached on every bind, replacing those of any earlier item on a reused
        // row; position and holder are captured per bind so a tap reports this row's position.
        holder.money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice goes by the button's displayed text, which the status switch below
                // sets, so these label strings must match the ones set there exactly; a label
                // matching neither sends nothing.
                if (holder.money.getText().toString().equals("支付定金")){
                    mOnItemDeleteListener.onDeleteClick(position,1);
                }else if (holder.money.getText().toString().equals("支付尾款")){
                    mOnItemDeleteListener.onDeleteClick(position,2);
                }

            }
        });
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm label sends code 3 and the review label sends code 4, mirroring the
                // money button's 1 and 2.
                if (  holder.change.getText().toString().equals("确认完成")){
                    mOnItemDeleteListener.onDeleteClick(position,3);
                }else if (holder.change.getText().toString().equals("评价一下")){
                    mOnItemDeleteListener.onDeleteClick(position,4);
                }

            }
        });
        // Status is a string code from "-1" to "10"; each case sets the status label and which
        // buttons are visible. Codes "0" to "3", "9" and "10" hide both buttons, while "-1" shows
        // only the deposit button.
        switch (item.getStatus()) {
            case "-1":
                holder.order_status.setText("未支付定金");
                holder.money.setVisibility(View.VISIBLE);
                holder.money.setText("支付定金");
                holder.change.setVisibility(View.GONE);
                break;
            case "0":
                holder.order_status.setText("订单取消");
                holder.money.setVisibility(View.GONE);
                holder.change.setVisibility(View.GONE);
                break;
            case "1":
                holder.order_status.setText("未处理");
                holder.money.setVisibility(View.GONE);
                holder.change.setVisibility(View.GONE);
                break;
            case "2":
                holder.order_status.setText("指定工人中");
                holder.money.setVisibility(View.GONE);
                holder.change.setVisibility(View.GONE);
                break;
            case "3":
                holder.order_status.setText("工人抢单中");
                holder.money.setVisibility(View.GONE);
                holder.change.setVisibility(View.GONE);
                break;
            case "4":
                holder.order_status.setText("工人确认订单中");
                // Statuses "4", "5" and "6" show the balance button only while isPAy is not "1";
                // for example status "5" with isPAy "0" shows both the balance button and the
                // confirm button, and with isPAy "1" only the confirm button.
                if (item.getIsPAy().equals("1")){
                    holder.money.setVisibility(View.GONE);
                }else {
                    holder.money.setVisibility(View.VISIBLE);
                    holder.money.setText("支付尾款");
                }
                holder.change.setVisibility(View.GONE);
                break;
            case "5":
                holder.order_status.setText("维修中");
                if (item.getIsPAy().equals("1")){
                    holder.money.setVisibility(View.GONE);
                }else {
                    holder.money.setVisibility(View.VISIBLE);
                    holder.money.setText("支付尾款");
                }
                holder.change.setVisibility(View.VISIBLE);
                holder.change.setText("确认完成");
                break;
            case "6":
                holder.order_status.setText("维修完成");
                if (item.getIsPAy().equals("1")){
                    holder.money.setVisibility(View.GONE);
                }else {
                    holder.money.setVisibility(View.VISIBLE);
                    holder.money.setText("支付尾款");
                }
                holder.change.setVisibility(View.VISIBLE);
                holder.change.setText("确认完成");
                break;
            // Statuses "7" and "8" hide the money button; "8" relabels the change button to the
            // review text, which its click handler maps to code 4.
            case "7":
                holder.order_status.setText("业主确认中");
                holder.money.setVisibility(View.GONE);
                holder.change.setVisibility(View.VISIBLE);
                holder.change.setText("确认完成");
                break;
            case "8":
                holder.order_status.setText("评价中");
                holder.money.setVisibility(View.GONE);
                holder.change.setVisibility(View.VISIBLE);
                holder.change.setText("评价一下");
                break;
            case "9":
                holder.order_status.setText("订单已完成");
                holder.money.setVisibility(View.GONE);
                holder.change.setVisibility(View.GONE);
                break;
            case "10":
                holder.order_status.setText("订单关闭");
                holder.money.setVisibility(View.GONE);
                holder.change.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Stores the single callback used by both button handlers; a later call replaces the earlier
     * one.
     */
    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener){
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }
    /**
     * Callback for row button taps: i is the row position and j the action code 1 to 4 chosen from
     * the tapped button's label.
     */
    public interface onItemDeleteListener{
        void  onDeleteClick(int i, int j);

    }

    /**
     * Widget references for one row, filled when the row is inflated and read back from the tag on
     * reuse.
     */
    public class ViewHolder {
        private TextView order_number,order_status,shop_name,creat_time,work_phone,deposit,money,change;
        private ImageView img;

    }

}
