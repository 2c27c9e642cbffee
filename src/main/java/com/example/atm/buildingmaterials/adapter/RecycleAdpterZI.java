/*
 * Binds ProductBen items to RecyclerView rows showing the product image, the store image, product
 * name, price and store name. Both image URLs are built by putting Contains.image in front of the
 * item's path and are loaded through GlideUtils.initImageNoCache.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.ProductBen;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;

import java.util.List;

public class RecycleAdpterZI extends BaseQuickAdapter<ProductBen, BaseViewHolder> {

    public RecycleAdpterZI(int layoutResId, @Nullable List<ProductBen> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProductBen bean) {
        ImageView image=baseViewHolder.getView(R.id.image);
        ImageView image_use=baseViewHolder.getView(R.id.image_use);
        // image gets the product picture from getMainUrl and image_use the store picture from
        // getStoreUrl, both with the same prefix.
        GlideUtils.initImageNoCache(mContext,Contains.image+bean.getMainUrl(),image);
        GlideUtils.initImageNoCache(mContext,Contains.image+bean.getStoreUrl(),image_use);
        baseViewHolder.setText(R.id.text_title,bean.getProductName());
        // The price follows the currency sign with no space, so a value of 99 shows as "￥99".
        baseViewHolder.setText(R.id.text_money,"￥"+bean.getAssemblePriceMain());
        baseViewHolder.setText(R.id.text_name,bean.getStoreName());
    }
}
