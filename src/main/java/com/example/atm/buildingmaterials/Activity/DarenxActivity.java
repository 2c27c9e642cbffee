/*
 * Shows a paged list of one user's posts, mixing plain and video rows, with pull-to-refresh and
 * load-more. onCreate reads the userId extra and loads the first page through NetworkData, and
 * onLoadMore requests the next page at the current pageNumber offset. Both replies tag each item
 * as type 1 (no video URL) or type 2 (video) before setData replaces or appends the adapter data
 * and moves pageNumber forward. pageNumber is the paging state these paths share. Playback stops
 * on pause and when a playing row scrolls away, and tapping a row opens PPActivity for that item.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.WorkJZAdapter;
import com.example.atm.buildingmaterials.ben.TestDemoBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class DarenxActivity extends AbstractActivity implements View.OnClickListener {
    RecyclerView recycle;
    ImageView image_back_what;
    /**
     * Read from the intent in onCreate; it is -1 when the extra is absent and is sent unchanged in
     * every list request.
     */
    int userId;
    /**
     * 分页
     */
    private int pageNumber = 0;
    RefreshLayout refreshLayout;
    WorkJZAdapter workJZAdapter;

    /**
     * Packs the userId under the same key onCreate reads back.
     */
    public static void openActivity(Context context, int userId) {
        Intent intent = new Intent(context, DarenxActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darenx);
        userId = getIntent().getIntExtra("userId", -1);
        // initRecycle uses recycle, which initView assigns, so initView's view lookups must be
        // done before this call.
        initRecycle();
        NetworkData();
    }

    @Override
    public void onBackPressed() {
        // Lets the video player library handle the back press first; it returns true when it did,
        // and the screen closes only when it didn't.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player so no video keeps playing while the screen is not in front.
        JzvdStd.resetAllVideos();
    }


    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(this));
        workJZAdapter = new WorkJZAdapter(null);
        recycle.setAdapter(workJZAdapter);
        recycle.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A detached row is matched to the playing player by URL: if the row's data source
                // contains the current player's URL, playback is reset unless that player is in
                // full screen.
                Jzvd jzvd = view.findViewById(R.id.jz_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // screen 1: full screen playback is kept
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.resetAllVideos();
                    }
                }
            }
        });
        workJZAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's own list is indexed, so the position maps to the tapped item; the
                // literal caller name and the position are passed along with the item's id, like
                // status and counts.
                List<TestDemoBen> data = adapter.getData();
                TestDemoBen testDemoBen = data.get(position);
                PPActivity.openActivity(DarenxActivity.this, testDemoBen.getTid(),
                        testDemoBen.getUserId(), "WorkersHomePageActivity", position,
                        testDemoBen.getLikeStatus(), testDemoBen.getGtupCount(),
                        testDemoBen.getCommentCount());
            }
        });
    }

    private void NetworkData() {
        // The params are evaluated when the request is built, so a call from onRefresh sends
        // offset 0. The limit of 10 matches the step setData adds to pageNumber.
        OkGo.<LzyResponse<List<TestDemoBen>>>post(Contains.talentMainList)
                .params("userId", userId)
                .params("offset", pageNumber)
                .params("limit", "10")
                .execute(new DialogCallback<LzyResponse<List<TestDemoBen>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<TestDemoBen>>> response) {
                        List<TestDemoBen> data = response.body().data;
                        if (data != null && data.size() > 0) {
                            for (TestDemoBen testDemoBen : data) {
                                // Rows with a missing or empty video URL get item type 1 and all
                                // others type 2.
                                if (TextUtils.isEmpty(testDemoBen.getVedioUrl())) {
                                    testDemoBen.setItemType(1);
                                } else {
                                    testDemoBen.setItemType(2);
                                }
                            }
                        }
                        // Called even for a null or empty reply, so an empty first page still
                        // replaces the list and switches off load-more.
                        setData(true, data);
                    }
                });
    }

    @Override
    protected void initView() {
        recycle = findViewById(R.id.recycle);
        image_back_what = findViewById(R.id.image_back_what);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Sends the offset setData last stored, e.g. 10 after the first page and 20 after
                // one load-more.
                OkGo.<LzyResponse<List<TestDemoBen>>>post(Contains.talentMainList)
                        .params("userId", userId)
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .execute(new DialogCallback<LzyResponse<List<TestDemoBen>>>(DarenxActivity.this) {

                            @Override
                            public void onSuccess(Response<LzyResponse<List<TestDemoBen>>> response) {
                                List<TestDemoBen> data = response.body().data;
                                // The footer is finished before data is checked, so it stops even
                                // when the reply has no list; a null list then leaves the adapter
                                // and pageNumber as they were.
                                refreshLayout.finishLoadMore(true);
                                if (data != null) {
                                    for (TestDemoBen testDemoBen : data) {
                                        if (TextUtils.isEmpty(testDemoBen.getVedioUrl())) {
                                            testDemoBen.setItemType(1);
                                        } else {
                                            testDemoBen.setItemType(2);
                                        }
                                    }
                                    setData(false, data);
                                    workJZAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<TestDemoBen>>> response) {
                                super.onError(response);
                                // A failed request ends load-more as failed and leaves pageNumber
                                // unchanged, so the next load-more asks for the same offset.
                                refreshLayout.finishLoadMore(false);
                            }
                        });

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is finished at once, before the reply arrives; the reply's
                // setData(true, ...) later replaces the list.
                refreshLayout.finishRefresh(true);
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
        image_back_what.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_what:
                finish();
                break;
        }
    }

    /**
     * define true replaces the adapter data and sets the offset to 10; false appends it and moves
     * the offset forward by 10, so the next load-more after the first page asks for offset 10.
     */
    private void setData(boolean define, List data) {
        // Example: a first page sets 10, and a load-more returning 10 items then sets 20; the step
        // is 10 whatever the reply's size.
        pageNumber = define ? 10 : pageNumber + 10;
        int size = data == null ? 0 : data.size();
        if (define) {
            workJZAdapter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            if (size > 0) {
                workJZAdapter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // Fewer than 10 items, including none, marks the last page. For example, a load-more
        // returning 4 items appends them and turns off further loading.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
