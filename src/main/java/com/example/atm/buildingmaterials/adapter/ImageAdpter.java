/*
 * Shows picked images and an add cell, choosing each row's layout by the item's type: type 1 rows
 * show a picture with a delete icon, and type 2 rows show a tappable area. Clicks are not handled
 * here but forwarded to the onAddPicClickListener given to setOnclik.
 */
package com.example.atm.buildingmaterials.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.ImagePathTypeBen;

import java.util.List;

public class ImageAdpter extends BaseMultiItemQuickAdapter<ImagePathTypeBen, BaseViewHolder> {
    /**
     * Only setOnclik assigns this, so it stays null until that call.
     */
    private onAddPicClickListener mOnAddPicClickListener;

    /**
     * onAddPicClick comes from the add cell, and delet comes with the adapter position of the
     * image whose delete icon was tapped.
     */
    public interface onAddPicClickListener{
        public void onAddPicClick();
        public void delet(int po);
    }

    public ImageAdpter(List<ImagePathTypeBen> data) {
        super(data);
        // Each item's type picks its layout here, and convert then branches on the same values.
        addItemType(1, R.layout.layout_adpter_image);
        addItemType(2, R.layout.layout_adpter_image2);

    }

    @Override
    protected void convert(final BaseViewHolder helper, ImagePathTypeBen item) {
        switch (helper.getItemViewType()) {

            case 1:
                ImageView image = helper.getView(R.id.image);
                Glide.with(mContext).load(item.getPath()).into(image);
                ImageView image_delet = helper.getView(R.id.image_delet);
                image_delet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reading the position at click time keeps it right after earlier items
                        // have been removed.
                        mOnAddPicClickListener.delet(helper.getLayoutPosition());
                    }
                });
                break;
            case 2:
                RelativeLayout relativetwo = helper.getView(R.id.relativetwo);
                relativetwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                });
                break;
        }
    }


    public void setOnclik(onAddPicClickListener onAddPicClickListener){
        mOnAddPicClickListener=onAddPicClickListener;
    }
}
