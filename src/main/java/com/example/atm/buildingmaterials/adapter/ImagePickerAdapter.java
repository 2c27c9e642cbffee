/*
 * Keeps its own copy of the picked images and shows one cell per image plus, while under the
 * limit, a trailing add cell. Cells are told apart by position alone: the index equal to the image
 * count is the add cell. Clicks go to one listener, with -1 for the add cell and the image's
 * adapter position otherwise.
 */
package com.example.atm.buildingmaterials.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的九宫格：选中的图片，数量不到上限时最后加一个“添加”格。
 * 点“添加”格时回调的 position 是 -1。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private int maxImgCount;
    private Activity mContext;
    private ArrayList<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * maxImgCount is set before setImages because getItemCount depends on it. data must not be
     * null; pass an empty list for no images.
     */
    public ImagePickerAdapter(Activity mContext, ArrayList<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<ImageItem> data) {
        // Copied, so later changes to the caller's list don't show until setImages is called
        // again; getImages likewise hands out a copy.
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return new ArrayList<>(mData);
    }

    @Override
    public int getItemCount() {
        // With a limit of 9, three images give 4 cells, the fourth being the add cell; nine images
        // give 9 cells and no add cell.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        final boolean isAdd = position == mData.size();
        holder.tv_picker_add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        if (isAdd) {
            // The holder may have shown a picture before it was recycled, so the add cell's image
            // is cleared.
            holder.iv_picker_img.setImageDrawable(null);
        } else {
            Glide.with(mContext).load(mData.get(position).path).into(holder.iv_picker_img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time rather than taken from the bound
                    // position, so it reflects changes made after binding.
                    listener.onItemClick(v, isAdd ? -1 : holder.getAdapterPosition());
                }
            }
        });
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_picker_img;
        TextView tv_picker_add;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_picker_img = itemView.findViewById(R.id.iv_picker_img);
            tv_picker_add = itemView.findViewById(R.id.tv_picker_add);
        }
    }
}
