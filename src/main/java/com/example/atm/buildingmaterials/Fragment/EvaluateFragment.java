/*
 * Shows a paged list of orders queried with orderStatus NoAppraise, ten per request, with
 * pull-to-refresh and load-more. fetchData creates the adapter and requests the first page.
 * initData attaches a listener whose refresh asks for offset 0 and whose load-more asks for
 * pageNumber. All replies pass through setData, which updates pageNumber, fills or extends the
 * adapter and sets the refresh layout's no-more-data state. The views come from initView and the
 * adapter from fetchData, so both must exist before any reply is handled.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.EvaluateAdpter;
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

public class EvaluateFragment extends LazyLoadFragment {
    private RecyclerView recyclergen;
    RefreshLayout refreshLayout;
    EvaluateAdpter evaluateAdpter;
    /**
     * Offset for the next request. It grows by 10 per successful load-more and is 10 after a
     * refresh's reply. For example, after three pages it is 30.
     */
    private int pageNumber = 0;

    @Override
    public void fetchData() {
        recyclergen.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created with no list, and the first setData call gives it one through
        // setNewData.
        evaluateAdpter = new EvaluateAdpter(R.layout.layout_adpter_evalutefragment, null);
        recyclergen.setAdapter(evaluateAdpter);
        NetworkView();
    }

    /**
     * First load: it posts the current pageNumber, 0 on a new fragment, and treats the reply as a
     * refresh, which sets pageNumber to 10.
     */
    private void NetworkView() {
        OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("orderStatus", "NoAppraise")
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

        // After a load-more finishes, the content scrolls so the new rows come into view.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)
                        .tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("orderStatus", "NoAppraise")
                        .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                                setData(false, response.body().data);
                                // Redraws every row after setData has appended the new page.
                                evaluateAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<AllShopBen>>> response) {
                                super.onError(response);
                                // Marks the load-more as failed and leaves pageNumber as it was,
                                // so pulling up again retries the same offset.
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Closes the refresh animation immediately instead of waiting for the reply.
                refreshlayout.finishRefresh(true);
                // Asks for offset 0; the shown list keeps its offset until setData handles the
                // reply.
                OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)
                        .tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .params("offset", 0)
                        .params("limit", "10")
                        .params("orderStatus", "NoAppraise")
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
     * null is treated as size 0. A refresh sets pageNumber to 10 and a load-more raises it by 10
     * whatever the size. A refresh always replaces the list, while load-more appends only
     * non-empty pages.
     */
    private void setData(boolean isRefresh, List data) {
        int size = data == null ? 0 : data.size();
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        if (isRefresh) {
            evaluateAdpter.setNewData(data);
            // Finishes any load-more state as successful before the size check below picks the
            // final state.
            refreshLayout.finishLoadMore(true);
        } else if (size > 0) {
            evaluateAdpter.addData(data);
            refreshLayout.finishLoadMore(true);
        }
        // Fewer than 10 rows counts as the last page and disables further load-more. For example,
        // a load-more returning 3 rows after two pages appends them, moves pageNumber from 20 to
        // 30 and shows no more data.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_evaluate;
    }

    @Override
    protected void injectPresenter() {

    }


}
