/*
 * Binds picked media in two layouts, using layout_adpter_image5 for the add cell: type 1 entries
 * show the media with delete and preview taps, and type 2 is the add cell. Clicks go to the
 * onAddPicClickListener set by setOnclik. The add cell looks at entry 0's picture type: with none
 * it calls One, with a pictureToVideo result of 1 it calls onAddPicClick, and with any other
 * result it shows a toast.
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
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.List;

public class ImageReleaseAdpterWork extends BaseMultiItemQuickAdapter<ImagePathTypeBen, BaseViewHolder> {

    /**
     * Only setOnclik assigns this single receiver, so it is null until that call.
     */
    private onAddPicClickListener mOnAddPicClickListener;
    /**
     * The add cell raises One or onAddPicClick, the delete icon raises delet with the item's
     * position, and a tap on the media raises yulan with entry 0's pictureToVideo result and the
     * tapped position.
     */
    public interface onAddPicClickListener{
        public void One();
        public void onAddPicClick();
        public void delet(int po);
        public void yulan(int type,int po);

    }

    public ImageReleaseAdpterWork(List<ImagePathTypeBen> data) {
        super(data);
        // The media rows share layout_adpter_image3, and the add cell uses layout_adpter_image5.
        addItemType(1, R.layout.layout_adpter_image3);
        addItemType(2, R.layout.layout_adpter_image5);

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
                        // The position is taken when the click happens, so it stays right after
                        // earlier items are deleted.
                        mOnAddPicClickListener.delet(helper.getLayoutPosition());
                    }
                });
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The kind comes from entry 0 rather than from the tapped item, so every
                        // preview uses the first entry's kind.
                        int pictureToVideo = PictureMimeType.pictureToVideo(mData.get(0).getPictureType());
                        mOnAddPicClickListener.yulan(pictureToVideo,helper.getLayoutPosition());
                    }
                });
                break;
            case 2:
                RelativeLayout relativetwo = helper.getView(R.id.relativetwo);
                relativetwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An entry 0 with no picture type sends the tap to One; otherwise that
                        // entry's kind decides whether more may be added.
                        if (mData.get(0).getPictureType()!=null){
                            int pictureToVideo = PictureMimeType.pictureToVideo(mData.get(0).getPictureType());
                            // For example, a result of 1 calls onAddPicClick, while a result of 2
                            // only shows the toast.
                            if (pictureToVideo==1){
                                mOnAddPicClickListener.onAddPicClick();
                            }else {
                                ToastUtils.toast("只能上传一个视频");
                            }
                        }else {
                            mOnAddPicClickListener.One();
                        }

                    }
                });
                break;
        }
    }


    /**
     * A later call replaces the earlier listener, because there is one receiver for all callbacks.
     */
    public void setOnclik(onAddPicClickListener onAddPicClickListener){
        mOnAddPicClickListener=onAddPicClickListener;
    }
}
