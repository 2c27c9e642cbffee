/*
 * Binds each UseQD to a row with its image, name and a check box, and keeps the box and the item's
 * checked flag in step so the selection survives view recycling.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.UseQD;
import com.example.atm.buildingmaterials.utils.GlideUtils;

import java.util.List;

public class HomeRecycleJYAdpter extends BaseQuickAdapter<UseQD,BaseViewHolder> {


    public HomeRecycleJYAdpter(int layoutResId, @Nullable List<UseQD> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UseQD item) {
        ConstraintLayout camera = helper.getView(R.id.camera);
        ImageView image = helper.getView(R.id.image_use);
        GlideUtils.initImageNoCache(mContext , item.getUserImg() , image);
        helper.setText(R.id.text,item.getUserName());
        CheckBox mCheckBox=helper.getView(R.id.mCheckBox);
        // The old listener is cleared before setChecked; otherwise restoring this item's state on
        // a recycled view would fire the previous item's listener and overwrite that item's flag.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(item.isIscked());
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckBox.setChecked(isChecked);
                // The item, not the view, holds the state, and the next bind reads it back through
                // isIscked.
                item.setIscked(isChecked);
            }
        });

    }
}
