/*
 * A small menu screen with three tappable rows and no state of its own. The back row finishes the
 * screen and the edit row opens HomeReleaseActivity. The list row reads the stored userId and
 * passes it as the "uid" extra to MyTalentShowListActivity.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.atm.buildingmaterials.Activity.HomeReleaseActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

public class MyTalentShowActivity extends AbstractActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_talen_show);
    }

    @Override
    protected void initView() {
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        findViewById(R.id.rl_edit_talent_show).setOnClickListener(this);
        findViewById(R.id.rl_my_talent_show).setOnClickListener(this);
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pwd_mgr_back:
                finish();
                break;
            case R.id.rl_edit_talent_show:
                startActivity(new Intent(this,HomeReleaseActivity.class));
                break;
            case R.id.rl_my_talent_show:
                // Defaults to "" when no userId is stored, so the list screen gets an empty string
                // rather than null. The cast requires the stored value to be a String.
                String uid = (String) SharedPreferencesUtils.get(this,"userId","");
                startActivity(new Intent(this,MyTalentShowListActivity.class).putExtra("uid",uid));
                break;
        }
    }
}
