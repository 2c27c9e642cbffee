/*
 * Loads a paged list of SCBen records from Contains.myCollect into a RecyclerView inside a
 * RefreshLayout, ten rows per request, using the stored access token. injectPresenter starts the
 * first request, pull-to-refresh asks again from offset 0, and load-more asks from the current
 * pageNumber. Every successful reply goes through setData, which owns pageNumber, replaces or
 * extends the adapter's rows and sets the load-more state. The adapter and refreshLayout are
 * shared by all three paths, so initView and initData must have run before any reply is handled.
 */
package com.example.atm.buildingmaterials.Fragment;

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
import com.example.atm.buildingmaterials.ben.SCBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏Fragment
 */
public class CollectionFragment extends LazyLoadFragment {

    List<String> list = new ArrayList<>();
    /**
     * Found in initView; initRecycle gives it a layout manager and the adapter.
     */
    RecyclerView reclaerview;
    /**
     * Created with no rows in initRecycle; setData and the load-more callback both dereference it,
     * so it must exist before any reply arrives.
     */
    RecycleCollectionAdapter recycleCollectionAdapter;
    /**
     * Offset of the next page to request. setData sets it to 10 after a refresh and adds 10 after
     * every load-more, whatever its size. For example, after the first page and one load-more it
     * is 20.
     */
    private int pageNumber = 0;
    /**
     * Gets the end-of-load state from setData and from the load-more error path.
     */
    RefreshLayout refreshLayout;


    @Override
    protected void injectPresenter() {
        // Starts the first page; its offset is whatever pageNumber holds, which is 0 on a new
        // instance.
        NetworkData();
    }

    /**
     * Requests one page at pageNumber; the token comes from shared preferences, or is an empty
     * string when none is stored.
     */
    private void NetworkData() {
        OkGo.<LzyResponse<List<SCBen>>>post(Contains.myCollect)
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .execute(new DialogCallback<LzyResponse<List<SCBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<SCBen>>> response) {
                        // Handled as a refresh, so this page replaces any rows already shown and
                        // pageNumber becomes 10.
                        setData(true, response.body().data);
                    }
                });
    }


    @Override
    protected void initView(View view) {
        reclaerview = view.findViewById(R.id.reclaerview);
        refreshLayout = view.findViewById(R.id.refreshLayoutfocu);
        // Runs after refreshLayout is found, because it registers the listeners on that view.
        initResh();
    }

    private void initResh() {
        // Lets the list scroll to show the new rows once a load-more finishes.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Asks for the page at pageNumber, which is ten times the number of pages handled
                // since the last refresh, counting the refresh page.
                OkGo.<LzyResponse<List<SCBen>>>post(Contains.myCollect)
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .execute(new DialogCallback<LzyResponse<List<SCBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<SCBen>>> response) {

                                setData(false, response.body().data);
                                // Redraws every row after setData has appended the page.
                                recycleCollectionAdapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onError(Response<LzyResponse<List<SCBen>>> response) {
                                super.onError(response);
                                // Ends the load-more as failed; pageNumber keeps its value, so the
                                // next attempt asks for the same offset.
                                refreshLayout.finishLoadMore(false);

                            }
                        });


            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the refresh animation at once, before the reply arrives; the rows change
                // only when onSuccess calls setData.
                refreshLayout.finishRefresh(true);
                // This request carries offset 0; the shown list keeps its offset until setData
                // handles the reply.
                OkGo.<LzyResponse<List<SCBen>>>post(Contains.myCollect)
                        .params("offset", 0)
                        .params("limit", "10")
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .execute(new DialogCallback<LzyResponse<List<SCBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<SCBen>>> response) {
                                setData(true, response.body().data);
                            }
                        });
            }
        });
    }

    @Override
    protected void initData() throws NullPointerException {
        initRecycle();
    }

    private void initRecycle() {
        // Starts with a null list; setData fills the rows later.
        recycleCollectionAdapter = new RecycleCollectionAdapter(R.layout.collection_adpter, null);
        reclaerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        reclaerview.setAdapter(recycleCollectionAdapter);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_collection;
    }

    @Override
    public void fetchData() {

    }

    class RecycleCollectionAdapter extends BaseQuickAdapter<SCBen, BaseViewHolder> {

        public RecycleCollectionAdapter(int layoutResId, @Nullable List<SCBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SCBen item) {
            ImageView image_log = helper.getView(R.id.image_log);
            ImageView image_usetwo = helper.getView(R.id.image_usetwo);
            GlideUtils.initImageNoCache(mContext, item.getUserimg(), image_usetwo);  //个人头像
            helper.setText(R.id.text_qm, item.getUsername());
            helper.setText(R.id.text_time, item.getCreatetime());
            helper.setText(R.id.text_message, item.getContent());


            // The first talent image appears only when the record has no video URL and that image
            // has a URL. In every other case the view is cleared, because a recycled row would
            // otherwise keep the previous item's image.
            if (TextUtils.isEmpty(item.getVedioUrl()) && !item.getTalentImgBeans().isEmpty() && !TextUtils.isEmpty(item.getTalentImgBeans().get(0).getImgUrl())) {
                GlideUtils.initImageNoCache(mContext, item.getTalentImgBeans().get(0).getImgUrl(), image_log);
            } else {
                image_log.setImageDrawable(null);
            }
        }
    }

    /**
     * Every list response goes through here. A refresh replaces the list, including with null. A
     * load-more appends only when rows arrived. A refresh sets the offset to 10 and a load-more
     * advances it by 10 even when fewer rows came back.
     */
    private void setData(boolean isRefresh, List data) {
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // A null page counts as zero rows, so it takes the same path as an empty page.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recycleCollectionAdapter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            if (size > 0) {
                recycleCollectionAdapter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }

        // A short page marks the end. For example, a load-more that returns 7 rows turns load-more
        // off, while a full page of 10 leaves it on.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
