/*
 * Menu of publishing actions whose rows depend on the stored userType. onCreate reads userType
 * from shared preferences and changes row visibility. initView binds the four rows, and
 * addEventListener routes their clicks to onClick, which starts the matching publish or list
 * screen. The back button finishes the activity.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.atm.buildingmaterials.Activity.HomeReleaseActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

public class MyEditionActivity extends AbstractActivity implements View.OnClickListener {
    private RelativeLayout owner_edition, owner_my_edition, worker_edition, worker_my_edition;
    String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_edition);

        // Defaults to "" when unset, in which case neither branch runs and every row keeps its
        // layout visibility.
        userType = (String) SharedPreferencesUtils.get(this, "userType", "");

        // Type "1" shows the worker publish row and hides the worker list row, and type "2" shows
        // both owner rows. These views are read right after setContentView, so initView must have
        // bound them by then.
        if (userType.equals("1")) {
            worker_edition.setVisibility(View.VISIBLE);
            worker_my_edition.setVisibility(View.GONE);
        } else if (userType.equals("2")) {
            owner_edition.setVisibility(View.VISIBLE);
            owner_my_edition.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.detail_back).setOnClickListener(this);
        owner_edition = (RelativeLayout) findViewById(R.id.rl_relase_order);
        owner_my_edition = (RelativeLayout) findViewById(R.id.rl_my_need);
        worker_edition = (RelativeLayout) findViewById(R.id.rl_worker_publish_works);
        worker_my_edition = (RelativeLayout) findViewById(R.id.rl_my_works);
    }

    @Override
    protected void addEventListener() {
        owner_edition.setOnClickListener(this);
        owner_my_edition.setOnClickListener(this);
        worker_edition.setOnClickListener(this);
        worker_my_edition.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_back://返回
                finish();
                break;
            case R.id.rl_relase_order://发布需求
                // Opens the demand form with a fixed title and type "4" as string extras.
                startActivity(new Intent(MyEditionActivity.this, ReleaseDemandActivity.class).putExtra("title", "发布需求").putExtra("type", "4"));
                break;
            case R.id.rl_my_need://我的需求
                startActivity(new Intent(MyEditionActivity.this, MyPublishActivity.class));
                break;
            case R.id.rl_worker_publish_works://发布作品
                startActivity(new Intent(MyEditionActivity.this, HomeReleaseActivity.class));
                break;
        }

    }
}
