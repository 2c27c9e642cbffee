/*
 * Shows the activity_messge_list layout and nothing more: it binds no views, loads no data and
 * keeps no state.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.atm.buildingmaterials.R;

/**
 * 消息列表
 */

public class MessgeListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messge_list);
    }
}
