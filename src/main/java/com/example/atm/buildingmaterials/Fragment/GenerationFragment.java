/*
 * Shows the user's orders whose status is "NoPay" in a paged list, fetched from
 * Contains.queryOrder ten rows at a time with the stored access token. fetchData builds the list
 * and its adapter, sets up the item-child click that opens TwoOrderActivity, registers for
 * EventBus messages and loads the first page. initData wires pull-to-refresh and load-more to the
 * same request. Every reply goes through setData, which shares the pageNumber offset and the
 * adapter with the handlers. When a MessageOrder tagged "GenerationFragment" arrives, the row at
 * its position is removed.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.Activity.TwoOrderActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.GenerationAdpter;
import com.example.atm.buildingmaterials.ben.AllShopBen;
import com.example.atm.buildingmaterials.ben.MessageOrder;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
待付款的页面
 */
public class GenerationFragment extends LazyLoadFragment {

    private RecyclerView recyclergen;
    GenerationAdpter generationAdpter;
    /**
     * Offset sent with the next load-more request; setData sets it to 10 after a refresh reply and
     * adds 10 after each load-more reply.
     */
    private int pageNumber = 0;
    RefreshLayout refreshLayout;

    @Override
    public void fetchData() {
        recyclergen.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no rows (null), which arrive through setData. The adapter must exist before
        // any reply, because setData, the click handler and showEnbus all use it.
        generationAdpter = new GenerationAdpter(R.layout.layout_adpter_generafragment, null);
        recyclergen.setAdapter(generationAdpter);
        generationAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is the adapter index of the tapped child view, so the cast relies
                // on the adapter holding AllShopBen rows.
                AllShopBen allShopBen = (AllShopBen) adapter.getData().get(position);
                // Only unpaid orders open the payment screen; the literal "NoPay" matches the
                // status sent in every request here.
                if ("NoPay".equals(allShopBen.getOrderStatus())) {
                    // The price is turned into a String by concatenation. The tag
                    // "GenerationFragment" and the position are passed along so that a
                    // MessageOrder carrying them back lets showEnbus drop this row.
                    TwoOrderActivity.openActivity(getActivity(),allShopBen.getOrderNumber(), allShopBen.getOrderId() ,  allShopBen.getOrderTotalPrice() + "", allShopBen.getPayId(), 2, "GenerationFragment", position);
                }
            }
        });
        // Registered here and unregistered in onDestroy, so showEnbus receives messages only
        // between those two calls.
        EventBus.getDefault().register(this);
        NetworkView();
    }

    /**
     * With pageNumber still at its initial 0, this asks for rows 0 to 9, and the reply replaces
     * the list.
     */
    private void NetworkView() {
        OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("orderStatus", "NoPay")
                .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                        // true makes setData replace the adapter's rows instead of appending.
                        setData(true, response.body().data);
                    }
                });
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_generation;
    }

    @Override
    protected void initView(View view) {
        recyclergen = view.findViewById(R.id.recycler);
        refreshLayout = view.findViewById(R.id.refreshLayoutall);
    }

    @Override
    protected void initData() throws NullPointerException {
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                // Same request as NetworkView but from the current pageNumber offset; the reply is
                // appended.
                OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)
                        .tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("orderStatus", "NoPay")
                        .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                                setData(false, response.body().data);
                                generationAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<AllShopBen>>> response) {
                                super.onError(response);
                                // Ends the load-more animation as failed. pageNumber is left
                                // unchanged, so the next load-more asks for the same offset again.
                                refreshlayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The spinner is closed at once, before the request returns. The request asks for
                // offset 0; the shown list keeps its offset until setData handles the reply.
                refreshlayout.finishRefresh(true);
                OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)
                        .tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .params("offset", 0)
                        .params("limit", "10")
                        .params("orderStatus", "NoPay")
                        .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                                setData(true, response.body().data);
                            }
                        });
            }
        });
    }

    @Override
    protected void injectPresenter() {

    }

    //设置上下拉刷新数据的地方
    private void setData(boolean isRefresh, List data) {
        // This runs on every response, even an empty one: a refresh sets 10 and a load-more adds
        // 10. For example, pages of 10, 10 and 4 rows are requested at offsets 0, 10 and 20.
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // A null list counts as zero rows, so it ends paging instead of throwing.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            generationAdpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            // An empty load-more page changes no rows; the size check below then marks that there
            // is no more data.
            if (size > 0) {
                generationAdpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // A page shorter than the limit of 10 is taken as the last one, so load-more is switched
        // off.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in fetchData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEnbus(MessageOrder messageEvent) {
        // Only messages tagged for this list are handled. The position is the index handed to
        // TwoOrderActivity when the row was tapped, so it points at the right row only if the list
        // has not changed since then.
        if ("GenerationFragment".equals(messageEvent.message)) {
            generationAdpter.remove(messageEvent.position);
            generationAdpter.notifyDataSetChanged();
        }
    }
}
