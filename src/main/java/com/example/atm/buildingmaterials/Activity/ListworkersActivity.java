/*
 * Shows a city's worker screen: a horizontal strip of featured workers from the server sits above
 * a tabbed pager with one WorkesFragment per worker type. initView runs every step in order.
 * getData parses the cached worker types into listuse, and initRecycleone creates the strip
 * adapter. initTablayout then builds tabs and fragments from listuse, initRefreh switches the
 * refresh layout off, and NetworkView fills the strip. listuse feeds the tab labels, the fragments
 * and the page titles, so it must be filled before initTablayout runs. Tapping a strip item opens
 * that worker's home page, and the search icon opens a search for the same city.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.Fragment.WorkesFragment;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.RecycleWorkerAdapter;
import com.example.atm.buildingmaterials.ben.WorkYXBen;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.view.activity.SearchActivityListActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListworkersActivity extends AbstractActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager pager;
    private RecyclerView recycle_one;
    private AppBarLayout appBarLayout;
    private ImageView ivSearch,image_back_what;
    private RecycleWorkerAdapter recycleWorkerAdapter;
    RefreshLayout refreshLayout;
    /**
     * Worker types parsed by getData; entry i here matches tab i, fragment i and page title i.
     */
    private List<User> listuse = new ArrayList<>();
    /**
     * City taken from the launching intent in initTablayout; it is null when the activity was
     * started without the "CITYNAME" extra.
     */
    String CITYNAME;
    /**
     * One fragment per entry in listuse, in the same order, served by the pager adapter below.
     */
    private List<WorkesFragment> mFragments;

    /**
     * Starts the screen for a city; the "CITYNAME" key must match the one read in initTablayout.
     */
    public static void openActivity(Context mcontext, String city) {
        Intent intent = new Intent(mcontext, ListworkersActivity.class);
        intent.putExtra("CITYNAME",city);
        mcontext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listworkers);
    }

    @Override
    protected void initView() {
        initStarbar();
        appBarLayout = findViewById(R.id.appBarLayout);
        refreshLayout = findViewById(R.id.refreshLayout);
        ivSearch = findViewById(R.id.ivsearch);
        image_back_what = findViewById(R.id.image_back_what);
        recycle_one = findViewById(R.id.recycler);
        tabLayout = findViewById(R.id.tabLayout);
        pager = findViewById(R.id.pager);
        // getData must come first, because initTablayout sizes the tabs and fragments from the
        // listuse it fills.
        getData();
        initRecycleone();
        initTablayout();
        initRefreh();
        // The request is sent after initRecycleone has created the adapter that its success
        // callback writes to.
        NetworkView();
    }

    private void NetworkView() {
        // Posts with no parameters; on success setNewData replaces the whole strip with the
        // returned list, so a second call does not append.
        OkGo.<LzyResponse<List<WorkYXBen>>>post(Contains.do_query_user_excellent)
                .tag(mContext)
                .execute(new DialogCallback<LzyResponse<List<WorkYXBen>>>(ListworkersActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<WorkYXBen>>> response) {
                        recycleWorkerAdapter.setNewData(response.body().data);
                    }
                });
    }

    private void initTablayout() {
        CITYNAME = getIntent().getStringExtra("CITYNAME");
        mFragments = new ArrayList<>();
        initTabAdapter(listuse);
        for (int i = 0; i < listuse.size(); i++) {
            // Each fragment gets its type id, false and the city; an empty listuse gives zero
            // fragments and an empty pager.
            mFragments.add(WorkesFragment.newInstance(listuse.get(i).getId(),false,CITYNAME));
        }

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return listuse.get(position).getName();
            }
        });
        // Keeps every type page attached while swiping; ViewPager raises values below 1 to 1,
        // which is what happens when no types were cached.
        pager.setOffscreenPageLimit(listuse.size());
    }

    private void initTabAdapter(List<User> chapters) {
        // Tabs are added by hand from the list names before the TabLayout is linked to the pager.
        tabLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < chapters.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(chapters.get(i).getName());
            tabLayout.addTab(tab);
        }
        tabLayout.setupWithViewPager(pager);
    }

    private void initRefreh() {
        // With refresh and load-more both disabled, the pull gestures are off, so the listener
        // below only runs if one of them is re-enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Closes the refresh at once, jumps back to the first type tab and redraws the
                // strip from its current data without a new request.
                refreshLayout.finishRefresh(true);
                pager.setCurrentItem(0);
                recycleWorkerAdapter.notifyDataSetChanged();
            }

        });

    }

    private int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the platform's "status_bar_height" dimension by name in the "android" package
        // and returns its size in pixels.
        int result = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        return result;
    }


    private void initRecycleone() {
        recycleWorkerAdapter = new RecycleWorkerAdapter(R.layout.layout_recycleworkers, null);
        // Horizontal, non-reversed layout, so the featured workers scroll sideways.
        recycle_one.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycle_one.setAdapter(recycleWorkerAdapter);
        recycle_one.setHasFixedSize(true);
        recycle_one.setNestedScrollingEnabled(true);
        recycleWorkerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                  // The strip rows come from NetworkView as WorkYXBen objects, so the cast holds
                  // for them; the row's user id picks the home page to open.
                  WorkYXBen workYXBen = (WorkYXBen) adapter.getData().get(position);
                  WorkersHomePageActivity.openActivity(ListworkersActivity.this,workYXBen.getUserId());
            }
        });
    }


    private void getData() {
        // The cached value is a JSON array string stored under "worker_type"; the default "" makes
        // the JSONArray constructor throw, which the catch absorbs, leaving listuse empty.
        String dataworktype = (String) SharedPreferencesUtils.get(ListworkersActivity.this, "worker_type", "");
        try {
            JSONArray jsonArray = new JSONArray(dataworktype);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString returns "" for a missing key, so an entry lacking a name or id still
                // becomes a User.
                String name = jsonObject.optString("name");
                String iconUrl = jsonObject.optString("iconUrl");
                String id = jsonObject.optString("id");
                User user = new User();
                user.setId(id);
                user.setName(name);
                listuse.add(user);
            }
        } catch (Exception e) {
            // A parse failure is only logged; users added before the failing entry stay in
            // listuse.
            e.printStackTrace();
        }
    }


    @Override
    protected void addEventListener() {
        ivSearch.setOnClickListener(this);
        image_back_what.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_what:
                finish();
                break;
            case R.id.ivsearch:
                // Passes the city read in initTablayout, which may be null.
                SearchActivityListActivity.openActivity(mContext,CITYNAME);
                break;
        }
    }
}
