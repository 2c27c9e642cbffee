/*
 * Shows a shopping screen where each product category is a tab, backed by its own CeramicFragment
 * in a ViewPager, under an ad banner. initView looks up the views, then getData fills the parallel
 * name and id lists from a category JSON array cached in shared preferences. NetworkData then
 * reads the city from the launching intent, and initTablayout builds the fragments from all three,
 * so that order must hold. The banner is filled later by an asynchronous POST whose callback
 * configures and starts it only on a success code. The menu icon opens a popup whose rows either
 * open the cart or close this screen, and two of those rows also post an EventBus message.
 */
package com.example.atm.buildingmaterials.Activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.atm.buildingmaterials.Fragment.CeramicFragment;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.MessageWrap;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.AnimUtil;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.DensityUtil;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.view.activity.SearchActivityListActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopingActivity extends AbstractActivity implements View.OnClickListener{
    private TabLayout tabLayout;
    private ViewPager pager;
    FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * NetworkData reads this city name from the launching intent. Every category fragment and the
     * search screen receive it, and it is null if the extra was not supplied.
     */
    String CITYNAME;
    /**
     * getData fills this list in step with ID, so index i of both lists describes the same
     * category. The same names also serve as tab and page titles.
     */
    private List<String> proName = new ArrayList<>();
    private List<String> ID = new ArrayList<>();
    /**
     * Holds one fragment per category in proName order. initTablayout builds them once and the
     * pager adapter hands them out.
     */
    private List<CeramicFragment> mFragments;

    RefreshLayout refreshLayout;
    private ImageView image_ddd;
    private Banner mBanner;
    private ImageView image_back;
    private AppBarLayout appBarLayout;
    //动画时间
    private static final long DURATION = 500;
    //初始状态
    private static final float START_ALPHA = 0.7f;
    //结束状态
    private static final float END_ALPHA = 1f;
    //当前状态
    private float bgAlpha = 1f;
    //是否加亮
    private boolean bright = false;
    private AnimUtil animUtil;
    /**
     * initView creates this once and it is reused. showPop gives it a new content view on each
     * open.
     */
    private PopupWindow mPopupWindow;
    private ImageView image_search;
    private ImageView ivSearch;
    /**
     * The extra key must match the "CITYNAME" key that NetworkData reads back.
     */
    public static void openActivity(Context context, String CITYNAME){
        Intent intent = new Intent(context,ShopingActivity.class);
        intent.putExtra("CITYNAME",CITYNAME);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoping);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        image_ddd = findViewById(R.id.image_ddd);
        image_search = findViewById(R.id.image_search);
        mBanner = findViewById(R.id.banner);
        // This starts an asynchronous request, so mBanner has to be looked up first. The banner
        // stays empty until the response arrives.
        banner();
        appBarLayout = findViewById(R.id.appBarLayout);
        image_back = findViewById(R.id.image_back);
        tabLayout = findViewById(R.id.tabLayout);
        pager = findViewById(R.id.pager);
        image_ddd.setOnClickListener(this);
        image_back.setOnClickListener(this);
        image_search.setOnClickListener(this);
        // This must run before initTablayout, which builds the tabs and fragments from the lists
        // filled here.
        getData();
        initRefreh();
        mPopupWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        // This sets CITYNAME before initTablayout passes it into each fragment. Calling it any
        // later would give every fragment a null city.
        NetworkData();
        initTablayout();

    }

    private void NetworkData() {

        CITYNAME = getIntent().getStringExtra("CITYNAME");
    }

    private void initTablayout() {
        mFragments = new ArrayList<>();
        // Adds one tab per name and links the TabLayout to the pager before the adapter exists.
        // getPageTitle later reads its titles from the same proName list.
        initTabAdapter(proName);
        for (int i = 0; i < proName.size(); i++) {
            // Reads ID at the same index, which works because getData adds to both lists in the
            // same iteration. With no categories, no fragments are built and the pager stays
            // empty.
            mFragments.add(CeramicFragment.newInstance(proName.get(i),ID.get(i), false,CITYNAME));
        }

        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return proName.get(position);
            }
        };
        pager.setAdapter(fragmentPagerAdapter);
        // A limit equal to the category count (for example 5 for five tabs) keeps every page alive
        // once created, so switching tabs does not rebuild fragments.
        pager.setOffscreenPageLimit(proName.size());
    }
    private void initTabAdapter(List<String> tll) {
        tabLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < tll.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tll.get(i));
            tabLayout.addTab(tab);

        }
        tabLayout.setupWithViewPager(pager);
    }
    @Override
    protected void addEventListener() {

    }
    private void initRefreh() {
        // Both refresh and load-more are turned off here, so the listener below only runs if
        // refresh is enabled again.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            // Ends the refresh at once and jumps back to the first category tab. Nothing is
            // reloaded.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(true);
                pager.setCurrentItem(0);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {


            }
        });


    }
    private void getData() {

        // Defaults to an empty string when nothing is cached. Parsing that string then throws, the
        // catch below swallows the error, and the lists stay empty, so no tabs appear.
        String s = (String) SharedPreferencesUtils.get(ShopingActivity.this, "productCategory", "");
        try {

            // Each array element must be an object. optString returns an empty string for a
            // missing categoryName or categoryId instead of failing.
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String categoryName = jsonObject.optString("categoryName");
                String iconUrl = jsonObject.optString("iconUrl");
                String categoryId = jsonObject.optString("categoryId");
                proName.add(categoryName);
                ID.add(categoryId);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("商品分类", s);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.image_back:

                finish();
                break;
            case R.id.image_search:
                SearchActivityListActivity.openActivity(mContext,CITYNAME);
                break;
            case R.id.image_ddd:
                showPop();
                break;

        }
    }
    private void banner() {
        // objects (URLs) and user (type/id entries) are filled in the same loop, so position i in
        // both lists describes the same ad.
        final ArrayList<String> objects = new ArrayList<>();
        final ArrayList<User> user = new ArrayList<>();
        OkGo.<String>post(Contains.queryAdPicture)
                .tag(this)
                .params("adType", "4")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("家+广告栏", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Only a "0" code configures the banner. Any other code, or malformed
                            // JSON caught below, leaves it unstarted.
                            if (jsonObject.optString("code").equals("0")) {
                                String data = jsonObject.optString("data");
                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);

                                    String id = jo.optString("id");
                                    String pictureUrl = jo.optString("pictureUrl");
                                    String adCategory = jo.optString("adCategory");
                                    String src = jo.optString("src");
                                    objects.add(pictureUrl);
                                    User user1 = new User();
                                    user1.setType(adCategory);
                                    // The ad's src value is stored as the User id, with adCategory
                                    // as its type.
                                    user1.setId(src);
                                    user.add(user1);
                                }
                                // Every setting is applied before start(), which must be the last
                                // call on the banner.
                                mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                                //设置图片加载器
                                mBanner.setImageLoader(new GlideImageLoader());
                                //设置图片集合
                                mBanner.setImages(objects);
                                //设置banner动画效果
                                mBanner.setBannerAnimation(Transformer.Default);
                                //设置自动轮播，默认为true
                                mBanner.isAutoPlay(true);
                                //设置轮播时间
                                mBanner.setDelayTime(5000);
                                //设置指示器位置（当banner模式中有指示器时）
                                mBanner.setIndicatorGravity(BannerConfig.CENTER);
                                //banner设置方法全部调用完毕时最后调用
                                mBanner.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are only logged, and the banner is left empty.
                    @Override
                    public void onError(Response<String> response) {
                        Log.d("onError", response.getException().toString());
                    }

                });
    }
    private void showPop() {

        // A fresh content view is inflated on every open, so the row listeners below are attached
        // to new views each time.
        View contentView = LayoutInflater.from(ShopingActivity.this).inflate(R.layout.pop_addshop, null);
        mPopupWindow.setContentView(contentView);

        // The wrap-content size, a transparent background and outside-touchable together let a tap
        // outside the popup dismiss it.
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //对外 设置背景颜色，透明为0
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置可以获取焦点
        mPopupWindow.setFocusable(true);
        //设置弹出框可触摸
        mPopupWindow.setTouchable(true);
        //设置点击弹窗外隐藏自身
        mPopupWindow.setOutsideTouchable(true);


        int xOffSet=DensityUtil.dip2px(65, mContext);

        // The negative x offset (65 dp converted to pixels) shifts the popup left of the menu
        // icon's left edge.
        mPopupWindow.showAsDropDown(image_ddd,-xOffSet,0);

        LinearLayout Shopping_Channel = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.line1);

        LinearLayout shopcar = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.line2);

        LinearLayout order = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.line3);

        LinearLayout homepage =  (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.line4);

        Shopping_Channel.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            ShopingActivity.this.finish();
        });
        // Opens the cart on top of this screen, which stays open underneath.
        shopcar.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            ShoppingCartActivityNew.openActivity(mContext);
        });
        order.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            ShopingActivity.this.finish();
            // Closes this screen and posts message "2" on the default bus. finish() returns before
            // the activity is destroyed, so the post after it still goes out.
            EventBus.getDefault().post(MessageWrap.getInstance("2"));
        });
        homepage.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            ShopingActivity.this.finish();
            // Works like the order row, but posts "3".
            EventBus.getDefault().post(MessageWrap.getInstance("3"));

        });

    }





    /**
     * 加亮显示
     */
    private void toggleBright() {
        //三个参数,第一个初始值,第二个结束值,第三时长
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        // The direction depends on bright. If progress runs from START_ALPHA 0.7 to END_ALPHA 1.0,
        // the unlit branch moves from 1.7-0.7=1.0 down to 1.7-1.0=0.7, dimming the window. The lit
        // branch moves from 0.7 back up to 1.0.
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                //渐变时背景的透明度
                if (!bright) {
                    bgAlpha = 1.7f - progress;
                } else {
                    bgAlpha = progress;
                }
                backgroundAlpha(bgAlpha);
            }
        });
        // Flipping bright when the animation ends makes the next call run the opposite way.
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //在一次动画结束的时候，翻转状态
                bright = !bright;
            }

        });
        animUtil.startAnimator();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window by rewriting its layout attributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
