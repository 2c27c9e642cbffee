/*
 * Binds bargain products to RecyclerView rows with an image, name, two prices and a countdown
 * timer. Each bind either starts the row's CountdownView from the item's remaining time or stops
 * it and shows zeros, so a reused row does not keep ticking the timer of the item it showed
 * before.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.TimeGoShopBen;
import com.example.atm.buildingmaterials.utils.GlideUtils;

import java.util.List;

public class RecycleAdpterKJ extends BaseQuickAdapter<TimeGoShopBen.BargainProductListBean, BaseViewHolder> {

    public RecycleAdpterKJ(int layoutResId, @Nullable List<TimeGoShopBen.BargainProductListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TimeGoShopBen.BargainProductListBean bean) {
        CountdownView cvCountdownViewTest = baseViewHolder.getView(R.id.cv_countdownView);
        ImageView image=baseViewHolder.getView(R.id.image);
        GlideUtils.initImageNoCache(mContext,bean.getMainUrl(),image);
        baseViewHolder.setText(R.id.text_title,bean.getProductName());
        // Appending "" converts the two price values to text before they are passed to setText.
        baseViewHolder.setText(R.id.text_money3,bean.getBargainPrice()+"");
        baseViewHolder.setText(R.id.text_money4,bean.getNeedBargainPrice()+"");
        // Only a positive remaining time starts counting; zero or a negative value counts as
        // expired, and the else branch stops any timer still running from the row's earlier item
        // and fills the display with zeros.
        if (bean.getCountDown() > 0) {
            cvCountdownViewTest.start(bean.getCountDown());
        } else {
            cvCountdownViewTest.stop();
            cvCountdownViewTest.allShowZero();
        }
    }
}
