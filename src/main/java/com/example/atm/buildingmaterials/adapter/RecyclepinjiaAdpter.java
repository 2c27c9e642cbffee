/*
 * Binds each product comment to a row: the commenter's avatar and name, the comment text, its time
 * formatted from a millisecond timestamp, and a nested three-column grid of attached images. On
 * each bind the grid gets a fresh FoundImgeAdapter built from the non-blank file URLs. When the
 * comment has no files the grid gets no adapter, so a recycled row never shows an earlier
 * comment's images.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.productCommentListBen;
import com.example.atm.buildingmaterials.utils.Contains;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecyclepinjiaAdpter extends BaseQuickAdapter<productCommentListBen,BaseViewHolder> {
    public RecyclepinjiaAdpter(int item, @Nullable List<productCommentListBen> data) {
        super(item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, productCommentListBen item) {
        ImageView imageView=helper.getView(R.id.image_use);
        helper.setText(R.id.text_title,item.getUserName());//姓名
        helper.setText(R.id.text,item.getProductComment());//评价内容
        long timestamp = item.getCreateTime();//评价时间戳
        Glide.with(mContext).load(Contains.image+item.getUserImg()).into(imageView);

        // createTime is read as milliseconds since the epoch and formatted in the device's default
        // time zone; 0 becomes "1970-01-01 00:00:00" on a device set to UTC.
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(date);

        helper.setText(R.id.text_time,time);//时间
        RecyclerView jiaoyiRec=helper.getView(R.id.resyas);//评价的图片
        // A new three-column layout manager is set on every bind, replacing the one from the row's
        // previous use.
        jiaoyiRec.setLayoutManager(new GridLayoutManager(mContext,3));
        // 加载产品评价图
        List<productCommentListBen.OrderAppraisesFileBeansBean> orderAppraisesFileBeans = item.getOrderAppraisesFileBeans();
        // With a null or empty list the grid's adapter is cleared here. Blank file URLs are
        // dropped, so a non-empty list can still give an empty grid. File URLs are passed on
        // without the Contains.image prefix used for the avatar.
        if (orderAppraisesFileBeans != null && orderAppraisesFileBeans.size()>0) {
            List<String> urls = new ArrayList<>();
            for (productCommentListBen.OrderAppraisesFileBeansBean bean : orderAppraisesFileBeans) {
                if (!TextUtils.isEmpty(bean.getFileUrl())){
                    urls.add(bean.getFileUrl());
                }
            }
            FoundImgeAdapter foudimgeadterM = new FoundImgeAdapter(R.layout.layout_found_imge,urls);
            jiaoyiRec.setAdapter(foudimgeadterM);
            jiaoyiRec.setHasFixedSize(true);
            // With nested scrolling off, the inner grid does not scroll on its own and scroll
            // gestures go to the outer list. Focus is turned off so the grid does not take it from
            // that list.
            jiaoyiRec.setNestedScrollingEnabled(false);
            jiaoyiRec.setFocusable(false);
        } else {
            jiaoyiRec.setAdapter(null);
        }
    }
}
