/*
 * Lists a city's work orders for today ten at a time, with pull-to-refresh and load-more, and
 * opens an order's details when its row is tapped. NetworkView and onLoadMore post to the same
 * endpoint with the shared pageNumber offset. setData applies each reply and moves that offset.
 * refreshLayout and adpter are created in initView, and both initReFresh and setData depend on
 * them.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.UseQD;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class TodayWorkOrdActivity extends AbstractActivity implements View.OnClickListener {
    ImageView image_back_what;
    String CITYNAME ;
    RecyclerView recycle;
    RefreshLayout refreshLayout;
    TodatyDayWorkOrdAdpter adpter;
    /**
     * Offset of the next request. setData sets it, and onRefresh zeroes it only for the duration
     * of its NetworkView call.
     */
    private int pageNumber = 0;
    public static void openActivity(Context context,String CITYNAME) {
        Intent intent = new Intent(context,TodayWorkOrdActivity.class);
        intent.putExtra("CITYNAME",CITYNAME);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_work_ord);
        // Read once here and used by every request, both first-page and load-more.
        CITYNAME = getIntent().getStringExtra("CITYNAME");
        initReFresh();
        NetworkView();
    }

    private void NetworkView() {
        // Sends whatever pageNumber holds when the params are built. That is 0 on the first load,
        // and also 0 from onRefresh, which zeroes it around this call.
        OkGo.<LzyResponse<List<UseQD>>>post(Contains.HomeToday)
                .tag(this)
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("serviceCity", CITYNAME)
                .execute(new DialogCallback<LzyResponse<List<UseQD>>>(TodayWorkOrdActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<UseQD>>> response) {
                        // Always handled as a refresh: the reply replaces the list and the offset
                        // becomes 10.
                        setData(true,response.body().data);

                    }
                });
    }

    private void initReFresh() {

        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Same request as NetworkView but at the current offset, for example offset 10
                // after the first page.
                OkGo.<LzyResponse<List<UseQD>>>post(Contains.HomeToday)
                        .tag(this)
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("serviceCity", CITYNAME)
                        .execute(new DialogCallback<LzyResponse<List<UseQD>>>(TodayWorkOrdActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<UseQD>>> response) {
                                // There is no empty check here; setData turns an empty or null
                                // page into the no-more-data state.
                                setData(false,response.body().data);
                                adpter.notifyDataSetChanged();

                            }

                            @Override
                            public void onError(Response<LzyResponse<List<UseQD>>> response) {
                                super.onError(response);
                                // Marks the load as failed. pageNumber is unchanged, so a retry
                                // asks for the same offset.
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(true);
                // Worked example: after three pages pageNumber is 30. The request goes out with
                // offset 0, 30 is restored at once, and the reply later sets the offset to 10.
                int previousNumber = pageNumber;
                pageNumber = 0;
                NetworkView();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }
        });

    }

    @Override
    protected void initView() {
        initStarbar();
        image_back_what = findViewById(R.id.image_back_what);
        recycle = findViewById(R.id.recycle);
        refreshLayout = findViewById(R.id.refreshLayouttoday);
        adpter = new TodatyDayWorkOrdAdpter(R.layout.layout_recycle_lun,null);
        recycle.setLayoutManager(new LinearLayoutManager(TodayWorkOrdActivity.this));
        recycle.setAdapter(adpter);
    }

    @Override
    protected void addEventListener() {
        image_back_what.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back_what:
                finish();
                break;
        }
    }
    /**
     * Same paging rule as the product list: a refresh sets the offset to 10 and a load-more adds
     * 10. A page of fewer than 10 items, or null, ends load-more.
     */
    private void setData(boolean isRefresh, List data) {
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            if (size > 0) {
                adpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // For example, 10 items keep load-more open, while 4 items close it.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
    class TodatyDayWorkOrdAdpter extends BaseQuickAdapter<UseQD, BaseViewHolder>{

        public TodatyDayWorkOrdAdpter(int layoutResId, @Nullable List<UseQD> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UseQD item) {
            helper.setText(R.id.text_title,item.getNeedContent());
            helper.setText(R.id.text_money,"价格："+item.getNeedPrice()+"元");
            helper.setText(R.id.text_addres,"施工地址："+item.getAddress());
            ConstraintLayout contratlayout = helper.getView(R.id.contratlayout);
            // A new listener is set on every bind, so a reused row opens the order it now shows,
            // not the one it first held.
            contratlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkersDetailsActivity.openActivity(mContext,item.getOrderId());
                }
            });
        }
    }
}
