/*
 * Lists workers from Contains.workers for one worker type and service city, ten per request, using
 * the adapter's own load-more. The type, city and isFirst flag come from the arguments that
 * newInstance puts in a Bundle. fetchData runs init, which reads those arguments, sets up the
 * adapter and sends the first request. Scrolling to the end makes the adapter call
 * onLoadMoreRequested for the next offset. Pages with rows go through setData, which moves the
 * offset and tells the adapter whether more can load.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.Activity.WorkersHomePageActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.RecycleWorkerListAdapter;
import com.example.atm.buildingmaterials.ben.UseWorksBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * Implementing RequestLoadMoreListener lets the adapter call onLoadMoreRequested when the list
 * reaches its end.
 */
public class WorkesFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recycle;
    private RecycleWorkerListAdapter recycleCeramicAdapter;
    private LinearLayoutManager linearLayoutManager;
    private String workname;
    private String CITYNAME;
    private TextView text_title;
    /**
     * Item offset sent as offset. It starts at 0 and grows by 10 for every page passed to setData,
     * refresh pages included.
     */
    private int pageNumber = 0;
    private boolean isFirst = false;

    @Override
    protected void initView(View view) {
        // init uses recycle, so this lookup must come before fetchData.
        recycle = view.findViewById(R.id.recycler);
    }

    private void init() {
        // Without arguments, the type, city and isFirst keep their default values.
        if (getArguments() != null) {
            workname =getArguments().getString("WORKERTYPE");
            CITYNAME=getArguments().getString("CITYNAME");
            isFirst =getArguments().getBoolean("isFirst");
        }
           recycleCeramicAdapter = new RecycleWorkerListAdapter(R.layout.layout_fragmentworkes, null);
          recycleCeramicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(BaseQuickAdapter adapter, View view,final int position) {
                  // Rows are UseWorksBen objects; the tapped row's getUserId opens
                  // WorkersHomePageActivity.
                  final UseWorksBen productBean = (UseWorksBen) adapter.getData().get(position);
                  WorkersHomePageActivity.openActivity(getActivity(),productBean.getUserId());
              }
          });
          // Binds load-more to this fragment and to recycle, which initView must already have
          // found.
          recycleCeramicAdapter.setOnLoadMoreListener(this, recycle);
          recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
          recycle.setAdapter(recycleCeramicAdapter);
        NetWork();

    }

    public static WorkesFragment newInstance(String workType, boolean isFirst,String CITYNAME) {
        WorkesFragment commonFragment = new WorkesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("WORKERTYPE", workType);
        bundle.putString("CITYNAME", CITYNAME);
        bundle.putBoolean("isFirst", isFirst);
        commonFragment.setArguments(bundle);
        return commonFragment;
    }


    @Override
    protected int attachLayoutId() {
        return R.layout.layout_workesfragmenttwo;
    }

    @Override
    protected void initData() throws NullPointerException {
    }

    @Override
    protected void injectPresenter() {
    }

    private void NetWork() {
        OkGo.<LzyResponse<List<UseWorksBen>>>post(Contains.workers)
                .tag(this)
                .params("offset", pageNumber)
                .params("limit", 10)
                .params("workerType", workname)
                .params("serviceCity",CITYNAME)
                .execute(new DialogCallback<LzyResponse<List<UseWorksBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<UseWorksBen>>> response) {
                        // An empty or null first page skips setData. pageNumber stays 0, the
                        // adapter stays empty, and no load-more end state is set.
                        if (response.body().data != null && response.body().data.size() > 0) {
                            setData(true, response.body().data);
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        Log.d("xaiomo", pageNumber + "onLoadMoreRequested" + workname);
        OkGo.<LzyResponse<List<UseWorksBen>>>post(Contains.workers)
                .tag(this)
                .params("offset", pageNumber)
                .params("limit", 10)
                .params("serviceCity",CITYNAME)
                .params("workerType", workname)
                .execute(new DialogCallback<LzyResponse<List<UseWorksBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<UseWorksBen>>> response) {
                        if (response.body().data != null && response.body().data.size() > 0) {
                            setData(false, response.body().data);
                        }else {
                            // An empty page ends load-more; passing false keeps the end footer
                            // visible.
                            recycleCeramicAdapter.loadMoreEnd(false);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<UseWorksBen>>> response) {
                        super.onError(response);
                        // pageNumber is unchanged, so a retry from the failed footer asks for the
                        // same offset.
                        recycleCeramicAdapter.loadMoreFail();
                    }
                });

    }
    /**
     * Example: a first page of 10 moves pageNumber from 0 to 10 and leaves load-more open. A next
     * page of 3 moves it to 20, appends the rows and ends load-more. loadMoreEnd gets isRefresh,
     * so the end footer is hidden after a short first page and shown after a short later page.
     */
    private void setData(boolean isRefresh, List data) {
        // Refresh pages add 10 too, so the offset is never reset here.
        pageNumber = pageNumber + 10;

        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recycleCeramicAdapter.setNewData(data);
        } else {
            if (size > 0) {
                recycleCeramicAdapter.addData(data);
            }
        }
        if (size < 10) {
            recycleCeramicAdapter.loadMoreEnd(isRefresh);
        } else {
            recycleCeramicAdapter.loadMoreComplete();
        }
    }

    @Override
    public void fetchData() {
        // init both builds a new adapter and sends a request, so every fetchData call starts over
        // with an empty adapter at the current pageNumber.
        init();
        initRefreh();
    }

    private void initRefreh() {
    }
}
