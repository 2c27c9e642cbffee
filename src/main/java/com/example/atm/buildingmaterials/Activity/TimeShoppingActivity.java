/*
 * Shows a city's price-cut products as a paged list, together with a separate bargain list and an
 * advertising banner, and sends each tap to the matching detail screen. onCreate builds both
 * lists, starts the banner request and the first-page request (NetworkView), then wires
 * pull-to-refresh and load-more. Both paging paths post to the same endpoint with a limit of 10
 * and pass the reply to setData, which owns the pageNumber offset that onLoadMore sends.
 * NetworkView reads CITYNAME from the intent, and later load-more requests reuse that value. A
 * sticky TimeMoneyEvent with id 0 forces a reload from the first page.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.RecycleAdpterKJ;
import com.example.atm.buildingmaterials.ben.TimeGoShopBen;
import com.example.atm.buildingmaterials.ben.TimeMoneyEvent;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeShoppingActivity extends AbstractActivity implements View.OnClickListener {
    private ImageView image_back;
    private RecyclerView recycler,recycleone;
    private MyRecycleAdapter myRecycleAdapter;
    RecycleAdpterKJ recycleAdpterKJ;
    RefreshLayout refreshLayout;
    String CITYNAME;
    private Banner mBanner;
    /**
     * Offset sent by the next load-more request. Only setData changes it, always in steps of 10.
     */
    private int pageNumber = 0;
    /**
     * Container for the bargain list. It is shown only when the first-page reply carries bargain
     * products.
     */
    ConstraintLayout camera;
    /**
     * Filled from the intent in onCreate, or -1 if the extra is absent. It is passed unchanged to
     * TimeGoActivity on product taps.
     */
    private int bargainType;
    /**
     * Starts this screen for one city. onCreate reads the bargainType extra back, and NetworkView
     * reads the city.
     */
    public static void openActivity(Context context,int bargainType,String CITYNAME) {
        Intent intent = new Intent(context,TimeShoppingActivity.class);
        intent.putExtra("CITYNAME",CITYNAME);
        intent.putExtra("bargainType",bargainType);
        context.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(TimeMoneyEvent mMessageEvent) {
        // The test reduces to id == 0. Any other id leaves the event sticky and the list
        // unchanged. The event is removed first so that it is not delivered again on a later
        // registration.
        if (mMessageEvent.getId()!=1 && mMessageEvent.getId()==0){
            EventBus.getDefault().removeStickyEvent(mMessageEvent);

            // Clears the no-more-data footer state left by a short page, so load-more works again
            // after the reload.
            refreshLayout.resetNoMoreData();
            NetworkView();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_shopping);
       bargainType = getIntent().getIntExtra("bargainType",-1);

        camera = findViewById(R.id.camera);
        mBanner = findViewById(R.id.banner);
        recycler  = findViewById(R.id.recycler);
        recycleone  = findViewById(R.id.recycleone);
        refreshLayout = findViewById(R.id.refreshLayout);
        banner();
        initRecycleOne();
        NetworkView();
        RefreshView();
        // Registration comes last. EventBus hands any pending sticky event to onMsgEvent during
        // this call, and an id-0 event there starts a second first-page request right after the
        // one above.
        EventBus.getDefault().register(this);
    }

    /**
     * Load-more asks for the page at the current offset. Pull-to-refresh reloads the first page.
     */
    private void RefreshView() {
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the same endpoint and page size as NetworkView, but with the stored offset.
                // CITYNAME is the value NetworkView last read from the intent.
                OkGo.<LzyResponse<TimeGoShopBen>>post(Contains.doQueryProductPriceIs)
                        .tag(this)
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("serviceCity", CITYNAME)
                        .params("token", (String) SharedPreferencesUtils.get(TimeShoppingActivity.this,"accessToken",""))
                        .execute(new DialogCallback<LzyResponse<TimeGoShopBen>>(TimeShoppingActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<TimeGoShopBen>> response) {
                                // An empty page ends paging without calling setData, so pageNumber
                                // stays where the last non-empty page left it.
                                if (response.body().data.getProductVos().size()>0){
                                    setData(false,response.body().data.getProductVos());
                                    myRecycleAdapter.notifyDataSetChanged();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }

                            }

                            @Override
                            public void onError(Response<LzyResponse<TimeGoShopBen>> response) {
                                super.onError(response);
                                // Stops the load-more footer in its failed state. pageNumber is
                                // unchanged, so the next attempt asks for the same offset.
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator closes at once, before the first-page reply arrives.
                refreshLayout.finishRefresh(true);
                refreshLayout.resetNoMoreData();
                NetworkView();
            }
        });
    }
    /**
     * Moves the offset forward by the page size of 10, whatever the real count; a first page sets
     * it to 10. For example, after the first page pageNumber is 10, so the next request sends
     * offset=10. A null list counts as 0 items.
     */
    private void setData(boolean isRefresh, List data) {
        pageNumber = (isRefresh ? 0 : pageNumber) + 10;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            myRecycleAdapter.setNewData(data);
            // A refresh replaces the whole list, so any pending load-more state is closed as well.
            refreshLayout.finishLoadMore(true);
        } else {
            if (size > 0) {
                myRecycleAdapter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // A short page means the server has no more rows. For example, a reply of 7 items marks no
        // more data, while exactly 10 items leave load-more open.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void NetworkView() {
        // Read from the intent on every call, so a reload always uses the city the activity was
        // opened with. It asks for offset 0, and the shown list keeps its offset until setData
        // handles the reply.
        CITYNAME = getIntent().getStringExtra("CITYNAME");
        OkGo.<LzyResponse<TimeGoShopBen>>post(Contains.doQueryProductPriceIs)
                .tag(this)
                .params("offset", 0)
                .params("token", (String) SharedPreferencesUtils.get(this,"accessToken",""))
                .params("limit", "10")
                .params("serviceCity", CITYNAME)
                .execute(new DialogCallback<LzyResponse<TimeGoShopBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<TimeGoShopBen>> response) {
                            // Replaces the product list and sets the offset to 10.
                            setData(true,response.body().data.getProductVos());
                        // The bargain adapter gets new rows only when the list is non-empty. On an
                        // empty list the old rows stay in the adapter, but their container is
                        // hidden.
                        if (response.body().data.getBargainProductList().size()>0){
                            recycleAdpterKJ.setNewData(response.body().data.getBargainProductList());
                            camera.setVisibility(View.VISIBLE);

                        }else {
                            camera.setVisibility(View.GONE);

                        }


                    }
                });

    }

    private void initRecycleOne() {
        recycler.setLayoutManager(new LinearLayoutManager(TimeShoppingActivity.this));
        myRecycleAdapter = new MyRecycleAdapter(R.layout.layout_recycle_djshop,null);
        // The list does not take part in nested scrolling with its parent.
        recycler.setNestedScrollingEnabled(false);
        myRecycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TimeGoShopBen.ProductVosBean productListBean = (TimeGoShopBen.ProductVosBean) adapter.getData().get(position);

                // Status "1" opens FreeActivity with the bargain id. "0" and every other value,
                // including null, open TimeGoActivity with the product id and bargainType.
                if ("0".equals(productListBean.getIsBargainStatus())){
                    TimeGoActivity.openActivity(TimeShoppingActivity.this, productListBean.getProductId(),bargainType);
                }else if ("1".equals(productListBean.getIsBargainStatus())){
                    FreeActivity.openActivity(TimeShoppingActivity.this,productListBean.getBargainId());

                }else {
                    TimeGoActivity.openActivity(TimeShoppingActivity.this, productListBean.getProductId(),bargainType);
                }


            }
        });
        recycler.setAdapter(myRecycleAdapter);


        recycleone.setLayoutManager(new LinearLayoutManager(TimeShoppingActivity.this));
        recycleAdpterKJ = new RecycleAdpterKJ(R.layout.recycle_adpter_kj,null);
        recycleone.setAdapter(recycleAdpterKJ);
        recycleone.setNestedScrollingEnabled(false);
        recycleAdpterKJ.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                TimeGoShopBen.BargainProductListBean productlistbeans = (TimeGoShopBen.BargainProductListBean) adapter.getData().get(position);

                // Bargain rows always open FreeActivity with their bargain id, whatever their
                // status.
                FreeActivity.openActivity(TimeShoppingActivity.this,productlistbeans.getBargainId());
            }
        });
    }

    @Override
    protected void initView() {
        initStarbar();
        image_back = findViewById(R.id.image_back);
    }

    @Override
    protected void addEventListener() {
        // image_back is assigned in initView, so initView must have run before this.
        image_back.setOnClickListener(this);
    }

    private void banner() {
        List<String> images = new ArrayList<>();
        List<User> beanList = new ArrayList<>();
        // Requests ads of type 4. The reply is read as a plain string and parsed by hand as JSON,
        // not through LzyResponse.
        OkGo.<String>post(Contains.queryAdPicture)
                .tag(this)
                .params("adType", "4")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        Log.e("家+广告栏", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Only code "0" fills the banner. Any other code, or a JSONException,
                            // leaves the banner unconfigured and not started.
                            if (jsonObject.optString("code").equals("0")) {
                                String data = jsonObject.optString("data");
                                JSONArray array = new JSONArray(data);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String id = object.optString("id");
                                    String pictureUrl = object.optString("pictureUrl");
                                    String adCategory = object.optString("adCategory");
                                    String src = object.optString("src");
                                    // Each array entry adds its pictureUrl as one banner slide, in
                                    // the order the server sent them.
                                    images.add(pictureUrl);
                                    User user = new User();
                                    user.setType(adCategory);
                                    user.setId(src);
                                    beanList.add(user);
                                }
                                //设置banner样式
                                mBanner.setBannerStyle(2);
                                //设置图片加载器
                                mBanner.setImageLoader(new GlideImageLoader());
                                //设置图片集合
                                mBanner.setImages(images);
                                //设置banner动画效果
                                mBanner.setBannerAnimation(Transformer.Default);
                                //设置前景位置
                                mBanner.setForegroundGravity(6);
                                //设置自动轮播，默认为true
                                mBanner.isAutoPlay(true);
                                //设置轮播时间
                                mBanner.setDelayTime(5000);
                                //banner设置方法全部调用完毕时最后调用
                                mBanner.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // A network failure is only logged, and the banner stays empty.
                        Log.e("onError", response.getException().toString());
                    }
                });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds one product row: name, bargain price, struck-through original price and main image.
     */
    class MyRecycleAdapter extends BaseQuickAdapter<TimeGoShopBen.ProductVosBean, BaseViewHolder> {
        public MyRecycleAdapter(int layoutResId, @Nullable List<TimeGoShopBen.ProductVosBean> data) {
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TimeGoShopBen.ProductVosBean list) {

            TextView textView7 = helper.getView(R.id.textView7);
            // The flags are set on every bind, so a recycled row always shows the original price
            // struck through. text_money carries the bargain price.
            textView7.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            textView7.setText("￥ "+list.getProductPrice());
            ImageView imageView = helper.getView(R.id.image_log);
            helper.setText(R.id.text_message,list.getProductName());
            helper.setText(R.id.text_money,"￥ "+list.getBargainPriceMain());
            GlideUtils.initImageNoCache(mContext,list.getMainUrl(),imageView);
            Button button = helper.getView(R.id.button);

        }

    }


}
