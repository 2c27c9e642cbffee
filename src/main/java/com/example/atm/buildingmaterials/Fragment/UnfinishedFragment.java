/*
 * Shows orders from the Contains.owner_order endpoint, requested with statusFlag 6 and ten items
 * at a time, in a list with pull-to-refresh and pull-up load-more. injectPresenter sends the first
 * request, a pull-down resends it at offset 0, and a pull-up asks for the next ten at the current
 * pageNumber. Replies that carry rows go through setData, which replaces or appends rows, moves
 * the offset and sets the footer state. The ViewStub holds an empty view that is shown when a
 * first or refresh reply is empty or fails. The callbacks use the views directly, so initView must
 * have bound them before any reply arrives.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.Activity.WorkersHomePageActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.YZBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class UnfinishedFragment extends LazyLoadFragment {
    RefreshLayout refreshLayout;
    RecyclerView reclaerview;
    /**
     * Created in initRecycle. setData and the load-more callback both use it, so it must exist
     * before any reply is handled.
     */
    RecycleHasBeenCompletedRecycleAdpter recycleHasBeenCompletedRecycleAdpter;
    /**
     * Holds the empty view. A ViewStub inflates only once, so every later attempt falls back to
     * setVisibility.
     */
    ViewStub viewstud;
    /**
     * This is an item offset sent as "offset", not a page index. It is 10 after a delivered refresh
     * page and grows by 10 after each delivered load-more page; a refresh requests offset 0.
     */
    private int pageNumber = 0;
    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_unfinished;
    }

    @Override
    protected void injectPresenter() {
        // The first request goes out with pageNumber still 0, so the list starts at the first
        // item.
        NetworkData();
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    public void fetchData() {

    }
    @Override
    protected void initView(View view) {
        viewstud = (ViewStub) view.findViewById(R.id.viewstud);
        reclaerview = (RecyclerView) view.findViewById(R.id.reclaerview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Both helpers run before the stub is inflated below, so the empty view shows at first and
        // is hidden only when a reply with rows arrives.
        initRefresh();
        initRecycle();
        // inflate() throws once the stub is already inflated, so just show it then
        try {
            viewstud.inflate();
        } catch (Exception e) {
            viewstud.setVisibility(View.VISIBLE);
        }
    }

    private void NetworkData() {
        // The token is read from shared preferences under accessToken, with an empty string when
        // it is absent. It is sent as a POST parameter with offset, limit and statusFlag.
        OkGo.<LzyResponse<List<YZBen>>>post(Contains.owner_order)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .params("offset", pageNumber)
                .params("limit", 10)
                .params("statusFlag",6)
                .execute(new DialogCallback<LzyResponse<List<YZBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<YZBen>>> response) {
                        // setData is not called on an empty or null page, so pageNumber and the
                        // adapter rows keep their previous values. The list is hidden only on the
                        // catch path, when the stub was already inflated.
                        if (response.body().data == null || response.body().data.size() == 0) {
                            try {
                                viewstud.inflate();
                            } catch (Exception e) {
                                viewstud.setVisibility(View.VISIBLE);
                                reclaerview.setVisibility(View.GONE);
                            }
                        } else {
                            viewstud.setVisibility(View.GONE);
                            reclaerview.setVisibility(View.VISIBLE);
                            setData(true, response.body().data);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<YZBen>>> response) {
                        // After DialogCallback's onError, the empty view is shown and the rows and
                        // offset are left as they were.
                        super.onError(response);
                        try {
                            viewstud.inflate();
                        } catch (Exception e) {
                            viewstud.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * isRefresh true replaces the rows and false appends them. A page with fewer than 10 items
     * ends load-more: a 4-item page disables further pull-up, while exactly 10 leaves it open.
     */
    private void setData(boolean isRefresh, List data) {
        // A refresh sets the offset to 10 and a load-more advances it by 10 whatever the size. For
        // example, after two full pages it is 20, and it becomes 30 after a third page of any
        // length.
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // A null list counts as size 0, so it ends load-more instead of throwing.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recycleHasBeenCompletedRecycleAdpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            // An empty load-more page adds nothing, but the offset above still advances and
            // load-more ends below.
            if (size > 0) {
                recycleHasBeenCompletedRecycleAdpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void initRefresh() {
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Same request as NetworkData, but with the current pageNumber as offset. For
                // example, after the first page it is 10, so items 10 to 19 are asked for.
                OkGo.<LzyResponse<List<YZBen>>>post(Contains.owner_order)
                        .tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .params("offset", pageNumber)
                        .params("limit", 10)
                        .params("statusFlag",6)
                        .execute(new DialogCallback<LzyResponse<List<YZBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<YZBen>>> response) {
                                // setData appends the page and treats null as an empty page.
                                setData(false, response.body().data);
                                recycleHasBeenCompletedRecycleAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<YZBen>>> response) {
                                super.onError(response);
                                // The field is named through UnfinishedFragment.this because the
                                // onLoadMore parameter shadows it. pageNumber is unchanged, so the
                                // next pull-up asks for the same offset again.
                                UnfinishedFragment.this.refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The pull-down indicator closes at once, not when the reply arrives.
                refreshLayout.finishRefresh(true);
                // NetworkData reads pageNumber while building its request, so zeroing it only
                // around that call sends offset 0. A load-more fired before the refresh reply
                // still uses the old offset.
                int previousNumber = pageNumber;
                pageNumber = 0;
                NetworkData();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }
        });
    }

    private void initRecycle() {
        // The adapter starts with no rows and is filled by the first reply through setData.
        recycleHasBeenCompletedRecycleAdpter = new RecycleHasBeenCompletedRecycleAdpter(R.layout.layout_hasbeencom_adpter, null);
        reclaerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        reclaerview.setAdapter(recycleHasBeenCompletedRecycleAdpter);
    }

    /**
     * Draws each YZBen as a completed order card: status text shown with a fixed label, the action
     * button hidden, then the title, the worker name after a fixed prefix, and the price.
     */
    class RecycleHasBeenCompletedRecycleAdpter extends BaseQuickAdapter<YZBen, BaseViewHolder> {
        public RecycleHasBeenCompletedRecycleAdpter(int layoutResId, @Nullable List<YZBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final YZBen item) {
                TextView text_mones=helper.getView(R.id.text_mones);
                TextView text_workhome=helper.getView(R.id.text_workhome);
                text_mones.setVisibility(View.VISIBLE);
                text_mones.setText("订单完成");
                helper.getView(R.id.button).setVisibility(View.GONE);
                helper.setText(R.id.text_title,item.getNeedContent());
                helper.setText(R.id.text_name,"接单工人："+item.getWorkName());
                helper.setText(R.id.text_money, item.getOrderDepositPrice()+"");
                helper.setText(R.id.text_dj,"此项订单合计为");
                helper.setText(R.id.text_money, item.getOrderPrice()+"");

                // Tapping the worker text opens WorkersHomePageActivity with this row's getWorkId.
                text_workhome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WorkersHomePageActivity.openActivity(mContext, item.getWorkId());
                    }
                });
        }
    }

}
