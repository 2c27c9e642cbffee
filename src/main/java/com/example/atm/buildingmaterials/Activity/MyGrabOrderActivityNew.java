/*
 * Shows the user's taken orders, with one pager page per worker type and a MagicIndicator tab
 * strip above the pager. getData parses the cached "worker_type" JSON into listuse and tags each
 * User with the city from the intent. That list then sizes the tab strip, labels its titles and is
 * handed to workAdapter for the pages. All setup runs in onCreate in that order, so listuse is
 * filled before the navigator and adapter read it. ViewPagerHelper keeps the indicator and the
 * pager in step.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.workAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的接单
 */
public class MyGrabOrderActivityNew extends AbstractActivity {
    /**
     * Set in getData from the launching intent's "CITYNAME" extra and copied onto every User.
     */
    String CITYNAME;
    private ImageView ivBack;
    ViewPager pager;
    /**
     * Worker types, in the order of both the tabs and the pages.
     */
    List<User> listuse = new ArrayList<>();

    public static void openActivity(Context mcontext, String city) {
        Intent intent = new Intent(mcontext, MyGrabOrderActivityNew.class);
        intent.putExtra("CITYNAME", city);
        mcontext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grab_order_new);
        initStarbar();
        ivBack = findViewById(R.id.ivBack);
        pager = findViewById(R.id.pager);
        // getData must run before the indicator and the adapter, which both take their count from
        // listuse.
        getData();
        initMagicIndicator4();
        //创建ViewPager适配器
        workAdapter myAdapter = new workAdapter(getSupportFragmentManager(), listuse);
        pager.setAdapter(myAdapter);
        // Keeps every type's page attached; ViewPager raises values below 1 to 1, which is what
        // happens when no types were cached.
        pager.setOffscreenPageLimit(listuse.size());
        ivBack.setOnClickListener(view -> finish());
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void addEventListener() {

    }

    private void initMagicIndicator4() {
        MagicIndicator magicIndicator = findViewById(R.id.tabLayout);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count equals the number of parsed worker types; zero types gives an
                // empty strip.
                return listuse.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is wrapped in a BadgePagerTitleView so a badge can be attached to it;
                // the wrapper is what the navigator shows.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // The title colour blends between the normal and selected colours as the pager
                // scrolls between tabs.
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#58B4FF"));
                simplePagerTitleView.setText(listuse.get(index).getName());
                // Tapping a title moves the pager to that page, and the bound indicator follows.
                simplePagerTitleView.setOnClickListener(view -> pager.setCurrentItem(index));
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#58B4FF"));
                // The line is as wide as the title text rather than the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour set is transparent, and overriding getIntrinsicWidth
        // makes it a 13 dp gap, converted to pixels, between titles.
        ColorDrawable colorDrawable = new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(MyGrabOrderActivityNew.this, 13);
            }
        };
        titleContainer.setDividerDrawable(colorDrawable);
        // After binding, pager scrolls and page changes drive the indicator line and the title
        // colours.
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    private void getData() {
        // The default "" makes the JSONArray constructor throw, which is caught and logged,
        // leaving listuse empty.
        String dataworktype = (String) SharedPreferencesUtils.get(this, "worker_type", "");
        // Read before the loop so every User built below carries the city.
        CITYNAME = getIntent().getStringExtra("CITYNAME");
        try {
            JSONArray jsonArray = new JSONArray(dataworktype);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString gives "" for a missing key, so incomplete entries still become users.
                String name = jsonObject.optString("name");
                String iconUrl = jsonObject.optString("iconUrl");
                String id = jsonObject.optString("id");
                User user = new User();
                user.setId(id);
                user.setName(name);
                user.setCity(CITYNAME);
                listuse.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
