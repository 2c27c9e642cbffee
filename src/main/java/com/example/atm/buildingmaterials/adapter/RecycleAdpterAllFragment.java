/*
 * Binds the products of one order to RecyclerView rows: image, name, SKU name, and quantity and
 * price with fixed prefixes. The image URL from getMainUrl is passed to GlideUtils as is, with no
 * Contains.image prefix.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.AllShopBen;
import com.example.atm.buildingmaterials.utils.GlideUtils;

import java.util.List;

public class RecycleAdpterAllFragment extends BaseQuickAdapter<AllShopBen.OrderProductVosBean, BaseViewHolder> {

    public RecycleAdpterAllFragment(int layoutResId, @Nullable List<AllShopBen.OrderProductVosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AllShopBen.OrderProductVosBean bean) {
        ImageView image=baseViewHolder.getView(R.id.image);
        GlideUtils.initImageNoCache(mContext,bean.getMainUrl(),image);
        baseViewHolder.setText(R.id.text,bean.getProductName());
        // A quantity of 2 shows as "x2" and a price of 10 as "￥ 10", with a space after the
        // currency sign.
        baseViewHolder.setText(R.id.text_sizi,"x"+ bean.getNumber());
        baseViewHolder.setText(R.id.text_money,"￥ "+ bean.getProductPrice());
        baseViewHolder.setText(R.id.text_gui,bean.getSkuName());
    }
}
