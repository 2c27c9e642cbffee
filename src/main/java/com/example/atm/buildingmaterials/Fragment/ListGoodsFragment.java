/*
 * Lists a store's products in a two-column grid, paged by offset. fetchData reads the store id,
 * sets up the adapter and requests the first ten items; onLoadMoreRequested fetches the next ten
 * as the user scrolls. Both responses go through setData, which advances the shared pageNumber
 * offset and tells the adapter whether more pages may follow. Tapping an item opens
 * ShopDetailsActivity for its product id.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.Activity.ShopDetailsActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.DPZYBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

//商品列表
public class ListGoodsFragment extends LazyLoadFragment  implements BaseQuickAdapter.RequestLoadMoreListener{
    private RecyclerView recycler;

    private int storeId;
    List<String>list=new ArrayList<>();
    ListGoodsAdpter listGoodsAdpter;
    /**
     * This is the offset sent to the server, not a page index. It starts at 0, and setData adds 10
     * after every successful response.
     */
    private int pageNumber=0;

    /**
     * Stores the store id under the "ID" key that fetchData reads.
     */
    public static ListGoodsFragment newInstance(int id){
        ListGoodsFragment listGoodsFragment=new ListGoodsFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("ID",id);
        listGoodsFragment.setArguments(bundle);
        return listGoodsFragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_listofgoods;
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected void injectPresenter() {

    }

    @Override
    protected void initView(View view) {
        recycler=view.findViewById(R.id.recycler);

    }
    @Override
    public void fetchData() {
        // The cast unboxes the stored Integer, so a fragment created without the "ID" argument
        // throws here.
        storeId=(int)getArguments().get("ID");
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(true);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // The adapter starts with no data; the first response fills it through setNewData.
        listGoodsAdpter=new ListGoodsAdpter(R.layout.layout_recycle_loveshop,null);
        recycler.setAdapter(listGoodsAdpter);

        // Registering with the RecyclerView lets the adapter call onLoadMoreRequested when the
        // list scrolls to its load-more footer.
        listGoodsAdpter.setOnLoadMoreListener(this,recycler);
        listGoodsAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Adapter items are the DPZYBen objects from the responses, so position indexes
                // straight into them.
                DPZYBen data=(DPZYBen)adapter.getData().get(position);
                ShopDetailsActivity.openActivity(getActivity(),data.getProductId());

            }
        });
        NetworkData(storeId);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //发送取消事件，停止列表当前的触摸滚动
        recycler.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /**
     * Initial load. Sends the current offset (0 on the first call) with a page size of 10, and
     * passes the result to setData as a refresh.
     */
    private void NetworkData(int id){
        OkGo.<LzyResponse<List<DPZYBen>>>post(Contains.commodity_list)
                .tag(getActivity())
                .params("offset",pageNumber)
                .params("limit","10")
                .params("storeId",id)
                .execute(new DialogCallback<LzyResponse<List<DPZYBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<DPZYBen>>> response) {
                        setData(true,response.body().data);
                    }
                });
    }
    @Override
    public void onLoadMoreRequested() {
        // Same request as NetworkData but using the storeId field, and the result is appended
        // rather than replacing the list.
        OkGo.<LzyResponse<List<DPZYBen>>>post(Contains.commodity_list)
                .tag(getActivity())
                .params("offset",pageNumber)
                .params("limit","10")
                .params("storeId",storeId)
                .execute(new DialogCallback<LzyResponse<List<DPZYBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<DPZYBen>>> response) {
                        setData(false, response.body().data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<DPZYBen>>> response) {
                        super.onError(response);
                        // setData is not called on failure, so pageNumber keeps its value and a
                        // retry requests the same offset again.
                        listGoodsAdpter.loadMoreFail();
                    }
                });

    }
    /**
     * Example: a first response of 10 items sets the list, moves the offset to 10 and calls
     * loadMoreComplete. A later response of 4 items is appended, moves the offset to 20 and calls
     * loadMoreEnd(false), which ends paging.
     */
    private void setData(boolean isRefresh, List data) {
        pageNumber = pageNumber + 10;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            listGoodsAdpter.setNewData(data);
        } else {
            // An empty follow-up page adds nothing, but it still reaches the end check below
            // because 0 is less than 10.
            if (size > 0) {
                listGoodsAdpter.addData(data);
            }
        }
        if (size < 10) {
            //第一页如果不够一页就不显示没有更多数据布局
            listGoodsAdpter.loadMoreEnd(isRefresh);
        } else {
            listGoodsAdpter.loadMoreComplete();
        }
    }

    class ListGoodsAdpter extends BaseQuickAdapter<DPZYBen,BaseViewHolder>{

        public ListGoodsAdpter(int layoutResId, @Nullable List<DPZYBen> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one product: main and store images through GlideUtils, product and store names,
         * and the value of getAssemblePriceMain prefixed with ￥.
         */
        @Override
        protected void convert(BaseViewHolder helper, DPZYBen item) {
            ImageView img=helper.getView(R.id.image);
            ImageView img_use=helper.getView(R.id.image_use);
            GlideUtils.initImageNoCache(mContext,item.getMainUrl(),img);
            GlideUtils.initImageNoCache(mContext,item.getStoreUrl(),img_use);
            helper.setText(R.id.text_title,item.getProductName());
            helper.setText(R.id.text_name,item.getStoreName());
            helper.setText(R.id.text_money,"￥"+item.getAssemblePriceMain());
        }
    }
}
