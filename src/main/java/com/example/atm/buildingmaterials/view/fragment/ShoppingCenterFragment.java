/*
 * Builds the shop home tab from one cached layout: a clickable ad banner, a paged category grid, a
 * hot-store grid and a store list under a four-tab dropdown menu. onCreateView reads the saved
 * coordinates and then runs initData, which wires the cart button, pull-to-refresh and load-more,
 * and starts the banner, category, promotion and filter setup. filter builds the menus and the
 * list view and sends the first store request through decorate_shop; each reply from decorate_shop
 * swaps in a new list and adapter, while more appends to that list and notifies the adapter. The
 * store requests share offset, limit, currentSort, currentOrder, lat and lng. refreshLayout must
 * be found before filter runs, because decorate_shop calls it right after sending.
 */
package com.example.atm.buildingmaterials.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.CardAdapter;
import com.example.atm.buildingmaterials.adapter.DecorateShopsAdapter;
import com.example.atm.buildingmaterials.adapter.ListDropDownAdapter;
import com.example.atm.buildingmaterials.adapter.MyGridViewAdapter2;
import com.example.atm.buildingmaterials.adapter.MyViewPagerAdapter;
import com.example.atm.buildingmaterials.model.ProductListBean;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractNetworkFragment;
import com.example.atm.buildingmaterials.view.activity.CommodityDetailActivity;
import com.example.atm.buildingmaterials.view.activity.ShopActivity;
import com.example.atm.buildingmaterials.Activity.ShoppingCartActivityNew;
import com.example.atm.buildingmaterials.view.activity.WorkerDetailActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop home tab: an ad banner, a paged category grid, hot recommendations, and a store list driven
 * by a dropdown filter menu. The store list is fetched with offset and limit. Refresh and every
 * filter choice load from offset 0, and load-more advances it by 10.
 */
public class ShoppingCenterFragment extends AbstractNetworkFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private LinearLayout search;
    private static TextView location;
    private ViewGroup points;
    private ImageView[] ivPoints;
    /**
     * Root view inflated once per fragment instance and returned again on later onCreateView
     * calls; initData still runs each time, so listeners are set again and every request is
     * re-sent.
     */
    private View mCacheView;
    private ViewPager viewPager;
    private List<View> viewPagerList;
    /**
     * Number of pages in the category pager, set by type() as the category count divided by
     * mPageSize and rounded up.
     */
    private int totalPage;
    /**
     * Also handed to each page's grid adapter together with its page index.
     */
    private int mPageSize = 10;// 每页的个数
    private int currentPage;
    /**
     * Built in type() from proName, IMG and ID, which are parallel lists: index i in each belongs
     * to the same category.
     */
    private List<ProductListBean> listDatas;
    private List<String> proName;//商品名称
    private List<String> IMG;//二级分类图片
    /**
     * All four lists are replaced with new ones at the start of every type() call, so a refresh
     * does not add to old entries.
     */
    private List<String> ID;//分类ID 查询接口
    private ClassicsHeader materialHeader;
    private RefreshLayout refreshLayout;
    //-------------------
    String[] headers = {"排序", "优先", "距离", "筛选"};
    /**
     * Cleared in filter() before the four lists are added, so repeated filter() calls do not stack
     * extra menus.
     */
    List<View> popupViews = new ArrayList<>();
    ListDropDownAdapter cityAdapter;
    ListDropDownAdapter ageAdapter;
    ListDropDownAdapter sexAdapter;
    ListDropDownAdapter consAdapter;

    /**
     * In each of these menus position 0 reloads the stores unsorted and position 1 picks a sort
     * key in its click listener; cons has only one entry and its listener never reloads.
     */
    String[] citys = {"不限", "综合排序"};
    String[] ages = {"不限", "好评优先"};
    String[] sexs = {"不限", "距近"};
    String[] cons = {"暂无"};
    /**
     * Made anew on each successful decorate_shop reply; more() notifies it only when it is not
     * null.
     */
    DecorateShopsAdapter adapter;
    /**
     * Taken from the content view inflated in filter(); decorate_shop's reply sets its adapter.
     */
    ListView listView;
    /**
     * Index of the first store in the next request. It is reset to 0 on any filter pick and when a
     * refresh's reply replaces the list, and more() adds 10 before each load-more.
     */
    private int offset = 0;
    /**
     * Page size sent with every store request. Refresh sets it to 10, and more() steps offset by a
     * literal 10, so the pages line up only while the two agree.
     */
    private int limit = 10;
    /**
     * Stores behind the list; the row click reads it by position, decorate_shop's reply replaces
     * it, and more() appends to it.
     */
    LinkedList<User> linkedList = new LinkedList<>();
    /**
     * Set by decorate_shop when it sends, not when its reply arrives, so a load-more uses the
     * latest request's sort even if that reply is still pending. An empty string means no sort.
     */
    private String currentSort = "";
    private String currentOrder = "";
    /**
     * lat and lng come from shared preferences with "" as default, are sent with every store
     * request, and are read again on each refresh.
     */
    String lat;//纬度
    String lng;//经度
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate only on the first call; later calls keep the view and its widgets.
        if (mCacheView == null) {
            mCacheView = inflater.inflate(R.layout.fragment_shopping_center, container, false);

        }
        // The coordinates must be read before initData, since filter() inside it sends the first
        // store request with them.
        lat = (String) SharedPreferencesUtils.get(getActivity(),"lat","");
        lng = (String) SharedPreferencesUtils.get(getActivity(),"lng","");
        initData();
        return mCacheView;
    }

    private void initData() {
        location = mCacheView.findViewById(R.id.tv_location);
        location.setOnClickListener(this);
        search = mCacheView.findViewById(R.id.ll_search);
        search.setOnClickListener(this);
        //购物车
        mCacheView.findViewById(R.id.iv_shopping_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ShoppingCartActivityNew.class));
            }
        });
        //下拉刷新和上拉加载
        refreshLayout = mCacheView.findViewById(R.id.mSmartRefreshLayout);
        materialHeader = mCacheView.findViewById(R.id.mMaterialHeader);

        // A refresh re-reads the coordinates and reloads banner, categories, promotions and
        // stores; the store list is reloaded with an empty sort and order, so the last menu sort
        // is not applied.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                lat = (String) SharedPreferencesUtils.get(getActivity(),"lat","");
                lng = (String) SharedPreferencesUtils.get(getActivity(),"lng","");
                // Closes the refresh header after 1000 ms whatever the requests return;
                // decorate_shop also calls finishRefresh() as soon as its request is sent.
                refreshlayout.finishRefresh(1000);
                banner();
                type();
                promotion();
                // decorate_shop reads offset while building its request, so it must be 0 during
                // the call. For example, with offset 20 the request goes out with offset 0, offset
                // goes back to 20, and it becomes 0 only when the reply replaces the list.
                int previousOffset = offset;
                offset=0;
                limit=10;
                decorate_shop("","");
                // The shown list keeps its offset until the refresh reply replaces it.
                offset = previousOffset;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A delay of 0 still queues the run on the looper of the thread calling onLoadMore
                // instead of running it inside this callback.
                new Handler().postDelayed(add, 0);
            }

            Runnable add = new Runnable() {
                public void run() {
                    // Ends any refresh still showing after 1000 ms; the load-more footer is closed
                    // by more() itself.
                    refreshLayout.finishRefresh(1000);
                    // Load-more passes the sort and order of the latest store reload.
                    more(currentSort, currentOrder);
                }
            };
        });
        //大广告
        banner();
        //商品分类
        type();
        //热门商品推荐
        promotion();
        //筛选
        filter();
    }


    /**
     * <p>
     * 设置选中的tip的背景
     *
     * @param selectItems 当前选中项
     */
    private void setImageBackground(int selectItems) {
        // Gives the indicator at selectItems the selected drawable and every other one the normal
        // drawable; with three indicators and selectItems 1 they become normal, selected, normal.
        // ivPoints must already hold the indicator views.
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == selectItems) {
                ivPoints[i].setBackgroundResource(R.drawable.page__selected_indicator);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.page__normal_indicator);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int pageState) {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                break;
        }
    }

    /**
     * 位置广播接收器
     */
    public static class LocationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getStringExtra("location");
            if (!str.equals("")){

            }
        }
    }

    /**
     * Called from filter()'s layout listener while the dropdown is open. It moves the app bar up
     * by its full height: with a height of 600 px the offset becomes -600, so the bar is scrolled
     * out of view. Nothing happens if the bar's behavior is not an AppBarLayout.Behavior.
     */
    private void top() {
        AppBarLayout appBarLayout = mCacheView.findViewById(R.id.mAppBarLayout3);
        Log.e("TAG",appBarLayout.getHeight()+"");
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout
                .getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            appBarLayoutBehavior.setTopAndBottomOffset(-appBarLayout.getHeight());
        }
    }

    /**
     * Fetches ads with adType "4". On code "0" it fills pictureUrl and list in step, so banner
     * position i opens the target stored in list at i. On any other code, a failed request or a
     * JSON error, the banner is left as it was.
     */
    private void banner() {
        List<String> pictureUrl = new ArrayList<>();//图片
        final List<User> list = new ArrayList<>();
        PostRequest<String> postRequest = OkGo.<String>post(Contains.queryAdPicture).tag(this)
                .params("adType", "4");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("商城广告栏", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String code = jsonObject.optString("code");
                    if (code.equals("0")) {
                        String data = jsonObject.optString("data");
                        //沒有返回错误码
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.optString("id");//id
                            String src = object.optString("");
                            String img = object.optString("pictureUrl");//图片
                            String address = object.optString("");
                            String isDelete = object.optString("");
                            String adCategory = object.optString("adCategory");
                            String linkType = object.optString("");
                            String topType = object.optString("src");
                            String sort = object.optString("");
                            String dateCreated = object.optString("");
                            String offline = object.optString("");
                            // Stored picture paths are relative, so Contains.image is put in front
                            // of each one before it goes to the banner.
                            pictureUrl.add(Contains.image + img);
                            // User is used only as a holder: type keeps adCategory, which picks
                            // the target screen, and id keeps the ad's "src" value, which is
                            // passed to that screen.
                            User user = new User();
                            user.setType(adCategory);
                            user.setId(topType);
                            list.add(user);
                        }
                        //广告栏
                        Banner banner = mCacheView.findViewById(R.id.banner);
                        //设置banner样式
                        banner.setBannerStyle(1);
                        //设置图片加载器
                        banner.setImageLoader(new GlideImageLoader());
                        //设置图片集合
                        banner.setImages(pictureUrl);
                        //设置banner动画效果
                        banner.setBannerAnimation(Transformer.Default);
                        //设置自动轮播，默认为true
                        banner.isAutoPlay(true);
                        //设置轮播时间
                        banner.setDelayTime(5000);
                        //设置指示器位置（当banner模式中有指示器时）
                        banner.setIndicatorGravity(6);

                        //设置点击监听
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Log.e("TAG", list.get(position).getType());
                                // The category decides the screen. "0" opens worker detail with
                                // userId, "3" and "5" open the shop with storeId, and "4" opens
                                // commodity detail with productId. "1", "2" and any other value do
                                // nothing. Every branch passes the ad's src as the id.
                                switch (list.get(position).getType()){
                                    case "0":
                                        startActivity(new Intent(getActivity(), WorkerDetailActivity.class).putExtra("userId",list.get(position).getId()));

                                        break;
                                    case "1":

                                        break;
                                    case "2":

                                        break;
                                    case "3":
                                        startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId",list.get(position).getId()));

                                        break;
                                    case "4":
                                        startActivity(new Intent(getActivity(), CommodityDetailActivity.class).putExtra("productId",list.get(position).getId()));

                                        break;
                                    case "5":
                                        startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId",list.get(position).getId()));
                                        break;
                                }
                            }
                        });
                        //开始加载
                        banner.start();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Log.e("onError", response.getException().toString());
            }
        });


    }

    /**
     * 商品分类
     */
    private void type() {
        // Uses no network request: the categories come from the JSON array text saved under
        // "productCategory" in shared preferences. If that text is not a JSON array, the exception
        // is printed and the pager keeps its previous pages.
        listDatas = new ArrayList<>();
        proName = new ArrayList<>();
        IMG = new ArrayList<>();
        ID = new ArrayList<>();
        String productCategory = (String) SharedPreferencesUtils.get(getActivity(), "productCategory", "");
        Log.e("商品分类", productCategory);
        try {
            JSONArray jsonArray = new JSONArray(productCategory);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String children = object.optString("categoryName");//子分类属性
                String children2 = object.optString("iconUrl");//子分类属性
                String children3 = object.optString("categoryId");//子分类ID
                proName.add(children);
                IMG.add(children2);
                ID.add(children3);
            }
            viewPager = mCacheView.findViewById(R.id.viewPager);
            for (int i = 0; i < proName.size(); i++) {
                listDatas.add(new ProductListBean(proName.get(i), IMG.get(i), ID.get(i)));
            }
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // 总的页数=总数/每页数量，并取整
            totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);

            viewPagerList = new ArrayList<View>();
            for (int i = 0; i < totalPage; i++) {
                // 每个页面都是inflate出一个新实例
                final GridView gridView = (GridView) inflater.inflate(R.layout.item_gridview_layout, viewPager, false);
                // Every page's grid gets the full category list plus its own page index and the
                // page size.
                gridView.setAdapter(new MyGridViewAdapter2(getActivity(), listDatas, i, mPageSize));
                viewPagerList.add(gridView);
            }
            // 每个页面的view数据
            viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
            viewPager.addOnPageChangeListener(this);
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }
    /**
     * 热门商品推荐
     */
    private void promotion() {
        // Loads up to ten hot stores (offset 0, limit 10, adCategory 5) into gridView3. The click
        // listener is set before the request, but arrayList is filled only when the reply arrives,
        // and each tap opens ShopActivity with that item's src as storeId.
        final GridView gridView = mCacheView.findViewById(R.id.gridView3);
        final List<User> arrayList = new ArrayList<>();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = arrayList.get(position);
                startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId",user.getId()));
            }
        });
        PostRequest<String> postRequest = OkGo.<String>post(Contains.hot_recommend).tag(this)
                .params("offset", "0")
                .params("limit", "10")
                .params("adCategory", "5");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("活动商城", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String code = jsonObject.optString("code");
                    if (code.equals("0")) {
                        String data = jsonObject.optString("data");
                        //沒有返回错误码

                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String pictureUrl = object.optString("pictureUrl");//图片
                            String src = object.optString("src");//店铺Id
                            User user = new User();
                            user.setImg(pictureUrl);
                            user.setId(src);
                            arrayList.add(user);
                        }
                        // A new adapter is created for every successful reply, so a refresh
                        // replaces the grid contents instead of adding to them.
                        CardAdapter cardAdapter = new CardAdapter(arrayList, getActivity());
                        gridView.setAdapter(cardAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Log.e("onError", response.getException().toString());
            }
        });

    }
    /**
     * 筛选
     */
    private void filter() {
        final DropDownMenu dropDownMenu = mCacheView.findViewById(R.id.dropDownMenu);
        dropDownMenu.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Global layout passes happen often, so top() is called again on every
                        // pass while the menu stays open.
                        if (dropDownMenu.isShowing()) {
                            Log.e("TAG","top");
                            top();
                        }

                    }
                });


        //init city menu
        final ListView cityView = new ListView(getActivity());
        // Each menu is a ListView whose adapter marks the picked row through setCheckItem in the
        // click listeners below.
        cityAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(citys));
        cityView.setDividerHeight(0);
        cityView.setAdapter(cityAdapter);

        //init age menu
        final ListView ageView = new ListView(getActivity());
        ageView.setDividerHeight(0);
        ageAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(ages));
        ageView.setAdapter(ageAdapter);

        //init sex menu
        final ListView sexView = new ListView(getActivity());
        sexView.setDividerHeight(0);
        sexAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(sexs));
        sexView.setAdapter(sexAdapter);

        //init constellation
        final ListView constellationView = new ListView(getActivity());
        constellationView.setDividerHeight(0);
        consAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(cons));
        constellationView.setAdapter(consAdapter);

        //init popupViews
        popupViews.clear();
        popupViews.add(cityView);
        popupViews.add(ageView);
        popupViews.add(sexView);
        popupViews.add(constellationView);

        //add item click event
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Marks the row, shows the tab title or the picked text, closes the menu and
                // reloads from the start. For example, position 1 sends sort "push_level" with
                // order "DESC", and position 0 sends both empty.
                cityAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[0] : citys[position]);
                dropDownMenu.closeMenu();
                // decorate_shop reads offset for its request, so the reset must come before the
                // call.
                offset=0;
                switch (position){
                    case 0:
                        decorate_shop("","");
                        break;
                    case 1:
                        decorate_shop("push_level","DESC");
                        break;
                }
            }
        });

        ageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ageAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[1] : ages[position]);
                dropDownMenu.closeMenu();
                offset=0;
                switch (position){
                    case 0:
                        decorate_shop("","");
                        break;
                    case 1:
                        // Position 1 sorts by "store_score" descending; a pick here replaces any
                        // sort chosen in the other menus.
                        decorate_shop("store_score","DESC");
                        break;
                }
            }
        });

        sexView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                sexAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[2] : sexs[position]);
                dropDownMenu.closeMenu();
                offset=0;
                switch (position){
                    case 0:
                        decorate_shop("","");
                        break;
                    case 1:
                        // Position 1 sorts by "juli" ascending, the same key each store's distance
                        // text is read from.
                        decorate_shop("juli","ASC");
                        break;
                }
            }
        });

        constellationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // This menu only updates its mark and tab text; it sends no request and leaves
                // offset unchanged.
                consAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[3] : cons[position]);
                dropDownMenu.closeMenu();
            }
        });
        // Inflated without a parent because the dropdown adopts it as its content view in
        // setDropDownMenu.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.vlayout_good_works_item, null);
        listView = contentView.findViewById(R.id.lv_good_works);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row position indexes linkedList, which holds the same stores in the
                // same order as the list shown.
                User user = linkedList.get(position);
                Intent intent = new Intent(getActivity(),ShopActivity.class);
                intent.putExtra("storeId",user.getId());
                startActivity(intent);
            }
        });
        // The first store request is sent before setDropDownMenu; the reply arrives later through
        // the callback, by which time listView is already set up.
        decorate_shop("","");
        //init dropdownview
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);

    }
    private void decorate_shop(String sort,String order) {
        // The list is replaced when the response arrives. A load-more that completes in between
        // appends to the list still shown.
        final LinkedList<User> newList = new LinkedList<>();
        // Saved here so that more() continues with the same sort and order as this request.
        currentSort = sort;
        currentOrder = order;
        Log.e("page",offset+"---"+limit);
        PostRequest<String> postRequest = OkGo.<String>post(Contains.decorate_shop).tag(this)
                .params("offset", offset)
                .params("limit", limit)
                .params("sort",sort)
                .params("order",order)
                .params("lat",lat)
                .params("lng",lng);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("商城-推荐店铺", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String code = jsonObject.optString("code");
                    // Any code other than "0" leaves the list, adapter and offset as they were.
                    if (code.equals("0")) {
                        String data = jsonObject.optString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String storeId = object.optString("storeId");     //店铺Id
                            String storeName = object.optString("storeName");     //店铺名称
                            String storeUrl = object.optString("storeUrl");     //店铺图片
                            String storeScore = object.optString("storeScore");     //店铺评分
                            String provinceName = object.optString("provinceName");     //省级
                            String cityName = object.optString("cityName");     //市级
                            String districtName = object.optString("districtName");     //区县
                            String storeAddr = object.optString("storeAddr");     //详细地址
                            String juli = object.optString("juli");     //距离
                            String productOrderTotal = object.optString("productOrderTotal");     //总销量
                            User user = new User();
                            user.setId(storeId);
                            user.setName(storeName);
                            user.setImg(storeUrl);
                            // The parts are joined with no separators; for example "A", "B", "C"
                            // and "D" give "ABCD". optString returns "" for missing keys, so a
                            // missing part simply drops out.
                            user.setAddress(provinceName+cityName+districtName+storeAddr);
                            user.setScore(storeScore);
                            user.setJuli(juli);
                            user.setTotal(productOrderTotal);
                            newList.add(user);
                        }
                        linkedList = newList;
                        // The new list starts at store 0, so offset goes back to 0 here; this is
                        // also where a refresh's restored offset is finally cleared.
                        offset = 0;
                        adapter = new DecorateShopsAdapter(linkedList, getActivity());
                        listView.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Log.e("onError", response.getException().toString());
            }
        });

        // Runs right after the request is queued, so the refresh header closes without waiting for
        // the reply.
        refreshLayout.finishRefresh();
    }

    /**
     * Advances offset before the request. For example, offset 0 becomes 10, and with limit 10 the
     * request asks for stores 10 to 19. The offset stays advanced even if the request fails or
     * returns nothing, so the next load-more asks for 20.
     */
    private void more(String sort,String order) {
        offset = offset+10;
        Log.e("page",offset+"---"+limit);
        PostRequest<String> postRequest = OkGo.<String>post(Contains.decorate_shop).tag(this)
                .params("offset", offset)
                .params("limit", limit)
                .params("sort",sort)
                .params("order",order)
                .params("lat",lat)
                .params("lng",lng);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("商城-推荐店铺", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String code = jsonObject.optString("code");
                    if (code.equals("0")) {
                        String data = jsonObject.optString("data");
                        // An empty page is not parsed, but the adapter is still notified below.
                        if (!data.equals("[]")){
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String storeId = object.optString("storeId");     //店铺Id
                                String storeName = object.optString("storeName");     //店铺名称
                                String storeUrl = object.optString("storeUrl");     //店铺图片
                                String storeScore = object.optString("storeScore");     //店铺评分
                                String provinceName = object.optString("provinceName");     //省级
                                String cityName = object.optString("cityName");     //市级
                                String districtName = object.optString("districtName");     //区县
                                String storeAddr = object.optString("storeAddr");     //详细地址
                                String juli = object.optString("juli");     //距离
                                String productOrderTotal = object.optString("productOrderTotal");     //总销量
                                User user = new User();
                                user.setId(storeId);
                                user.setName(storeName);
                                user.setImg(storeUrl);
                                user.setAddress(provinceName+cityName+districtName+storeAddr);
                                user.setScore(storeScore);
                                user.setJuli(juli);
                                user.setTotal(productOrderTotal);
                                linkedList.add(user);
                            }

                        }
                        // adapter is null until a decorate_shop reply has succeeded, so an early
                        // load-more only adds to linkedList.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Log.e("onError", response.getException().toString());
            }
        });
        // Called as soon as the request is queued, so the footer closes before the new stores
        // arrive.
        refreshLayout.finishLoadMore();
    }
}
