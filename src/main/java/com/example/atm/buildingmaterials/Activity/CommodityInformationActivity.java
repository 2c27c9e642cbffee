/*
 * Lists the user's orders in pages of ten. Each request posts the stored token, an item offset, a
 * limit of 10 and orderStatus "0" to the order query. NetworkData loads the first page and
 * replaces the list, and the load-more listener appends the next page; both pass the result to
 * setData, which moves pageNumber and sets the footer state. initView must run before initRecycle,
 * because initRecycle uses the reclaerview that initView looks up.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.AllShopBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class CommodityInformationActivity extends AbstractActivity {
    ImageView image_back;
    RecyclerView reclaerview;
    RefreshLayout refreshLayout;
    CommodityRecycleAdpter commodityRecycleAdpter;
    /**
     * This is an item offset, not a page index. setData sets it to 10 after a refresh and advances
     * it by 10 after every successful load-more.
     */
    int pageNumber = 0;
    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, CommodityInformationActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_information);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Sets up the list before the first request so setData has an adapter to fill.
        initRecycle();
        NetworkData();
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Uses the current offset, which setData has already moved past the rows on
                // screen.
                OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder).tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("orderStatus", "0")
                        .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(CommodityInformationActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                                List<AllShopBen> list = response.body().data;
                                setData(false, list);
                                // Redraws the whole list after the new rows are appended.
                                commodityRecycleAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<AllShopBen>>> response) {
                                super.onError(response);
                                // Marks the load-more as failed; pageNumber is unchanged, so the
                                // next pull asks for the same offset.
                                refreshLayout.finishLoadMore(false);
                            }
                        });

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(true);
                int previousNumber = pageNumber;
                pageNumber = 0;
                // NetworkData reads pageNumber while building its parameters, so this request
                // carries offset 0 before the old value is restored on the next line.
                NetworkData();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }
        });
    }
    /**
     * Requests the page at the current offset; its result always goes to setData as a refresh,
     * which replaces the whole list.
     */
    private void NetworkData() {
        OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("orderStatus", "0")
                .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                        List<AllShopBen> list = response.body().data;
                        setData(true, list);
                    }
                });
    }
    /**
     * Starts the adapter with no data; rows arrive through setData.
     */
    private void initRecycle() {
        reclaerview.setLayoutManager(new LinearLayoutManager(this));
        commodityRecycleAdpter = new CommodityRecycleAdpter(R.layout.layout_recycle_commononexiugai, null);
        reclaerview.setAdapter(commodityRecycleAdpter);
    }

    @Override
    protected void initView() {
        initStarbar();
        image_back = findViewById(R.id.image_back);
        reclaerview = findViewById(R.id.reclaerview);
    }

    /**
     * A refresh sets the offset to 10 and a load-more adds 10, whatever the result size. For
     * example, it is 10 after the first page and 20 after the next load-more.
     */
    private void setData(boolean isrefresh, List list ){
        // The offset moves even when a load-more returns no rows, so an empty page still skips ten
        // items on the next request.
        pageNumber = isrefresh ? 10 : pageNumber+10;
        int size =list == null?0:list.size();
        // A refresh replaces the rows even when the list is empty or null; a load-more appends
        // only when it got at least one row.
        if(isrefresh){
            commodityRecycleAdpter.setNewData(list);
            refreshLayout.finishLoadMore(true);
        }else {
            if (size>0){
                commodityRecycleAdpter.addData(list);
                refreshLayout.finishLoadMore(true);
            }
        }
        // A page with fewer than ten rows ends paging; for example, a refresh returning 7 orders
        // shows them and stops further load-more requests.
        if (size < 10){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    protected void addEventListener() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds one order per row: store name, order number, a status label and the first product's
     * picture and name.
     */
    class CommodityRecycleAdpter extends BaseQuickAdapter<AllShopBen, BaseViewHolder> {

        public CommodityRecycleAdpter(int layoutResId, @Nullable List<AllShopBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllShopBen item) {
            helper.setText(R.id.title_text, item.getStoreName());
            // Known status codes map to Chinese labels; an empty or unknown status leaves the
            // text_zt text as the row already had it.
            String orderStatus = item.getOrderStatus();
            // The order number is turned into text before it is set.
            helper.setText(R.id.text_money, item.getOrderNumber() + "");
            if (!TextUtils.isEmpty(orderStatus)) {
                if ("NoPay".equals(orderStatus)) {
                    helper.setText(R.id.text_zt, "待付款");
                } else if ("NoShip".equals(orderStatus)) {
                    helper.setText(R.id.text_zt, "待发货");
                } else if ("NoReceipt".equals(orderStatus)) {
                    helper.setText(R.id.text_zt, "待收货");
                } else if ("NoAppraise".equals(orderStatus)) {
                    helper.setText(R.id.text_zt, "待评价");
                } else if ("Success".equals(orderStatus)) {
                    helper.setText(R.id.text_zt, "交易成功");
                } else if ("Close".equals(orderStatus)) {
                    helper.setText(R.id.text_zt, "交易失败");
                }
            }
            ImageView imageView = helper.getView(R.id.image);
            try {
                // Reading the first product throws when the product list is null or empty; the
                // catch below then leaves the image and product name as the row already had them.
                AllShopBen.OrderProductVosBean orderProductVosBean = item.getOrderProductVos().get(0);
                if (orderProductVosBean != null) {
                    GlideUtils.initImageNoCache(mContext, orderProductVosBean.getMainUrl(), imageView);
                    helper.setText(R.id.text, orderProductVosBean.getProductName());
                }

            } catch (Exception e) {

            }

        }
    }
}
