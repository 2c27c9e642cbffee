/*
 * Binds ShopBen items to RecyclerView rows with a product image, a store image, the product name,
 * its price and the store name. Each image URL is Contains.image joined to the item's own path,
 * loaded through GlideUtils.initImageNoCache.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.ShopBen;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;

import java.util.List;

public class RecycleCeramicAdapter extends BaseQuickAdapter<ShopBen, BaseViewHolder> {

    public RecycleCeramicAdapter(int layoutResId, @Nullable List<ShopBen> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShopBen bean) {
        ImageView image=baseViewHolder.getView(R.id.image);
        ImageView image_use=baseViewHolder.getView(R.id.image_use);
        // The main picture goes into image and the store picture into image_use, each rebuilt on
        // every bind.
        GlideUtils.initImageNoCache(mContext,Contains.image+bean.getMainUrl(),image);
        GlideUtils.initImageNoCache(mContext,Contains.image+bean.getStoreUrl(),image_use);
        baseViewHolder.setText(R.id.text_title,bean.getProductName());
        // No space between the currency sign and the value, so 120 shows as "￥120".
        baseViewHolder.setText(R.id.text_money,"￥"+bean.getAssemblePriceMain());
        baseViewHolder.setText(R.id.text_name,bean.getStoreName());
    }
}
