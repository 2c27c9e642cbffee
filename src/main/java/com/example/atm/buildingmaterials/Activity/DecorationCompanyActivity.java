/*
 * Shows a paged list of decoration companies near the coordinates passed in the launch intent,
 * with an advert banner above it. onCreate reads the intent extras, then NewworkView fetches the
 * first ten companies. Pull-to-refresh runs NewworkView again from offset 0, while load-more posts
 * the same query from the current offset. Both replies go through setData, which replaces or
 * appends rows and moves pageNumber, the shared record offset. The banner is filled by a separate
 * request whose JSON is parsed by hand, and tapping a row opens that company's detail screen.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.example.atm.buildingmaterials.ben.ZXBen;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.view.activity.SearchActivityListActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装修公司列表
 */
public class DecorationCompanyActivity extends AbstractActivity implements View.OnClickListener {
    ImageView image_back, image_search;
    private RecyclerView reclaerviewtwo;
    private RecycleAdapterWorkLists recycleAdapterWorkLists;
    RefreshLayout refreshLayout;
    /**
     * Record offset sent as "offset" by the next request; setData moves it, so it is 0 only before
     * the first reply.
     */
    private int pageNumber = 0;
    private Banner mBanner;
    String CITYNAME;
    /**
     * These stay 0 until onCreate copies the launch extras; every list request sends them as text
     * through string concatenation.
     */
    double latitudes = 0;
    double longitudes = 0;

    /**
     * Stores the extras under the keys onCreate reads back; a launch without them leaves the
     * coordinates at 0 and the city name null.
     */
    public static void openActivity(Context context, double latitudes, double longitudes,String cityName) {
        Intent intent = new Intent(context, DecorationCompanyActivity.class);
        intent.putExtra("latitudes", latitudes);
        intent.putExtra("longitudes", longitudes);
        intent.putExtra("CITYNAME", cityName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_company);
        // banner() and initRecycleTwo() use mBanner and reclaerviewtwo, which initView assigns, so
        // those views must already be bound here.
        banner();
        initRecycleTwo();
        // The extras are read before the NewworkView call at the end of onCreate, because that
        // request copies latitudes and longitudes into its parameters when it is built.
        latitudes = getIntent().getDoubleExtra("latitudes", 0);
        longitudes = getIntent().getDoubleExtra("longitudes", 0);
        CITYNAME = getIntent().getStringExtra("CITYNAME");
        refreshLayout.setEnableScrollContentWhenLoaded(true);//开启滚动
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                // Same query as NewworkView but from the current pageNumber, so after a first page
                // of 10 rows it asks for offset 10 and the reply is appended.
                OkGo.<LzyResponse<List<ZXBen>>>post(Contains.doQueryCompanyList)
                        .tag(mContext)
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("lng", longitudes + "")
                        .params("lat", latitudes + "")
                        .execute(new DialogCallback<LzyResponse<List<ZXBen>>>(DecorationCompanyActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<List<ZXBen>>> response) {
                                setData(false, response.body().data);
                                recycleAdapterWorkLists.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<ZXBen>>> response) {
                                super.onError(response);
                                // A failed page ends the loading indicator as unsuccessful without
                                // calling setData, so pageNumber is unchanged and the next
                                // load-more retries the same offset.
                                refreshlayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                int previousNumber = pageNumber;
                pageNumber = 0;
                // The spinner is closed at once rather than when the reply arrives; NewworkView
                // closes it again on success.
                refreshlayout.finishRefresh(true);
                // NewworkView reads pageNumber while building its parameters, so the request
                // carries offset 0 even though the old value is restored right after.
                NewworkView();
                // The shown list keeps its offset until the refresh reply is handled in setData.
                pageNumber = previousNumber;
            }
        });
        NewworkView();
    }

    private void NewworkView() {
        OkGo.<LzyResponse<List<ZXBen>>>post(Contains.doQueryCompanyList)
                .tag(mContext)
                .params("offset", pageNumber)
                .params("limit", "10")
                .params("lng", longitudes + "")
                .params("lat", latitudes + "")
                .execute(new DialogCallback<LzyResponse<List<ZXBen>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<ZXBen>>> response) {
                        refreshLayout.finishRefresh(true);
                        // Passing true makes setData replace the whole list and set pageNumber to
                        // 10, so the next load-more starts after the first page.
                        setData(true, response.body().data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<ZXBen>>> response) {
                        super.onError(response);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    /**
     * A refresh sets pageNumber to 10 and each load-more advances it by 10, the same as the "limit"
     * sent, so "offset" counts records rather than pages. For example, the first load sends offset
     * 0 and leaves 10, and the next load-more sends offset 10 and leaves 20. The step happens even
     * when fewer rows come back.
     */
    private void setData(boolean isRefresh, List data) {
        pageNumber = isRefresh ? 10 : pageNumber + 10;
        // A null list counts as zero rows, so it reaches the no-more-data branch below instead of
        // failing on size().
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces the rows even when the reply is empty, so zero results clear the
            // old list.
            recycleAdapterWorkLists.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            // An empty load-more reply adds nothing, and the size check below then stops further
            // load-more.
            if (size > 0) {
                recycleAdapterWorkLists.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // A reply shorter than the limit of 10 is taken as the last page: 7 rows disable
        // load-more, while exactly 10 rows keep it on, so one more request may come back empty.
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else refreshLayout.finishLoadMore();
    }

    private void initRecycleTwo() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        reclaerviewtwo.setLayoutManager(linearLayoutManager);
        // The adapter starts without rows; setData fills it from the first reply.
        recycleAdapterWorkLists = new RecycleAdapterWorkLists(R.layout.layout_recycle_gzs, null);
        reclaerviewtwo.setAdapter(recycleAdapterWorkLists);
        reclaerviewtwo.setHasFixedSize(true);
        reclaerviewtwo.setNestedScrollingEnabled(false);
        recycleAdapterWorkLists.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds the ZXBen rows given by setData, so the position maps straight
                // to a company whose id, logo, user id as text and name go to the detail screen.
                ZXBen ben = (ZXBen) adapter.getData().get(position);
                DecorateTheDetailsActivity.openActivity(DecorationCompanyActivity.this, ben.getCompanyId(), ben.getCompanyMaxLogo(), ben.getCompanyUserId() + "", ben.getCompanyName());
            }
        });
    }

    private void banner() {
        final List<String> images = new ArrayList<>();
        final List<User> user = new ArrayList<>();
        // This request runs independently of the list requests and reads its reply as a raw
        // string, parsed here with org.json.
        OkGo.<String>post(Contains.queryAdPicture)
                .tag(this)
                .params("adType", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("家+广告栏", response.body().toString());
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.body().toString());
                            String code = jsonObject1.optString("code");
                            // Only a code of "0" configures and starts the banner; optString
                            // returns a non-null value even for an absent key, so equals cannot
                            // throw.
                            if (code.equals("0")) {
                                String data = jsonObject1.optString("data");
                                // The "data" field is read as a string and parsed again as an
                                // array; if it is absent or not an array, the JSONException skips
                                // the banner setup.
                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject opt = jsonArray.getJSONObject(i);
                                    String id = opt.optString("id");
                                    String pictureUrl = opt.optString("pictureUrl");
                                    String adCategory = opt.optString("adCategory");
                                    String src = opt.optString("src");
                                    // Each entry adds its picture address to images, which the
                                    // banner shows in reply order.
                                    images.add(pictureUrl);
                                    User text = new User();
                                    text.setType(adCategory);
                                    text.setId(src);
                                    user.add(text);
                                }
                                mBanner.setBannerStyle(1);//设置banner样式
                                mBanner.setImageLoader(new GlideImageLoader());//设置图片加载器
                                mBanner.setImages(images);//设置图片网址或地址的集合
                                //设置轮播的动画效果
                                mBanner.setBannerAnimation(Transformer.Default);
                                mBanner.isAutoPlay(true);//设置是否允许自动轮播
                                // The interval is in milliseconds, so slides change every five
                                // seconds.
                                mBanner.setDelayTime(5000);//设置轮播的间隔时间
                                mBanner.setIndicatorGravity(6);//设置指示器位置（当banner模式中有指示器时）
                                mBanner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                    }
                                });
                                mBanner.start();//设置完后记得要用start（）；方法开始执行
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed banner request is only logged; the banner stays unconfigured
                        // and the list is unaffected.
                        Log.d("onError", response.getException().toString());
                    }
                });
    }

    @Override
    protected void initView() {
        initStarbar();
        // Binds the views that the list, banner and refresh code dereference; those steps fail
        // with a null reference if this has not run first.
        image_search = findViewById(R.id.image_search);
        refreshLayout = findViewById(R.id.refreshLayout);
        image_back = findViewById(R.id.image_back);
        reclaerviewtwo = findViewById(R.id.reclaerviewtwo);
        mBanner = findViewById(R.id.banner);
    }

    @Override
    protected void addEventListener() {
        // Both icons are handled by onClick, which switches on the view id.
        image_back.setOnClickListener(this);
        image_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_search:
                // The search screen gets the city name from the launch intent, which is null if
                // that extra was missing.
                SearchActivityListActivity.openActivity(mContext, CITYNAME);
                break;
        }
    }

    class RecycleAdapterWorkLists extends BaseQuickAdapter<ZXBen, BaseViewHolder> {

        public RecycleAdapterWorkLists(int layoutResId, @Nullable List<ZXBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ZXBen item) {
            ImageView view = helper.getView(R.id.image);
            GlideUtils.initImageNoCache(mContext, item.getCompanyUrl(), view);
            helper.setText(R.id.text, item.getCompanyName());
            // Team size and distance wrap the raw values in fixed labels and units, such as 3.5Km;
            // the address joins province, city, district and street with no separators.
            helper.setText(R.id.text_size, "团队人数：" + item.getCompanyTeamNumber() + "人");
            helper.setText(R.id.textmi, item.getDistance() + "Km");
            helper.setText(R.id.text_addre, item.getProvinceName() + item.getCityName() + item.getDistrictName() + item.getCompanyAddr());
        }
    }
}
