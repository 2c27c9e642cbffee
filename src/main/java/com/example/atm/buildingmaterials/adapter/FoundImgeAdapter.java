package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.preview.ImageDetail;
import com.example.atm.buildingmaterials.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one image per grid cell through GlideUtils. Tapping a cell opens ImageDetail with the full
 * URL list and the tapped position.
 */
public class FoundImgeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FoundImgeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img = helper.getView(R.id.image);
        GlideUtils.initImageNoCache(mContext,item,img);
        img.setOnClickListener(v -> {
            // The cast holds for the lists built in FoundAdpter and FocesFragmentAdapter, which
            // are ArrayLists. Any other List type would throw ClassCastException here.
            ImageDetail.openActivity(mContext, (ArrayList<String>) mData,helper.getLayoutPosition());
        });
    }
}
