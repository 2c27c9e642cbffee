/*
 * Shows each image URL in a list cell through GlideUtils.initImageNoCache; tapping a picture opens
 * ImageDetail with the adapter's whole list and the tapped position, so the viewer can start at
 * that picture.
 */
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

public class FoundImgeAdaptertwo extends BaseQuickAdapter<String, BaseViewHolder> {


    public FoundImgeAdaptertwo(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.image);
        GlideUtils.initImageNoCache( mContext, item, image);
        // The position is read from the holder when the click happens rather than at bind time, so
        // it still matches the entry after items shift.
        image.setOnClickListener(v -> {
            ImageDetail.openActivity(mContext, (ArrayList<String>) mData,helper.getLayoutPosition());
        });
    }
}
