/*
 * Binds a feed of posts that uses two layouts chosen by item type: type 1 shows a three-column
 * image grid and type 2 shows a video player. Both types share the author, time, text, counter and
 * like-button bindings done before the switch. Tapping the like icon on an unliked post posts a
 * like to Contains.gtupNew. On success it marks the item liked, adds one to the shown count and
 * rebinds the whole list, which also installs a new click handler that sees the new status.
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

import java.util.ArrayList;
import java.util.List;

public class FocesFragmentAdapter  extends BaseMultiItemQuickAdapter<TestDemoBen, BaseViewHolder> {

    public FocesFragmentAdapter(List<TestDemoBen> data){
        super(data);
        // Registers layout item_found for type 1 and layout_playvidio for type 2. The switch in
        // convert uses the same two codes.
        addItemType(1, R.layout.item_found);
        addItemType(2, R.layout.layout_playvidio);
    }
    @Override
    protected void convert(BaseViewHolder helper, TestDemoBen item) {
        // Captured as final at bind time, so the click handler acts on the status shown when the
        // row was bound.
        final String likeStatus = item.getLikeStatus(); //点赞状态 1为已赞   0为未赞
        helper.setText(R.id.text_give_like,item.getViewCount()+"");
        helper.setText(R.id.text_comments,item.getCommentCount()+"");
        final TextView text_love = helper.getView(R.id.text_love);
        text_love.setText(item.getGtupCount()+"");
        ImageView image_gz =helper.getView(R.id.image_gz);
        ImageView image_use =helper.getView(R.id.image_use);
        ImageView image_love =helper.getView(R.id.image_love);
        GlideUtils.initImageNoCache(mContext,item.getUserimg(),image_use);
        helper.setText(R.id.text_name,item.getUsername());
        helper.setText(R.id.text_time,item.getCreatetime());
        helper.setText(R.id.text_title,item.getContent());
        // A status other than "0" or "1" leaves the icon unchanged, which on a recycled view is
        // whatever the previous item showed.
        if ("0".equals(likeStatus)){
            image_love.setImageResource(R.mipmap.bbs_list_unselected_icon_like);
        }else if ("1".equals(likeStatus)){
            image_love.setImageResource(R.mipmap.bbs_list_selected_icon_like);
        }
        image_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only unliked posts send a request. Tapping an already-liked icon does nothing.
                if ("0".equals(likeStatus)){
                    OkGo.<String>post(Contains.gtupNew).tag(mContext)
                            .params("talentId",item.getTid())
                            .params("gtup",1)
                            .params("token",(String)SharedPreferencesUtils.get(mContext,"accessToken",""))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        item.setLikeStatus("1");
                                        // The new count comes from the shown text, so "12" becomes
                                        // 13. If the text is not a number, the catch swallows the
                                        // error after the status has already been set to "1", and
                                        // no rebind happens.
                                        int love = Integer.parseInt(text_love.getText().toString());
                                        item.setGtupCount(love+1);
                                        notifyDataSetChanged();
                                    }catch (Exception e){

                                    }

                                }
                            });

                }
            }
        });

        switch (helper.getItemViewType()) {
            case 1:
                //图片列表
                RecyclerView recycleVideoImage = helper.getView(R.id.recycle_found_image);
                //设置布局管理器
                recycleVideoImage.setLayoutManager(new GridLayoutManager(mContext, 3));
                // Collects the image URLs into a new list and builds a new grid adapter on each
                // bind. An empty image list gives an empty grid.
                List<String> list = new ArrayList<>();
                List<FBBen.TalentImgBeansBean> list1 = item.getTalentImgBeans();
                if (list1.size()>0){
                    for (FBBen.TalentImgBeansBean bean : list1){
                        list.add(bean.getImgUrl());
                    }
                }
                FoundImgeAdapter imgeAdapter = new FoundImgeAdapter(R.layout.layout_found_imge, list);
                //设置适配器
                recycleVideoImage.setAdapter(imgeAdapter);
                break;
            case 2:
                JzvdStd videoPlayerStandard = helper.getView(R.id.jz_video);
                // The player is set up only for a non-empty URL, and its thumbnail is loaded by
                // Glide from that same video URL.
                if (!TextUtils.isEmpty(item.getVedioUrl())){
                    videoPlayerStandard.setUp(item.getVedioUrl(), "");
                    Glide.with(mContext).load(item.getVedioUrl()).into(videoPlayerStandard.thumbImageView);
                }
                break;
        }
    }
}
