/*
 * Order menu screen with two rows that open the owner order list and the worker order list, plus a
 * back button that closes the screen. The back listener is set in initView, but the row listeners
 * are set in addEventListener, so initView must run first or the row fields are still null.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

public class ServerOrderActivity extends AbstractActivity implements View.OnClickListener{
    private RelativeLayout rl_owner_order;
    private RelativeLayout rl_worker_order;
    String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_order);
        // Read with an empty default when no user type is stored; nothing in this class uses it
        // afterwards.
        userType = (String) SharedPreferencesUtils.get(this, "userType", "");
    }

    @Override
    protected void initView() {
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        rl_owner_order = (RelativeLayout) findViewById(R.id.rl_owner_order);
        rl_worker_order = (RelativeLayout) findViewById(R.id.rl_worker_order);
    }

    @Override
    protected void addEventListener() {
        rl_owner_order.setOnClickListener(this);
        rl_worker_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three listed fall through the switch with no action.
        switch (v.getId()){
            case R.id.rl_owner_order:
                startActivity(new Intent(ServerOrderActivity.this,OwnerOrderActivity.class));
                break;
            case R.id.rl_worker_order:
                startActivity(new Intent(ServerOrderActivity.this,WorkerOrderActivity.class));
                break;
            case R.id.pwd_mgr_back:
                finish();
                break;
        }
    }
}
