/*
 * Hosts two construction-order fragments, unfinished and completed, in the R.id.conunt container.
 * It switches between them by hiding one and showing the other, so each keeps its state instead of
 * being recreated. showFragment is the only place that adds fragments and moves currentFragment.
 * It tags each fragment with its class name so onCreate can find it again after the activity is
 * recreated.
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

import com.example.atm.buildingmaterials.Fragment.ConstructionCompletedFragment;
import com.example.atm.buildingmaterials.Fragment.UnfinishedConstructionFragment;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

/**
 * 我的施工订单
 */
public class OrderOfConstructionActivity extends AbstractActivity {

    ImageView image_back_what;
    TextView text_dont;
    TextView text_failure;
    private FragmentManager manager;
    /**
     * New instances used on a first start. When saved state is restored, onCreate replaces them
     * with the copies the manager restored.
     */
    UnfinishedConstructionFragment unfinishedConstructionFragment = new UnfinishedConstructionFragment();
    ConstructionCompletedFragment constructionCompletedFragment = new ConstructionCompletedFragment();
    /**
     * Placeholder that is never added, so it differs from both real fragments and the first
     * showFragment call always runs its transaction.
     */
    private Fragment currentFragment = new Fragment();

    public static void openActivity(Context mContext) {
        Intent open = new Intent(mContext, OrderOfConstructionActivity.class);
        mContext.startActivity(open);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_of_construction);
        manager = getSupportFragmentManager();
        // After recreation the manager already holds the saved fragments. Reusing them by tag
        // stops showFragment from adding a second copy, and the completed one is hidden so the
        // unfinished list is displayed first.
        if (savedInstanceState != null) {
            Fragment restored = manager.findFragmentByTag(UnfinishedConstructionFragment.class.getName());
            if (restored instanceof UnfinishedConstructionFragment) {
                unfinishedConstructionFragment = (UnfinishedConstructionFragment) restored;
            }
            restored = manager.findFragmentByTag(ConstructionCompletedFragment.class.getName());
            if (restored instanceof ConstructionCompletedFragment) {
                constructionCompletedFragment = (ConstructionCompletedFragment) restored;
                manager.beginTransaction().hide(constructionCompletedFragment).commit();
            }
        }
        showFragment(unfinishedConstructionFragment);
    }

    /**
     * Does nothing when frag is already current. Otherwise it hides the current fragment and, in
     * one transaction, either adds frag with its class name as tag or simply shows it if the
     * manager already holds it. The transaction is committed asynchronously.
     */
    private void showFragment(Fragment frag) {

        //currentFragment 当前正在显示的Fragment
        if (currentFragment != frag) {

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(currentFragment);

            // currentFragment changes before the commit runs, so an immediate second call with the
            // same fragment is ignored even though the transaction has not executed yet.
            currentFragment = frag;

            if (!frag.isAdded()) {
                transaction.add(R.id.conunt, frag, frag.getClass().getName()).show(frag).commit();
            } else {
                transaction.show(frag).commit();
            }

        }
    }

    @Override
    protected void initView() {
        initStarbar();
        image_back_what = (ImageView) findViewById(R.id.image_back_what);
        text_dont = (TextView) findViewById(R.id.text_dont);
        text_failure = (TextView) findViewById(R.id.text_failure);
    }

    @Override
    protected void addEventListener() {
        image_back_what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The two tab listeners mirror each other: the tapped tab takes the highlight colour and
        // the other tab returns to the plain colour.
        text_dont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(unfinishedConstructionFragment);
                text_dont.setTextColor(Color.parseColor("#58B4FF"));
                text_failure.setTextColor(Color.parseColor("#666666"));
            }
        });
        text_failure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(constructionCompletedFragment);
                text_failure.setTextColor(Color.parseColor("#58B4FF"));
                text_dont.setTextColor(Color.parseColor("#666666"));
            }
        });

    }
}
