/*
 * Loads the owner's orders from Contains.owner_order in pages of 10 and shows each order as one of
 * fourteen row layouts, chosen from its status fields. A full reload goes through NetworkData with
 * offset 0; it runs on the first load, on pull-to-refresh, on a MsgEventOK event and after a
 * successful confirm. Load-more sends pageNumber as the offset instead. Both replies pass through
 * DataWokeCZ, which sets each row's item type, and then through setData, which replaces or appends
 * rows and updates pageNumber and the footer. An empty or failed full reload swaps the list for
 * the ViewStub's empty view, and row buttons open payment, worker-page or evaluation screens or
 * post a confirm.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.Activity.DepositPaymentActivity;
import com.example.atm.buildingmaterials.Activity.WorkersHomePageActivity;
import com.example.atm.buildingmaterials.Activity.WriteEvaluationActivitytwo;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.MsgEventOK;
import com.example.atm.buildingmaterials.ben.YZBenHas;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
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

public class HasBeenCompletedFragment extends LazyLoadFragment {
    RefreshLayout refreshLayout;
    RecyclerView reclaerview;
    /**
     * Empty-state stub: it is inflated the first time a full reload comes back empty or fails, and
     * after that it is only shown or hidden.
     */
    ViewStub viewstud;
    /**
     * Offset sent by load-more. setData sets it to 10 after a full reload's page and adds 10 after
     * every load-more page.
     */
    private int pageNumber = 0;

    /**
     * Left empty; loading starts from injectPresenter instead.
     */
    @Override
    public void fetchData() {

    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragmet_completed;
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    /* 业主订单列表 */
    private void NetworkData() {
        // The "limit" of 10 must match the size < 10 test in setData, which decides whether more
        // pages exist. A full reload asks for offset 0, and the shown list keeps its offset until
        // setData handles the reply.
        OkGo.<LzyResponse<List<YZBenHas>>>post(Contains.owner_order)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .params("offset", 0)
                .params("limit", "10")
                .params("statusFlag", "5")
                .execute(new DialogCallback<LzyResponse<List<YZBenHas>>>(getActivity()) {
                    // Handles a full reload: a null or empty list shows the empty view; otherwise
                    // the rows are typed and replace the adapter's contents.
                    @Override
                    public void onSuccess(Response<LzyResponse<List<YZBenHas>>> response) {
                        // On this branch setData is not called, so the adapter keeps its earlier
                        // rows (only hidden) and pageNumber keeps its last value.
                        if (response.body().data == null || response.body().data.size() == 0) {
                            try {
                                // ViewStub.inflate works once, because it removes the stub from
                                // its parent; a second call throws and falls into the catch, which
                                // only shows the view inflated before.
                                viewstud.inflate();//第一次findviewid为空，再次掉用此空间
                                reclaerview.setVisibility(View.GONE);
                            } catch (Exception e) {//多次调用会出现异常，一经调用，控件存在
                                // Once the stub is inflated, setVisibility on it is passed on to
                                // the inflated view, so this line shows the empty view.
                                viewstud.setVisibility(View.VISIBLE);
                                reclaerview.setVisibility(View.GONE);
                            }
                        } else {
                            // On a stub that was never inflated, GONE only hides the stub and does
                            // not inflate it.
                            viewstud.setVisibility(View.GONE);
                            reclaerview.setVisibility(View.VISIBLE);
                            // true makes setData replace all rows and set pageNumber to 10.
                            DataWokeCZ(response.body().data, true);
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<List<YZBenHas>>> response) {
                        super.onError(response);
                        // The list is hidden only in the catch path, so on the first failure the
                        // empty view is inflated and the list's visibility is left as it was.
                        try {
                            viewstud.inflate();//第一次findviewid为空，再次掉用此空间
                        } catch (Exception e) {//多次调用会出现异常，一经调用，控件存在
                            viewstud.setVisibility(View.VISIBLE);
                            reclaerview.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Sets each row's item type in place from its string status fields, then hands the same list
     * to setData, passing isrefesh through to choose between replace and append. statusFlag -1, 4,
     * 6 and 8 map straight to a type, while statusFlag 5 depends on isAgreeBatch and then on
     * batchPayStatus or isPay. A row that matches no branch keeps the item type it already had.
     * Example: statusFlag "5", isAgreeBatch "1" and batchPayStatus "3" give YJZFDEDSWZ (6), a
     * second-stage row with a pay button.
     */
    private void DataWokeCZ(List<YZBenHas> yzBenHas, boolean isrefesh) {
        //设置布局
        for (YZBenHas yzBenHa : yzBenHas) {
            if ("-1".equals(yzBenHa.getStatusFlag())) {//未支付的定金，
                yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJDJWPUZ);
            } else if ("4".equals(yzBenHa.getStatusFlag())) {
                yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJDJYQR);
            } else if ("5".equals(yzBenHa.getStatusFlag())) {//施工
                // Batch payment: batchPayStatus "0" to "7" map in order onto types 3 to 10.
                if ("1".equals(yzBenHa.getIsAgreeBatch())) {
                    if ("0".equals(yzBenHa.getBatchPayStatus())) {//第一阶段工程款未支付
                        yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJZFYDSWZ);
                    } else if ("1".equals(yzBenHa.getBatchPayStatus())) {//第一阶段工程款已支付
                        yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJZFYDSYZ);
                    } else if ("2".equals(yzBenHa.getBatchPayStatus())) {
                        yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJZFYDSYQR);
                    } else if ("3".equals(yzBenHa.getBatchPayStatus())) {//第二阶段工程款未支付
                        yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJZFDEDSWZ);
                    } else if ("4".equals(yzBenHa.getBatchPayStatus())) {//第二阶段工程款已支付
                        yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJZFDEDSYZ);
                    } else if ("5".equals(yzBenHa.getBatchPayStatus())) {
                        yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJZFDEDSYQR);
                    } else if ("6".equals(yzBenHa.getBatchPayStatus())) {//第三阶段工程款未支付
                        yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJZFDSJDSWZ);
                    } else if ("7".equals(yzBenHa.getBatchPayStatus())) {
                        yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJZFDSJDSYZ);
                    }
                } else if ("0".equals(yzBenHa.getIsAgreeBatch())){//全部支付
                    if ("0".equals(yzBenHa.getIsPay())) {
                        yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJZFQBDSWZ);
                    } else if ("1".equals(yzBenHa.getIsPay())) {
                        yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJZFQDSYZ);
                    }
                }
            } else if ("6".equals(yzBenHa.getStatusFlag())) {
                yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YJZFQK);
            } else if ("8".equals(yzBenHa.getStatusFlag())) {
                yzBenHa.setItemType(RecycleHasBeenCompletedRecycleAdpter.YPJ);
            }
        }
        setData(isrefesh, yzBenHas);
    }

    /**
     * Created in initRecycle, which initView calls; setData and the load-more callback both use
     * it, so it must exist before any reply arrives.
     */
    RecycleHasBeenCompletedRecycleAdpter recycleHasBeenCompletedRecycleAdpter;

    /**
     * The first full reload of the list starts here.
     */
    @Override
    protected void injectPresenter() {//设置数据
        NetworkData();
    }

    /**
     * Views must be found before initRefresh and initRecycle use them. Registration comes last:
     * because onMsgEvent is sticky, EventBus delivers the latest MsgEventOK at register time if
     * one was posted, and that starts a further NetworkData.
     */
    @Override
    protected void initView(View view) {
        //初始化
        viewstud = view.findViewById(R.id.viewstud);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        reclaerview = view.findViewById(R.id.reclaerview);
        //刷新、加载
        initRefresh();
        //recycleView
        initRecycle();
        //注册
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters what initView registered, so no more MsgEventOK reloads reach this fragment once
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pull-to-refresh reloads from offset 0, and load-more fetches the page at pageNumber and
     * appends it.
     */
    private void initRefresh() {
        //加载完成后滚动内容
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Same request as NetworkData except for the offset, which is pageNumber: 10 after a
            // full reload, then 20 after the next page, and so on.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载、
                OkGo.<LzyResponse<List<YZBenHas>>>post(Contains.owner_order)
                        .tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("statusFlag", "5")
                        .execute(new DialogCallback<LzyResponse<List<YZBenHas>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<YZBenHas>>> response) {
                                // An empty page here keeps the shown rows and closes the footer
                                // with no more data; setData is not called for it.
                                if (response.body().data == null || response.body().data.size() == 0) {
                                    HasBeenCompletedFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    viewstud.setVisibility(View.GONE);
                                    reclaerview.setVisibility(View.VISIBLE);
                                    // false makes setData append these rows and add 10 to
                                    // pageNumber.
                                    DataWokeCZ(response.body().data, false);
                                    //刷新适配器
                                    recycleHasBeenCompletedRecycleAdpter.notifyDataSetChanged();
                                }

                            }

                            // pageNumber is not changed on failure, so the next load-more asks for
                            // the same offset again.
                            @Override
                            public void onError(Response<LzyResponse<List<YZBenHas>>> response) {
                                super.onError(response);
                                HasBeenCompletedFragment.this.refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            // The refresh indicator is closed at once, before NetworkData's reply; the new rows or
            // the empty view appear only when that reply arrives.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(true);
                //刷新数据
                NetworkData();
            }
        });
    }

    /**
     * Built with null, so the list has no rows until the first setData; the LinearLayoutManager
     * stacks rows vertically.
     */
    private void initRecycle() {
        recycleHasBeenCompletedRecycleAdpter = new RecycleHasBeenCompletedRecycleAdpter(null);
        reclaerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        reclaerview.setAdapter(recycleHasBeenCompletedRecycleAdpter);
    }

    /**
     * Updates paging state and the footer after a page has been typed. Example: a full reload with
     * 10 rows sets pageNumber to 10 and replaces the rows, and since 10 is not below 10, load-more
     * stays on. A load-more that then returns 4 rows sets pageNumber to 20 and appends them, and
     * since 4 < 10 it marks no more data. A page of exactly 10 leaves load-more on, so the next
     * load-more may come back empty and close the footer in onLoadMore.
     */
    private void setData(boolean isrefesh, List data) {
        // Set or advanced on every call, before the size is checked.
        pageNumber = isrefesh ? 10 : pageNumber + 10;
        final int size = data == null ? 0 : data.size();
        // A full reload replaces every row, even when data is null or empty.
        if (isrefesh) {
            recycleHasBeenCompletedRecycleAdpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            // An empty append adds nothing; the size check below still closes the footer.
            if (size > 0) {
                recycleHasBeenCompletedRecycleAdpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // Fewer rows than the requested 10 means this was the last page.
        if (size < 10) {
            //加载完成
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            //加载完成
            refreshLayout.finishLoadMore();
        }
    }

    /*接收方法*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEventOK msgEventVoiew) {
        // Any MsgEventOK triggers a full reload on the main thread; since the subscription is
        // sticky, one posted before registration is delivered when initView registers.
        NetworkData();
    }

    /**
     * Posts the row's orderId with its current statusFlag and batchPayStatus to
     * Contains.do_orderStatus_confirm. On success the whole list reloads from offset 0, so rows
     * show whatever the server now returns.
     */
    private void confirm(String orderid, String orderstaus, String batchPayStatus) {
        OkGo.<String>post(Contains.do_orderStatus_confirm)
                .params("orderId", orderid)
                .params("statusFlag", orderstaus)
                .params("batchPayStatus", batchPayStatus)
                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String status, String msg, Response<String> response) {
                        NetworkData();
                    }
                });
    }

    /**
     * Multi-type adapter: each row's item type, set by DataWokeCZ, picks one of the layouts
     * registered in the constructor and one case in convert. As an inner class it calls the
     * fragment's confirm and getActivity.
     */
    class RecycleHasBeenCompletedRecycleAdpter extends BaseMultiItemQuickAdapter<YZBenHas, BaseViewHolder> {
        /**
         * The values 1 to 14 must stay distinct, because each is the key for both a layout and a
         * convert case.
         */
        public static final int YJDJWPUZ = 1;//statusFlag:-1，定金未支付
        public static final int YJDJYQR = 2;//statusFlag:4
        public static final int YJZFYDSWZ = 3;//分期支付，batchPayStatus:0
        public static final int YJZFYDSYZ = 4;//分期支付，batchPayStatus:1
        public static final int YJZFYDSYQR = 5;//分期支付，batchPayStatus:2
        public static final int YJZFDEDSWZ = 6;//分期支付，batchPayStatus:3
        public static final int YJZFDEDSYZ = 7;//分期支付，batchPayStatus:4
        public static final int YJZFDEDSYQR = 8;//分期支付，batchPayStatus:5
        public static final int YJZFDSJDSWZ = 9;//分期支付，batchPayStatus:6
        public static final int YJZFDSJDSYZ = 10;//分期支付，batchPayStatus:7
        public static final int YJZFQBDSWZ = 11;//全款支付，isPay:0
        public static final int YJZFQDSYZ = 12;//全款支付，isPay:1
        public static final int YJZFQK = 13;//statusFlag:6
        public static final int YPJ = 14;//statusFlag:8

        /**
         * Each of the 14 types gets its own layout; initRecycle passes null as the data.
         */
        public RecycleHasBeenCompletedRecycleAdpter(List<YZBenHas> data) {
            super(data);
            addItemType(YJDJWPUZ, R.layout.layout_hasbeencom_adpterya);
            addItemType(YJDJYQR, R.layout.layout_hasbeencom_adpteryb);
            addItemType(YJZFYDSWZ, R.layout.layout_hasbeencom_adpteryc);
            addItemType(YJZFYDSYZ, R.layout.layout_hasbeencom_adpteryd);
            addItemType(YJZFYDSYQR, R.layout.layout_hasbeencom_adpterye);
            addItemType(YJZFDEDSWZ, R.layout.layout_hasbeencom_adpteryf);
            addItemType(YJZFDEDSYZ, R.layout.layout_hasbeencom_adpteryg);
            addItemType(YJZFDEDSYQR, R.layout.layout_hasbeencom_adpteryh);
            addItemType(YJZFDSJDSWZ, R.layout.layout_hasbeencom_adpteryi);
            addItemType(YJZFDSJDSYZ, R.layout.layout_hasbeencom_adpteryj);
            addItemType(YJZFQBDSWZ, R.layout.layout_hasbeencom_adpteryk);
            addItemType(YJZFQDSYZ, R.layout.layout_hasbeencom_adpteryl);
            addItemType(YJZFQK, R.layout.layout_hasbeencom_adpterym);
            addItemType(YPJ, R.layout.layout_hasbeencom_adpteryn);
        }

        /**
         * Every layout must contain text_workhome, text_title, text_name and text_money. Types 3
         * to 10 and 13 also need text_dj, and types 1, 3, 5, 6, 8, 9, 11, 13 and 14 need button,
         * because getView results are cast and used with no null check.
         */
        @Override
        protected void convert(BaseViewHolder helper, final YZBenHas item) {
            ((TextView) helper.getView(R.id.text_workhome)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the home page of the row's worker by workId, for every row type.
                    WorkersHomePageActivity.openActivity(mContext, item.getWorkId());
                }
            });
            // All cases set the title and worker-name lines; they differ in the amount shown and
            // in what the button does.
            switch (helper.getItemViewType()) {
                case YJDJWPUZ:/*定金未支付*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_money, item.getOrderDepositPrice() + "元");
                    ((Button) helper.getView(R.id.button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//支付
                            // The amount is turned into text by concatenating it with an empty
                            // string; the same payment screen serves deposit, staged and full
                            // payments, and the label argument tells them apart.
                            DepositPaymentActivity.openActivity(mContext, item.getOrderDepositPrice() + "", "支付定金", item.getOrderId(), item.getBatchPayStatus());
                        }
                    });
                    break;
                case YJDJYQR:/*定金确认*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_money, item.getOrderDepositPrice() + "元");
                    break;
                case YJZFYDSWZ:/*一阶段未支付*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    // The percentage in this text is fixed; the amount shown comes from
                    // getOrderPriceOne and is not computed from orderPrice.
                    helper.setText(R.id.text_dj, "合同金额" + item.getOrderPrice() + "元 支付第一阶段工程款（10%）");
                    helper.setText(R.id.text_money, item.getOrderPriceOne() + "元");
                    ((Button) helper.getView(R.id.button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DepositPaymentActivity.openActivity(mContext, item.getOrderPriceOne() + "", "三次支付", item.getOrderId(), item.getBatchPayStatus());
                        }
                    });
                    break;
                case YJZFYDSYZ:/*一阶段已支付*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_dj, "合同金额" + item.getOrderPrice() + "元 支付第一阶段工程款（10%）");
                    helper.setText(R.id.text_money, item.getOrderPriceOne() + "元");
                    break;
                case YJZFYDSYQR:/*一阶段已支付和确认*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_dj, "合同金额" + item.getOrderPrice() + "元 支付第一阶段工程款（10%）");
                    helper.setText(R.id.text_money, item.getOrderPriceOne() + "元");
                    ((Button) helper.getView(R.id.button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//确认
                            // Types 5, 8 and 13 confirm instead of paying; the list then reloads
                            // through confirm.
                            confirm(item.getOrderId(), item.getStatusFlag(), item.getBatchPayStatus());
                        }
                    });
                    break;
                case YJZFDEDSWZ:/*二阶段未支付*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_dj, "合同金额" + item.getOrderPrice() + "元 支付第二阶段工程款（50%）");
                    helper.setText(R.id.text_money, item.getOrderPriceTwo() + "元");
                    ((Button) helper.getView(R.id.button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DepositPaymentActivity.openActivity(mContext, item.getOrderPriceTwo() + "", "三次支付", item.getOrderId(), item.getBatchPayStatus());
                        }
                    });
                    break;
                case YJZFDEDSYZ:/*二阶段已支付*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_dj, "合同金额" + item.getOrderPrice() + "元 支付第二阶段工程款（50%）");
                    helper.setText(R.id.text_money, item.getOrderPriceTwo() + "元");
                    break;
                case YJZFDEDSYQR:/*二阶段已支付和确认*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_dj, "合同金额" + item.getOrderPrice() + "元 支付第二阶段工程款（50%）");
                    helper.setText(R.id.text_money, item.getOrderPriceTwo() + "元");
                    ((Button) helper.getView(R.id.button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirm(item.getOrderId(), item.getStatusFlag(), item.getBatchPayStatus());
                        }
                    });
                    break;
                case YJZFDSJDSWZ:/*第三阶段未支付*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_dj, "合同金额" + item.getOrderPrice() + "元 支付第三阶段工程款（40%）");
                    helper.setText(R.id.text_money, item.getOrderPriceThree() + "元");
                    ((Button) helper.getView(R.id.button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DepositPaymentActivity.openActivity(mContext, item.getOrderPriceThree() + "", "三次支付", item.getOrderId(), item.getBatchPayStatus());
                        }
                    });
                    break;
                case YJZFDSJDSYZ:/*第三阶段已支付*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_dj, "合同金额" + item.getOrderPrice() + "元 支付第三阶段工程款（40%）");
                    helper.setText(R.id.text_money, item.getOrderPriceThree() + "元");
                    break;
                case YJZFQBDSWZ:/*全款未支付*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_money, item.getOrderPrice() + "元");
                    ((Button) helper.getView(R.id.button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Full payment passes the whole orderPrice as the amount.
                            DepositPaymentActivity.openActivity(mContext, item.getOrderPrice() + "", "全款", item.getOrderId(), item.getBatchPayStatus());
                        }
                    });
                    break;
                case YJZFQDSYZ:/*全款已支付*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_money, item.getOrderPrice() + "元");
                    break;
                case YJZFQK:/*工程款确认*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_dj, "合同金额:" + item.getOrderPrice() + "元");
                    helper.setText(R.id.text_money, item.getOrderPrice() + "元");
                    ((Button) helper.getView(R.id.button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirm(item.getOrderId(), item.getStatusFlag(), item.getBatchPayStatus());
                        }
                    });
                    break;
                case YPJ:/*评价*/
                    helper.setText(R.id.text_title, item.getNeedContent());
                    helper.setText(R.id.text_name, "接单工人:" + item.getWorkName());
                    helper.setText(R.id.text_money, item.getOrderPrice() + "元");
                    ((Button) helper.getView(R.id.button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the other buttons, this one opens the screen from the
                            // fragment's activity instead of the adapter's mContext.
                            WriteEvaluationActivitytwo.openActivity(getActivity(), item.getOrderId());
                        }
                    });
                    break;
            }
        }
    }

}
