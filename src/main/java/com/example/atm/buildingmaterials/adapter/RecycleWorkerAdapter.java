/*
 * Binds each worker-team entry to a row whose layout id the caller supplies. The avatar URL from
 * the bean goes to Glide unchanged, with no prefix, into image_use. The user name and work type
 * fill two text views.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.WorkYXBen;

import java.util.List;

/**
 * 工长或工人端,选择工人团队列表
 */
public class RecycleWorkerAdapter extends BaseQuickAdapter<WorkYXBen, BaseViewHolder> {

    public RecycleWorkerAdapter(int item,@Nullable List<WorkYXBen> data) {
        super(item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkYXBen item) {
        ImageView imageView=helper.getView(R.id.image_use);
        Glide.with(mContext).load(item.getUserImg()).into(imageView);
        helper.setText(R.id.team_name,item.getUserName());//用户名
        helper.setText(R.id.text_work,item.getWorkerTypeName());//工种

    }
}
