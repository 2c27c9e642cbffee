package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.Activity.TwoOrderActivity;
import com.example.atm.buildingmaterials.Activity.WriteEvaluationActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.AllrecycleviewAdapter;
import com.example.atm.buildingmaterials.ben.AllShopBen;
import com.example.atm.buildingmaterials.ben.MessageOrder;
import com.example.atm.buildingmaterials.ben.MsgEvent;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部订单
 */

public class AllFragment extends LazyLoadFragment {
    private RecyclerView recycler;
    /**
     * This is a row offset sent to the server, not a page index. setData sets it to 10 after a
     * refresh and adds 10 after every load-more, so it reads 20 after two pages.
     */
    private int pageNumber = 0;
    /**
     * Created in fetchData, and read by setData and showEnbus, so those only work after fetchData
     * has run.
     */
    private AllrecycleviewAdapter allrecycleviewAdapter;

    @Override
    public void fetchData() {
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with null data, so the list is empty until the first reply reaches setData.
        allrecycleviewAdapter = new AllrecycleviewAdapter(R.layout.layout_adpter_allfragment, null);
        recycler.setAdapter(allrecycleviewAdapter);
        allrecycleviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AllShopBen item = (AllShopBen) adapter.getData().get(position);
                String orderStatus = item.getOrderStatus();
                if ("NoPay".equals(orderStatus)) {//付款
                    // The "AllFragment" label and this position are what showEnbus matches in a
                    // MessageOrder to update this row.
                    TwoOrderActivity.openActivity(getActivity(), item.getOrderNumber(), item.getOrderId(), "" + item.getOrderTotalPrice(), item.getPayId(), 2,"AllFragment",position);

                } else if ("NoAppraise".equals(orderStatus)){//评论
                    WriteEvaluationActivity.openActivity(getActivity(), item);
                }else if ("NoReceipt".equals(orderStatus)){//确认收货
                    // Confirming receipt does not change pageNumber, unlike the two delete
                    // branches.
                    PostRequest<String> post = OkGo.<String>post(Contains.sureCollectGoods).tag(getActivity());
                    post.params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""), new boolean[0]);
                    post.params("orderId", item.getOrderId(), new boolean[0]);
                    post.execute(new StringDialogCallback(getActivity()) {
                        @Override
                        public void onSuccess(String data, String msg, Response<String> response) {
                            // The row is removed locally only after the server confirms, at the
                            // item's current position, if it is still shown.
                            int index = adapter.getData().indexOf(item);
                            if (index >= 0) adapter.remove(index);
                        }


                    });
                }else  if ("Success".equals(orderStatus)){//删除
                    PostRequest<String> post = OkGo.<String>post(Contains.deleteOrder).tag(getActivity());
                    post.params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""), new boolean[0]);
                    post.params("orderId", item.getOrderId(), new boolean[0]);
                    post.execute(new StringDialogCallback(getActivity()) {
                        @Override
                        public void onSuccess(String data, String msg, Response<String> response) {
                            // Removes the row at the position captured at click time. pageNumber
                            // drops by one because the order leaves the server's list. For
                            // example, an offset of 20 becomes 19, so the next page starts at the
                            // right row.
                            adapter.remove(position);
                            pageNumber--;
                        }


                    });
                }else if ("Close".equals(orderStatus)){//关闭订单（删除订单）
                    PostRequest<String> post = OkGo.<String>post(Contains.deleteOrder).tag(getActivity());
                    post.params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""), new boolean[0]);
                    post.params("orderId", item.getOrderId(), new boolean[0]);
                    post.execute(new StringDialogCallback(getActivity()) {
                        @Override
                        public void onSuccess(String data, String msg, Response<String> response) {
                            // Same handling as the Success branch, at the click-time position.
                            adapter.remove(position);
                            pageNumber--;
                        }


                    });
                }else if ("NoShip".equals(orderStatus)){//待发货
                    // Only a toast for NoShip. Any status not matched above does nothing.
                    ToastUtil.toastShortMessage("商家已收到~请耐心等待哦！");
                }
            }
        });
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        NetworkView();
    }



    /**
     * Sends the current pageNumber (0 on the first load) and treats the reply as a refresh, which
     * replaces the list.
     */
    private void NetworkView() {
        PostRequest<LzyResponse<List<AllShopBen>>> post = OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder).tag(this);
        post.params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""), new boolean[0]);
        post.params("offset", pageNumber, new boolean[0]);
        post.params("limit", "10", new boolean[0]);
        post.params("orderStatus", "0", new boolean[0]);
        post.execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
            @Override
            public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                // data may be null, and setData accepts that.
                List<AllShopBen> data = response.body().data;
                setData(true, data);
            }
        });
    }


    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_all;
    }

    @Override
    protected void injectPresenter() {

    }

    RefreshLayout refreshLayout;

    @Override
    protected void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        refreshLayout = view.findViewById(R.id.refreshLayoutall);
    }

    @Override
    protected void initData() throws NullPointerException {
        refreshLayout.setEnableScrollContentWhenLoaded(true);//加载完成时滚动列表内容
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多。。
                PostRequest<LzyResponse<List<AllShopBen>>> post = OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder).tag(this);
                post.params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""), new boolean[0]);
                // Continues from the offset that setData left, for example 10 after the first
                // page.
                post.params("offset", pageNumber, new boolean[0]);
                post.params("limit", "10", new boolean[0]);
                post.params("orderStatus", "0", new boolean[0]);
                post.execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                        List<AllShopBen> data = response.body().data;
                        setData(false, data);
                        allrecycleviewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<AllShopBen>>> response) {
                        super.onError(response);
                        // Ends the load-more as failed. pageNumber is untouched, so the next
                        // attempt asks for the same offset.
                        refreshLayout.finishLoadMore(false);
                    }
                });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The refresh indicator is closed at once, before the request is sent.
                refreshlayout.finishRefresh(true);
                // The first page is fetched again from offset 0. The shown list keeps its offset
                // until setData handles the reply and moves it to 10.
                PostRequest<LzyResponse<List<AllShopBen>>> post = OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.queryOrder).tag(this);
                post.params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""), new boolean[0]);
                post.params("offset", 0, new boolean[0]);
                post.params("limit", "10", new boolean[0]);
                post.params("orderStatus", "0", new boolean[0]);
                post.execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                        List<AllShopBen> data = response.body().data;
                        setData(true, data);
                    }
                });
            }
        });
    }


    /**
     * A refresh sets the offset to 10 and a load-more adds 10, even for a short page. For example,
     * 7 results still move it from 0 to 10. Fewer than 10 results is taken to mean there is no
     * more data. On a refresh with null data, the adapter is given null.
     */
    private void setData(boolean mRefresh, List<AllShopBen> data) {
        pageNumber = mRefresh ? 10 : pageNumber + 10;
        final int size = data == null ? 0 : data.size();
        if (mRefresh) {
            allrecycleviewAdapter.setNewData(data);
            // Clears a finished load-more state, so paging can resume after a refresh.
            refreshLayout.finishLoadMore(true);
        } else {
            // An empty load-more adds nothing here and then falls into the no-more-data branch
            // below.
            if (size > 0) {
                allrecycleviewAdapter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // For example, a full page of 10 leaves load-more enabled, and 9 or fewer disables it.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, this also gets the last posted MsgEvent, even one posted before this fragment
     * registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent msg) {
        ToastUtils.getInstanc(getActivity()).showToast(msg.getContent());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEnbus(MessageOrder msg){
        if ("AllFragment".equals(msg.message)){
            int position = msg.position;
           // The event's position indexes the current adapter data, so it must still point at the
           // same row. The status becomes NoShip and the whole list is redrawn.
           allrecycleviewAdapter.getData().get(position).setOrderStatus("NoShip");
           allrecycleviewAdapter.notifyDataSetChanged();
        }

    }

}
