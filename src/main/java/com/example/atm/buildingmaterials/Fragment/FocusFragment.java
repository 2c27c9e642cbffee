/*
 * Shows the signed-in user's followed users as a paged list, and each row can cancel its follow.
 * initView finds the list and the refresh layout and wires pull-to-refresh and load-more. initData
 * attaches the adapter, and injectPresenter requests the first page. Every page request posts to
 * Contains.myFollow with an offset, a limit of 10 and the stored access token. Every reply goes
 * through setData, which replaces or appends rows and moves the shared pageNumber offset, and a
 * successful unfollow removes its row, steps the offset back by one and posts the user's new
 * counts on EventBus.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.GZBen;
import com.example.atm.buildingmaterials.ben.MessageWrapFragment;
import com.example.atm.buildingmaterials.ben.UseXXBen;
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

import org.greenrobot.eventbus.EventBus;

public class FocusFragment extends LazyLoadFragment {
    /**
     * Found in initView; initRecycle sets its layout manager and adapter, so initView has to have
     * run before it.
     */
    RecyclerView reclaerview;
      //刷新组件
    RefreshLayout refreshLayout;
   /**
    * Created with no rows in initRecycle; setData replaces or appends its rows, and an unfollow
    * removes one.
    */
   RecycleFocusAdpter recycleFocusAdpter;
    //请求参数
    private int  pageNumber=0;
    /**
     * Only writes a debug log; the first page is requested through injectPresenter instead.
     */
    @Override
    public void fetchData() {
        Log.d("hello", "fetchData");
    }

    @Override
    protected void injectPresenter() {
        NetworkData();
    }
    @Override
    protected void initView(View view) {
        reclaerview=view.findViewById(R.id.reclaerview);
        refreshLayout=view.findViewById(R.id.refreshLayoutfocu);
        initResh();
    }

    /**
     * Load-more requests from the current offset and appends. Refresh requests offset 0 and
     * replaces the list.
     */
    private void initResh() {
        // Lets the list scroll on to show the rows that a finished load-more has appended.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Requests the page at the current offset. On success setData appends it and raises
            // the offset by 10, and on error the footer is closed as failed.
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                //加载更多
                OkGo.<LzyResponse<List<GZBen>>>post(Contains.myFollow)//
                        .params("offset", pageNumber)//
                        .params("limit", "10")//
                        .params("token", (String)SharedPreferencesUtils.get(getActivity(),"accessToken",""))//
                        .execute(new DialogCallback<LzyResponse<List<GZBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<GZBen>>> response) {
                                List<GZBen> data = response.body().data;
                                setData(false,data);
                                // Rebinds every row after setData has appended the page.
                                recycleFocusAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<GZBen>>> response) {
                                super.onError(response);
                                refreshLayout.finishLoadMore(false);
                            }
                        });

            }

            // Closes the pull indicator right away, before the request for offset 0 is sent.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(true);
                // The shown list keeps its offset until setData handles the reply.
                OkGo.<LzyResponse<List<GZBen>>>post(Contains.myFollow)//
                        .params("offset", 0)
                        .params("limit", "10")//
                        .params("token", (String)SharedPreferencesUtils.get(getActivity(),"accessToken",""))//
                        .execute(new DialogCallback<LzyResponse<List<GZBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<GZBen>>> response) {
                                List<GZBen> data = response.body().data;
                                // A refresh reply resets the offset to 10 whatever it was before.
                                // For example, it goes from 30 back to 10 after two load-mores.
                                setData(true,data);
                            }

                        });
            }
        });
    }

    @Override
    protected void initData() throws NullPointerException {
        initRecycle();
    }

    /**
     * Loads the first page with pageNumber as the offset, which is 0 until setData runs. The reply
     * is handled as a refresh, so it replaces the rows and sets the offset to 10.
     */
    private void NetworkData() {
        OkGo.<LzyResponse<List<GZBen>>>post(Contains.myFollow)//
                .params("offset", pageNumber)
                .params("limit", "10")//
                .params("token", (String)SharedPreferencesUtils.get(getActivity(),"accessToken",""))//
                .execute(new DialogCallback<LzyResponse<List<GZBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<GZBen>>> response) {
                        List<GZBen> data = response.body().data;
                        setData(true,data);
                }
        });
    }

    /**
     * Uses reclaerview, so initView must already have run. The adapter starts with a null list,
     * which BaseQuickAdapter holds as an empty one.
     */
    private void initRecycle() {
        reclaerview.setLayoutManager(new LinearLayoutManager(getActivity()));
         recycleFocusAdpter = new RecycleFocusAdpter(R.layout.foucus_adpter, null);
        reclaerview.setAdapter(recycleFocusAdpter);
    }
    /**
     * isRefresh true replaces the whole list, even with an empty or null page. false appends only
     * a non-empty page. The offset is set to 10 or advances by 10, even when the page is empty.
     */
    private void setData(boolean isRefresh, List  data) {
        //每一页的数据条数
        pageNumber=isRefresh ? 10 : pageNumber+10;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recycleFocusAdpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        }else {
            if (size > 0) {
                recycleFocusAdpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // A page shorter than 10 rows is taken as the last. A refresh returning 7 rows sets the
        // offset to 10 and turns load-more off, while a full page of 10 keeps it on even if the
        // next page turns out empty.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_focus;
    }


    /**
     * Binds GZBen items to the foucus_adpter row layout and owns the unfollow request for each
     * row.
     */
    class RecycleFocusAdpter extends BaseQuickAdapter<GZBen, BaseViewHolder> {

        public RecycleFocusAdpter(int layoutResId, @Nullable List<GZBen> data) {
            super(layoutResId, data);
        }

        /**
         * Fills one row: the avatar from getFollowUserImg, the name, and a cancel button whose
         * listener captures this holder and this item.
         */
        @Override
        protected void convert(final  BaseViewHolder helper,final GZBen item) {
            ImageView image = helper.getView(R.id.image);
            GlideUtils.initImageNoCache(mContext,item.getFollowUserImg(),image);
            helper.setText(R.id.text,item.getFollowUserName());
            ImageView button = helper.getView(R.id.button);
            button.setImageResource(R.mipmap.quxiaoguanzhu);
            //取消关注
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the item's followUserId as a string together with the token, tagged
                    // with the adapter's context.
                    OkGo.<LzyResponse<UseXXBen>>post(Contains.cancelFollow)//
                            .tag(mContext)
                            .params("followUserId",item.getFollowUserId()+"")
                            .params("token",(String)SharedPreferencesUtils.get(getActivity(),"accessToken",""))
                            .execute(new DialogCallback<LzyResponse<UseXXBen>>(getActivity()) {
                                @Override
                                public void onSuccess(Response<LzyResponse<UseXXBen>> response) {
                                    // The holder's layout position is read when the reply arrives,
                                    // not when the button was tapped.
                                    recycleFocusAdpter.remove(helper.getLayoutPosition());
                                    // The unfollowed user has left the server's list, so later
                                    // pages start one row earlier; for example, an offset of 20
                                    // becomes 19.
                                    pageNumber--;
                                    recycleFocusAdpter.notifyDataSetChanged();
                                    // Joins the three counts from the reply with commas and posts
                                    // them as one event. For example, 3, 5 and 2 become "3,5,2".
                                    String counts =response.body().data.getMyFollowNumber()+","+
                                                response.body().data.getFollowMyNumber()+","+
                                                response.body().data.getCollectNumber();
                                    EventBus.getDefault().post(MessageWrapFragment.getInstance(counts));
                                }
                            });



                }
            });
        }
    }

}
