/*
 * Shows a two-column grid of products for one category and service city, loaded 10 at a time by
 * row offset, and opens product details on tap. newInstance stores the arguments, and initView
 * reads the category id and city from them. fetchData loads the first page through NetWorkData.
 * The adapter's load-more callback calls onLoadMoreRequested. Both feed setData, which advances
 * pageNumber and updates the adapter's load-more state.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.Activity.ShopDetailsActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.RecycleCeramicAdapter;
import com.example.atm.buildingmaterials.ben.ShopBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

public class CeramicFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recycle;
    private TextView text_title;
    private boolean isFirst = false;
    private RecycleCeramicAdapter recycleCeramicAdaptermy;
    /**
     * Read from the "ID" argument and sent as the categoryId parameter of every request.
     */
    private String categoryId;
    private String CITYNAME;
    private NestedScrollView nested;

    @Override
    public void fetchData() {
        NetWorkData();
    }

    public static CeramicFragment newInstance(String name, String id, boolean isFirst, String cityname) {
        CeramicFragment ceramicFragment = new CeramicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CITYNAME", cityname);
        bundle.putString("NAME", name);
        bundle.putString("ID", id);
        bundle.putBoolean("isFirst", isFirst);
        ceramicFragment.setArguments(bundle);
        return ceramicFragment;
    }

    /**
     * A row offset, not a page index. setData adds 10 for each page handled, so it reads 20 after
     * two pages.
     */
    private int pageNumber = 0;

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_ceramicfragment;
    }

    @Override
    protected void injectPresenter() {

    }

    @Override
    protected void initView(View view) {
        text_title = view.findViewById(R.id.text_title);
        recycle = view.findViewById(R.id.recycler);
        Bundle arguments = getArguments();
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        categoryId = (String) arguments.get("ID");
        CITYNAME = (String) arguments.get("CITYNAME");
    }

    @Override
    protected void initData() throws NullPointerException {
        recycleCeramicAdaptermy = new RecycleCeramicAdapter(R.layout.layout_fragmentceramic, null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycle.setLayoutManager(gridLayoutManager);
        recycle.setAdapter(recycleCeramicAdaptermy);
        // Ties the adapter's load-more trigger to this RecyclerView, which calls
        // onLoadMoreRequested near the end of the list.
        recycleCeramicAdaptermy.setOnLoadMoreListener(this, recycle);
        recycleCeramicAdaptermy.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopBen shopBen = (ShopBen) adapter.getData().get(position);
                // Opens the details screen with the tapped product's id.
                ShopDetailsActivity.openActivity(getActivity(), shopBen.getProductId());
            }
        });
    }

    /**
     * Only a non-empty first reply reaches setData. A null or empty one leaves the grid empty and
     * pageNumber at 0.
     */
    private void NetWorkData() {
        PostRequest<LzyResponse<List<ShopBen>>> post = OkGo.<LzyResponse<List<ShopBen>>>post(Contains.GetShoping).tag(this);
        post.params("offset", pageNumber, new boolean[0]);
        post.params("limit", "10", new boolean[0]);
        post.params("categoryId", categoryId, new boolean[0]);
        post.params("serviceCity", CITYNAME, new boolean[0]);
        post.execute(new DialogCallback<LzyResponse<List<ShopBen>>>(getActivity()) {
            @Override
            public void onSuccess(Response<LzyResponse<List<ShopBen>>> response) {
                if (response.body().data != null) {
                    if (response.body().data.size() > 0) {
                        setData(true, response.body().data);
                    }

                }
            }
        });
    }

    private void setData(boolean isRefresh, List data) {
        // Unlike AllFragment, a refresh also adds 10, and a short page still counts as a full one.
        // For example, a first load of 6 items moves the offset from 0 to 10.
        pageNumber += 10;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recycleCeramicAdaptermy.setNewData(data);

        } else {
            if (size > 0) {
                recycleCeramicAdaptermy.addData(data);

            }
        }
        // Fewer than 10 items ends paging. The argument is true on a refresh, which asks
        // BaseQuickAdapter to hide the end footer for a short first page.
        if (size < 10) {
            recycleCeramicAdaptermy.loadMoreEnd(isRefresh);
        } else {
            recycleCeramicAdaptermy.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        PostRequest<LzyResponse<List<ShopBen>>> post = OkGo.<LzyResponse<List<ShopBen>>>post(Contains.GetShoping).tag(this);
        post.params("offset", pageNumber, new boolean[0]);
        post.params("limit", "10", new boolean[0]);
        post.params("categoryId", categoryId, new boolean[0]);
        post.params("serviceCity", CITYNAME, new boolean[0]);
        post.execute(new DialogCallback<LzyResponse<List<ShopBen>>>(getActivity()) {
            @Override
            public void onSuccess(Response<LzyResponse<List<ShopBen>>> response) {
                if (response.body().data != null && response.body().data.size() > 0) {
                    setData(false, response.body().data);
                } else {
                    // A null or empty reply ends paging with the footer kept and leaves pageNumber
                    // unchanged.
                    recycleCeramicAdaptermy.loadMoreEnd(false);

                }
            }

            @Override
            public void onError(Response<LzyResponse<List<ShopBen>>> response) {
                super.onError(response);
                // Marks the load as failed. pageNumber is unchanged, so a retry asks for the same
                // offset.
                recycleCeramicAdaptermy.loadMoreFail();
            }
        });
    }
}
