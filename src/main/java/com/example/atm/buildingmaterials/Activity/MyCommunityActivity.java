/*
 * Lists the current user's own community posts, loaded from the server 10 at a time by offset,
 * with pull-to-refresh, load-more and swipe-to-delete. pageNumber is the shared offset: a refresh
 * requests offset 0, load-more requests the current value, setData moves it after each reply, and
 * a delete pulls it back by one. Every request sends the stored access token. Each row shows a
 * thumbnail, text, time and view count, and its delete button removes the post on the server
 * before the row is removed.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.FBBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子
 */

public class MyCommunityActivity extends AbstractActivity {
    RecycleCommunityAdpter recycleCommunityAdpter;
    RecyclerView reclaerview;
    ImageView image_back_what;
    RefreshLayout refreshLayout;
    List<String> list = new ArrayList<>();
    /**
     * This is the offset sent to the server, not a page index. It is 10 after a refresh response
     * and advances by 10 after each load-more response, to match limit 10.
     */
    private int pageNumber = 0;

    public static void openActivity(Context mcontext) {
        Intent intent = new Intent(mcontext, MyCommunityActivity.class);
        mcontext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        // initRecyclr uses reclaerview, which only initView assigns, so it needs initView to have
        // run before this line.
        initRecyclr();
        // The first load is handled as a refresh: setData(true, ...) replaces the list and sets
        // the offset to 10.
        NetworkData();
    }

    private void NetworkData() {
        // offset and limit are sent as form params; offset is read when the request is built, not
        // when the reply arrives.
        OkGo.<LzyResponse<List<FBBen>>>post(Contains.talentListMy)
                .tag(mContext)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("offset", pageNumber)
                .params("limit", "10")
                .execute(new DialogCallback<LzyResponse<List<FBBen>>>(MyCommunityActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<FBBen>>> response) {
                        setData(true, response.body().data);
                    }
                });

    }

    private void initRecyclr() {
        recycleCommunityAdpter = new RecycleCommunityAdpter(R.layout.layout_comunity_adpter, null);
        reclaerview.setLayoutManager(new LinearLayoutManager(this));
        reclaerview.setAdapter(recycleCommunityAdpter);
        recycleCommunityAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转H5页面
                ToastUtils.toast("跳转H5页面");
            }

        });
    }


    @Override
    protected void initView() {
        image_back_what = findViewById(R.id.image_back_what);
        reclaerview = findViewById(R.id.reclaerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Lets the list scroll on to show rows that a load-more has just appended.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Sends the current offset; for example, right after a refresh it is 10, so this
                // asks for the 11th to 20th posts.
                OkGo.<LzyResponse<List<FBBen>>>post(Contains.talentListMy)
                        .tag(mContext)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .execute(new DialogCallback<LzyResponse<List<FBBen>>>(MyCommunityActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<FBBen>>> response) {
                                setData(false, response.body().data);
                                recycleCommunityAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<FBBen>>> response) {
                                super.onError(response);
                                // Marks the load-more as failed so the footer stops loading and
                                // the user can pull again.
                                refreshLayout.finishLoadMore(false);
                            }
                        });

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header is closed straight away rather than when the reply comes.
                refreshLayout.finishRefresh(true);
                // The offset is 0 only while NetworkData builds its request, because the param
                // value is captured at that moment.
                int previousNumber = pageNumber;
                pageNumber = 0;
                NetworkData();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }


        });
    }

    @Override
    protected void addEventListener() {
        image_back_what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setData(boolean isRefresh, List data) {
        // Example: a refresh reply sets 10, a load-more reply then gives 20, and one delete after
        // that leaves 19.
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // A null list counts as zero rows.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recycleCommunityAdpter.setNewData(data);
            this.refreshLayout.finishLoadMore(true);
        } else {
            // An empty load-more reply adds nothing; the footer is still closed by the check
            // below.
            if (size > 0) {
                recycleCommunityAdpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // Fewer than 10 rows means no further page. For example, a refresh with 7 rows ends paging
        // at once, while a full page of 10 keeps load-more active.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Binds FBBen posts to rows of layout_comunity_adpter, for both the first page and appended
     * pages.
     */
    class RecycleCommunityAdpter extends BaseQuickAdapter<FBBen, BaseViewHolder> {

        public RecycleCommunityAdpter(int layoutResId, @Nullable List<FBBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FBBen item) {
            ImageView image_use = helper.getView(R.id.image_use);
            // The video URL is the thumbnail when present; otherwise the first image is used, if
            // there is one. The view is cleared first, so a post with neither shows no image from
            // a reused row.
            image_use.setImageDrawable(null);
            if (TextUtils.isEmpty(item.getVedioUrl())) {
                if (item.getTalentImgBeans() != null) {
                    if (item.getTalentImgBeans().size() > 0) {
                        GlideUtils.initImageNoCache(mContext, item.getTalentImgBeans().get(0).getImgUrl(), image_use);
                    }
                }
            } else {
                GlideUtils.initImageNoCache(mContext, item.getVedioUrl(), image_use);
            }
            helper.setText(R.id.text, item.getContent());
            helper.setText(R.id.text_time, item.getCreatetime());
            // Concatenating with "" turns the numeric count into the text shown.
            helper.setText(R.id.text_size, "" + item.getViewCount());

            TextView text_delet = helper.getView(R.id.text_delet);
            EasySwipeMenuLayout esmypath = helper.getView(R.id.esmypath);
            text_delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the swipe menu before the delete request is sent.
                    esmypath.resetStatus();
                    // Deletes by the post's tid with the user's token; the row is removed only
                    // after a successful reply.
                    OkGo.<String>post(Contains.deleteTalent)
                            .tag(mContext)
                            .params("talentId", item.getTid())
                            .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                            .execute(new StringDialogCallback(MyCommunityActivity.this) {
                                @Override
                                public void onSuccess(String s, String s1, Response<String> response) {
                                    // The position is read when the reply arrives, so it points at
                                    // the row where it stands then, not where it was when bound.
                                    remove(helper.getLayoutPosition());
                                    // With one row fewer on the server, later posts shift back by
                                    // one, so the next load-more offset drops by one and that post
                                    // is not skipped.
                                    pageNumber--;
                                }

                            });

                }
            });
        }


    }

}
