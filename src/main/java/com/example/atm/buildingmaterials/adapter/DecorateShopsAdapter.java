/*
 * Feeds a ListView with one shop row per User, reusing row views through a ViewHolder kept as the
 * view's tag. Each bind sets the juli value with a km suffix, loads the image with Glide from
 * Contains.image plus the user's image path, fills in name, address and sales count, and turns the
 * score string into a star rating.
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
import com.hedgehog.ratingbar.RatingBar;

import java.util.LinkedList;

public class DecorateShopsAdapter extends BaseAdapter {
    private LinkedList<User> list;
    private Context context;

    public DecorateShopsAdapter(LinkedList<User> list, Context context) {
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
        // Inflation and the six findViewById lookups happen only for new rows; recycled rows reuse
        // the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_decorate_shop, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar2);
            viewHolder.juli = (TextView) convertView.findViewById(R.id.tv_juli);
            viewHolder.count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.juli.setText(user.getJuli() + "km");
        // FIT_XY stretches the image to the view's bounds whatever its aspect ratio.
        viewHolder.img.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(Contains.image + user.getImg()).into(viewHolder.img);
        viewHolder.name.setText(user.getName());
        viewHolder.address.setText(user.getAddress());
        // A total of 12 reads 总销12笔.
        viewHolder.count.setText("总销" + user.getTotal() + "笔");
        // The score arrives as a string: "4.5" gives 4.5 stars, while non-numeric text such as
        // "abc" makes Float.valueOf throw NumberFormatException and the bar falls back to 0 stars.
        try {
            viewHolder.ratingBar.setStar(Float.valueOf(user.getScore()));
        } catch (NumberFormatException e) {
            viewHolder.ratingBar.setStar(0);
        }
        return convertView;
    }

    /**
     * Holds a row's views so getView avoids repeating the lookups on recycled rows.
     */
    public class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView address;
        private TextView juli;
        private TextView count;
        RatingBar ratingBar;

    }

}
