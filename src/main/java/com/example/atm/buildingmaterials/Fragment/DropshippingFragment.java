/*
 * Shows a paged list of orders queried with orderStatus NoShip, ten per request, with
 * pull-to-refresh and load-more. fetchData builds the adapter and asks for the first page.
 * initData wires the refresh layout so that a refresh asks for offset 0 and a load-more asks for
 * the current pageNumber. Every reply goes through setData, which moves pageNumber, replaces or
 * extends the adapter's rows and tells the refresh layout whether more pages may follow. setData
 * relies on the shared fields, so initView must have found the views and fetchData must have
 * created the adapter before any reply arrives.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.DropshipingAdpter;
import com.example.atm.buildingmaterials.ben.AllShopBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class DropshippingFragment extends LazyLoadFragment {
    private RecyclerView recyclergen;
    RefreshLayout refreshLayout;
    DropshipingAdpter dropshipingAdpter;
    /**
     * Sent as "offset". setData sets it to 10 after a refresh and adds 10 after every successful
     * load-more. For example, after two pages it is 20.
     */
    private int pageNumber = 0;

    @Override
    public void fetchData() {
        recyclergen.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no list, and the first reply's setData call supplies one through
        // setNewData.
        dropshipingAdpter = new DropshipingAdpter(R.layout.layout_adpter_dropfragment, null);
        recyclergen.setAdapter(dropshipingAdpter);
        NetworkView();
    }

    /**
     * Initial load: it sends the current pageNumber, which is 0 on a new fragment, and handles the
     * reply as a refresh, so pageNumber is 10 afterwards.
     */
    private void NetworkView() {
        OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("orderStatus", "NoShip")
                .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                        setData(true, response.body().data);
                    }
                });
    }

    @Override
    protected void initView(View view) {
        recyclergen = (RecyclerView) view.findViewById(R.id.recycler);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayoutall);
    }

    @Override
    protected void initData() throws NullPointerException {

        // Lets the list scroll to reveal newly added rows once a load-more finishes.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)
                        .tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("orderStatus", "NoShip")
                        .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                                setData(false, response.body().data);
                                // Redraws every row after setData has appended the page.
                                dropshipingAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<AllShopBen>>> response) {
                                super.onError(response);
                                // Ends the load-more animation as failed. pageNumber is not
                                // touched, so the next load-more asks for the same offset again.
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The refresh animation is closed at once, not when the reply arrives.
                refreshlayout.finishRefresh(true);
                // This call asks for offset 0; the shown list keeps its offset until setData handles
                // the reply.
                OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)
                        .tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .params("offset", 0)
                        .params("limit", "10")
                        .params("orderStatus", "NoShip")
                        .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                                setData(true, response.body().data);
                            }
                        });
            }
        });
    }

    /**
     * A null list counts as size 0. A refresh sets the offset to 10 and a load-more advances it by
     * 10 even for an empty page. On refresh the list is replaced even when empty; on load-more an
     * empty page adds nothing.
     */
    private void setData(boolean isRefresh, List data) {
        int size = data == null ? 0 : data.size();
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        if (isRefresh) {
            dropshipingAdpter.setNewData(data);
            // Ends the load-more state as successful before the page-size check below decides
            // between no-more-data and a plain finish.
            refreshLayout.finishLoadMore(true);
        } else if (size > 0) {
            dropshipingAdpter.addData(data);
            refreshLayout.finishLoadMore(true);
        }
        // A page shorter than the limit of 10 is taken as the last one and stops further
        // load-more. For example, a refresh returning 7 rows sets pageNumber to 10 but shows no
        // more data, while a full page of 10 keeps load-more available.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_dropshiping;
    }

    @Override
    protected void injectPresenter() {

    }

}
