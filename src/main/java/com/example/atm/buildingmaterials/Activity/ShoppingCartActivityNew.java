/*
 * Shows the user's shopping cart grouped by store and turns the checked products into an order.
 * initData posts the stored access token and wraps each store's product beans under a new header
 * entity. After expandAll, the adapter's flat list holds each header followed by its product rows
 * of item type 1. Check walks that list to recompute the selected total and the select-all icon,
 * and both setAllCheck and the adapter listener callback end in it. commit_order sends the checked
 * sku ids with quantities and opens the order screen on success. The cart reloads on restart, on
 * pull-to-refresh, and on any String posted to EventBus while the activity is registered between
 * onCreate and onDestroy.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.ActivityRecycleAdpterCarShop;
import com.example.atm.buildingmaterials.ben.CartShopBenNew;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.ArithUtil;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.view.activity.OrderActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Check is the callback of the adapter's item listener interface, and initRecycle registers this
 * activity as that listener.
 */
public class ShoppingCartActivityNew extends AbstractActivity implements View.OnClickListener, ActivityRecycleAdpterCarShop.onItemDeleteListener {
    ImageView pwd_mgr_back;
    RecyclerView recycle;
    RefreshLayout refreshLayout;
    ActivityRecycleAdpterCarShop activityRecycleAdpterCarShop;
    ViewStub viewStub;
    ImageView cb_all;
    /**
     * text_money shows the selected total computed in Check.
     */
    TextView tv_commit,text_money;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, ShoppingCartActivityNew.class);
        context.startActivity(intent);
    }
    /**
     * Registering here pairs with the unregister in onDestroy. Without it, getEventBus would
     * receive no posts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_new);
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    /**
     * Reloads the cart each time the activity returns from the stopped state, so changes made on
     * other screens show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    /**
     * Any String posted on the default bus triggers a reload on the main thread. The payload
     * itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(String bean) {
        initData();
    }
    @Override
    protected void initView() {
        initStarbar();
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        cb_all = (ImageView) findViewById(R.id.cb_all);
        text_money = (TextView) findViewById(R.id.text_money);
        refreshLayout = findViewById(R.id.refreshLayout);
        viewStub = findViewById(R.id.viewstub);
        pwd_mgr_back = findViewById(R.id.pwd_mgr_back);
        recycle = findViewById(R.id.recycle);
        // The empty view is inflated up front. After that, setVisibility on viewStub toggles the
        // inflated layout.
        viewStub.inflate();
        initSwiperFresh();
        // The adapter must exist before initData, because its callback writes into it.
        initRecycle();

        initData();

    }
    private void initSwiperFresh() {
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(true);
                initData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {


            }
        });


    }

    private void initData() {
        // Falls back to an empty string when no token is stored, and that value is sent as is.
        String accessToken = (String) SharedPreferencesUtils.get(ShoppingCartActivityNew.this, "accessToken", "");
        OkGo.<LzyResponse<List<CartShopBenNew>>>post(Contains.inquire_shopping_cart)
                .tag(this)
                .params("token", accessToken)
                .execute(new DialogCallback<LzyResponse<List<CartShopBenNew>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<CartShopBenNew>>> response) {

                        // A null or empty cart shows the empty view, resets the select-all icon
                        // and the total, and clears the adapter.
                        if (response.body().data == null || response.body().data.size() == 0) {
                            viewStub.setVisibility(View.VISIBLE);
                            recycle.setVisibility(View.GONE);
                            IsImage = false;
                            cb_all.setImageResource(R.mipmap.shopping_otchecked);
                            text_money.setText("0.0");
                            activityRecycleAdpterCarShop.setNewData(null);
                            return;
                        }
                        viewStub.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);

                        activityRecycleAdpterCarShop.setNewData(generateData(response.body().data));
                        // Expanding places each store's products in the adapter's flat list right
                        // after its header. That flat list is what Check, setAllCheck and
                        // commit_order scan.
                        activityRecycleAdpterCarShop.expandAll();
                        // The flag is cleared while Check sets the icon from the real check state.
                        // So a fully checked cart shows the checked icon, yet the next tap on it
                        // selects all again instead of clearing.
                        IsImage = false;
                        Check(activityRecycleAdpterCarShop.getData());
                    }
                    @Override
                    public void onError(Response<LzyResponse<List<CartShopBenNew>>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Builds one new header per store, copying only the store name, and attaches the response's
     * own product beans as its sub-items. For example, two stores with three and one products give
     * two entries here, and four product rows once expanded.
     */
    private ArrayList<MultiItemEntity> generateData(List<CartShopBenNew> hourBeans) {
        int lv0Count = hourBeans.size();


        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < lv0Count; i++) {
            CartShopBenNew lv0 = new CartShopBenNew();
            lv0.setStoreName(hourBeans.get(i).getStoreName());

            for (int i1 = 0; i1 < hourBeans.get(i).getProductVos().size(); i1++) {
                CartShopBenNew.ProductVosBean lv1 = new CartShopBenNew.ProductVosBean();
                lv1.setProductName(hourBeans.get(i).getProductVos().get(i1).getProductName());
                // The original bean is attached, so its check flag and quantity are what Check and
                // commit_order read.
                lv0.addSubItem(hourBeans.get(i).getProductVos().get(i1));

            }


            res.add(lv0);

        }
        return res;
    }

    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; initData fills it later.
        activityRecycleAdpterCarShop = new ActivityRecycleAdpterCarShop(null);
        recycle.setAdapter(activityRecycleAdpterCarShop);
        activityRecycleAdpterCarShop.setOnItemDeleterListener(this);
    }

    @Override
    protected void addEventListener() {
        tv_commit.setOnClickListener(this);
        cb_all.setOnClickListener(this);
        pwd_mgr_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.pwd_mgr_back:
                finish();
                break;
            case R.id.tv_commit:
                commit_order();

                break;
            case R.id.cb_all:
                // IsImage tracks the toggle rather than the icon. Each tap flips it, sets every
                // product to the new state, and lets Check refresh the icon and total.
                if (IsImage) {
                    IsImage = false;
                    cb_all.setImageResource(R.mipmap.shopping_otchecked);
                    setAllCheck(false, activityRecycleAdpterCarShop.getData());
                } else {
                    IsImage = true;
                    cb_all.setImageResource(R.mipmap.paymiddleiconpitchon);
                    setAllCheck(true, activityRecycleAdpterCarShop.getData());
                }
                break;

        }
    }
    private void commit_order() {
        JSONArray jsonArray = new JSONArray();
        List<MultiItemEntity> data = activityRecycleAdpterCarShop.getData();
        for (int i = 0; i < data.size(); i++) {
            // Only product rows (type 1) count; store headers are skipped.
            if (data.get(i).getItemType() == 1) {
                CartShopBenNew.ProductVosBean lv1 = (CartShopBenNew.ProductVosBean) data.get(i);
                if (lv1.isCheck()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Each checked product becomes one object with skuId and number in the
                        // orderSku array.
                        jsonObject.put("skuId", lv1.getSkuId());
                        jsonObject.put("number", lv1.getNumber());
                        // If a put fails, only that product is dropped, since the catch is empty.
                        jsonArray.put(jsonObject);
                    } catch (Exception e) {
                    }
                }
            }
        }
        Log.d("array", jsonArray.toString());
        // An empty array means nothing is checked, so only the toast is shown and no request is
        // sent.
        if (jsonArray.toString() == null || jsonArray.length() == 0) {
            ToastUtils.toast("请选择商品");
        } else {
            // orderSku carries the array as JSON text. The token is read from preferences again at
            // send time.
            OkGo.<String>post(Contains.sure_order)
                    .tag(this)
                    .params("token", (String) SharedPreferencesUtils.get(ShoppingCartActivityNew.this, "accessToken", ""))
                    .params("orderType", "1")
                    .params("orderSrc", "1")
                    .params("orderSku", jsonArray.toString())
                    .params("groupNo", "-1")

                    .execute(new StringDialogCallback(this) {
                        @Override
                        public void onSuccess(String code, String data, Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                // Code "0" means the order was created. Its data object then
                                // supplies the number, id, price and payment id for the order
                                // screen.
                                if (code.equals("0")) {
                                    String data1 = jsonObject.optString("data");
                                    JSONObject jsonObject1 = new JSONObject(data1);
                                    String orderNumber = jsonObject1.optString("orderNumber");
                                    // optInt returns 0 if orderId is missing.
                                    int orderId = jsonObject1.optInt("orderId");
                                    String orderPrice = jsonObject1.optString("orderPrice");
                                    String payId = jsonObject1.optString("payId");
                                    OrderActivity.openActivity(ShoppingCartActivityNew.this, orderNumber, orderId, orderPrice, payId);
                                } else {
                                    Toast.makeText(ShoppingCartActivityNew.this, "生成订单失败", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        // Failures get no extra handling here.
                        @Override
                        public void onError(Response<String> response) {
                        }


                    });
        }
    }
    /**
     * Tracks the select-all toggle. A tap on cb_all flips it and a reload clears it. Check() updates
     * the icon but not this flag.
     */
    private boolean IsImage = false;

    /**
     * Sets every product row to bool and redraws the list. Check then recomputes the icon and
     * total from the same data.
     */
    public void setAllCheck(boolean bool, List<MultiItemEntity> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType() == 1) {
                CartShopBenNew.ProductVosBean lv1 = (CartShopBenNew.ProductVosBean) data.get(i);
                lv1.setCheck(bool);
            }
        }
        activityRecycleAdpterCarShop.notifyDataSetChanged();
        Check(data);
    }
    /**
     * Counts product rows in b and checked ones in a, and adds ArithUtil.mul of quantity and
     * skuPrice into c for each checked row. With three products and two checked, a=2 and b=3, so
     * shopping_otchecked shows. An empty list gives a=b=0, which shows paymiddleiconpitchon with a
     * total of 0.0.
     */
    @Override
    public void Check(List<MultiItemEntity> data) {
        int a = 0;
        int b = 0;
        double c = 0.00d;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType() == 1) {
                b++;
                CartShopBenNew.ProductVosBean lv2 = (CartShopBenNew.ProductVosBean) data.get(i);
                if (lv2.isCheck()) {
                    a++;

                    c = ArithUtil.add(c, ArithUtil.mul("" + lv2.getNumber(), lv2.getSkuPrice()));   //cishu  price
                }
            }

        }
        if (a == b) {
            cb_all.setImageResource(R.mipmap.paymiddleiconpitchon);
        } else {
            cb_all.setImageResource(R.mipmap.shopping_otchecked);

        }
        // The double is printed with Java's default formatting, for example "7.0".
        text_money.setText("" + c);
    }
}
