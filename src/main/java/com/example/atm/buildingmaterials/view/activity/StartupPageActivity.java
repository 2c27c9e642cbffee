/*
 * Routes the launch: it reads the "useo" preference once and either opens the intro or forwards to
 * XiaoMainActivity, then finishes itself. The push extras are copied from its own intent by key. A
 * missing extra therefore reaches the main screen as null.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

/**
 * Launcher. Until the intro has been finished ("useo" stored) it opens the intro; afterwards it
 * opens the main screen with the push extras "type" and "value" it was started with.
 */
public class StartupPageActivity extends AbstractActivity {

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, StartupPageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup_page);
    }

    @Override
    protected void initView() {
        // When "useo" was never written, the supplied default is returned and matches, so a first
        // launch takes the intro branch. Any other stored value skips the intro.
        if ("".equals(SharedPreferencesUtils.get(this, "useo", ""))) {
            IntroActivity.openActivity(this);
        } else {
            Intent intent = new Intent(this, XiaoMainActivity.class);
            intent.putExtra("type", getIntent().getStringExtra("type"));
            intent.putExtra("value", getIntent().getStringExtra("value"));
            startActivity(intent);
        }
        // Runs on both branches, so pressing back on the next screen never returns to this page.
        finish();
    }

    @Override
    protected void addEventListener() {

    }
}
