/*
 * Lists AllShopBen orders from Contains.shop_order with orderStatus 0, ten per request with the
 * stored token, and lets the user act on each row. The first load, pull-to-refresh and load-more
 * all feed setData, which owns pageNumber and the load-more state. Refresh borrows pageNumber to
 * send offset 0 and then restores it. Row buttons post a price change, a credit approval or a
 * shipment for that row's orderId; on success they change the row object in place and redraw the
 * list. The phone field asks for confirmation and then dials through callPhone.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.CustomView.MoneyDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.CustomerOrdersFragmentAdpter;
import com.example.atm.buildingmaterials.ben.AllShopBen;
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

public class CustomerOrdersFragment extends LazyLoadFragment {
    /**
     * Set up in initView; setData and the load-more error path report to it.
     */
    RefreshLayout refreshLayout;
    private RecyclerView recycle;
    private CustomerOrdersFragmentAdpter customerOrdersFragmentAdpter;
    /**
     * Offset for the next request; setData sets it, and onRefresh changes it only for the length
     * of one NetworkData call.
     */
    private int pageNumber = 0;

    /**
     * Puts storeId into the arguments Bundle, which Android keeps when it recreates the fragment.
     */
    public static CustomerOrdersFragment newInstance(int storeId) {
        Bundle args = new Bundle();
        args.putInt("storeId", storeId);
        CustomerOrdersFragment fragment = new CustomerOrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectPresenter() {
        // First page; pageNumber is 0 on a new instance.
        NetworkData();
    }

    private void NetworkData() {
        // Reads pageNumber while the request is being built, before the call returns; onRefresh
        // relies on this.
        OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.shop_order)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("orderStatus", "0")
                .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                        // Handled as a refresh: the reply replaces all rows and pageNumber becomes
                        // 10.
                        setData(true,response.body().data);
                    }
                });
    }

    @Override
    protected void initView(View view) {
        recycle = view.findViewById(R.id.recycle);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Inside the listener, this refers to the anonymous listener object, so this
                // request carries a different tag from NetworkData's.
                OkGo.<LzyResponse<List<AllShopBen>>>post(Contains.shop_order)
                        .tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("orderStatus", "0")
                        .execute(new DialogCallback<LzyResponse<List<AllShopBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<AllShopBen>>> response) {
                                setData(false,response.body().data);
                                // Redraws every row after setData has appended the page.
                                customerOrdersFragmentAdpter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<AllShopBen>>> response) {
                                super.onError(response);
                                // Ends the load-more as failed; pageNumber keeps its value, so a
                                // retry asks for the same offset.
                                refreshLayout.finishLoadMore(false);
                            }
                        });

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the refresh indicator at once; the rows change only when the reply reaches
                // setData.
                refreshLayout.finishRefresh(true);
                int previousNumber = pageNumber;
                // NetworkData reads the field before it returns, so the request goes out with
                // offset 0. For example, with pageNumber at 30 the request is sent at 0, the field
                // goes back to 30, and the reply then sets it to 10.
                pageNumber = 0;
                NetworkData();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }
        });
    }

    /**
     * Shared by the initial load, refresh and load-more. A refresh sets the offset to 10 and a
     * load-more advances it by 10. A refresh replaces the rows, possibly with null, and a
     * load-more appends only non-empty pages.
     */
    private void setData(boolean isRefresh, List data) {
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // Null counts as zero rows, so a null page is handled like an empty one.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            customerOrdersFragmentAdpter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            if (size > 0) {
                customerOrdersFragmentAdpter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // For example, a page of 10 rows keeps load-more on, and a page of 3 turns it off.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            refreshLayout.finishLoadMore();
        }
    }
    @Override
    protected void initData() throws NullPointerException {
        // Created with no rows; every reply handler calls setData on it, so it must exist before
        // the first reply.
        customerOrdersFragmentAdpter = new CustomerOrdersFragmentAdpter(R.layout.layout_adpter_ordersfragment, null);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle.setAdapter(customerOrdersFragmentAdpter);
        recycle.setHasFixedSize(true);
        // Nested scrolling is off, so this list does not pass its scrolling to a nested-scrolling
        // parent; it also cannot take focus.
        recycle.setNestedScrollingEnabled(false);
        recycle.setFocusable(false);
        customerOrdersFragmentAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's object is captured here, and the success handlers below change
                // it in place; the adapter shows the change after notifyDataSetChanged.
                AllShopBen allShopBen = (AllShopBen) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.button:  //修改底价
                        MoneyDialog moneyDialog = new MoneyDialog();
                        moneyDialog.show(getFragmentManager(), "mmoneydialog");
                        // The listener is set after show; it runs only when the user submits an
                        // amount.
                        moneyDialog.setOnclick(new MoneyDialog.OnGetMoney() {
                            @Override
                            public void getMoney(String money) {
                                // 修改价格
                                OkGo.<String>post(Contains.editPrice)
                                        .tag(getActivity())
                                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                                        .params("orderId", allShopBen.getOrderId())
                                        .params("updatePrice", money)
                                        .execute(new StringDialogCallback(getActivity()) {
                                            @Override
                                            public void onSuccess(String s, String o, Response<String> response) {
                                                    // The entered text is parsed as a double. Text that
                                                    // is not a number makes parseDouble throw here,
                                                    // after the request has succeeded.
                                                    allShopBen.setOrderTotalPrice(Double.parseDouble(money));
                                                    customerOrdersFragmentAdpter.notifyDataSetChanged();
                                            }
                                        });
                            }
                        });
                        break;
                    case R.id.button2: //同意赊账
                        OkGo.<String>post(Contains.agreeCredit)
                                .tag(getActivity())
                                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                                .params("orderId", allShopBen.getOrderId())
                                .execute(new StringDialogCallback(getActivity()) {
                                    @Override
                                    public void onSuccess(String s, String s1, Response<String> response) {
                                        // Only the local status changes; the list is not fetched
                                        // again.
                                        allShopBen.setOrderStatus("NoShip");
                                        customerOrdersFragmentAdpter.notifyDataSetChanged();
                                    }
                                });
                        break;
                    case R.id.button3://确认发货
                        OkGo.<String>post(Contains.shipPro)
                                .tag(getActivity())
                                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                                .params("orderId", allShopBen.getOrderId())
                                .execute(new StringDialogCallback(getActivity()) {
                                    @Override
                                    public void onSuccess(String s, String s1, Response<String> response) {
                                        // Sets the local status to "NoReceipt" without fetching
                                        // the list again.
                                        allShopBen.setOrderStatus("NoReceipt");
                                        customerOrdersFragmentAdpter.notifyDataSetChanged();
                                    }
                                });
                        break;
                    case R.id.text_phone:
                        AlertDialog.Builder mbuilder = new AlertDialog.Builder(getContext());

                        try {
                            mbuilder.setMessage("确认拨打" + allShopBen.getContactPhone());  //联系人手机号
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The cancel button needs no code, because AlertDialog buttons dismiss the
                        // dialog on their own.
                        mbuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        mbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dials only after the user confirms; callPhone can still do
                                // nothing if the permission is missing.
                                callPhone(allShopBen.getContactPhone());
                            }
                        });

                        AlertDialog mdialog = mbuilder.create();
                        mdialog.show();
                        break;
                }
            }
        });
    }

    // 拨打电话
    public void callPhone(String phoneNum) {
        // ACTION_CALL dials straight away instead of opening the dialer, which is why it needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // Without the permission the method returns and asks for nothing; starting ACTION_CALL
        // without it would throw a SecurityException.
        if (!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        startActivity(intent);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_customer_fragment;
    }

    @Override
    public void fetchData() {

    }

}
