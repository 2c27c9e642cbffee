/*
 * Hosts a store's two tabs, customer orders and goods, as fragments in one container, switching by
 * hiding the current one and showing or adding the other. The store id comes from the launching
 * Intent, is saved to shared preferences when present and is passed to both fragments. After
 * recreation, fragments already in the FragmentManager are found by their class-name tag and
 * reused rather than created again.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.Fragment.CustomerOrdersFragment;
import com.example.atm.buildingmaterials.Fragment.GoodsFragment;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

/**
 * 我的店铺
 */
public class MyShopActivity extends AbstractActivity implements View.OnClickListener {

    private ImageView image_back;
    private TextView text_one;
    private TextView text_two;
    int storeId;
    private FragmentManager manager;
    CustomerOrdersFragment customerOrdersFragment;
    GoodsFragment goodsFragment;
    /**
     * Starts as an empty Fragment that was never added, or as the restored goods fragment after
     * recreation, so the first showFragment hides it and then always performs the switch.
     */
    private Fragment currentFragment = new Fragment();

    /**
     * Puts storeId under the key that initView reads, where -1 means the extra is absent.
     */
    public static void openActivity(Context context, int storeId) {
        Intent intent = new Intent(context, MyShopActivity.class);
        intent.putExtra("storeId", storeId);
        context.startActivity(intent);
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    protected void initView() {
        initStarbar();
        image_back = (ImageView) findViewById(R.id.image_back);
        text_one = (TextView) findViewById(R.id.text_one);
        text_two = (TextView) findViewById(R.id.text_two);
        image_back.setOnClickListener(this);
        text_one.setOnClickListener(this);
        text_two.setOnClickListener(this);
        // Falls back to -1 when the extra is missing; the saved preference is then left untouched,
        // and both fragments are still built with -1.
        storeId = getIntent().getIntExtra("storeId", -1);
        if (storeId != -1) {
            // Removing before put leaves one value under "storeId", stored as a string, for
            // example "42" for id 42.
            SharedPreferencesUtils.remove(this, "storeId");
            SharedPreferencesUtils.put(this, "storeId", storeId + "");
        }
        FragmentManager fm = getSupportFragmentManager();
        // Uses the same class-name tag that showFragment adds with, so a recreated activity picks
        // up the instances the FragmentManager restored instead of adding duplicates.
        Fragment restoredOrders = fm.findFragmentByTag(CustomerOrdersFragment.class.getName());
        customerOrdersFragment = restoredOrders != null
                ? (CustomerOrdersFragment) restoredOrders : CustomerOrdersFragment.newInstance(storeId);
        Fragment restoredGoods = fm.findFragmentByTag(GoodsFragment.class.getName());
        if (restoredGoods != null) {
            goodsFragment = (GoodsFragment) restoredGoods;
            // Only a restored goods fragment becomes current; initData then shows orders, so
            // showFragment hides that goods fragment rather than the blank placeholder.
            currentFragment = goodsFragment;
        } else {
            goodsFragment = GoodsFragment.newInstance(storeId);
        }
        initData();
    }

    private void initData() {
        manager = getSupportFragmentManager();
        showFragment(customerOrdersFragment);
    }

    private void showFragment(Fragment fragment) {
        // Choosing the fragment already current does nothing; otherwise one committed transaction
        // hides the old one and adds the target under its class-name tag on first use, or just
        // shows it when already added.
        if (this.currentFragment != fragment) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(this.currentFragment);
            this.currentFragment = fragment;
            if (!fragment.isAdded()) {
                transaction.add(R.id.fragment_container, fragment, fragment.getClass().getName()).show(fragment).commit();
            } else {
                transaction.show(fragment).commit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.text_one:
                showFragment(customerOrdersFragment);
                // The chosen tab label turns #58B4FF and the other #666666; these colours are set
                // only on clicks, so the first look comes from the layout.
                text_one.setTextColor(Color.parseColor("#58B4FF"));
                text_two.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.text_two:
                showFragment(goodsFragment);
                text_one.setTextColor(Color.parseColor("#666666"));
                text_two.setTextColor(Color.parseColor("#58B4FF"));
                break;
        }
    }
}
