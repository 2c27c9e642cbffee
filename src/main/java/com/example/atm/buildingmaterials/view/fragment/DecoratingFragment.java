/*
 * Drives the decorating tab, which shows an ad banner, a grid of hot recommendations, shortcut
 * entries for repair requests and a decoration-company list behind a four-tab drop-down sort menu.
 * initView wires the click, refresh and load-more listeners, then starts the banner, grid and menu
 * loads, and filter() requests the first company page. Every list comes from an OkGo POST whose
 * JSON reply is used only when its "code" is "0". Each item becomes a User whose id later goes
 * into the Intent extra of the screen it opens. The company list shares offset, limit, lat, lng
 * and the last sort and order between decorate_company(), which replaces the list, and more(),
 * which appends the next page.
 */
package com.example.atm.buildingmaterials.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.DecorateCompanyAdapter;
import com.example.atm.buildingmaterials.adapter.DecoratingCaseAdapter;
import com.example.atm.buildingmaterials.adapter.ListDropDownAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractFragment;
import com.example.atm.buildingmaterials.view.activity.CommodityDetailActivity;
import com.example.atm.buildingmaterials.Activity.DecorationCompanyActivity;
import com.example.atm.buildingmaterials.view.activity.LoginActivity;
import com.example.atm.buildingmaterials.view.activity.ReleaseDemandActivity;
import com.example.atm.buildingmaterials.view.activity.ShopActivity;
import com.example.atm.buildingmaterials.Activity.ShoppingCartActivityNew;
import com.example.atm.buildingmaterials.view.activity.WorkerDetailActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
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

public class DecoratingFragment extends AbstractFragment implements View.OnClickListener {
    /**
     * Root view built once by onCreateView and reused on later calls, so the views found in
     * initView and the listeners set on them stay the same objects.
     */
    private View mCacheView;

    /**
     * Tab labels of the drop-down menu, in tab order; filter() pairs them by index with the four
     * popup lists and puts a label back on its tab when the option at index 0 is picked.
     */
    String headers[] = {"排序", "优先", "距离", "筛选"};
    /**
     * Option lists for the four tabs. Index 0 of each is "不限", which reloads the companies with no
     * sort; index 1 picks the sort named in the matching click handler in filter(). cons has only
     * index 0.
     */
    String citys[] = {"不限", "综合排序"};
    String ages[] = {"不限", "好评优先"};
    String sexs[] = {"不限", "距近"};
    String cons[] = {"不限"};

    /**
     * Popup list views in the same order as headers; setDropDownMenu shows popupViews.get(i) under
     * headers[i].
     */
    List<View> popupViews = new ArrayList<>();
    ListDropDownAdapter cityAdapter;
    ListDropDownAdapter ageAdapter;
    ListDropDownAdapter sexAdapter;
    ListDropDownAdapter consAdapter;

    private LinearLayout search;

    private RefreshLayout refreshLayout;
    private ClassicsHeader materialHeader;

    private static TextView location;
    /**
     * Start index of the company page sent to the server. decorate_company() sends it as is and
     * sets it back to 0 on a good reply; more() raises it by 10 before each request, so pages are
     * asked for at 0, 10, 20 and so on.
     */
    private int offset = 0;
    /**
     * Page size sent with every company request; the value 10 matches the step that more() adds to
     * offset.
     */
    private int limit = 10;
    /**
     * Company rows shown by listView. decorate_company() replaces it on success and more() extends
     * it in place; row clicks index into it, so it must stay the list the current adapter is built
     * on.
     */
    LinkedList<User> linkedList = new LinkedList<>();
    DecorateCompanyAdapter adapter;
    /**
     * Latitude and longitude as stored in SharedPreferences, "" when nothing is stored; read in
     * onCreateView and again on each pull-to-refresh, and sent with every company request.
     */
    String lat, lng;
    ListView listView;
    /**
     * Sort key and order of the last decorate_company() call, reused by load-more so the next page
     * keeps the same ordering; both "" means no sort.
     */
    private String currentSort = "", currentOrder = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // 缓存根布局，只在第一次创建时加载
        if (mCacheView == null) {
            mCacheView = inflater.inflate(R.layout.fragment_decorating, container, false);
        }

        // Read on every onCreateView, even when the root view is reused; the cast expects the
        // value to have been stored as a String.
        lat = (String) SharedPreferencesUtils.get(getActivity(), "lat", "");
        lng = (String) SharedPreferencesUtils.get(getActivity(), "lng", "");

        return mCacheView;
    }

    /**
     * Wires every listener on the cached root view and starts the first loads: banner() and
     * decorate_case() send their requests at once, and filter() builds the menu and requests the
     * first company page.
     */
    @Override
    protected void initView() {
        findViewById(R.id.ll_house_repair).setOnClickListener(this);
        findViewById(R.id.ll_implement_repair).setOnClickListener(this);
        findViewById(R.id.ll_decorate_company).setOnClickListener(this);

        location = (TextView) mCacheView.findViewById(R.id.tv_location);
        location.setOnClickListener(this);

        search = (LinearLayout) mCacheView.findViewById(R.id.ll_search);
        search.setOnClickListener(this);

        mCacheView.findViewById(R.id.iv_shopping_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ShoppingCartActivityNew.class));
            }
        });

        refreshLayout = (RefreshLayout) mCacheView.findViewById(R.id.mSmartRefreshLayout2);
        materialHeader = (ClassicsHeader) mCacheView.findViewById(R.id.mMaterialHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {

                lat = (String) SharedPreferencesUtils.get(getActivity(), "lat", "");
                lng = (String) SharedPreferencesUtils.get(getActivity(), "lng", "");


                // finishRefresh(1000) ends the header animation one second later without waiting
                // for the replies of the requests below.
                refreshlayout.finishRefresh(1000);
                banner();
                decorate_case();
                // decorate_company() reads offset and limit while it builds its request, so
                // setting them here makes the refresh ask for the first page of 10.
                int previousOffset = offset;
                offset = 0;
                limit = 10;
                // Called with empty sort and order, so a refresh also sets currentSort and
                // currentOrder back to "" and later load-more pages come unsorted.
                decorate_company("", "");
                // The shown list keeps its offset until the refresh reply replaces it.
                offset = previousOffset;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            // Load-more asks for the next page with the sort and order of the last company load.
            Runnable add = new Runnable() {
                @Override
                public void run() {
                    //关掉刷新
                    refreshLayout.finishRefresh(1000);
                    //加载下一页，数据在集合中，使用adapter。notifyDataSetChanged更新数据
                    more(currentSort, currentOrder);
                }
            };

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A zero delay runs add on a later pass of the message loop instead of inside the
                // layout's callback; new Handler() binds to the looper of the thread delivering
                // the load-more event.
                new Handler().postDelayed(add, 0);
            }
        });

        banner();
        decorate_case();
        filter();
    }

    /**
     * The repair entries check the stored "accessToken": "" (also the default when nothing is
     * stored) sends the user to LoginActivity, otherwise ReleaseDemandActivity opens with a title
     * and a type, "1" for house repair and "2" for appliance repair. The company entry opens its
     * activity with no check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_house_repair:
                if (SharedPreferencesUtils.get(getActivity(), "accessToken", "").equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ReleaseDemandActivity.class).putExtra("title", "房屋维修").putExtra("type", "1"));
                }
                break;

            case R.id.ll_implement_repair:
                if (SharedPreferencesUtils.get(getActivity(), "accessToken", "").equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ReleaseDemandActivity.class).putExtra("title", "家电维修").putExtra("type", "2"));
                }
                break;

            case R.id.ll_decorate_company:
                startActivity(new Intent(getActivity(), DecorationCompanyActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Collapses the app bar by giving its AppBarLayout.Behavior a top-and-bottom offset of minus
     * the bar's height, e.g. a 600 px bar is moved to -600 and so fully out of view. Nothing
     * happens when the layout params carry another kind of behavior. Called from the menu's layout
     * listener while the drop-down is open.
     */
    private void top() {
        // 获取 `AppBarLayout` 及其 LayoutParams 对象
        AppBarLayout appBarLayout = (AppBarLayout) mCacheView.findViewById(R.id.mAppBarLayout2);
        Log.d("TAG", appBarLayout.getHeight() + "");
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                appBarLayout.getLayoutParams();

        // 然后通过 CoordinatorLayout.LayoutParams 来获取 Behavior 实例
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior instanceof AppBarLayout.Behavior) {
            // 将 AppBarLayout 整体收起
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            appBarBehavior.getTopAndBottomOffset();
            appBarBehavior.setTopAndBottomOffset(-appBarLayout.getHeight());
        }

    }

    //轮播图
    private void banner() {
        // Two lists filled in step: imageUrls[i] is shown as banner page i and adUsers[i] holds
        // the category and target id of that page, so a click at position i reads adUsers.get(i).
        // Both are fresh on each call, so a refresh rebuilds the banner from its own reply only.
        final List<String> imageUrls = new ArrayList<>();
        final List<User> adUsers = new ArrayList<>();
        // Asks for ads of adType "3"; the reply is used only when its "code" is "0" and its "data"
        // parses as a JSON array, otherwise the banner is left as it was.
        OkGo.<String>post(Contains.queryAdPicture).tag(this)
                .params("adType", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("装修+广告栏", response.body().toString());
                        String aStatus;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            aStatus = jsonObject.optString("code");

                            if (aStatus.equals("0")) {
                                String data = jsonObject.optString("data");
                                JSONArray productArray = new JSONArray(data);
                                for (int i = 0; i < productArray.length(); i++) {
                                    JSONObject obj = productArray.getJSONObject(i);
                                    String id = obj.optString("id");
                                    String img = obj.optString("");
                                    String pictureUrl = obj.optString("pictureUrl");
                                    String link = obj.optString("");
                                    String adTitle = obj.optString("");
                                    String type = obj.optString("adCategory");
                                    String createDate = obj.optString("");
                                    String src = obj.optString("src");
                                    String storeId = obj.optString("");
                                    String content = obj.optString("");
                                    String productId = obj.optString("");
                                    String extra = obj.optString("");

                                    // The image URL is the Contains.image prefix joined to
                                    // pictureUrl. The type comes from "adCategory" and the id from
                                    // "src"; optString gives "" for a missing key, so getType() is
                                    // never null in the click switch.
                                    imageUrls.add(Contains.image + pictureUrl);
                                    User user = new User();
                                    user.setType(type);
                                    user.setId(src);
                                    adUsers.add(user);

                                }

                                // Configured and started only after the loop, so the banner shows
                                // the whole reply at once; an empty data array still starts it,
                                // with no images.
                                Banner banner = (Banner) mCacheView.findViewById(R.id.banner);
                                //设置banner样式
                                banner.setBannerStyle(1);
                                //设置图片加载器
                                banner.setImageLoader(new GlideImageLoader());
                                //设置图片集合
                                banner.setImages(imageUrls);
                                //设置banner动画效果
                                banner.setBannerAnimation(Transformer.Default);
                                //设置自动轮播
                                banner.isAutoPlay(true);
                                //设置轮播时间
                                banner.setDelayTime(5000);
                                //设置指示器位置（当banner模式中有指示器时）
                                banner.setIndicatorGravity(6);
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        Log.d("TAG", adUsers.get(position).getType());
                                        // Category "0" opens a worker by userId, "3" and "5" a
                                        // shop by storeId, "4" a product by productId; "1", "2"
                                        // and any other value do nothing.
                                        switch (adUsers.get(position).getType()) {
                                            case "0":
                                                startActivity(new Intent(getActivity(), WorkerDetailActivity.class).putExtra("userId", adUsers.get(position).getId()));

                                                break;

                                            case "1":

                                                break;

                                            case "2":

                                                break;

                                            case "3":
                                                startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId", adUsers.get(position).getId()));
                                                break;

                                            case "4":
                                                startActivity(new Intent(getActivity(), CommodityDetailActivity.class).putExtra("productId", adUsers.get(position).getId()));
                                                break;

                                            case "5":
                                                startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId", adUsers.get(position).getId()));
                                                break;
                                        }
                                    }
                                });
                                //banner设置方法全部调用完毕时最后调用
                                banner.start();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or an item that is not an object, is
                            // only logged; ads parsed before the failure are not shown, because
                            // banner setup comes after the loop.
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        // Network or server errors are only logged, and the banner keeps what it
                        // showed before.
                        Log.d("onError", response.getException().toString());
                    }
                });


    }

    //热门推荐
    private void decorate_case() {
        // Loads the first 10 hot recommendations with adCategory "2" into the grid. The click
        // listener and the adapter share the local list, so grid position i is list item i, whose
        // id is the ad's "src" used as the productId of the detail screen.
        final GridView gridView = (GridView) mCacheView.findViewById(R.id.gridView_decorating_case);

        final List list = new ArrayList<>();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                User entity = (User) list.get(i);
                startActivity(new Intent(getActivity(), CommodityDetailActivity.class).putExtra("productId", entity.getId()));
            }
        });


        OkGo.<String>post(Contains.hot_recommend).tag(this)
                .params("offset", "0")
                .params("limit", "10")
                .params("adCategory", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("装修案例", response.body().toString());
                        String aStatus;
                        String data;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            aStatus = jsonObject.optString("code");

                            if (aStatus.equals("0")) {
                                data = jsonObject.optString("data");
                                JSONArray productArray = new JSONArray(data);
                                for (int i = 0; i < productArray.length(); i++) {
                                    JSONObject obj = productArray.getJSONObject(i);

                                    String id = obj.optString("id");
                                    String pictureUrl = obj.optString("pictureUrl");
                                    String adTitle = obj.optString("adTitle");
                                    String adContent = obj.optString("adContent");

                                    String src = obj.optString("src");

                                    User entity = new User();
                                    entity.setId(src);
                                    entity.setImg(pictureUrl);
                                    entity.setTitle(adTitle);
                                    entity.setContent(adContent);

                                    list.add(entity);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Runs after the try block, so the grid gets a new adapter even when the
                        // code is not "0" or parsing failed part way; it then shows the items
                        // parsed so far, possibly none.
                        gridView.setAdapter(new DecoratingCaseAdapter(list, getActivity()));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.d("onError", response.getException().toString());
                    }
                });


    }

    private void filter() {
        final DropDownMenu dropDownMenu = (DropDownMenu) mCacheView.findViewById(R.id.dropDownMenu);

        // Each layout pass while the menu is open calls top(), so the app bar stays collapsed
        // while a popup is showing.
        dropDownMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (dropDownMenu.isShowing()) {
                    top();
                }
            }
        });

        //init city menu
        final ListView cityView = new ListView(getActivity());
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
        final ListView consView = new ListView(getActivity());
        consView.setDividerHeight(0);
        consAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(cons));
        consView.setAdapter(consAdapter);

        //init popupViews
        popupViews.add(cityView);
        // The order cityView, ageView, sexView, consView must stay in line with headers, since the
        // menu pairs them by index.
        popupViews.add(ageView);
        popupViews.add(sexView);
        popupViews.add(consView);


        //add item click event
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the row, shows the option on the tab (or the tab's header for position
                // 0), closes the menu and reloads from offset 0. Index 1 sorts by "push_level"
                // with empty order and index 0 clears the sort. A pick replaces the sort chosen in
                // any other tab, since decorate_company() keeps only one sort and order.
                cityAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[0] : citys[position]);
                dropDownMenu.closeMenu();
                offset = 0;

                switch (position) {
                    case 0:
                        decorate_company("", "");

                        break;
                    case 1:
                        decorate_company("push_level", "");
                        break;
                }
            }
        });

        ageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same steps as the first tab; index 1 sorts by "store_score" with empty order.
                ageAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[1] : ages[position]);
                dropDownMenu.closeMenu();
                offset = 0;

                switch (position) {
                    case 0:
                        decorate_company("", "");

                        break;
                    case 1:
                        decorate_company("store_score", "");
                        break;
                }
            }
        });

        sexView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same steps as the first tab; index 1 sorts by "juli" in "ASC" order.
                sexAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[2] : sexs[position]);
                dropDownMenu.closeMenu();
                offset = 0;

                switch (position) {
                    case 0:
                        decorate_company("", "");
                        break;
                    case 1:
                        decorate_company("juli", "ASC");
                        break;
                }
            }
        });

        consView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only index 0 exists here, so a pick only sets the tab text back and closes the
                // menu; no reload is sent.
                consAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[3] : cons[position]);
                dropDownMenu.closeMenu();


            }
        });

        //init content view
        View companyView = LayoutInflater.from(getActivity()).inflate(R.layout.vlayout_decorate_company_item, null);
        // Content shown under the menu; listView is kept in a field because decorate_company() and
        // more() set its adapter from their replies.
        listView = (ListView) companyView.findViewById(R.id.lv_decorate_company);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes linkedList, the list the current adapter wraps, and its id is
                // the storeId passed to ShopActivity.
                User entity = (User) linkedList.get(i);

                startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId", entity.getId()));
            }
        });

        // First company page with no sort and offset still at its starting 0; the request is sent
        // before setDropDownMenu, and its reply sets the list adapter later.
        decorate_company("", "");


        //init dropdownview
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, companyView);
    }


    //pasrt装修公司展示
    private void decorate_company(String sort, String order) {
        // Each call fills a fresh list that replaces this field only when the reply has code "0",
        // and the adapter is rebuilt over it then. more() appends to the list still shown.
        final LinkedList<User> newList = new LinkedList<User>();
        // Stored before the request so that a later load-more repeats this sort and order.
        currentSort = sort;
        currentOrder = order;
        // offset and limit are read now, while the request is built; changing them after this call
        // does not alter what is sent.
        OkGo.<String>post(Contains.decorate_company).tag(this)
                .params("offset", offset)
                .params("limit", limit)
                .params("sort", sort)
                .params("order", order)
                .params("lat", lat)
                .params("lng", lng)
                .params("categoryId", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("装修公司", response.body().toString());
                        String aStatus;
                        String data;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            aStatus = jsonObject.optString("code");

                            if (aStatus.equals("0")) {
                                data = jsonObject.optString("data");
                                JSONArray productArray = new JSONArray(data);
                                for (int i = 0; i < productArray.length(); i++) {
                                    JSONObject obj = productArray.getJSONObject(i);

                                    String storeId = obj.optString("storeId");
                                    String storeName = obj.optString("storeName");
                                    String storeUrl = obj.optString("storeUrl");
                                    String storePhone = obj.optString("storePhone");
                                    String storeScore = obj.optString("storeScore");
                                    String storeAddr = obj.optString("storeAddr");
                                    String provinceName = obj.optString("provinceName");
                                    String cityName = obj.optString("cityName");
                                    String districtName = obj.optString("districtName");
                                    String juli = obj.optString("juli");
                                    String productOrderTotal = obj.optString("productOrderTotal");


                                    User entity = new User();
                                    entity.setId(storeId);
                                    entity.setImg(storeUrl);
                                    entity.setName(storeName);
                                    entity.setPhone(storePhone);
                                    entity.setScore(storeScore);
                                    // The address is the four parts joined with no separator:
                                    // province "A", city "B", district "C" and street "D" give
                                    // "ABCD".
                                    entity.setAddress(provinceName + cityName + districtName + storeAddr);
                                    entity.setJuli(juli);
                                    entity.setTotal(productOrderTotal);

                                    newList.add(entity);
                                }
                                // Swapped in only after every item parsed, so a JSONException part
                                // way leaves the old list and adapter on screen, and an empty data
                                // array shows an empty list. offset goes back to 0 so the next
                                // load-more asks for offset 10.
                                linkedList = newList;
                                offset = 0;
                                adapter = new DecorateCompanyAdapter(linkedList, getActivity());
                                listView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.d("onError", response.getException().toString());
                    }
                });

        // Runs right after the request is queued, so the refresh indicator stops without waiting
        // for the reply.
        refreshLayout.finishRefresh();
    }

    //pasrt底部数据展示
    private void more(String sort, String order) {
        // Raised before the request and whatever the reply, so each call moves on by 10: after a
        // first page at 0, calls ask for 10, 20, 30.
        offset += 10;
        Log.d("page", offset + "---" + limit);
        OkGo.<String>post(Contains.decorate_company).tag(this)
                .params("offset", offset)
                .params("limit", limit)
                .params("sort", sort)
                .params("order", order)
                .params("lat", lat)
                .params("lng", lng)
                .params("categoryId", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("装修公司", response.body().toString());
                        String aStatus;
                        String data;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            aStatus = jsonObject.optString("code");

                            if (aStatus.equals("0")) {
                                data = jsonObject.optString("data");
                                // A literal "[]" skips parsing; any other data is parsed as an
                                // array, and a missing "data" ("") throws JSONException, which is
                                // only logged.
                                if (!data.equals("[]")) {
                                    JSONArray productArray = new JSONArray(data);
                                    for (int i = 0; i < productArray.length(); i++) {
                                        JSONObject obj = productArray.getJSONObject(i);

                                        String storeId = obj.optString("storeId");
                                        String storeName = obj.optString("storeName");
                                        String storeUrl = obj.optString("storeUrl");
                                        String storePhone = obj.optString("storePhone");
                                        String storeScore = obj.optString("storeScore");
                                        String storeAddr = obj.optString("storeAddr");
                                        String provinceName = obj.optString("provinceName");
                                        String cityName = obj.optString("cityName");
                                        String districtName = obj.optString("districtName");
                                        String juli = obj.optString("juli");
                                        String productOrderTotal = obj.optString("productOrderTotal");


                                        User entity = new User();
                                        entity.setId(storeId);
                                        entity.setImg(storeUrl);
                                        entity.setName(storeName);
                                        entity.setPhone(storePhone);
                                        entity.setScore(storeScore);
                                        entity.setAddress(provinceName + cityName + districtName + storeAddr);
                                        entity.setJuli(juli);
                                        entity.setTotal(productOrderTotal);

                                        // Appended to linkedList, the list the current adapter
                                        // wraps, so notifyDataSetChanged below shows the new rows.
                                        linkedList.add(entity);
                                    }
                                }

                                // The adapter is null only before any decorate_company() success;
                                // the page is then shown through a new adapter over linkedList.
                                if (adapter == null) {
                                    adapter = new DecorateCompanyAdapter(linkedList, getActivity());
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.d("onError", response.getException().toString());
                    }
                });
        // Stops the load-more footer right after the request is queued, not when the rows arrive.
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void addViewEventListener() {

    }

    /**
     * Static nested, so it holds no reference to a fragment instance and can be created on its
     * own.
     */
    public static class LocationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("location").equals("");
        }
    }
}
