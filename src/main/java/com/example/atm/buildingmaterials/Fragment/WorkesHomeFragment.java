/*
 * Lists orders from Contains.do_query_OrderListByWorkerType for one worker type and service city
 * given through newInstance, ten per request, with pull-to-refresh and pull-up load-more. initView
 * binds the RefreshLayout and its listener, and fetchData runs init, which reads the arguments,
 * builds the adapter and sends the first request. A pull-down resends at offset 0 and a pull-up at
 * the current pageNumber. Every successful reply goes through setData, which replaces or appends
 * rows, moves the offset and sets the footer state. Tapping a row opens WorkersDetailsActivity for
 * that order.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.Activity.WorkersDetailsActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.RecycleWorkerHomeListAdapter;
import com.example.atm.buildingmaterials.ben.UseWorksBen;
import com.example.atm.buildingmaterials.ben.WorekaBenQ;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class WorkesHomeFragment extends LazyLoadFragment {
    private RecyclerView recycle;
    private RecycleWorkerHomeListAdapter recycleCeramicAdapter;
    private LinearLayoutManager linearLayoutManager;
    private String workname;
    private String CITYNAME;
    private TextView text_title;
    /**
     * This is an item offset sent as "offset". It is 10 after a delivered refresh page and grows by
     * 10 per delivered load-more page; a refresh requests offset 0.
     */
    private int pageNumber = 0;
    private boolean isFirst = false;
    RefreshLayout refreshLayout;
    List<UseWorksBen> list = new ArrayList<>();

    @Override
    protected void initView(View view) {
        recycle = view.findViewById(R.id.recycler);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Lets the content scroll to show rows added by a finished load-more.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the ten items after pageNumber, for example offset 10 after the first
                // page, with the same parameters NetWork sends.
                OkGo.<LzyResponse<List<WorekaBenQ>>>post(Contains.do_query_OrderListByWorkerType)
                        .tag(this)
                        .params("offset", pageNumber)
                        .params("limit", 10)
                        .params("serviceCity", CITYNAME)
                        .params("workerType", workname)
                        .execute(new DialogCallback<LzyResponse<List<WorekaBenQ>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<WorekaBenQ>>> response) {
                                // setData treats a null page as empty, which ends load-more.
                                setData(false, response.body().data);
                                recycleCeramicAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<WorekaBenQ>>> response) {
                                super.onError(response);
                                // This refreshLayout is the onLoadMore parameter, not the field.
                                // The offset is unchanged, so the next pull-up retries the same
                                // page.
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The indicator closes at once, not when NetWork's reply arrives.
                refreshLayout.finishRefresh(true);
                int previousNumber = pageNumber;
                // Zeroed only around NetWork, which reads pageNumber while building its request
                // parameters.
                pageNumber = 0;
                NetWork();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }
        });
    }

    private void init() {
        if (getArguments() != null) {
            workname = getArguments().getString("WORKERTYPE");
            CITYNAME = getArguments().getString("CITYNAME");
            isFirst = getArguments().getBoolean("isFirst");
        }
        // Starts with no rows; every refresh reply replaces them through setData.
        recycleCeramicAdapter = new RecycleWorkerHomeListAdapter(R.layout.layout_fragmenthomeworkes, null);
        recycleCeramicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Rows are WorekaBenQ objects; the tapped row's getOrderId opens
                // WorkersDetailsActivity.
                final WorekaBenQ productBean = (WorekaBenQ) adapter.getData().get(position);
                WorkersDetailsActivity.openActivity(getActivity(), productBean.getOrderId());
            }
        });
        // recycle must already be bound by initView.
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle.setAdapter(recycleCeramicAdapter);
        NetWork();
    }

    public static WorkesHomeFragment newInstance(String workType, boolean isFirst, String CITYNAME) {
        WorkesHomeFragment workesHomeFragment = new WorkesHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("WORKERTYPE", workType);
        bundle.putString("CITYNAME", CITYNAME);
        bundle.putBoolean("isFirst", isFirst);
        workesHomeFragment.setArguments(bundle);
        return workesHomeFragment;
    }


    @Override
    protected int attachLayoutId() {
        return R.layout.layout_workesfragment;
    }

    @Override
    protected void initData() throws NullPointerException {
    }

    @Override
    protected void injectPresenter() {
    }


    private void NetWork() {
        // When the request fails, only DialogCallback's handling runs, so the rows and offset stay
        // as they were.
        OkGo.<LzyResponse<List<WorekaBenQ>>>post(Contains.do_query_OrderListByWorkerType)
                .tag(this)
                .params("offset", pageNumber)
                .params("limit", 10)
                .params("serviceCity", CITYNAME)
                .params("workerType", workname)
                .execute(new DialogCallback<LzyResponse<List<WorekaBenQ>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<WorekaBenQ>>> response) {
                        // A null or empty result clears the list and ends load-more.
                        setData(true, response.body().data);
                    }
                });
    }


    /**
     * Refresh replaces the rows, and load-more appends only non-empty pages. A page under 10
     * items, such as 4, switches the footer to no more data, while a page of exactly 10 leaves it
     * ready for another pull-up.
     */
    private void setData(boolean isRefresh, List data) {
        // A refresh sets the offset to 10 and a load-more advances it by 10 regardless of size. For
        // example, 10 then 4 items leave it at 20.
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recycleCeramicAdapter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            if (size > 0) {
                recycleCeramicAdapter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void fetchData() {
        // init builds the adapter and sends the first request. It uses recycle, and its reply uses
        // refreshLayout, so initView must have run first.
        init();
    }
}
