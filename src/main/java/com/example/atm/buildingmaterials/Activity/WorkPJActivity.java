/*
 * Shows a paged list of comments for one worker, loaded from the doQueryWorkerComment endpoint ten
 * items at a time. onCreate reads the worker id from the intent, then initRecycleTwo attaches an
 * empty adapter and requests the first page. Pull-to-refresh and load-more in initView send the
 * same request, with offset 0 or with pageNumber. Every successful reply goes through setData,
 * which owns pageNumber and the refresh layout's load-more state. initRecycleTwo uses recycletwo,
 * which only initView assigns, so it depends on initView having run before it.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.RecyclepinjiaAdptertwo;
import com.example.atm.buildingmaterials.ben.PPPBEn;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class WorkPJActivity extends AbstractActivity implements View.OnClickListener {
    RecyclerView recycle,recycletwo;
    ImageView image_back_what;
    RecyclepinjiaAdptertwo recyclepinjiaAdpter;
    RefreshLayout refreshLayout;
    private int pageNumber = 0;
    /**
     * Worker id sent as workId; it is -1 when the intent carries no "userId" extra.
     */
    int userId;
    /**
     * The extra key must match the one onCreate reads.
     */
    public static void openActivity(Context context, int id) {
        Intent intent = new Intent(context, WorkPJActivity.class);
        intent.putExtra("userId",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_pj);
     userId = getIntent().getIntExtra("userId", -1);
        initRecycleTwo();
    }
    private void initRecycleTwo() {
        recycletwo.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the first setData call fills it through setNewData.
        recyclepinjiaAdpter = new RecyclepinjiaAdptertwo(R.layout.layout_recyclejia, null);
        recycletwo.setAdapter(recyclepinjiaAdpter);
        // First page: pageNumber is still 0 here. The limit is sent as "10" while setData counts
        // pages in tens, so the two must change together.
        OkGo.<LzyResponse<List<PPPBEn>>>post(Contains.doQueryWorkerComment)
                .params("workId", userId)
                .params("offset", pageNumber)
                .params("limit","10")
                .execute(new DialogCallback<LzyResponse<List<PPPBEn>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<PPPBEn>>> response) {
                        // Handled as a refresh, so the list is replaced and pageNumber becomes 10.
                        setData(true, response.body().data);
                    }
                });
    }

    @Override
    protected void initView() {
        recycletwo = (RecyclerView) findViewById(R.id.recycle);
        image_back_what = (ImageView) findViewById(R.id.image_back_what);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//开启滚动底部内容
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Asks for the page starting at pageNumber, e.g. offset 20 after two pages have
                // been handled.
                OkGo.<LzyResponse<List<PPPBEn>>>post(Contains.doQueryWorkerComment)
                        .params("workId", userId)
                        .params("offset", pageNumber)
                        .params("limit","10")
                        .execute(new DialogCallback<LzyResponse<List<PPPBEn>>>(WorkPJActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<PPPBEn>>>  arg0) {
                                setData(false, arg0.body().data);
                                // Redraws the list once setData has appended the page.
                                recyclepinjiaAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<PPPBEn>>> response) {
                                super.onError(response);
                                // Marks the load as failed. setData is not called, so pageNumber
                                // is unchanged and the next load-more asks for the same offset.
                                refreshlayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The refresh indicator is closed at once, before the request below returns.
                refreshlayout.finishRefresh(true);
                // The refresh asks for offset 0; the shown list keeps its offset until the reply
                // is handled in setData.
                OkGo.<LzyResponse<List<PPPBEn>>>post(Contains.doQueryWorkerComment)
                        .params("workId", userId)
                        .params("offset", 0)
                        .params("limit","10")
                        .execute(new DialogCallback<LzyResponse<List<PPPBEn>>>(WorkPJActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<PPPBEn>>>  arg0) {
                                setData(true, arg0.body().data);
                            }
                        });


            }
        });

    }

    /**
     * Runs once per page response. A refresh sets pageNumber to the limit and a load-more moves it
     * forward by the limit, empty pages included. After the first page it is 10, so the next
     * load-more sends offset 10 and then sets it to 20.
     */
    private void setData(boolean isRefresh, List data) {
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // A null page counts as empty.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recyclepinjiaAdpter.setNewData(data);
            // Ends any load-more still showing, since the list has just been replaced.
            refreshLayout.finishLoadMore(true);
        } else {
            // An empty load-more page adds nothing, though pageNumber has already moved on by 10.
            if (size > 0) {
                recyclepinjiaAdpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // A short page means the end: 7 items marks no more data, while exactly 10 leaves
        // load-more enabled.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData(); //完成加载并标记没有更多数据
        } else {
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    protected void addEventListener() {
        image_back_what.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.image_back_what:
                finish();


                break;
        }
    }
}
