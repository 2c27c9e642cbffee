/*
 * Shows a product's reviews as a paged list of ten items per page, with pull-to-refresh and
 * load-more. initView reads the product id and loads the first page through NetworkView. Later
 * pages come from the listener's onLoadMore, and both paths use pageNumber as the offset. Every
 * successful reply goes through setData, which moves pageNumber forward, replaces or appends
 * adapter rows, and tells the refresh layout whether more pages remain. Myadpter binds each review
 * row and puts the review's images into a nested three-column grid.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.FoundImgeAdapter;
import com.example.atm.buildingmaterials.ben.IDPjBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表
 */
public class EvaluationActivity extends AbstractActivity implements View.OnClickListener {

    private RecyclerView recycler;
    private List<String> list = new ArrayList<>();
    private ImageView image_back;

    /**
     * Sent as an int extra; initView reads a missing extra back as -1.
     */
    public static void openActivity(Context context, int productId) {
        Intent intent = new Intent(context, EvaluationActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    int productId;
    RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        refreshLayout = findViewById(R.id.refreshLayout);
        recycler = findViewById(R.id.recycler);
        image_back = findViewById(R.id.image_back);
        image_back.setOnClickListener(this);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the first reply fills it through setNewData.
        myadpter = new Myadpter(R.layout.layout_recycleevaluation, null);
        recycler.setAdapter(myadpter);

        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page at the current offset. pageNumber only moves forward in
                // setData, so a failed load-more retries the same offset next time.
                OkGo.<LzyResponse<List<IDPjBen>>>post(Contains.doQueryProductComment)
                        .tag(this)
                        .params("productId", productId)         // 请求参数
                        .params("offset", pageNumber)         // 请求参数
                        .params("limit", "10")         // 请求参数
                        .execute(new DialogCallback<LzyResponse<List<IDPjBen>>>(EvaluationActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<IDPjBen>>> response) {
                                setData(false, response.body().data);
                                myadpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<IDPjBen>>> response) {
                                super.onError(response);
                                // Closes the load-more indicator as failed and leaves pageNumber
                                // unchanged.
                                refreshLayout.finishLoadMore(false);
                            }
                        });

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The pull indicator closes at once, before the reload is sent, so it does not
                // wait for the reply.
                refreshLayout.finishRefresh(true);
                // NetworkView reads pageNumber while it builds the request, so the temporary 0
                // makes this request use offset 0 without losing the load-more position.
                int previousNumber = pageNumber;
                pageNumber = 0;
                NetworkView();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }
        });
    }

    Myadpter myadpter;

    @Override
    protected void initView() {
        // The value is -1 when the extra is absent, and it is still sent as productId.
        productId = getIntent().getIntExtra("productId", -1);
        NetworkView();
    }

    /**
     * Loads from the current offset and always passes the reply to setData as a refresh, so the
     * adapter's rows are replaced rather than appended.
     */
    private void NetworkView() {
        OkGo.<LzyResponse<List<IDPjBen>>>post(Contains.doQueryProductComment)
                .tag(this)
                .params("offset", pageNumber)         // 请求参数
                .params("limit", "10")         // 请求参数
                .params("productId", productId)         // 请求参数
                .execute(new DialogCallback<LzyResponse<List<IDPjBen>>>(EvaluationActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<IDPjBen>>> response) {
                        setData(true, response.body().data);
                    }
                });
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }

    private int pageNumber = 0;

    /**
     * Runs after every successful load. A refresh sets the offset to 10 and a load-more adds 10,
     * even when fewer items came back. A refresh replaces the list, even with null, while
     * load-more appends only when items arrived.
     */
    private void setData(boolean isRefresh, List data) {

        // For example, a refresh returning 10 items sets the offset to 10. A load-more that also
        // returns 10 moves it to 20, and one returning 4 moves it to 30 and marks that no more
        // data remains.
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            myadpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else if (size > 0) {
            myadpter.addData(data);
            refreshLayout.finishLoadMore(true);
        }
        // A page shorter than 10 items, including an empty or null one, puts the layout in its
        // no-more-data state.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Binds one review: an avatar loaded from Contains.image joined with the user's image path,
     * then the user name, comment text and creation time.
     */
    class Myadpter extends BaseQuickAdapter<IDPjBen, BaseViewHolder> {


        public Myadpter(int layoutResId, @Nullable List<IDPjBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IDPjBen item) {
            ImageView image_use = helper.getView(R.id.image_use);
            Glide.with(mContext).load(Contains.image + item.getUserImg()).into(image_use);
            helper.setText(R.id.text, item.getUserName());
            helper.setText(R.id.text_title, item.getProductComment());
            helper.setText(R.id.text_time, item.getCreateTime());
            List<IDPjBen.OrderAppraisesFileBeansBean> orderAppraisesFileBeans = item.getOrderAppraisesFileBeans();
            // Image URLs are collected in order and shown three per row, with a new adapter built
            // each time the row is bound.
            if (orderAppraisesFileBeans != null && orderAppraisesFileBeans.size() > 0) {
                List<String> list1 = new ArrayList<>();
                for (IDPjBen.OrderAppraisesFileBeansBean orderAppraisesFileBeansBean : orderAppraisesFileBeans) {
                    list1.add(orderAppraisesFileBeansBean.getFileUrl());
                }
                RecyclerView recy = helper.getView(R.id.recy);
                recy.setLayoutManager(new GridLayoutManager(mContext, 3));
                FoundImgeAdapter subAdapter = new FoundImgeAdapter(R.layout.layout_found_imge, list1);
                recy.setAdapter(subAdapter);
                recy.setHasFixedSize(true);
                recy.setNestedScrollingEnabled(false);
                recy.setFocusable(false);
            } else {
                // Rows are reused, so a review without images clears the grid; otherwise the
                // previous review's pictures would still show.
                RecyclerView recy = helper.getView(R.id.recy);
                recy.setAdapter(null);
            }
        }
    }
}
