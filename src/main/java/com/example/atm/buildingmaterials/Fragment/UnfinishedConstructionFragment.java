/*
 * Shows a paged, pull-to-refresh list of construction orders that the worker-order endpoint
 * returns for status flag 5, drawing each order with one of fourteen row layouts. NetworkData
 * fetches the first page when the fragment starts with no sticky MsgEventqx, on each such event,
 * on pull-to-refresh, and after a row action succeeds. Load-more instead asks for the offset held
 * in pageNumber. Both paths pass the reply through DataCG, which picks each order's row type from
 * its status fields, and then setData, which replaces or appends the adapter rows, moves the
 * offset and tells the refresh layout whether more can load. A ViewStub holds the empty view that
 * shows when the first page is empty or fails.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.Activity.ConstructionOrderDetailsActivity;
import com.example.atm.buildingmaterials.CustomView.MoneyGCDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.MsgEventqx;
import com.example.atm.buildingmaterials.ben.TestDemoBenShiG;
import com.example.atm.buildingmaterials.ben.YZBenNew;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnfinishedConstructionFragment extends LazyLoadFragment {
    List<TestDemoBenShiG> list = new ArrayList<>();

    /**
     * Built once in initRecycle. setData and the load-more callback change the rows only through
     * this adapter.
     */
    RecycleUnfinishedRecycleAdpter recycleHasBeenCompletedRecycleAdpter;

    RecyclerView reclaerview;

    RefreshLayout refreshLayout;

    /**
     * After its first inflate the stub leaves the layout, and ViewStub then forwards setVisibility
     * to the inflated view. That is how later calls on this field show or hide the empty view.
     */
    ViewStub viewstud;

    /**
     * This holds the offset of the next load-more request, counted in items.
     */
    private int pageNumber = 0;

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_uufi;
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected void injectPresenter() {
        // Registration is paired with the unregister in onDestroy. A sticky MsgEventqx posted
        // earlier is delivered right here and triggers its own reload, so the one below runs only
        // when there is none.
        boolean hasSticky = EventBus.getDefault().getStickyEvent(MsgEventqx.class) != null;
        EventBus.getDefault().register(this);
        if (!hasSticky) {
            NetworkData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus keeps registered subscribers, so without this the destroyed fragment would
        // still get MsgEventqx and start requests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means an event posted before this fragment registered still reaches it on
     * registration. Either way the first page is fetched again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEventqx msgEvent) {
        NetworkData();
    }

    /**
     * An empty or null reply neither clears the adapter nor calls setData, so the old rows stay in
     * the hidden list and pageNumber keeps its value.
     */
    private void NetworkData() {
        // Tagging the request with this fragment groups it under the fragment for OkGo's tag-based
        // cancellation. It asks for the first page, offset 0; the shown list keeps its offset
        // until setData handles the reply.
        OkGo.<LzyResponse<List<YZBenNew>>>post(Contains.worker_order)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .params("offset", 0)
                .params("limit", "10")
                .params("statusFlag", "5")
                .execute(new DialogCallback<LzyResponse<List<YZBenNew>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<YZBenNew>>> response) {
                        // A null list and an empty list both take the empty-view branch.
                        if (response.body().data != null && response.body().data.size() != 0) {
                            viewstud.setVisibility(View.GONE);
                            reclaerview.setVisibility(View.VISIBLE);
                            DataCG(response.body().data, true);
                        } else {

                            // Once the stub has been inflated, as initView does, inflate() throws
                            // IllegalStateException. The catch then shows the existing empty view
                            // and hides the list.
                            try {
                                viewstud.inflate();
                            } catch (Exception e) {
                                viewstud.setVisibility(View.VISIBLE);
                                reclaerview.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<List<YZBenNew>>> response) {
                        super.onError(response);


                        // Unlike the empty-reply path, this leaves the list's visibility as it
                        // was.
                        try {
                            viewstud.inflate();
                        } catch (Exception e) {
                            viewstud.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    // Maps each order's status fields to the adapter's item view type
    private void DataCG(List<YZBenNew> list, boolean is) {
        // Items are changed in place, and the same objects then go to the adapter. An order whose
        // fields match no branch keeps whatever item type it already had.
        for (YZBenNew yzbn : list) {
            if ("-1".equals(yzbn.getStatusFlag())) {
                yzbn.setItemType(14);
            } else if ("4".equals(yzbn.getStatusFlag())) {
                yzbn.setItemType(1);
            } else if ("5".equals(yzbn.getStatusFlag())) {
                // Example: statusFlag "5", isAgreeBatch "0", isPay "1" gives type 3.
                if ("0".equals(yzbn.getIsAgreeBatch())) {//单独结算
                    if ("0".equals(yzbn.getIsPay())) {//未支付金额
                        yzbn.setItemType(2);
                    } else if ("1".equals(yzbn.getIsPay())) {//已支付金额
                        yzbn.setItemType(3);
                    }
                } else if ("1".equals(yzbn.getIsAgreeBatch())) {//批量结算
                    // Batch pay statuses "0" to "7" map to types 4 to 11, that is the status plus
                    // 4. For example, "3" gives 7.
                    if ("0".equals(yzbn.getBatchPayStatus())) {
                        yzbn.setItemType(4);
                    } else if ("1".equals(yzbn.getBatchPayStatus())) {
                        yzbn.setItemType(5);
                    } else if ("2".equals(yzbn.getBatchPayStatus())) {
                        yzbn.setItemType(6);
                    } else if ("3".equals(yzbn.getBatchPayStatus())) {
                        yzbn.setItemType(7);
                    } else if ("4".equals(yzbn.getBatchPayStatus())) {
                        yzbn.setItemType(8);
                    } else if ("5".equals(yzbn.getBatchPayStatus())) {
                        yzbn.setItemType(9);
                    } else if ("6".equals(yzbn.getBatchPayStatus())) {
                        yzbn.setItemType(10);
                    } else if ("7".equals(yzbn.getBatchPayStatus())) {
                        yzbn.setItemType(11);
                    }
                }
            } else if ("6".equals(yzbn.getStatusFlag())) {
                yzbn.setItemType(12);
            } else if ("8".equals(yzbn.getStatusFlag())) {
                yzbn.setItemType(13);
            }
        }
        // The typed list goes on unchanged. The flag tells setData whether to replace the rows or
        // append them.
        setData(is, list);
    }

    @Override
    protected void initView(View view) {
        viewstud = view.findViewById(R.id.viewstud);
        reclaerview = view.findViewById(R.id.reclaerview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Both helpers use the views found just above, so they must run after the lookups.
        initRefresh();
        initRecycle();
        try {
            // The empty view shows from the start. It is hidden only when NetworkData gets a
            // non-empty first page.
            viewstud.inflate();
        } catch (Exception e) {
            viewstud.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fetchData() {

    }

    private void initRefresh() {


        // Per SmartRefreshLayout, this lets the content scroll to show the newly loaded rows when
        // load-more finishes.
        refreshLayout.setEnableScrollContentWhenLoaded(true);//滑动
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The offset comes from pageNumber, which setData moves. This request is tagged
                // with the activity, while NetworkData tags with the fragment.
                OkGo.<LzyResponse<List<YZBenNew>>>post(Contains.worker_order)
                        .tag(getActivity())
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("statusFlag", "5")
                        .execute(new DialogCallback<LzyResponse<List<YZBenNew>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<YZBenNew>>> response) {
                                List<YZBenNew> data = response.body().data;
                                // A null body becomes an empty list. setData then still adds 10 to
                                // the offset and marks no more data. For example, offset 20 with
                                // an empty reply becomes 30.
                                DataCG(data == null ? new ArrayList<YZBenNew>() : data, false);
                                recycleHasBeenCompletedRecycleAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<YZBenNew>>> response) {
                                super.onError(response);
                                // This ends the footer as failed without calling setData, so
                                // pageNumber stays and the next pull asks for the same offset.
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The header closes at once. The list changes later, when NetworkData's reply
                // arrives.
                refreshlayout.finishRefresh(true);
                NetworkData();
            }
        });
    }

    private void initRecycle() {
        // BaseQuickAdapter turns a null list into an empty one, so the list starts with no rows.
        recycleHasBeenCompletedRecycleAdpter = new RecycleUnfinishedRecycleAdpter(null);
        reclaerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        reclaerview.setAdapter(recycleHasBeenCompletedRecycleAdpter);

        recycleHasBeenCompletedRecycleAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the clicked order's status flag and order id.
                YZBenNew yzbn = (YZBenNew) adapter.getData().get(position);
                ConstructionOrderDetailsActivity.openActivity(getActivity(), yzbn.getStatusFlag(), yzbn.getOrderId());
            }
        });
    }


    /**
     * Handles every delivered batch: a refresh replaces the rows, and a load-more appends them
     * only when there are some. A refresh batch is never empty here, because NetworkData calls
     * DataCG only for a non-empty list.
     */
    private void setData(boolean isRefresh, List data) {
        // The counter is an item offset, not a page index: every delivered batch sets it to or
        // moves it by the page size of 10. A refresh that gets its first batch leaves it at 10,
        // and the next load-more then asks for offset 10 and leaves it at 20.
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recycleHasBeenCompletedRecycleAdpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            if (size > 0) {
                recycleHasBeenCompletedRecycleAdpter.addData(data);
                refreshLayout.finishLoadMore(true);

            }
        }
        // Example: a batch of 7 is shorter than the limit of 10, so load-more is switched off. A
        // batch of exactly 10 keeps it on, even if the server has no more rows.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            refreshLayout.finishLoadMore();
        }
    }


    /**
     * Binds each order to the layout registered for its item type, so the numbers here must match
     * the ones DataCG assigns. The checkbox set lives as long as this adapter and is not cleared
     * when setNewData replaces the rows.
     */
    class RecycleUnfinishedRecycleAdpter extends BaseMultiItemQuickAdapter<YZBenNew, BaseViewHolder> {

        /**
         * The image in a type-1 row toggles that row's order id in checkedOrderIds, and that row's
         * button reads it when it sends isAgreeBatch as 1 or 0.
         */
        private final Set<String> checkedOrderIds = new HashSet<>();

        public RecycleUnfinishedRecycleAdpter(List<YZBenNew> data) {
            super(data);

            // Types 1 to 14 match DataCG. Type 14 is statusFlag "-1", type 1 is statusFlag "4",
            // types 2 to 11 come from statusFlag "5", and types 12 and 13 come from statusFlags
            // "6" and "8".
            addItemType(1, R.layout.layout_conscom_a);
            addItemType(2, R.layout.layout_conscom_b);
            addItemType(3, R.layout.layout_conscom_c);
            addItemType(4, R.layout.layout_conscom_d);
            addItemType(5, R.layout.layout_conscom_e);
            addItemType(6, R.layout.layout_conscom_f);
            addItemType(7, R.layout.layout_conscom_g);
            addItemType(8, R.layout.layout_conscom_h);
            addItemType(9, R.layout.layout_conscom_i);
            addItemType(10, R.layout.layout_conscom_j);
            addItemType(11, R.layout.layout_conscom_k);
            addItemType(12, R.layout.layout_conscom_l);
            addItemType(13, R.layout.layout_conscom_m);
            addItemType(14, R.layout.layout_conscom_og);

        }

        @Override
        protected void convert(BaseViewHolder helper, YZBenNew item) {
            // Every case sets the title and the owner-name line. The cases differ in which price
            // field fills text_money and in whether a button is wired.
            switch (helper.getItemViewType()) {
                case 1:
                    ImageView imageview = helper.getView(R.id.imageview);
                    // Rows are recycled, so the image is set again from the set on every bind.
                    // Keying by order id makes the tick follow the order, not the row position.
                    imageview.setImageResource(checkedOrderIds.contains(item.getOrderId()) ? R.mipmap.paymiddleiconpitchon : R.drawable.check_off);
                    imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap only changes the set and this image. Nothing is sent until the
                            // row's button completes the dialog.
                            if (checkedOrderIds.contains(item.getOrderId())) {
                                checkedOrderIds.remove(item.getOrderId());
                                imageview.setImageResource(R.drawable.check_off);
                            } else {
                                checkedOrderIds.add(item.getOrderId());
                                imageview.setImageResource(R.mipmap.paymiddleiconpitchon);
                            }

                        }
                    });

                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());


                    Button button = helper.getView(R.id.button);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The amount entered in the dialog comes back through getMoney. Only
                            // then is the start-working request sent.
                            MoneyGCDialog dialog = new MoneyGCDialog();//订单金额dialog
                            dialog.show(getChildFragmentManager(), "MoneyGCDialog");
                            dialog.setOnclick(new MoneyGCDialog.OnGetMoney() {
                                @Override
                                public void getMoney(String money) {
                                    // isAgreeBatch is read when the amount arrives, so it reflects
                                    // the tick at that moment: 1 if the order is in the set,
                                    // otherwise 0.
                                    OkGo.<String>post(Contains.do_order_start_working)
                                            .params("orderId", item.getOrderId())
                                            .params("orderPrice", money)
                                            .params("isAgreeBatch", checkedOrderIds.contains(item.getOrderId()) ? 1 : 0)
                                            .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    // A reload rebuilds all rows from the server, so
                                                    // this row is drawn again with its new status.
                                                    NetworkData();
                                                }
                                            });
                                }
                            });
                        }
                    });
                    break;
                case 2:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    // The unpaid individual order shows its price but has no action button.
                    helper.setText(R.id.text_money, item.getOrderPrice() + "元");
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());

                    break;
                case 3:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_money, item.getOrderPrice() + "元");
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());

                    // The paid individual order can be confirmed. confirm sends the row's own
                    // status values.
                    Button buttonthreef = helper.getView(R.id.buttonthreef);
                    buttonthreef.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirm(item.getOrderId(), item.getStatusFlag(), item.getBatchPayStatus());
                        }
                    });
                    break;
                // Batch rows show a different price by stage: types 4 to 6 use OrderPriceOne, 7 to
                // 9 use OrderPriceTwo, and 10 and 11 use OrderPriceThree. Only types 5, 8 and 11
                // (batch pay status 1, 4 and 7) wire a confirm button.
                case 4:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());
                    helper.setText(R.id.text_money, item.getOrderPriceOne() + "元");
                    break;
                case 5:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());
                    helper.setText(R.id.text_money, item.getOrderPriceOne() + "元");

                    // Layouts e, h and k reuse the id buttonthreef for their confirm button.
                    Button buttonthreee = helper.getView(R.id.buttonthreef);
                    buttonthreee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirm(item.getOrderId(), item.getStatusFlag(), item.getBatchPayStatus());
                        }
                    });
                    break;
                case 6:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());
                    helper.setText(R.id.text_money, item.getOrderPriceOne() + "元");
                    break;
                case 7:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());
                    helper.setText(R.id.text_money, item.getOrderPriceTwo() + "元");
                    break;
                case 8:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());
                    helper.setText(R.id.text_money, item.getOrderPriceTwo() + "元");

                    Button buttonthreet = helper.getView(R.id.buttonthreef);
                    buttonthreet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirm(item.getOrderId(), item.getStatusFlag(), item.getBatchPayStatus());
                        }
                    });
                    break;
                case 9:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());
                    helper.setText(R.id.text_money, item.getOrderPriceTwo() + "元");
                    break;
                case 10:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());
                    helper.setText(R.id.text_money, item.getOrderPriceThree() + "元");
                    break;
                case 11:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());
                    helper.setText(R.id.text_money, item.getOrderPriceThree() + "元");

                    Button buttonthreey = helper.getView(R.id.buttonthreef);
                    buttonthreey.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirm(item.getOrderId(), item.getStatusFlag(), item.getBatchPayStatus());
                        }
                    });
                    break;
                case 12:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());
                    helper.setText(R.id.text_money, item.getOrderPrice() + "元");
                    break;
                case 13:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());
                    helper.setText(R.id.text_money, item.getOrderPrice() + "元");
                    break;
                case 14:
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "业主：" + item.getUserName());
                    // Type 14 (statusFlag "-1") is the only type that shows the deposit price.
                    helper.setText(R.id.text_money, item.getOrderDepositPrice() + "元");
                    break;
            }
        }

    }


    /**
     * Posts the order's current status flag and batch pay status to the confirm endpoint, with the
     * stored access token. Only a successful reply reloads the list. A failure leaves the rows as
     * they are.
     */
    private void confirm(String orderId, String statusFlag, String batchPayStatus) {
        OkGo.<String>post(Contains.do_orderStatus_confirm)
                .params("orderId", orderId)
                .params("statusFlag", statusFlag)
                .params("batchPayStatus", batchPayStatus)
                .params("token", (String) SharedPreferencesUtils.get(getContext(), "accessToken", ""))
                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String s, String s1, Response<String> response) {
                        // NetworkData shows the first page again, and setData will then set the
                        // offset to 10.
                        NetworkData();
                    }
                });
    }

}
