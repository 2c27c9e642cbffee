/*
 * Shows a paged, pull-to-refresh list of TestDemoBen posts from Contains.home_talent_show, ten
 * rows per request by offset, and stops inline videos when they should not keep playing.
 * injectPresenter makes the first request, pull-to-refresh asks for offset 0 and load-more asks
 * for the current pageNumber. Each success path sets item type 1 for rows with an empty video URL
 * and 2 otherwise, then calls setData, which replaces or appends rows, moves pageNumber and sets
 * the footer. Row taps open PPActivity with "FoundFragment" and the position, and matching
 * FragmantNameEvent posts later update that row's like or comment count.
 */
package com.example.atm.buildingmaterials.view.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.Activity.PPActivity;
import com.example.atm.buildingmaterials.Fragment.LazyLoadFragment;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.FoundAdpter;
import com.example.atm.buildingmaterials.ben.FragmantNameEvent;
import com.example.atm.buildingmaterials.ben.TestDemoBen;
import com.example.atm.buildingmaterials.ben.VIdeoEvent;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoundFragment extends LazyLoadFragment implements View.OnClickListener {

    private RecyclerView recycle_found;
    /**
     * Built in ViewINIT; read by the event handlers, setData and the load-more callback.
     */
    private FoundAdpter foundAdpter;
    /**
     * This is a row offset sent as "offset", not a page index. setData sets it to 10 after a handled
     * refresh and adds 10 after every handled load-more; a refresh requests offset 0.
     */
    private int pageNumber = 0;
    RefreshLayout refreshLayout;

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_found;
    }

    @Override
    public void fetchData() {

    }

    @Override
    protected void injectPresenter() {
       // Runs the first request at offset 0.
       NetworkData();
    }

    @Override
    protected void initData() throws NullPointerException {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call made in initView.
        EventBus.getDefault().unregister(this);

    }


    /**
     * Runs on the main thread; only the content "ok" stops playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMsgEvent(VIdeoEvent event) {
        if ("ok".equals(event.getContent())) {
            Jzvd.resetAllVideos();
        }


    }
    /**
     * Only events naming "FoundFragment" apply, and the position must be the adapter index sent to
     * PPActivity from onItemClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMsgEvent(FragmantNameEvent event) {
        if ("FoundFragment".equals(event.getFragment())){
           // Type 1 sets the like status to "1" and adds one to the gtup count; type 2 adds one to
           // the comment count; other types are ignored.
           if (event.getType()==1){
               foundAdpter.getData().get(event.getPosition()).setLikeStatus("1");
               foundAdpter.getData().get(event.getPosition()).setGtupCount(foundAdpter.getData().get(event.getPosition()).getGtupCount()+1);
               foundAdpter.notifyDataSetChanged();
           }else if (event.getType()==2){
               foundAdpter.getData().get(event.getPosition()).setCommentCount(foundAdpter.getData().get(event.getPosition()).getCommentCount()+1);
               foundAdpter.notifyDataSetChanged();
           }

        }
    }
    @Override
    protected void initView(View view) {
        // Because the subscribers are sticky, registering also delivers the most recent event of
        // each type posted before now.
        EventBus.getDefault().register(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recycle_found = view.findViewById(R.id.recycle_found);


        // initRefresh runs before ViewINIT.
        initRefresh();
        ViewINIT();
    }
    /**
     * Requests the page at the current offset. A null or empty reply empties the list.
     */
    private void NetworkData() {
        // pageNumber is read here, while the request is built, so onRefresh's temporary 0 is the
        // offset that gets sent.
        OkGo.<LzyResponse<List<TestDemoBen>>>post(Contains.home_talent_show)
                .tag(getActivity())
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .execute(new DialogCallback<LzyResponse<List<TestDemoBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<TestDemoBen>>> response) {
                        List<TestDemoBen> data = response.body().data;
                        // A null or empty list skips tagging but still goes to setData.
                        if (data != null && data.size() > 0) {
                            for (TestDemoBen datum : data) {
                                if (TextUtils.isEmpty(datum.getVedioUrl())) {
                                    datum.setItemType(1);
                                } else {
                                    datum.setItemType(2);
                                }
                            }
                        }
                        // Always handled as a refresh: the adapter list is replaced and pageNumber
                        // becomes 10.
                        setData(true, data);

                    }

                });
    }
    private void initRefresh() {
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                // Sends the current offset, e.g. 20 after a refresh and one load-more, with the
                // same limit of 10 as NetworkData.
                OkGo.<LzyResponse<List<TestDemoBen>>>post(Contains.home_talent_show)
                        .tag(getActivity())
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .execute(new DialogCallback<LzyResponse<List<TestDemoBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<TestDemoBen>>> response) {
                                List<TestDemoBen> data = response.body().data;
                                if (data != null) {
                                    for (TestDemoBen datum : data) {
                                        if (TextUtils.isEmpty(datum.getVedioUrl())) {
                                            datum.setItemType(1);
                                        } else {
                                            datum.setItemType(2);
                                        }
                                    }
                                }
                                // Appends the rows and adds 10 to pageNumber; the next line
                                // redraws the list.
                                setData(false, data);
                                foundAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<TestDemoBen>>> response) {
                                super.onError(response);
                                // Reports a failed load to the footer; pageNumber is not changed,
                                // so the same offset is requested again next time.
                                refreshlayout.finishLoadMore(false);
                            }

                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Closes the refresh spinner before the request is sent.
                refreshlayout.finishRefresh(true);
                int previousNumber = pageNumber;
                pageNumber = 0;
                 NetworkData();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;


            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
        JzvdStd.resetAllVideos();
    }

    private void ViewINIT() {

        recycle_found.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Empty until the first reply reaches setData.
        foundAdpter = new FoundAdpter(null);
        foundAdpter.openLoadAnimation(2);
        recycle_found.setAdapter(foundAdpter);
        /**
         * 当正在播放的视频所在条目离开屏幕且不是全屏时，重置所有视频.
         */

        recycle_found.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a jz_video view are skipped; a match needs the row's player to hold
                // the URL of CURRENT_JZVD.
                Jzvd jzvd = view.findViewById(R.id.jz_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.resetAllVideos();
                    }
                }
            }
        });


        foundAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TestDemoBen testDemoBen = (TestDemoBen) adapter.getData().get(position);
                // Passes the name and position that onMsgEvent(FragmantNameEvent) later compares
                // against.
                PPActivity.openActivity(getActivity(), testDemoBen.getTid(), testDemoBen.getUserId(), "FoundFragment", position, testDemoBen.getLikeStatus(), testDemoBen.getGtupCount(), testDemoBen.getCommentCount());


            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {//如果fragment隐藏时
            //停止播放
            Jzvd.resetAllVideos();
        }
    }


    /**
     * Shared by refresh and load-more replies. For example, a load-more at offset 10 that returns
     * 3 rows appends them, sets pageNumber to 20 and marks no more data.
     */
    private void setData(boolean isRefresh, List data) {
        // A refresh sets it to 10; a load-more advances by 10 even when fewer rows came back. It has
        // to match the "limit" of "10" sent with each request.
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // Null is treated as zero rows.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            foundAdpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            // With zero rows nothing is added, and the check below closes the load as no more
            // data.
            if (size > 0) {
                foundAdpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // Fewer than 10 rows means the server has no further page, so load-more is turned off
        // until the next refresh.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();

        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
