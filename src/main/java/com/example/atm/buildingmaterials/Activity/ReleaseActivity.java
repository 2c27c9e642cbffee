/*
 * Lists the items the server returns for the stored access token, ten at a time, with
 * pull-to-refresh and load-more. NetworkData requests the page at offset pageNumber and either
 * shows the empty-state stub or passes the list to setData as a refresh. onLoadMore requests the
 * next page and appends it through setData. setData owns pageNumber: it resets the offset after a
 * refresh, advances it after each load-more, and tells the refresh layout whether more may follow.
 * Tapping a row opens MyPostDetailsActivity for that item.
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
import android.view.ViewStub;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.MYFBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ReleaseActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * 返回
     */
    ImageView image_back_what;
    /**
     * Drives both the pull-to-refresh header and the load-more footer; setData and onLoadMore end
     * their animations.
     */
    RefreshLayout refreshLayout;
    RecyclerView reclaerview;
    /**
     * Offset for the next request. setData sets it to 10 after a refresh response and raises it by
     * 10 after every load-more response; a refresh requests offset 0.
     */
    private int
            pageNumber = 0;
    //自定义布局
    ViewStub viewstub;
    /**
     * Holds every loaded row. A refresh replaces its list and a load-more appends to it.
     */
    RecycleAdpterRelease recycleAdpterRelease;

    public static void openActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, ReleaseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        try {
            // viewstub is assigned in initView, so this relies on initView having run by now. A
            // ViewStub can be inflated only once; a second call throws because the stub is no
            // longer in the view tree, and the catch then only shows it.
            viewstub.inflate();
        } catch (Exception e) {
            viewstub.setVisibility(View.VISIBLE);
        }
        initRefresh();
        // Loads the first page with pageNumber still at 0.
        NetworkData();
    }

    /**
     * 请求数据
     */
    private void NetworkData() {
        OkGo.<LzyResponse<List<MYFBen>>>post(Contains.do_query_my_need)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("offset", pageNumber)
                .params("limit", "10")
                .execute(new DialogCallback<LzyResponse<List<MYFBen>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<MYFBen>>> response) {
                        // An empty or missing list shows the empty-state view and skips setData,
                        // so pageNumber keeps its value.
                        if (response.body().data == null || response.body().data.size() <= 0) {
                            // Once inflated, a ViewStub passes setVisibility on to the layout it
                            // inflated, so this toggles the empty-state view itself.
                            viewstub.setVisibility(View.VISIBLE);
                            reclaerview.setVisibility(View.GONE);
                        } else {
                            // A refresh reply: setData replaces the list and sets the next offset
                            // to 10.
                            setData(true, (List<MYFBen>) response.body().data);
                            viewstub.setVisibility(View.GONE);
                            reclaerview.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //refresh
    private void initRefresh() {
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Requests the next ten rows starting at the current offset, which setData has
                // already advanced.
                OkGo.<LzyResponse<List<MYFBen>>>post(Contains.do_query_my_need)
                        .tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .execute(new DialogCallback<LzyResponse<List<MYFBen>>>(ReleaseActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<MYFBen>>> response) {
                                // A null list counts as size 0 in setData, so nothing is appended
                                // and the footer shows no more data.
                                setData(false, response.body().data);
                                recycleAdpterRelease.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<MYFBen>>> response) {
                                super.onError(response);
                                // Marks the load as failed. pageNumber is unchanged, so the next
                                // load-more asks for the same offset again.
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //结束刷新
                refreshLayout.finishRefresh(true);
                int previousNumber = pageNumber;
                // NetworkData reads pageNumber while building its parameters, so this temporary 0
                // is the offset sent with the refresh request.
                pageNumber = 0;
                NetworkData();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }

        });
    }

    @Override
    protected void initView() {
        initStarbar();
        refreshLayout = findViewById(R.id.refreshLayout);
        reclaerview = findViewById(R.id.reclaerview);
        viewstub = findViewById(R.id.viewstub);
        image_back_what = findViewById(R.id.image_back_what);
        // Needs reclaerview, so it must come after the lookups above.
        initRecycle();
    }

    //recycleAdapter
    private void initRecycle() {
        reclaerview.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive through setData.
        recycleAdpterRelease = new RecycleAdpterRelease(R.layout.layout_recycle_relwase, null);
        reclaerview.setAdapter(recycleAdpterRelease);
        recycleAdpterRelease.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current list, which includes every page
                // loaded so far.
                MYFBen MYFBen = (MYFBen) adapter.getData().get(position);
                MyPostDetailsActivity.openActivity(ReleaseActivity.this, MYFBen);
            }
        });
    }

    @Override
    protected void addEventListener() {
        // Handled by the shared onClick switch below.
        image_back_what.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back_what:
                finish();
                break;
            default:
                break;
        }
    }


    class RecycleAdpterRelease extends BaseQuickAdapter<MYFBen, BaseViewHolder> {

        public RecycleAdpterRelease(int layoutResId, @Nullable List<MYFBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MYFBen item) {
            helper.setText(R.id.text_title, item.getNeedContent());
            helper.setText(R.id.text_money, "价格：" + item.getNeedPrice());
            // Province, city, district and street address are joined with no separators.
            helper.setText(R.id.text_addres, "施工地址：" + item.getProvinceName() + item.getCityName() + item.getDistrictName() + item.getAddress());
        }
    }


    /**
     * refresh刷新控件
     *
     * @param isRefresh
     * @param data
     */
    private void setData(boolean isRefresh, List data) {
        // Set to 10 by a refresh and raised by 10 on every load-more, even when the page came back
        // empty. For example, 0 becomes 10 after the first page and 20 after the second.
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // Treats a null list as empty, so the checks below do not dereference it.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recycleAdpterRelease.setNewData(data);
            // Also ends any pending load-more animation after the list is replaced.
            refreshLayout.finishLoadMore(true);
        } else {
            // An empty load-more page adds nothing and skips this success call; the size check
            // below then shows no more data.
            if (size > 0) {
                recycleAdpterRelease.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }

        // 10 matches the "limit" sent with each request. For example, a refresh returning 7 rows
        // sets pageNumber to 10 and marks no more data, while a full page of 10 keeps load-more
        // enabled for the next offset.
        if (size < 10) {
            //没有更多数据了
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

    }
}
