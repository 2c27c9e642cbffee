/*
 * Lists the user's orders with status NoReceipt, ten at a time, and a row's child view can confirm
 * receipt of its order. fetchData builds the list and adapter, installs the child-click handler
 * and loads the first page. initData wires pull-to-refresh and load-more onto the layout found in
 * initView. Every page request posts to Contains.queryOrder with the token, an offset, a limit of
 * 10 and that status. setData turns each reply into replaced or appended rows and moves the shared
 * pageNumber offset, and a confirmed order is removed from the list while the offset steps back by
 * one.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.ForGoodsAdpter;
import com.example.atm.buildingmaterials.ben.AllShopBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ForGoodsFragment extends LazyLoadFragment {
   /**
    * Found in initView and configured in fetchData, so initView has to have run before fetchData.
    */
   private RecyclerView recyclergen;
   /**
    * Created with no rows in fetchData; setData fills it, and the refresh and load-more callbacks
    * read it.
    */
   ForGoodsAdpter goodsAdpter;
    RefreshLayout refreshLayout;
    //请求参数
    private int  pageNumber=0;
    @Override
    public void fetchData() {
        recyclergen.setLayoutManager(new LinearLayoutManager(getActivity()));
        goodsAdpter = new ForGoodsAdpter(R.layout.layout_adpter_forgoodsfragment, null);
        recyclergen.setAdapter(goodsAdpter);

        // The handler does not check which child view was clicked; it acts on the row at the given
        // position.
        goodsAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // The item is captured now, so the reply can find it again even if rows shift
                // while the request runs.
                final AllShopBen item =(AllShopBen) adapter.getData().get(position);
                // Posts the order's id and the token to Contains.sureCollectGoods, and the reply
                // is read as a plain string.
                OkGo.<String>post(Contains.sureCollectGoods)
                        .tag(getActivity())
                        .params("token",(String)SharedPreferencesUtils.get(getActivity(),"accessToken",""))
                        .params("orderId",item.getOrderId())
                        .execute(new StringDialogCallback(getActivity()) {
                            @Override
                            public void onSuccess(String s1111, String s, Response<String> response) {
                                // The row is removed only after the server confirms receipt, at
                                // the item's current position in the list, if it is still shown.
                                int index = adapter.getData().indexOf(item);
                                if (index >= 0) {
                                    adapter.remove(index);
                                    // The order has left the server's list, so the next page starts one earlier.
                                    pageNumber--;
                                }
                            }
                        });
            }
        });


        // The first page is requested only after the adapter and handler exist, so the reply has a
        // list to fill.
        NetworkView();
    }
    /**
     * Loads with the current offset, which is 0 on first use, and treats the reply as a refresh:
     * the rows are replaced and the offset becomes 10.
     */
    private void NetworkView() {
        OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)//
                .tag(this)
                .params("token",(String)SharedPreferencesUtils.get(getActivity(),"accessToken",""))
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("orderStatus", "NoReceipt")
                .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                        setData(true,response.body().data);
                    }
                });
    }

    @Override
    protected void initView(View view) {
        recyclergen=view.findViewById(R.id.recycler);
        refreshLayout=view.findViewById(R.id.refreshLayoutall);
    }

    @Override
    protected void initData() throws NullPointerException {
        // Lets the list scroll on to show the rows that a finished load-more has appended.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Requests the next 10 orders from pageNumber. Success appends them through setData,
            // and an error closes the footer as failed.
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
              //加载更多
                OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)//
                        .tag(this)
                        .params("token",(String)SharedPreferencesUtils.get(getActivity(),"accessToken",""))
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("orderStatus", "NoReceipt")
                        .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                                List<AllShopBen> data = response.body().data;
                                setData(false,data);
                                // Rebinds all rows after setData has appended the page.
                                goodsAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<AllShopBen>>> response) {
                                super.onError(response);
                                refreshLayout.finishLoadMore(false);
                            }
                        });

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Closes the pull indicator right away, before the request for offset 0 is sent.
                refreshlayout.finishRefresh(true);
                // Asks for offset 0; the shown list keeps its offset until setData handles the
                // reply.
                OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)//
                        .tag(this)
                        .params("token",(String)SharedPreferencesUtils.get(getActivity(),"accessToken",""))
                        .params("offset", 0)
                        .params("limit", "10")
                        .params("orderStatus", "NoReceipt")
                        .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                                List<AllShopBen> data = response.body().data;
                                // For example, after three load-mores the offset is 40, and a
                                // refresh returning 10 rows resets it to 10 and keeps load-more
                                // on.
                                setData(true,data);
                            }

                        });
            }
        });
    }

    /**
     * isRefresh true replaces the list, even with an empty or null page; false appends only a
     * non-empty page. A refresh sets the offset to 10; a load-more grows it by 10 either way.
     */
    private void setData(boolean isRefresh, List  data) {
        //每一页的数据条数
        pageNumber=isRefresh ? 10 : pageNumber+10;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            goodsAdpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        }else {
            if (size > 0) {
                goodsAdpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // A page shorter than 10 rows is taken as the last. A load-more of 4 rows appends them,
        // raises the offset by 10 and turns load-more off, while an empty page appends nothing but
        // still raises the offset.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            refreshLayout.finishLoadMore();
        }
    }


    /**
     * Left empty; loading starts in fetchData instead.
     */
    @Override
    protected void injectPresenter() {

    }
    @Override
    protected int attachLayoutId() {
        return R.layout.layout_forgoods;
    }
}
