/*
 * Binds Shop0GoBen items to RecyclerView rows showing an image, the product name, the bargain
 * price and the original price drawn struck through. The image URL from getMainUrl is handed to
 * GlideUtils without a Contains.image prefix.
 */
package com.example.atm.buildingmaterials.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.Shop0GoBen;
import com.example.atm.buildingmaterials.utils.GlideUtils;

import java.util.List;

public class RecycleShopingTimeAdapter  extends BaseQuickAdapter<Shop0GoBen, BaseViewHolder> {
    public RecycleShopingTimeAdapter(int layoutResId, @Nullable List<Shop0GoBen> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Shop0GoBen bean) {
        ImageView image_log = baseViewHolder.getView(R.id.image_log);
        GlideUtils.initImageNoCache(mContext, bean.getMainUrl(), image_log);
        baseViewHolder.setText(R.id.text_title, bean.getProductName());
        // The bargain price is shown as "￥ " plus the value, e.g. 50 as "￥ 50", and the original
        // price below it gets the original-price label in front.
        baseViewHolder.setText(R.id.text_money, "￥ " + bean.getBargainPriceMain());
        baseViewHolder.setText(R.id.text, "原价￥ " + bean.getProductPrice());
        // setFlags replaces the paint's whole flag set, so anti-aliasing is ORed in next to
        // strike-through to keep the text smooth.
        TextView topPrice1 = baseViewHolder.getView(R.id.text);
        //添加删除线
        topPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
