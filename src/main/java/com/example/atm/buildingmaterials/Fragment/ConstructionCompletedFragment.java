/*
 * Lists YZBen orders from Contains.do_query_OrderListByWorker, filtered by statusFlag, ten at a
 * time, in a RecyclerView inside a RefreshLayout, with a ViewStub as the empty view. The first
 * load and every refresh go through NetworkData, while load-more sends the current pageNumber.
 * Non-empty replies pass through setData, which owns pageNumber and the load-more state. Empty
 * replies switch the screen to the stub's view instead. initView finds the views and builds the
 * adapter, so both exist before a reply can be handled.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.YZBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ConstructionCompletedFragment extends LazyLoadFragment {
    RecyclerView reclaerview;
    ViewStub viewstud;
    RefreshLayout refreshLayout;
    List<String> list = new ArrayList<>();

    RecycleAdpterConstue recycleAdpterConstue;
    /**
     * Sent unchanged as the statusFlag parameter on every request.
     */
    int statusFlag = 6;
    /**
     * Offset for the next load-more; only setData changes it.
     */
    private int pageNumber = 0;


    @Override
    protected void injectPresenter() {
        // First load; if nothing comes back, its reply can switch the screen to the empty view.
        NetworkData();

    }

    private void NetworkData() {
        // Tagged with the activity, so cancelling OkGo requests by that activity's tag also
        // cancels this one.
        OkGo.<LzyResponse<List<YZBen>>>post(Contains.do_query_OrderListByWorker)
                .tag(getActivity())
                .params("offset", "0")
                .params("limit", "10")
                .params("statusFlag", statusFlag)
                .execute(new DialogCallback<LzyResponse<List<YZBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<YZBen>>> response) {
                        // A null or empty reply skips setData, so the adapter keeps its earlier
                        // rows and pageNumber keeps its earlier value; only the recycler is
                        // hidden.
                        if (response.body().data == null || response.body().data.size() == 0) {
                            try {
                                // A ViewStub can be inflated only once. On a later empty reply
                                // inflate throws, and the catch shows the already inflated view
                                // through the stub's setVisibility.
                                viewstud.inflate();
                                reclaerview.setVisibility(View.GONE);
                            } catch (Exception e) {
                                viewstud.setVisibility(View.VISIBLE);
                                reclaerview.setVisibility(View.GONE);
                            }
                        } else {
                            // Hides the empty view whether or not the stub has been inflated yet.
                            viewstud.setVisibility(View.GONE);
                            reclaerview.setVisibility(View.VISIBLE);
                            // Every non-empty reply reaches this line, so it replaces the rows and
                            // sets pageNumber to 10.
                            setData(true, response.body().data);
                        }


                    }
                });
    }

    @Override
    protected void initView(View view) {
        viewstud = view.findViewById(R.id.viewstud);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        reclaerview = view.findViewById(R.id.reclaerview);
        // The adapter is built here rather than in initData, which stays empty, so it exists
        // before NetworkData's reply.
        initRefresh();
        initRecycle();
    }

    private void initRefresh() {
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                OkGo.<LzyResponse<List<YZBen>>>post(Contains.do_query_OrderListByWorker)
                        .tag(getActivity())
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("statusFlag", statusFlag)
                        .execute(new DialogCallback<LzyResponse<List<YZBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<YZBen>>> response) {
                                // An empty load-more page shows the empty view only when no rows
                                // are loaded; otherwise setData ends loading with no more data.
                                if ((response.body().data == null || response.body().data.size() == 0)
                                        && recycleAdpterConstue.getData().isEmpty()) {
                                    try {
                                        viewstud.inflate();
                                    } catch (Exception e) {
                                        viewstud.setVisibility(View.VISIBLE);
                                        reclaerview.setVisibility(View.GONE);
                                    }
                                } else {
                                    viewstud.setVisibility(View.GONE);
                                    reclaerview.setVisibility(View.VISIBLE);
                                    setData(false, response.body().data);
                                }


                            }

                            @Override
                            public void onError(Response<LzyResponse<List<YZBen>>> response) {
                                super.onError(response);
                                // Marks the load as failed and leaves pageNumber unchanged, so a
                                // retry repeats the same offset.
                                refreshLayout.finishLoadMore(false);
                            }
                        });


            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Closes the refresh indicator immediately; the list changes only when
                // NetworkData's reply arrives.
                refreshLayout.finishRefresh(true);
                // Only load-more uses pageNumber; NetworkData always sends offset 0, and the shown
                // list keeps its offset until setData handles the reply.
                NetworkData();
            }
        });
    }

    private void initRecycle() {
        // Starts without rows; setData fills it.
        recycleAdpterConstue = new RecycleAdpterConstue(R.layout.zuihouyige, null);
        reclaerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        reclaerview.setAdapter(recycleAdpterConstue);
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_cons;
    }

    @Override
    public void fetchData() {

    }


    class RecycleAdpterConstue extends BaseQuickAdapter<YZBen, BaseViewHolder> {

        public RecycleAdpterConstue(int layoutResId, @Nullable List<YZBen> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, YZBen item) {
            helper.setText(R.id.text_title, item.getNeedContent());
            // The owner name gets a fixed label, and text_dj shows the same paid-status text for
            // every order.
            helper.setText(R.id.text_name, "业主：：" + item.getUserName());
            helper.setText(R.id.text_dj, "业主已支付工程款");
            // Concatenating with an empty string hands setText text, whatever type getOrderPrice
            // returns.
            helper.setText(R.id.text_money, "" + item.getOrderPrice());
        }
    }

    /**
     * A refresh replaces the list and sets pageNumber to 10; a load-more appends non-empty pages
     * and grows it by 10, so after two non-empty pages it is 20.
     */
    private void setData(boolean isRefresh, List data) {
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // Null counts as zero rows. For example, a load-more page of 4 rows is appended and then
        // ends loading with no more data.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recycleAdpterConstue.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            if (size > 0) {
                recycleAdpterConstue.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            refreshLayout.finishLoadMore();
        }
    }

}
