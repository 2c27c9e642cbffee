/*
 * Binds each order comment to a row the same way as the product comment list: avatar with the
 * Contains.image prefix, name, comment text and a three-column grid of attached images. Unlike
 * that adapter, the creation time arrives as a string and is shown unchanged, and the images come
 * from getList. Each bind replaces the grid's adapter, or clears it when there are no files.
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
import com.example.atm.buildingmaterials.ben.PPPBEn;
import com.example.atm.buildingmaterials.utils.Contains;

import java.util.ArrayList;
import java.util.List;

public class RecyclepinjiaAdptertwo extends BaseQuickAdapter<PPPBEn,BaseViewHolder> {
    public RecyclepinjiaAdptertwo(int item, @Nullable List<PPPBEn> data) {
        super(item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, PPPBEn item) {
        ImageView imageView=helper.getView(R.id.image_use);
        helper.setText(R.id.text_title,item.getUserName());//姓名
        helper.setText(R.id.text,item.getOrderComment());//评价内容
        Glide.with(mContext).load(Contains.image+item.getUserImg()).into(imageView);

        // The time is shown exactly as the bean holds it, with no parsing or formatting, so the
        // bean's own format is what the user sees.
        helper.setText(R.id.text_time,item.getCreateTime());//时间
        RecyclerView jiaoyiRec=helper.getView(R.id.resyas);//评价的图片
        // A new three-column layout manager is set on every bind, replacing the one from the row's
        // previous use.
        jiaoyiRec.setLayoutManager(new GridLayoutManager(mContext,3));
        // 加载产品评价图

        List<PPPBEn.ListBean> orderAppraisesFileBeans = item.getList();

        // With a null or empty list the grid's adapter is cleared here. Blank file URLs are
        // skipped, so the grid may end up empty. URLs are used as given, without the
        // Contains.image prefix applied to the avatar.
        if (orderAppraisesFileBeans != null && orderAppraisesFileBeans.size()>0) {
            List<String> urls = new ArrayList<>();
            for (PPPBEn.ListBean bean : orderAppraisesFileBeans) {
                if (!TextUtils.isEmpty(bean.getFileUrl())){
                    urls.add(bean.getFileUrl());
                }
            }
            FoundImgeAdapter foudimgeadterM = new FoundImgeAdapter(R.layout.layout_found_imge,urls);
            jiaoyiRec.setAdapter(foudimgeadterM);
            jiaoyiRec.setHasFixedSize(true);
            // Nested scrolling is off so the grid passes scroll gestures to the outer list. Focus
            // is disabled so the grid does not take it from that list.
            jiaoyiRec.setNestedScrollingEnabled(false);
            jiaoyiRec.setFocusable(false);
        } else {
            jiaoyiRec.setAdapter(null);
        }
    }
}
