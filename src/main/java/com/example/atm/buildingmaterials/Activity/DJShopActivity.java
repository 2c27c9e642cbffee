/*
 * Shows a discounted-product screen for one city, made of an ad banner, a bargain list and a paged
 * product list with pull-to-refresh and load-more. The bargain list's container appears only when
 * that list has entries. NetworkView requests the first 10 products for the city passed in the
 * intent and fills both lists. The load-more listener asks for further pages at pageNumber and
 * appends them through setData. A sticky EventBus TimeMoneyEvent with id 1 reloads the first page,
 * so the activity registers in onCreate and unregisters in onDestroy. Tapping a product opens
 * either a bargain screen or a product screen, depending on its bargain status.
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
import com.lzy.okgo.request.PostRequest;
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

/**
 * 抵价
 */
public class DJShopActivity extends AbstractActivity implements View.OnClickListener{
    ImageView image_back;
    Banner banner;
    ConstraintLayout camera;
    private RecyclerView recycler,recycleone;
    private MyRecycleAdapter myRecycleAdapter;
    RecycleAdpterKJ recycleAdpterKJ;
    RefreshLayout refreshLayout;
    String CITYNAME;
    /**
     * The city name travels as the CITYNAME extra, which NetworkView reads back before each
     * first-page request.
     */
    public static void openActivity(Context context,String cityName){
        Intent intent = new Intent(context, DJShopActivity.class);
        intent.putExtra("CITYNAME",cityName);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_djshop);
        // Because onMsgEvent is sticky, an already posted event of that type is delivered right at
        // registration on the main thread. Its handler uses refreshLayout, so initView must have
        // assigned it before this line.
        EventBus.getDefault().register(this);//启动消息管理器
        // camera is the container around the bargain list. NetworkView shows or hides it depending
        // on whether that list is empty.
        camera = findViewById(R.id.camera);
        banner();
        // Order matters here. initRecycleOne creates the adapters that NetworkView's reply fills,
        // and NetworkView sets CITYNAME, which the load-more listener from RefreshView sends.
        initRecycleOne();
        NetworkView();
        RefreshView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(TimeMoneyEvent TimeMoneyEvent) {
        // Only id 1 is handled, and other ids are ignored. The no-more-data footer is reset first
        // so load-more works again after the reload, which restarts from offset 0.
        switch (TimeMoneyEvent.getId()){
            case 1:
                refreshLayout.resetNoMoreData();
                NetworkView();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void RefreshView() {
        // Lets the list scroll to reveal the newly loaded rows once a load-more finishes.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //doQueryProductPriceIsLow
                OkGo.<LzyResponse<TimeGoShopBen>>post(Contains.doQueryProductPriceIsLow)
                        .tag(this)
                        .params("offset",pageNumber)
                        .params("limit","10")
                        .params("serviceCity",CITYNAME)
                        .params("token", (String) SharedPreferencesUtils.get(DJShopActivity.this,"accessToken",""))
                        .execute(new DialogCallback<LzyResponse<TimeGoShopBen>>(DJShopActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<TimeGoShopBen>> response) {
                                // Only a non-empty page reaches setData, so pageNumber advances by
                                // 10 only when rows were added. An empty page just shows the
                                // no-more-data footer and leaves the offset where it was.
                                if(response.body().data.getProductVos().size()>0){
                                    setData(false, response.body().data.getProductVos());
                                    myRecycleAdapter.notifyDataSetChanged();
                                }else{
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }

                            @Override
                            public void onError(Response<LzyResponse<TimeGoShopBen>> response) {
                                super.onError(response);
                                // On failure the footer ends in a failed state and pageNumber is
                                // not advanced, so pulling again retries the same offset.
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                // The header is closed at once, before the reply arrives.
                refreshLayout1.finishRefresh(true);
                refreshLayout1.resetNoMoreData();//恢复上拉状态
                NetworkView();
            }
        });
    }

    /**
     * pageNumber is an item offset that grows by 10 on each load-more call, including calls for an
     * empty page, and is set to 10 on each first-page load. For example, the first load moves it 0
     * to 10, and the first load-more asks for offset 10.
     */
    private void setData(boolean isRefresh,List data) {
        // With isRefresh true the offset becomes 10 whatever it was before. With false it adds 10,
        // so a second successful load-more moves it from 20 to 30.
        pageNumber = (isRefresh ? 0 : pageNumber)+10;
        final int size = data == null ? 0 : data.size();
        if(isRefresh){
            myRecycleAdapter.setNewData(data);
            refreshLayout.finishLoadMore(true);
        }else {
            if(size>0){
                myRecycleAdapter.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // A page of fewer than 10 rows is treated as the last one. For example, 10 rows keep
        // load-more open, while 4 rows show the no-more-data footer.
        if (size < 10)
            refreshLayout.finishLoadMoreWithNoMoreData();
        else
            refreshLayout.finishLoadMore();

    }
    /**
     * Holds the HTTP status code of the latest successful first-page reply, and stays -1 until one
     * arrives.
     */
    private int code = -1;
    private int pageNumber = 0;
    private void NetworkView() {
        // The city is re-read from the intent on every first-page load. The load-more request
        // reuses the value stored here, so this must run before the first load-more. It asks for
        // offset 0, and the shown list keeps its offset until setData handles the reply.
        CITYNAME = getIntent().getStringExtra("CITYNAME");
        OkGo.<LzyResponse<TimeGoShopBen>>post(Contains.doQueryProductPriceIsLow)
                .tag(this)
                .params("offset",0)
                .params("limit","10")
                .params("serviceCity",CITYNAME)
                .params("token", (String) SharedPreferencesUtils.get(DJShopActivity.this,"accessToken",""))
                .execute(new DialogCallback<LzyResponse<TimeGoShopBen>>(DJShopActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<TimeGoShopBen>> response) {
                        // The product list always replaces the adapter rows and resets pageNumber
                        // to 10.
                        setData(true, response.body().data.getProductVos());
                        code = response.code();
                        // When the bargain list is empty, its container is hidden but
                        // recycleAdpterKJ keeps whatever rows it had, because setNewData is only
                        // called for a non-empty list.
                        if(response.body().data.getBargainProductList().size()>0){
                            recycleAdpterKJ.setNewData(response.body().data.getBargainProductList());
                            camera.setVisibility(View.VISIBLE);
                        }else{
                            camera.setVisibility(View.GONE);
                        }
                    }
                });
    }
    private void initRecycleOne() {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        myRecycleAdapter = new MyRecycleAdapter(R.layout.layout_recycle_timeshop,null);
        recycler.setAdapter(myRecycleAdapter);
        // Disables nested scrolling so this RecyclerView does not dispatch nested scroll events to
        // an enclosing scrolling parent. recycleone gets the same setting below.
        recycler.setNestedScrollingEnabled(false);
        myRecycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because this listener belongs to myRecycleAdapter, whose rows are
                // all ProductVosBean.
                TimeGoShopBen.ProductVosBean bean = (TimeGoShopBen.ProductVosBean) adapter.getData().get(position);
                // Status "1" opens the bargain screen by bargain id. "0" and any other value,
                // including null, open the product screen with the product id and the constant 1.
                if("0".equals(bean.getIsBargainStatus())){
                    TimeGoActivity.openActivity(DJShopActivity.this, bean.getProductId(),1);
                }else if("1".equals(bean.getIsBargainStatus())){
                    FreeActivity.openActivity(DJShopActivity.this,bean.getBargainId());
                }else{
                    TimeGoActivity.openActivity(DJShopActivity.this, bean.getProductId(),1);
                }
            }
        });
        recycleone.setLayoutManager(new LinearLayoutManager(this));
        recycleAdpterKJ = new RecycleAdpterKJ(R.layout.recycle_adpter_kj,null);
        recycleone.setAdapter(recycleAdpterKJ);
        recycleone.setNestedScrollingEnabled(false);
        recycleAdpterKJ.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row of the bargain list opens the bargain screen by its bargain id.
                TimeGoShopBen.BargainProductListBean bean = (TimeGoShopBen.BargainProductListBean) adapter.getData().get(position);
                FreeActivity.openActivity(DJShopActivity.this,bean.getBargainId());
            }
        });
    }

    class MyRecycleAdapter extends BaseQuickAdapter<TimeGoShopBen.ProductVosBean, BaseViewHolder> {

        public MyRecycleAdapter(int layoutResId, @Nullable List<TimeGoShopBen.ProductVosBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TimeGoShopBen.ProductVosBean item) {
            TextView textView7 = helper.getView(R.id.textView7);
            //中间加横线
            textView7.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            textView7.setText("￥ "+item.getProductPrice());
            ImageView image_log = helper.getView(R.id.image_log);
            helper.setText(R.id.text_message,item.getProductName());
            // The struck-through productPrice is shown next to bargainPriceMain, which is
            // presented as the price to pay.
            helper.setText(R.id.text_money,"￥"+item.getBargainPriceMain());
            GlideUtils.initImageNoCache(mContext,item.getMainUrl(),image_log);
            helper.setText(R.id.button,"点击底价购");
        }
    }
    /**
     * Fetches ads of type "4" and configures the banner only when the reply's code is "0". Any
     * other code, or a JSON parse error, leaves the banner unconfigured and not started.
     */
    private void banner() {
        final ArrayList<String> list_path = new ArrayList<>();
        final List<User> list_bean = new ArrayList<>();
        OkGo.<String>post(Contains.queryAdPicture)
                .tag(this)
                .params("adType","4")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("家+广告栏", response.body().toString());
                        try {
                            JSONObject jso = new JSONObject(response.body().toString());
                            String code = jso.optString("code");
                            if(code.equals("0")){
                                String data = jso.optString("data");
                                JSONArray jsonArray = new JSONArray(data);
                                // Each ad adds its picture URL to list_path, which the banner
                                // displays, and a User holding its category and src to list_bean.
                                // Both lists are filled in the same order, so index i refers to
                                // the same ad in each.
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = jsonObject.optString("id");
                                    String pictureUrl = jsonObject.optString("pictureUrl");
                                    String adCategory = jsonObject.optString("adCategory");
                                    String src = jsonObject.optString("src");
                                    list_path.add(pictureUrl);
                                    User user = new User();
                                    user.setType(adCategory);
                                    user.setId(src);
                                    list_bean.add(user);
                                }
                                //设置banner样式
                                banner.setBannerStyle(2);
                                //设置图片加载器
                                banner.setImageLoader(new GlideImageLoader());
                                //设置图片集合
                                banner.setImages(list_path);
                                // Pictures change every 5000 ms with the default transition.
                                // start() applies all of the settings above, so it comes last.
                                banner.setBannerAnimation(Transformer.Default);
                                banner.setForegroundGravity(6);
                                //设置自动轮播
                                banner.isAutoPlay(true);
                                //设置轮播时间
                                banner.setDelayTime(5000);
                                banner.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed ad request is only logged. The banner stays empty while the
                        // rest of the screen loads independently.
                        Log.e("onError",response.getException().toString());
                    }
                });

    }

    @Override
    protected void initView() {
        initStarbar();
        image_back = findViewById(R.id.image_back);
        banner = findViewById(R.id.banner);//家装
        recycler = findViewById(R.id.recycler);
        recycleone = findViewById(R.id.recycleone);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void addEventListener() {
        image_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;

        }
    }
}
