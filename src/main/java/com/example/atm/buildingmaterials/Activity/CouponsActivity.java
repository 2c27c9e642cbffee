/*
 * Shows the signed-in user's coupons in a pull-to-refresh, paged list. NetworkData posts the
 * stored access token, an offset and a page size of 10 to the coupon query. Both NetworkData and
 * the load-more listener pass the returned list to setData, which replaces or appends adapter rows
 * and moves pageNumber forward. Each row shows the spend threshold and the discount, the validity
 * period and the store, and its button opens that store's home page. refreshLayout and adapterDont
 * must already be assigned by initView when onCreate sends its first request and attaches the
 * listener.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.ShopYHQBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 优惠券
 */
public class CouponsActivity extends AbstractActivity implements View.OnClickListener{
    ImageView image_back_what;
    RefreshLayout refreshLayout;
    RecyclerView arecycle;
    recycleAdapterDont adapterDont;
    /**
     * Starts this screen with no extras, because everything it shows is fetched by the requests
     * below.
     */
    public static void openActivity(Context context){
        Intent intent = new Intent(context,CouponsActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        // The first page is requested before the listener is attached. Its reply arrives
        // asynchronously through setData(true, ...), which replaces the adapter rows.
        NetworkData();
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page at the current pageNumber offset. setData(false, ...)
                // appends the rows. An empty page adds nothing but still gets the no-more-data
                // footer, because its size is under 10.
                OkGo.<LzyResponse<List<ShopYHQBen>>>post(Contains.query_coupon)
                        .tag(this)
                        .params("token",(String)SharedPreferencesUtils.get(CouponsActivity.this,"accessToken",""))
                        .params("offset",pageNumber)
                        .params("limit","10")
                        .execute(new DialogCallback<LzyResponse<List<ShopYHQBen>>>(CouponsActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<ShopYHQBen>>> response) {
                                setData(false, response.body().data);
                                adapterDont.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<ShopYHQBen>>> response) {
                                super.onError(response);
                                // A failed load-more ends the footer in a failed state. pageNumber
                                // is left unchanged, so pulling again asks for the same offset.
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                // The refresh header is closed before the request is even sent, so it does not
                // wait for the reply.
                refreshLayout1.finishRefresh(true);
                int previousNumber = pageNumber;
                pageNumber = 0;
                NetworkData();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }
        });
    }
    private int pageNumber = 0;
    private void NetworkData() {
        OkGo.<LzyResponse<List<ShopYHQBen>>>post(Contains.query_coupon)
                .tag(this)
                .params("token",(String) SharedPreferencesUtils.get(CouponsActivity.this,"accessToken",""))
                .params("offset",pageNumber)
                .params("limit","10")
                .execute(new DialogCallback<LzyResponse<List<ShopYHQBen>>>(CouponsActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<ShopYHQBen>>> response) {
                        // Only a successful reply is handled here. On a refresh it replaces every
                        // row, so the list goes back to the first page of at most 10 items.
                        setData(true, response.body().data);
                    }
                });
    }
    private void setData(boolean isRefresh,List data) {
        // pageNumber is an item offset, not a page index. A refresh sets it to the page size and a
        // load-more adds the page size, even for an empty one. For example, the first load moves
        // it 0 to 10, and the next load-more sends offset 10.
        pageNumber = isRefresh ? 10 : pageNumber+10;
        final int size = data == null ? 0 : data.size();
        if(isRefresh){
            adapterDont.setNewData(data);
            refreshLayout.finishLoadMore(true);
        }else {
            if(size>0){
                adapterDont.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // Fewer than 10 items is taken to mean there is no further page. A full first page of 10
        // keeps load-more enabled, while 7 items show the no-more-data footer.
        if (size < 10)
            refreshLayout.finishLoadMoreWithNoMoreData();
        else
            refreshLayout.finishLoadMore();
    }

    @Override
    protected void initView() {
        initStarbar();
        image_back_what = findViewById(R.id.image_back_what);
        refreshLayout = findViewById(R.id.refreshLayout);
        arecycle = findViewById(R.id.recycless);
        arecycle.setLayoutManager(new LinearLayoutManager(mContext));
        // Built with a null list. Rows arrive later through setNewData or addData in setData.
        adapterDont = new recycleAdapterDont(R.layout.recycle_dont,null);
        arecycle.setAdapter(adapterDont);
    }

    @Override
    protected void addEventListener() {
        image_back_what.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_back_what:
                finish();
                break;

        }
    }
    class recycleAdapterDont extends BaseQuickAdapter<ShopYHQBen, BaseViewHolder> {
        public recycleAdapterDont(int layoutResId, @Nullable List<ShopYHQBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ShopYHQBen item) {
            // Both prices are rounded to whole numbers for the label, so an arrive price of 99.5
            // and a reduction of 20.4 show as 100 and 20.
            helper.setText(R.id.text,"满"+Math.round(item.getArrivePrice())+"减"+Math.round(item.getReductionPrice()));
            helper.setText(R.id.text3,"有效时间:"+item.getStartTime()+"-"+item.getEndTime());
            helper.setText(R.id.text4,"使用说明：仅限"+item.getStoreName()+"使用");
            Button button = helper.getView(R.id.button);
            // The listener captures this row's item and is replaced on every bind, so the button
            // opens the store of the coupon the row currently shows.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreHomePageActivity.openActivity(mContext,item.getStoreId());
                }
            });
        }
    }
}
