/*
 * Binds a mixed feed of TestDemoBen posts in a RecyclerView with BaseMultiItemQuickAdapter, which
 * picks each row's layout from the item's type. convert first fills the header and counter views
 * that both layouts share. It then wires the like button to an OkGo POST; on success, the handler
 * marks the item liked, raises its count and rebinds the list. Last, it fills the type-specific
 * part: a three-column image grid or a video player. The items hold the like state, so the rebind
 * after notifyDataSetChanged redraws from them.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.FBBen;
import com.example.atm.buildingmaterials.ben.TestDemoBen;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class WorkJZAdapter extends BaseMultiItemQuickAdapter<TestDemoBen, BaseViewHolder> {


    public WorkJZAdapter(List<TestDemoBen> data) {
        super(data);

        // 1: images, 2: video
        addItemType(1, R.layout.item_found_two);
        addItemType(2, R.layout.layout_playvidio);

    }

    @Override
    protected void convert(BaseViewHolder helper, final TestDemoBen item) {


        //  好友头像,
        ImageView userImage = (ImageView) helper.getView(R.id.image_use);
        // The avatar URL is passed as is, without a Contains.image prefix.
        GlideUtils.initImageNoCache(mContext, item.getUserimg(), userImage);
//好友名字,
        helper.setText(R.id.text_name,
                item.getUsername());
        //时间,
        helper.setText(R.id.text_time,
                item.getCreatetime());
        //内容,
        helper.setText(R.id.text_title,
                item.getContent());
        // 评论数量
        helper.setText(R.id.text_comments,
                item.getCommentCount()+"");
        // 浏览次数
        helper.setText(R.id.text_give_like,item.getViewCount()+"");

        ImageView loveImage = (ImageView) helper.getView(R.id.image_love);
        // Captured when the row binds: the click handler below tests this copy, so it changes only
        // when the row is bound again.
        final String likeStatus =
                item.getLikeStatus();
// 点赞数量
        final TextView text_love = (TextView) helper.getView(R.id.text_love);
        text_love.setText(item.getGtupCount()+"");
        // "0" shows the unselected like icon and "1" the selected one; any other value leaves
        // whatever icon the recycled view already had.
        if ("0".equals(likeStatus)) {
            loveImage.setImageResource(R.mipmap.bbs_list_unselected_icon_like);
        } else if ("1".equals(likeStatus)) {
            loveImage.setImageResource(R.mipmap.bbs_list_selected_icon_like);

        }

        loveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unliked post sends a request; tapping a liked post does nothing, and
                // there is no unlike request here.
                if ("0".equals(likeStatus)) {
                    // Posts talentId from getTid, gtup set to 1 and the token stored under
                    // accessToken in SharedPreferences (an empty string if none is stored). The
                    // request is tagged with the context, so OkGo can cancel it by that tag.
                    PostRequest post = (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Contains.gtupNew)
                            .tag(mContext)).params("talentId",
                            item.getTid(), new boolean[0])).params("gtup", 1, new boolean[0])).params("token",
                            (String) SharedPreferencesUtils.get(mContext, "accessToken", ""), new boolean[0]);
                    post.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                item.setLikeStatus("1");
                                // The new count is taken from the text on screen, so a label of
                                // "7" becomes 8. The status is set to "1" before parsing, so if
                                // the text is not a number the status still changes but the count
                                // and refresh are skipped.
                                int i = Integer.parseInt(text_love.getText().toString()) + 1;

                                item.setGtupCount(i);
                                // Rebinding redraws the selected icon and the new count, and binds
                                // a fresh listener that captures status "1".
                                notifyDataSetChanged();
                            } catch (Exception e) {

                            }


                        }
                    });
                }
            }
        });
        switch (helper.getItemViewType()) {
            case 1:
                RecyclerView foundImages = (RecyclerView)
                        helper.getView(R.id.recycle_found_image);
                // A new grid layout manager and image adapter are built on every bind, so a
                // recycled row shows only the current post's images.
                foundImages.setLayoutManager(new GridLayoutManager(mContext, 3));
                List<String> list = new ArrayList<>();
                List<FBBen.TalentImgBeansBean> talentImgBeans =
                        item.getTalentImgBeans();
                // Each image bean adds its URL in order; an empty list gives an empty grid.
                if (talentImgBeans.size() > 0) {
                    for (FBBen.TalentImgBeansBean img : talentImgBeans) {
                        list.add(img.getImgUrl());

                    }
                }
                FoundImgeAdapter us = new FoundImgeAdapter(R.layout.layout_found_imge, list);

                foundImages.setAdapter(us);
                break;
            case 2:
                JzvdStd jzVideo = helper.getView(R.id.jz_video);
                // The player is set up only when a video URL exists. Glide then loads that same
                // URL into the player's thumbnail view.
                if (!TextUtils.isEmpty(item.getVedioUrl())) {
                    jzVideo.setUp(item.getVedioUrl(), "");
                    Glide.with(mContext).load(item.getVedioUrl()).into(jzVideo.thumbImageView);
                }
                break;

            default:
                break;
        }
    }
}
