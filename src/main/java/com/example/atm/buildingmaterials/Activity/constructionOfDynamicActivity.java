/*
 * Shows a paged, pull-to-refresh feed of posts, each shown either as an image grid or as a video
 * player. NetworkData fetches a page and hands it to setData as a refresh, while the load-more
 * listener posts the same request at the current offset and hands its reply to setData as an
 * append. Both callbacks tag each item type 1 when it has no video URL and 2 otherwise, and that
 * type picks its layout in ConstructionRecycleAdpter. pageNumber is the offset shared by both
 * requests and is advanced only in setData. Playback is reset when a playing item scrolls away
 * (unless it is full screen) and when the activity pauses.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.FoundImgeAdapter;
import com.example.atm.buildingmaterials.ben.FBBen;
import com.example.atm.buildingmaterials.ben.TestDemoBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class constructionOfDynamicActivity extends AbstractActivity implements View.OnClickListener {

    RecyclerView reclaerview;

    ImageView image_back;
    RefreshLayout refreshLayout;
    List<TestDemoBen> list = new ArrayList<>();
    /**
     * Offset sent as the "offset" parameter of every list request; it starts at 0 for the first
     * page and is moved only by setData and, briefly, by onRefresh.
     */
    private int pageNumber = 0;


    /**
     * Launches the screen with a plain intent carrying no extras; the list itself is fetched from
     * the server in onCreate.
     */
    public static void openActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, constructionOfDynamicActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_of_dynamic);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // initRecycle must run before NetworkData so that adpter exists when the reply reaches
        // setData; it also uses reclaerview, which only initView assigns.
        initRecycle();
        NetworkData();
        /*刷新，加载更多*/
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Same request as NetworkData but built inline, using pageNumber as it is when the
                // user pulls up; for example, after a first page of 10 items the offset sent is
                // 10.
                OkGo.<LzyResponse<List<TestDemoBen>>>post(Contains.talentConstructionList)
                        .tag(constructionOfDynamicActivity.this.mContext)
                        .params("token", (String) SharedPreferencesUtils.get(constructionOfDynamicActivity.this.mContext, "accessToken", ""), new boolean[0])
                        .params("offset", pageNumber, new boolean[0])
                        .params("limit", "10", new boolean[0])
                        .execute(new DialogCallback<LzyResponse<List<TestDemoBen>>>(constructionOfDynamicActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<TestDemoBen>>> response) {
                                List<TestDemoBen> data = response.body().data;
                                // A null list is iterated as empty and then passed on as null;
                                // setData counts it as zero items, so nothing is appended and
                                // load-more is closed with no more data.
                                for (TestDemoBen t : data == null ? new ArrayList<TestDemoBen>() : data) {
                                    String vedioUrl = t.getVedioUrl();
                                    if (TextUtils.isEmpty(vedioUrl)) {
                                        t.setItemType(1);
                                    } else {
                                        t.setItemType(2);
                                    }
                                }
                                setData(false, data);
                                adpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<TestDemoBen>>> response) {
                                super.onError(response);
                                // On failure the load-more spinner is closed as failed and
                                // pageNumber is left unchanged, so the next pull asks for the same
                                // offset again.
                                refreshLayout.finishLoadMore(false);
                            }
                        });

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, before any reply arrives; the list is
                // replaced later, when NetworkData's callback calls setData(true).
                refreshLayout.finishRefresh(true);
                int previousNumber = pageNumber;
                pageNumber = 0;
                // NetworkData reads pageNumber while it builds its parameters, so it sends offset
                // 0 even though the value is restored on the next line.
                NetworkData();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }


        });
    }

    /**
     * Fetches a page at the current offset and always hands the reply to setData as a refresh,
     * which replaces the adapter's list; onCreate and onRefresh both use it.
     */
    private void NetworkData() {
        OkGo.<LzyResponse<List<TestDemoBen>>>post(Contains.talentConstructionList)
                .tag(mContext)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""), new boolean[0])
                .params("offset", pageNumber, new boolean[0])
                .params("limit", "10", new boolean[0])
                .execute(new DialogCallback<LzyResponse<List<TestDemoBen>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<TestDemoBen>>> response) {
                        List<TestDemoBen> data = response.body().data;
                        // Item types are set only for a non-empty list; a null or empty reply
                        // still goes to setData, which passes it to the adapter as the new data
                        // and reports no more data.
                        if (data != null && data.size() > 0) {
                            for (TestDemoBen t : data) {
                                String vedioUrl = t.getVedioUrl();
                                if (TextUtils.isEmpty(vedioUrl)) {
                                    t.setItemType(1);
                                } else {
                                    t.setItemType(2);
                                }
                            }
                        }
                        setData(true, data);
                    }
                });
    }

    private void setData(boolean isRefresh, List data) {
        // Null counts as zero items so that the size checks below also work on an empty reply.
        final int size = data == null ? 0 : data.size();
        // A refresh sets the offset to the page size of 10 and each load-more advances it by 10, so
        // offsets run 0, 10, 20 and so on. This must stay in step with the "limit" sent in both
        // requests.
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // Example: a refresh returns 10 items, so pageNumber becomes 10 and the list is replaced,
        // and since 10 is not below 10, load-more stays open. A later load-more returning 4 items
        // moves pageNumber to 20 and appends them, and because 4 is below 10, paging ends with no
        // more data.
        if (isRefresh) {
            adpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            // An empty page adds nothing; the size check below still closes load-more with no more
            // data.
            if (size > 0) {
                adpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // A page shorter than the limit of 10 is taken as the last one.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Created once in initRecycle with no data; setData then replaces or appends its items.
     */
    private ConstructionRecycleAdpter adpter;

    private void initRecycle() {
        adpter = new ConstructionRecycleAdpter(null);
        reclaerview.setLayoutManager(new LinearLayoutManager(constructionOfDynamicActivity.this));
        reclaerview.setAdapter(adpter);
        // The empty attach callback is required by the listener interface; only the detach
        // callback does any work.
        reclaerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Stop the playing video when its item scrolls away, unless it is shown full screen
                Jzvd jzvd = view.findViewById(R.id.jz_video);
                // Compares the detached item's player source with the URL of the player now
                // playing, so a video item that is not playing can scroll away without any effect.
                if (jzvd != null && JzvdStd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(JzvdStd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // A full-screen player is left running even though its list item has scrolled
                    // out of view.
                    if (JzvdStd.CURRENT_JZVD != null && JzvdStd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        JzvdStd.resetAllVideos();
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player when the screen leaves the foreground, so playback does not continue
        // while the activity is paused.
        JzvdStd.resetAllVideos();
    }

    @Override
    protected void initView() {
        initStarbar();
        // Assigns the views that initRecycle and addEventListener depend on; both use them without
        // null checks.
        reclaerview = (RecyclerView) findViewById(R.id.reclaerview);
        image_back = (ImageView) findViewById(R.id.image_back);


    }

    @Override
    protected void addEventListener() {
        image_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, and tapping it closes the screen.
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }

    /**
     * Binds each post by the item type set in the network callbacks, with type 1 using the image
     * layout and type 2 the video layout. Fields common to both layouts are bound first, then the
     * part specific to the type.
     */
    class ConstructionRecycleAdpter extends BaseMultiItemQuickAdapter<TestDemoBen, BaseViewHolder> {

        public ConstructionRecycleAdpter(List<TestDemoBen> data) {
            super(data);
            addItemType(1, R.layout.item_found);
            addItemType(2, R.layout.layout_playvidio);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TestDemoBen item) {
            ImageView image_use = helper.getView(R.id.image_use);
            ImageView image_gz = helper.getView(R.id.image_gz);
            ImageView image_love = helper.getView(R.id.image_love);
            image_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            helper.setText(R.id.text_give_like, item.getViewCount() + "");
            final TextView text_love = helper.getView(R.id.text_love);
            text_love.setText(item.getGtupCount() + "");
            helper.setText(R.id.text_comments, item.getCommentCount() + "");
            GlideUtils.initImageNoCache(mContext,item.getUserimg(), image_use);
            helper.setText(R.id.text_name, item.getUsername());
            helper.setText(R.id.text_time, item.getCreatetime());
            helper.setText(R.id.text_title, item.getContent());
            final String likeStatus = item.getLikeStatus();
            // Only "0" and "1" change the icon; any other status leaves whatever icon the recycled
            // view last showed.
            if ("0".equals(likeStatus)) {
                image_love.setImageResource(R.mipmap.bbs_list_unselected_icon_like);
            } else if ("1".equals(likeStatus)) {
                image_love.setImageResource(R.mipmap.bbs_list_selected_icon_like);
            }
            // Replaces the empty listener set above. The like request is sent only when the status
            // captured at bind time is "0", so taps on an already liked post do nothing.
            image_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ("0".equals(likeStatus)) {
                        /*平台点赞+1*/
                        OkGo.<String>post(Contains.gtupNew)
                                .tag(mContext)
                                .params("talentId", item.getTid(), new boolean[0])
                                .params("gtup", 1, new boolean[0])
                                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""), new boolean[0])
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        // Example: a shown count of "7" becomes 8 on both the item
                                        // and the label, and notifyDataSetChanged then rebinds
                                        // every row, which shows the selected icon because the
                                        // status is now "1". If the label is not a number, the
                                        // exception is swallowed after the status has already been
                                        // set to "1".
                                        try {
                                            item.setLikeStatus("1");
                                            int s = Integer.parseInt(text_love.getText().toString()) + 1;
                                            item.setGtupCount(s);
                                            helper.setText(R.id.text_love, item.getGtupCount() + "");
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
                    RecyclerView recycle_found_image = helper.getView(R.id.recycle_found_image);
                    // Images are laid out three per row, with a new image adapter built on every
                    // bind from the post's image URLs in their listed order.
                    recycle_found_image.setLayoutManager(new GridLayoutManager(mContext, 3));
                    List<String> imageData = new ArrayList<String>();
                    List<FBBen.TalentImgBeansBean> talentImgBeans = item.getTalentImgBeans();
                    if (talentImgBeans.size() > 0) {
                        for (FBBen.TalentImgBeansBean talentImgBeansBean : talentImgBeans) {
                            imageData.add(talentImgBeansBean.getImgUrl());

                        }
                    }
                    recycle_found_image.setAdapter(new FoundImgeAdapter(R.layout.layout_found_imge, imageData));
                    break;
                case 2:
                    JzvdStd videoView = helper.getView(R.id.jz_video);
                    String vedioUrl1 = item.getVedioUrl();
                    // An empty URL leaves the player as the recycled view had it; the callbacks
                    // give type 2 only to items whose URL is non-empty.
                    if (!TextUtils.isEmpty(vedioUrl1)) {
                        //播放视频
                        videoView.setUp(vedioUrl1, "");
                        // Glide loads the thumbnail from the video URL itself.
                        Glide.with(mContext).load(vedioUrl1).into(videoView.thumbImageView);
                    }
                    break;
            }
        }
    }


}
