/*
 * Shows one store's products in a two-column grid, requesting ten at a time from
 * Contains.commodity_list for a single storeId. newInstance stores the id in the arguments, and
 * injectPresenter resolves storeId from them or from preferences and then loads the first page.
 * initView wires pull-to-refresh and load-more, and initData builds the grid and its adapter.
 * Every reply passes through setData, which moves the shared pageNumber offset and either replaces
 * or appends rows, while ListGoodsAdpter binds each product's pictures, name, store name and
 * price.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.DPZYBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/*
    店铺商品列表界面
 */
public class GoodsFragment extends LazyLoadFragment {
    private RecyclerView recycle_goods;
    ListGoodsAdpter listGoodsAdpter;
    /**
     * Offset for the next load-more. onRefresh sets it to 0 only for the duration of the
     * NetworkData call.
     */
    private int pageNumber = 0;
    RefreshLayout refreshLayout;
    /**
     * Sent as the storeId parameter with every request; it is set once in injectPresenter.
     */
    String storeId;

    /**
     * Stores the id as an int under "storeId" in the arguments. The request below takes storeId
     * from the arguments unless it is -1, otherwise from preferences.
     */
    public static GoodsFragment newInstance(int dropDownId) {
        Bundle args = new Bundle();
        args.putInt("storeId", dropDownId);
        GoodsFragment fragment = new GoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_goodsfragment;
    }

    @Override
    protected void initView(View view) {
        recycle_goods = view.findViewById(R.id.recycle_goods);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Tagged with the hosting activity, like NetworkData. A failed load-more
                // finishes the load-more state as unsuccessful.
                OkGo.<LzyResponse<List<DPZYBen>>>post(Contains.commodity_list)
                        .tag(getActivity())
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("storeId", storeId)
                        .execute(new DialogCallback<LzyResponse<List<DPZYBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<DPZYBen>>> response) {
                                // false appends the page; notifyDataSetChanged then redraws the
                                // whole grid.
                                setData(false, response.body().data);
                                listGoodsAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<DPZYBen>>> response) {
                                super.onError(response);
                                // Uses the field, not the listener's parameter. pageNumber is
                                // unchanged, so the next load-more asks for the same offset again.
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The spinner closes before the request is sent, so no refresh animation covers
                // the wait.
                refreshlayout.finishRefresh(true);
                int previousNumber = pageNumber;
                // NetworkData reads pageNumber while building its request, so this makes it ask
                // for rows 0 to 9. For example, with an offset of 30 the request goes out at 0,
                // the field goes back to 30, and the reply then sets it to 10.
                pageNumber = 0;
                NetworkData();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }
        });
    }

    @Override
    protected void initData() throws NullPointerException {
        // Two cells per row. The adapter starts empty and is filled by setData.
        recycle_goods.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        listGoodsAdpter = new ListGoodsAdpter(R.layout.layout_recycle_loveshop, null);
        recycle_goods.setAdapter(listGoodsAdpter);
    }

    @Override
    public void fetchData() {
    }

    @Override
    protected void injectPresenter() {
        // Taken from the arguments when set to an id (MyShopActivity passes -1 without one), otherwise
        // read from preferences as a String, with "" when nothing is stored. The first page is
        // requested here, because fetchData does nothing.
        Bundle args = getArguments();
        // For example, newInstance(7) gives storeId "7", while newInstance(-1) or missing
        // arguments fall back to the stored value.
        storeId = args != null && args.getInt("storeId", -1) != -1 ? String.valueOf(args.getInt("storeId"))
                : (String) SharedPreferencesUtils.get(getActivity(), "storeId", "");
        NetworkData();
    }

    private void NetworkData() {
        OkGo.<LzyResponse<List<DPZYBen>>>post(Contains.commodity_list)
                .tag(getActivity())
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("storeId", storeId)
                .execute(new DialogCallback<LzyResponse<List<DPZYBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<DPZYBen>>> response) {
                        // true replaces the grid's rows with this page.
                        setData(true, response.body().data);
                    }
                });
    }

    private void setData(boolean isRefresh, List data) {
        // A refresh sets the offset to the page size and a load-more adds it. Pages of 10 and then
        // 3 rows mean requests at offsets 0 and 10, after which load-more is turned off.
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // A null list counts as zero rows.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            listGoodsAdpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            // An empty load-more page leaves the rows as they are; the check below then ends
            // paging.
            if (size > 0) {
                listGoodsAdpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // Fewer than the limit of 10 rows means the end has been reached, so load-more is switched
        // off.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Binds DPZYBen rows to layout_recycle_loveshop cells. As an inner class, it can be created
     * only with a GoodsFragment instance.
     */
    class ListGoodsAdpter extends BaseQuickAdapter<DPZYBen, BaseViewHolder> {

        public ListGoodsAdpter(int layoutResId, @Nullable List<DPZYBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DPZYBen item) {
            ImageView view = helper.getView(R.id.image);
            ImageView view1 = helper.getView(R.id.image_use);
            // The image view shows the product's main picture, and image_use shows the store's
            // picture.
            GlideUtils.initImageNoCache(mContext, item.getMainUrl(), view);
            GlideUtils.initImageNoCache(mContext, item.getStoreUrl(), view1);
            helper.setText(R.id.text_title, item.getProductName()); //商品名称
            helper.setText(R.id.text_name, item.getStoreName());    //店铺名字
            // The price is prefixed with the ￥ sign and concatenated as returned, with no number
            // formatting.
            helper.setText(R.id.text_money, "￥"+ item.getAssemblePriceMain());
        }
    }
}
