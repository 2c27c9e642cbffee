/*
 * Builds a worker browsing screen: an ad banner, a paged grid of worker types, a strip of four
 * featured works, and a filterable, pageable list of workers. Each part is filled from an OkGo
 * POST request or from the "worker_type" JSON text kept in shared preferences. onCreateView
 * inflates the layout once, wires pull-to-refresh and load-more, then runs news, dict, good_works
 * and filter; filter builds the dropdown menu and calls now for the first page. The fields sort,
 * lv, type, offset and limit hold the current worker query and are read by now, more and
 * worker_filter2, whose replies replace, extend or refill the shared linkedList behind the
 * GoodWorksAdapter.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.GoodWorksAdapter;
import com.example.atm.buildingmaterials.adapter.ListDropDownAdapter;
import com.example.atm.buildingmaterials.adapter.MyGridViewAdapter;
import com.example.atm.buildingmaterials.adapter.MyViewPagerAdapter;
import com.example.atm.buildingmaterials.adapter.WorkerGoodWorksAdapter;
import com.example.atm.buildingmaterials.model.ProductListBean;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractNetworkFragment;
import com.example.atm.buildingmaterials.view.activity.CommodityDetailActivity;
import com.example.atm.buildingmaterials.view.activity.WorksActivity;
import com.example.atm.buildingmaterials.view.activity.ShopActivity;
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

/**
 * Acts as its own click listener for the header views and as the page listener of the worker-type
 * ViewPager, so both kinds of callback arrive on this one instance.
 */
public class WorkerFragment extends AbstractNetworkFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Static, so it keeps pointing at the TextView found by the most recent onCreateView call,
     * whichever fragment instance made it.
     */
    private static TextView location;
    private ClassicsHeader materialHeader;
    private RefreshLayout refreshLayout;
    /**
     * Root view inflated on the first onCreateView call and reused afterwards; every findViewById
     * in this class searches it, so no loader may run before onCreateView has set it.
     */
    private View mCacheView;
    private LinearLayout search;
    private List<View> viewPagerList;//GridView作为一个View对象添加到ViewPager集合中
    private ViewPager viewPager;//分页显示九宫格
    private int totalPage;//总的页数---页面灰点数量
    private int mPageSize = 10;//每页显示的最大的数量

    /**
     * listDatas, proName, IMG and ID are rebuilt together by dict(); index i of the three string
     * lists describes the same worker type and becomes listDatas entry i.
     */
    private List<ProductListBean> listDatas;
    private List<String> proName;
    private List<String> IMG;
    private List<String> ID;

    private GoodWorksAdapter adapter;

    private ListView listView;
    /**
     * The worker list shown under the dropdown menu; filter() binds its first adapter to this
     * empty list, now() swaps in a new list and adapter, and more() and worker_filter2() change
     * the current list in place.
     */
    private LinkedList<User> linkedList = new LinkedList<>();
    /**
     * Worker types for the last dropdown tab; index 0 is a placeholder with an empty id, so a menu
     * position maps straight to an index here.
     */
    private ArrayList<User> arrayList;
    /**
     * Start row of the next page request. more() advances it and a refresh's reply resets it to 0.
     */
    private int offset = 0;
    /**
     * Page size sent by now() and more(); more() steps offset by a fixed 10, which matches this
     * value only while it stays 10.
     */
    private int limit = 10;
    /**
     * sort, lv and type are the sort, workerLevel and workerType request parameters; the dropdown
     * handlers and the refresh callback set them before a request reads them.
     */
    String sort="";
    String lv="";
    String type="";
    /**
     * Largest list size seen when a filter was applied; worker_filter2() sends it as the limit so
     * a filter asks for as many rows as were already on screen. It starts at 0.
     */
    int filter_size;

    /**
     * Because mCacheView is inflated only once, a second call rebinds the same views, adds the
     * listeners again and restarts all four loaders on the existing widgets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mCacheView == null) {
            mCacheView = inflater.inflate(R.layout.fragment_worker, container, false);
        }
        location = (TextView) mCacheView.findViewById(R.id.tv_location);
        location.setOnClickListener(this);
        search = (LinearLayout) mCacheView.findViewById(R.id.ll_search);
        search.setOnClickListener(this);
        mCacheView.findViewById(R.id.tv_more).setOnClickListener(this);

        refreshLayout = (RefreshLayout) mCacheView.findViewById(R.id.mSmartRefreshLayout);
        materialHeader = (ClassicsHeader) mCacheView.findViewById(R.id.mMaterialHeader);
        // A pull refresh reloads the banner, type grid and featured works, then reruns the worker
        // query with the default sort and with level and type cleared; the dropdown tab labels are
        // not changed here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Closes the refresh header after 1000 ms whether or not the requests below have
                // answered.
                layout.finishRefresh(1000);
                news();
                dict();
                good_works();

                // now() reads offset when building its request, so offset must be 0 during that
                // call; the saved value is put back right after, because the request only queues
                // and its reply sets offset to 0 itself.
                int previousOffset = offset;
                offset=0;
                sort="push_level";
                lv="";
                type="";
                now();
                // The shown list keeps its offset until the refresh reply replaces it.
                offset = previousOffset;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // The runnable closes any refresh header and fetches the next page; it is built once
            // per listener and reused for every load-more.
            Runnable add =new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefresh(1000);
                    more();
                }
            };
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // A zero delay still defers more() to a later pass of the Handler's message loop
                // instead of running it inside the load-more callback.
                new Handler().postDelayed(add, 0);
            }
        });

        // These loaders are independent and their requests run concurrently; filter() is the one
        // that triggers the first worker page through now().
        news();//广告栏
        dict();//九宫格
        good_works();//优秀工人
        filter();//筛选数据
        return mCacheView;
    }


    @Override
    public void onClick(View view) {
        // Only tv_more starts a screen; the other two matched ids end in a break.
        switch (view.getId()) {
            case R.id.ll_search:
                break;
            case R.id.tv_location:
                break;
            case R.id.tv_more:
                startActivity(new Intent(getActivity(), WorksActivity.class));
                break;
        }
    }

    /**
     * Called while the dropdown menu is open; it pushes the app bar fully off screen, but only
     * when the bar is already partly scrolled. Example: bar height 300 and current offset -120
     * gives a new offset of -300; an offset of exactly 0 leaves the bar expanded.
     */
    private void top() {
        AppBarLayout mAppBarLayout = (AppBarLayout) mCacheView.findViewById(R.id.mAppBarLayout);
        // Logs the measured bar height that the offset below uses; before layout this height is 0.
        Log.e("TAG", mAppBarLayout.getHeight() + "");
        //获取Behavior
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(-mAppBarLayout.getHeight());
            }
        }
    }


    /**
     * Fetches ads with adType "2" and builds the banner from them; list_image and list grow in
     * step, so banner position i reads its image and its click target from the same index.
     */
    private void news() {
        final ArrayList<String> list_image = new ArrayList<>();
        final ArrayList<User> list = new ArrayList<>();
        OkGo.<String>post(Contains.queryAdPicture).tag(this)
                .params("adType", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("查询家+广告栏", response.body().toString());

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            // Any code other than "0" leaves the banner unconfigured and
                            // unstarted; a JSON error is only printed.
                            if (code.equals("0")) {
                                String message = jsonObject.optString("data");
                                JSONArray jsonArray = new JSONArray(message);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    String id = jo.optString("id");
                                    String remark = jo.optString("");
                                    String pictureUrl = jo.optString("pictureUrl");
                                    String pushLevel = jo.optString("");
                                    String parentId = jo.optString("");
                                    String type =jo.optString("adCategory");
                                    String src =jo.optString("src");
                                    String workName =jo.optString("");
                                    String price =jo.optString("");
                                    String phone =jo.optString("");
                                    String builrnetId =jo.optString("");

                                    // Each picture URL is the Contains.image prefix followed by
                                    // the pictureUrl returned for the ad.
                                    list_image.add(Contains.image + pictureUrl);
                                    User user =new User();
                                    user.setType(type);
                                    // The ad's src value is stored as the id and later sent as
                                    // userId, storeId or productId, depending on the ad's
                                    // adCategory.
                                    user.setId(src);
                                    list.add(user);
                                }

                                // The banner is looked up and reconfigured on every successful
                                // reply, so a refresh replaces its images and click listener
                                // instead of building a second banner.
                                Banner banner = (Banner) mCacheView.findViewById(R.id.banner);
                                banner.setBannerStyle(1);
                                banner.setImageLoader(new GlideImageLoader());
                                //设置图片集合
                                banner.setImages(list_image);
                                //设置banner动画效果
                                banner.setBannerAnimation(Transformer.Default);
                                //设置自动轮播
                                banner.isAutoPlay(true);
                                //设置轮播时间
                                banner.setDelayTime(5000);

                                banner.setIndicatorGravity(6);
                                // Routes a click by adCategory: "0" opens a worker, "3" and "5"
                                // open a store, "4" opens a product; "1", "2" and any other value
                                // start nothing.
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        Log.e("TAG", list.get(position).getType());
                                        switch (list.get(position).getType()){
                                            case "0":
                                                startActivity(new Intent(getActivity(), WorkerDetailActivity.class).putExtra("userId", list.get(position).getId()));
                                                break;
                                            case "1":
                                                break;
                                            case "2":
                                                break;
                                            case "3":
                                                startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId", list.get(position).getId()));
                                                break;
                                            case "4":
                                                startActivity(new Intent(getActivity(), CommodityDetailActivity.class).putExtra("productId", list.get(position).getId()));
                                                break;
                                            case "5":
                                                startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId", list.get(position).getId()));
                                                break;
                                        }
                                    }
                                });
                                // start() comes last so the banner runs with the images, loader
                                // and listener set above.
                                banner.start();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged; the banner keeps whatever it showed before.
                        Log.e("onError", response.getException().toString());
                    }
                });
    }


    //获取九宫格类型数据
    private void dict() {
        //获取要分页的数据
        listDatas = new ArrayList<>();
        // Rebuilds all four lists from scratch on each call, so a refresh never stacks duplicate
        // worker types.
        proName = new ArrayList<>();
        IMG = new ArrayList<>();
        ID = new ArrayList<>();

        //Shared Preferences获取worker_type数据
        String worker_type = (String) SharedPreferencesUtils.get(getActivity(),"worker_type","");
        // If the stored "worker_type" text is not a JSON array, the catch below skips the rest, so
        // the ViewPager gets no new adapter or page listener.
        try {
            JSONArray jsonArray = new JSONArray(worker_type);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                String name = jo.optString("name");
                String iconUrl = jo.optString("iconUrl");
                String id = jo.optString("id");
                proName.add(name);
                IMG.add(iconUrl);
                ID.add(id);
            }
            //实例化ViewPager
            viewPager = (ViewPager) mCacheView.findViewById(R.id.viewPager);
            // Joins the three parallel lists into ProductListBean entries; proName sets the count,
            // so the lists must stay the same length.
            for (int i = 0; i < proName.size(); i++) {
                ProductListBean data = new ProductListBean(proName.get(i), IMG.get(i),ID.get(i));
                listDatas.add(data);
            }

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            //根据每页显示的最大数量动态计算出总页数
            totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
            viewPagerList = new ArrayList<>();
            //实例化每一页需显示的GridView对象
            for (int i = 0; i < totalPage; i++) {
                GridView gridView = (GridView) inflater.inflate(R.layout.item_gridview_layout, viewPager, false);
                // Each GridView receives the whole list along with its page index and the page
                // size, not a slice of the list.
                gridView.setAdapter(new MyGridViewAdapter(getActivity(), listDatas, i, mPageSize));
                viewPagerList.add(gridView);
            }
            //配置适配器
            viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));

            //viewPager的监听事件
            viewPager.addOnPageChangeListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //优秀工人
    private void good_works() {
        // Loads the first four featured works (offset 0, limit 4) into a grid; a click opens
        // WorkerDetailActivity for the work's userId.
        GridView gridView_good_works = (GridView) mCacheView.findViewById(R.id.gridView_good_works);
        // This local list shadows the field of the same name, so the featured grid and the main
        // worker list never share data.
        final LinkedList<User> linkedList = new LinkedList<>();
        // The listener is attached before the request and reads the same list the reply fills, so
        // positions match once the adapter is set.
        gridView_good_works.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user =linkedList.get(position);
                startActivity(new Intent(getActivity(),WorkerDetailActivity.class).putExtra("userId",user.getId()));
            }
        });
                OkGo.<String>post(Contains.workers_good_works).tag(this)
                .params("offset","0")
                .params("limit","4")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("工人优秀作品", response.body().toString());
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("data");
                            if (code.equals("0")) {
                                JSONArray jsonArray = new JSONArray(message);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);

                                    String workName =jo.optString("workName");
                                    String workPic =jo.optString("workPic");
                                    String createtime =jo.optString("createtime");
                                    String userId =jo.optString("userId");
                                    User user =new User();
                                    user.setDate(createtime);
                                    user.setName(workName);
                                    user.setImg(workPic);
                                    user.setId(userId);
                                    linkedList.add(user);
                                }
                                // A new adapter on a new list is set on each successful reply,
                                // replacing the previous grid contents.
                                WorkerGoodWorksAdapter goodWorksAdapter = new WorkerGoodWorksAdapter(linkedList, getActivity());
                                gridView_good_works.setAdapter(goodWorksAdapter);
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
    //筛选下拉框
    private void filter() {
        // Builds the four-tab dropdown menu: two single-item sort tabs, a level tab and a
        // worker-type tab, with the worker list as the menu's content view.
        String headers[] = {"排序", "优先", "级别","工种"};//标题数据
        List<View> popupViews = new ArrayList<>();//存储视图数据
        String[] citys = {"综合排序"};
        String[] ages = {"好评优先"};
        String[] sexs = {"不限","金牌","银牌","铜牌"};

        //Shared Preferences获取worker_type数据
        String worker_type = (String) SharedPreferencesUtils.get(getActivity(),"worker_type","");
        // The placeholder is added only when at least one type is read, so an empty or unreadable
        // "worker_type" leaves this list, and the type tab, with no items.
        arrayList =new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(worker_type);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                String name = jo.optString("name");
                String iconUrl = jo.optString("iconUrl");
                String id = jo.optString("id");

                User user =new User();   //  item 0
                // Inserting the placeholder before the first real type shifts every type up by
                // one: JSON entry i lands at index i + 1, matching menu position i + 1.
                if (i==0){
                    User user1 =new User();
                    user1.setId("");
                    user1.setName("不限");
                    arrayList.add(user1);
                }

                user.setId(id);
                user.setName(name);
                arrayList.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tab labels are copied from arrayList in order, so cons[i] and arrayList.get(i) always
        // describe the same entry.
        String[] cons = new String[arrayList.size()];
        for (int i=0;i<arrayList.size();i++){
            cons[i]=arrayList.get(i).getName();
        }


        // The menu variable is captured by the listeners below without a final keyword, so it
        // relies on Java 8 effectively-final capture.
        DropDownMenu dropDownMenu = (DropDownMenu) mCacheView.findViewById(R.id.dropDownMenu);
        // Runs after every layout pass of the menu; while the menu is open it asks top() to
        // collapse the app bar.
        dropDownMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (dropDownMenu.isShowing()) {
                    Log.e("TAG", "top");
                    top();
                }
            }
        });
        //init city menu
        final ListView cityView = new ListView(getActivity());
        final ListDropDownAdapter cityAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(citys));
        cityView.setDividerHeight(0);//下拉菜单间隔
        cityView.setAdapter(cityAdapter);

        //init age menu
        final ListView ageView = new ListView(getActivity());
        ageView.setDividerHeight(0);//下拉菜单间隔
        final ListDropDownAdapter ageAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(ages));
        ageView.setAdapter(ageAdapter);

        //init sex menu
        final ListView sexView = new ListView(getActivity());
        sexView.setDividerHeight(0);//下拉菜单间隔
        final ListDropDownAdapter sexAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(sexs));
        sexView.setAdapter(sexAdapter);

        //工种
        //init constellation menu
        final ListView constellationView = new ListView(getActivity());
        constellationView.setDividerHeight(0);//下拉菜单间隔
        final ListDropDownAdapter consAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(cons));
        constellationView.setAdapter(consAdapter);

        popupViews.add(cityView);
        popupViews.add(ageView);
        popupViews.add(sexView);
        popupViews.add(constellationView);

//add item click event
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setCheckItem(position);
                // Position 0 shows the tab's own header text; other positions would show the
                // chosen item, but each of the first two tabs has a single item.
                dropDownMenu.setTabText(position == 0 ? headers[0] : citys[position]);
                dropDownMenu.closeMenu();
                // The first two tabs change only the sort column and then rerun the filtered
                // query; level and type keep their current values.
                if (position==0){
                    sort="push_level";
                    worker_filter();
                }
            }
        });

        ageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ageAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[1] : ages[position]);
                dropDownMenu.closeMenu();
                if (position==0){
                    sort="worker_score";
                    worker_filter();
                }
            }
        });

        sexView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sexAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[2] : sexs[position]);
                dropDownMenu.closeMenu();
                // The level tab maps position 0 to an empty workerLevel and positions 1 to 3 to
                // the values "125", "126" and "127"; any other position changes nothing.
                switch (position) {
                    case 0:
                        lv="";
                        worker_filter();
                        break;
                    case 1:
                        lv="125";
                        worker_filter();
                        break;
                    case 2:
                        lv="126";
                        worker_filter();
                        break;
                    case 3:
                        lv="127";
                        worker_filter();
                        break;
                }


            }
        });

        // The type tab sends the id of the chosen arrayList entry; position 0 is the placeholder,
        // so its empty id equals the cleared type set here directly.
        constellationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                consAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[3] : cons[position]);
                dropDownMenu.closeMenu();
                Log.e("TAG",position+"");
                if (position==0){
                    type="";
                    worker_filter();
                }else {
                    type = arrayList.get(position).getId();
                    worker_filter();
                }
            }
        });

        //init context view
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.vlayout_good_works_item, null);
        // The list lives inside the dropdown's content view and is found here so now() can later
        // swap its adapter.
        listView = (ListView) contentView.findViewById(R.id.lv_good_works);
        adapter =new GoodWorksAdapter(linkedList,getActivity());
        listView.setAdapter(adapter);
        // Reads the field linkedList at click time, so the position is resolved against whichever
        // list the current adapter shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               User user =linkedList.get(position);
               startActivity(new Intent(getActivity(),WorkerDetailActivity.class).putExtra("userId",user.getId()));
            }
        });

        // Default query before the first load: sort by push_level with no level or type limit.
        sort="push_level";
        lv="";
        type="";

        // Starts the first page before setDropDownMenu below; the request is asynchronous, so the
        // list reference is set by then.
        now();//优先排序数据


        //init dropdownview
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);

    }

    /**
     * Requests one page at the current offset with the current sort, level and type; a successful
     * reply replaces the shown list with a new list and a new adapter.
     */
    private void now() {
        OkGo.<String>post(Contains.workers).tag(this)
                .params("offset",offset)
                .params("limit",limit)
                .params("sort",sort)
                .params("workerLevel",lv)
                .params("order","DESC")
                .params("workerType",type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("工人",response.body().toString());
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("data");
                            if (code.equals("0")) {
                                // now() starts a fresh list here and a fresh adapter on it below.
                                // more() and worker_filter2() then change this list in place.
                                linkedList =new LinkedList<>();

                                // A data value of exactly "[]" skips parsing.
                                if (!message.equals("[]")){
                                    JSONArray jsonArray =new JSONArray(message);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jo = jsonArray.getJSONObject(i);

                                        String userId =jo.optString("userId");
                                        String userImg =jo.optString("userImg");
                                        String userName =jo.optString("userName");
                                        String workerType =jo.optString("workerType");
                                        String workerTypeName =jo.optString("workerTypeName");
                                        String workerLevel =jo.optString("workerLevel");
                                        String workerLevelName =jo.optString("workerLevelName");
                                        String userPhone =jo.optString("userPhone");
                                        String workerScore =jo.optString("workerScore");
                                        String imAccid =jo.optString("imAccid");

                                        User  user =new User();
                                        user.setId(userId);
                                        user.setName(userName);
                                        user.setType(workerTypeName);
                                        user.setLv(workerLevelName);
                                        user.setImg(userImg);
                                        user.setPhone(userPhone);
                                        user.setScore(workerScore);
                                        user.setFid(imAccid);
                                        linkedList.add(user);
                                    }
                                    // Closes the load-more footer only when the reply held rows;
                                    // an empty "[]" reply skips this call.
                                    refreshLayout.finishLoadMore();
                                    Log.e("工人数量",linkedList.size()+"");
                                }
                                // After any successful reply the next more() starts from 0 again.
                                // Example: offset 30 before a refresh, reply received, the next
                                // load-more asks for offset 10.
                                offset=0;
                                // A new adapter is needed because linkedList now names a new list;
                                // notifyDataSetChanged on the old adapter would keep showing the
                                // old list.
                                adapter =new GoodWorksAdapter(linkedList,getActivity());
                                listView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError",response.getException().toString());
                    }
                });
    }

    //加载更多
    private void more(){
        // The offset grows before the request and is not rolled back on an empty reply or an
        // error. Example: from 0 the calls ask for offsets 10, 20, 30 even if offset 20 returns
        // "[]".
        offset=offset+10;
        Log.e("page",offset+"---"+limit);
        // Uses the same sort, level and type as the last now() or filter, so the next page
        // continues the current query.
        OkGo.<String>post(Contains.workers).tag(this)
                .params("offset",offset)
                .params("limit",limit)
                .params("sort",sort)
                .params("order","DESC")
                .params("workerLevel",lv)
                .params("workerType",type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("工人",response.body().toString());
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("data");
                            if (code.equals("0")) {

                                // New rows are appended to the list that the current adapter
                                // already holds, so a notify is enough and the scroll position is
                                // kept.
                                if (!message.equals("[]")){
                                    JSONArray jsonArray =new JSONArray(message);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jo = jsonArray.getJSONObject(i);

                                        String userId =jo.optString("userId");
                                        String userImg =jo.optString("userImg");
                                        String userName =jo.optString("userName");
                                        String workerType =jo.optString("workerType");
                                        String workerTypeName =jo.optString("workerTypeName");
                                        String workerLevel =jo.optString("workerLevel");
                                        String workerLevelName =jo.optString("workerLevelName");
                                        String userPhone =jo.optString("userPhone");
                                        String workerScore =jo.optString("workerScore");
                                        String imAccid =jo.optString("imAccid");

                                        User  user =new User();
                                        user.setId(userId);
                                        user.setName(userName);
                                        user.setType(workerTypeName);
                                        user.setLv(workerLevelName);
                                        user.setImg(userImg);
                                        user.setPhone(userPhone);
                                        user.setScore(workerScore);
                                        user.setFid(imAccid);
                                        linkedList.add(user);

                                    }
                                    adapter.notifyDataSetChanged();

                                    Log.e("工人数量",linkedList.size()+"");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError",response.getException().toString());
                    }
                });

        // Runs as soon as the request is queued, not after the reply, so the footer closes
        // independently of the network result.
        refreshLayout.finishLoadMore();
    }


    /**
     * Both branches call worker_filter2(); the check only raises filter_size to the current list
     * size. Example: list of 20 and filter_size 0 sets it to 20; a later list of 5 keeps it at 20.
     */
    private void worker_filter(){
        if (linkedList.size()>filter_size){
            filter_size =linkedList.size();
            worker_filter2();
        }else {
            worker_filter2();
        }
    }
    /**
     * Reloads the list from offset 0 with limit filter_size under the current sort, level and
     * type, refilling the existing list in place so the adapter from now() stays bound.
     */
    private void worker_filter2() {
        OkGo.<String>post(Contains.workers).tag(this)
                .params("offset",0)
                .params("limit",filter_size)
                .params("sort",sort)
                .params("order","DESC")
                .params("workerLevel",lv)
                .params("workerType",type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("工人",response.body().toString());
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("data");
                            if (code.equals("0")) {
                                // The list is emptied before parsing, so a reply with no rows
                                // leaves an empty list on screen.
                                linkedList.clear();
                                // An exactly "[]" data value notifies the adapter without parsing;
                                // other values are parsed and appended one user per array entry.
                                if (message.equals("[]")){
                                    linkedList.clear();
                                    adapter.notifyDataSetChanged();
                                }else {
                                    JSONArray jsonArray =new JSONArray(message);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jo = jsonArray.getJSONObject(i);

                                        String userId =jo.optString("userId");
                                        String userImg =jo.optString("userImg");
                                        String userName =jo.optString("userName");
                                        String workerType =jo.optString("workerType");
                                        String workerTypeName =jo.optString("workerTypeName");
                                        String workerLevel =jo.optString("workerLevel");
                                        String workerLevelName =jo.optString("workerLevelName");
                                        String userPhone =jo.optString("userPhone");
                                        String workerScore =jo.optString("workerScore");
                                        String imAccid =jo.optString("imAccid");

                                        User  user =new User();
                                        user.setId(userId);
                                        user.setName(userName);
                                        user.setType(workerTypeName);
                                        user.setLv(workerLevelName);
                                        user.setImg(userImg);
                                        user.setPhone(userPhone);
                                        user.setScore(workerScore);
                                        user.setFid(imAccid);
                                        linkedList.add(user);
                                    }

                                    adapter.notifyDataSetChanged();
                                    Log.e("工人数量",linkedList.size()+"");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError",response.getException().toString());
                    }
                });
    }

    /**
     * No reload action is defined for this fragment.
     */
    @Override
    public void onReload() {

    }

    /**
     * The three page callbacks are required by ViewPager.OnPageChangeListener and do nothing here.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat,
                               int paramInt2) {
    }

    @Override
    public void onPageSelected(int paramInt) {
    }

    /**
     * Static nested receiver, so it can be created without a fragment instance; it reads the
     * "location" string extra of each received intent.
     */
    public static class LocationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getStringExtra returns null when the intent has no "location" extra.
            String address = intent.getStringExtra("location");
            if (!address.equals("")) {
            }
        }
    }

}
