/*
 * Shows a paged list of users from the followMy request, ten per request, with pull-to-refresh,
 * load-more and a follow button on each row. initView finds the views and wires the refresh
 * listener, initData creates the adapter, and injectPresenter sends the first request at the
 * current pageNumber. Every reply goes through setData, which moves pageNumber and replaces or
 * extends the adapter's rows. Tapping a row's button posts addFollow, marks that item as followed,
 * redraws the list and posts the three updated counts on the default EventBus.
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

public class FansFragment extends LazyLoadFragment {

    RecyclerView reclaerview;
    RefreshLayout refreshLayout;

    /**
     * Created in initData, and setData uses it for every reply, so initData must have run before
     * the first reply comes back.
     */
    RecycleFansAdpter recycleFocusAdpter;
    private int pageNumber = 0;

    @Override
    public void fetchData() {
        // Only logs; loading starts from injectPresenter instead.
        Log.d("hello", "fetchData");
    }


    @Override
    protected void injectPresenter() {
        NetworkData();
    }

    /**
     * First load: the reply is handled as a refresh, so the list is replaced and pageNumber
     * becomes 10 whatever it held before.
     */
    private void NetworkData() {
        OkGo.<LzyResponse<List<GZBen>>>post(Contains.followMy)
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .execute(new DialogCallback<LzyResponse<List<GZBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<GZBen>>> response) {
                        setData(true, response.body().data);
                    }
                });

    }

    @Override
    protected void initView(View view) {
        reclaerview = (RecyclerView) view.findViewById(R.id.reclaerview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayoutfocu);
        // The listeners are wired here, so refreshLayout must already have been found on the line
        // above.
        initResh();
    }

    private void initResh() {
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                OkGo.<LzyResponse<List<GZBen>>>post(Contains.followMy)
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .execute(new DialogCallback<LzyResponse<List<GZBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<GZBen>>> response) {
                                setData(false, response.body().data);
                                recycleFocusAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<GZBen>>> response) {
                                super.onError(response);
                                // A failed page ends the animation as failed and keeps pageNumber,
                                // so the next pull asks for the same offset.
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Closes the refresh animation at once rather than when the reply arrives.
                refreshlayout.finishRefresh(true);
                // The request below asks for offset 0; the shown list keeps its offset until
                // setData handles the reply.
                OkGo.<LzyResponse<List<GZBen>>>post(Contains.followMy)
                        .params("offset", 0)
                        .params("limit", "10")
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .execute(new DialogCallback<LzyResponse<List<GZBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<GZBen>>> response) {
                                setData(true, response.body().data);
                            }
                        });
            }
        });


    }

    /**
     * The adapter starts with no list, and the first setData call supplies one through setNewData.
     */
    private void initRecycle() {
        reclaerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleFocusAdpter = new RecycleFansAdpter(R.layout.foucus_adpter, null);
        reclaerview.setAdapter(recycleFocusAdpter);

    }

    @Override
    protected void initData() throws NullPointerException {
        initRecycle();

    }


    /**
     * null counts as size 0. A refresh sets pageNumber to 10 and a load-more raises it by 10. For
     * example, offsets sent go 0, 10, 20. A refresh replaces the list even when empty, while
     * load-more appends only non-empty pages.
     */
    private void setData(boolean isRefresh, List data) {
        int size = data == null ? 0 : data.size();
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        if (isRefresh) {
            recycleFocusAdpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else if (size > 0) {
            recycleFocusAdpter.addData(data);
            refreshLayout.finishLoadMore(true);
        }
        // Fewer than 10 rows is read as the last page. For example, a load-more returning 4 rows
        // appends them, moves pageNumber from 20 to 30 and disables further load-more.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_fans;
    }


    class RecycleFansAdpter extends BaseQuickAdapter<GZBen, BaseViewHolder> {
        public RecycleFansAdpter(int layoutResId, @Nullable List<GZBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GZBen item) {
            // The image and its visibility are set on every bind because row views are reused.
            // Visibility changes only for followStatus "1" (hidden) or "0" (shown), so any other
            // value keeps whatever visibility the reused view last had.
            ImageView imageButton = helper.getView(R.id.button);
            imageButton.setImageResource(R.mipmap.guanzhu);
            String followStatus = item.getFollowStatus();
            if ("1".equals(followStatus)) {
                imageButton.setVisibility(View.GONE);
            } else if ("0".equals(followStatus)) {
                imageButton.setVisibility(View.VISIBLE);
            }
            // Each bind sets a new listener, so a click acts on the item this row shows now, not
            // on one it showed before.
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OkGo.<LzyResponse<UseXXBen>>post(Contains.addFollow)
                            .tag(mContext)
                            .params("followUserId", item.getUserId() + "")
                            .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                            .execute(new DialogCallback<LzyResponse<UseXXBen>>(getActivity()) {
                                @Override
                                public void onSuccess(Response<LzyResponse<UseXXBen>> response) {
                                    // Marking the item followed and redrawing hides this row's
                                    // button through the "1" branch above.
                                    item.setFollowStatus("1");
                                    RecycleFansAdpter.this.notifyDataSetChanged();
                                    // The counts are joined with commas in the order
                                    // getMyFollowNumber, getFollowMyNumber, getCollectNumber and
                                    // posted as one string, so a receiver must split them in that
                                    // order. For example, 3, 5 and 2 become "3,5,2".
                                    String s = response.body().data.getMyFollowNumber() + "," +
                                            response.body().data.getFollowMyNumber() + "," +
                                            response.body().data.getCollectNumber();
                                    EventBus.getDefault().post(MessageWrapFragment.getInstance(s));
                                }
                            });
                }
            });

            ImageView imageView = helper.getView(R.id.image);
            // The avatar and name are set on every bind so that a reused row never keeps another
            // user's data.
            GlideUtils.initImageNoCache(this.mContext, item.getUserImg(), imageView);
            helper.setText(R.id.text, item.getUserName());


        }

    }

}
