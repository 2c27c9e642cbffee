/*
 * Binds a list of User posts to list rows. Each row shows a square cover picture half the screen
 * width across, a description, a circular avatar, the author name and two counters. getView takes
 * the row's ViewHolder from the view tag and rebinds every field from the User at that position.
 * The adapter reads the list passed to its constructor directly.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideCircleTransform;

import java.util.ArrayList;

public class TalentShowAdapter extends BaseAdapter {
    private ArrayList<User> list;
    private Context context;
    public TalentShowAdapter(ArrayList<User> list, Context context) {
        this.list=list;this.context=context; }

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
        // The User comes from the same list that getCount measures, so position must be below
        // list.size().
        final User user=(User) getItem(position);
        ViewHolder holder;
        if(convertView==null){
            // Inflated without a parent, so layout params declared on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_talen_show , null);
            holder = new ViewHolder();
            holder.img=  convertView.findViewById(R.id.iv_img);
            holder.dec= convertView.findViewById(R.id.tv_dec);
            holder.head=convertView.findViewById(R.id.iv_head);
            holder.name=convertView.findViewById(R.id.tv_name);
            holder.commentCount=convertView.findViewById(R.id.tv_commentCount);
            holder.gtupCount=convertView.findViewById(R.id.tv_gtupCount);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Screen metrics are read on every bind, and only widthPixels feeds the sizing below.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;
        // square image, half the screen width
        ViewGroup.LayoutParams lp;lp = holder.img.getLayoutParams();
        // For example, on a 1080-pixel-wide screen the image becomes 540 by 540; FIT_XY then
        // stretches the picture to fill that square without keeping its aspect ratio.
        lp.height = width/2;lp.width = width/2;
        holder.img.setLayoutParams(lp);
        holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(Contains.image+user.getImg()).into(holder.img);
        holder.dec.setText(user.getDec());
        // The avatar is center-cropped and clipped to a circle by GlideCircleTransform. creat_head
        // is shown while it loads and if the load fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.creat_head)
                .error(R.drawable.creat_head)
                .transform(new GlideCircleTransform(context));
        Glide.with(context).load(Contains.image +user.getHead()).apply(options).into(holder.head);
        holder.name.setText(user.getName());
        holder.commentCount.setText(user.getComment());
        holder.gtupCount.setText(user.getGutp());
        return convertView;
    }
    public class ViewHolder{
        ImageView img,head;TextView dec,name,commentCount,gtupCount;
    }
}
