/*
 * Shows the static "服务协议" page with a title, and the back button finishes it.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

/**
 * 服务协议: static page whose only action is the back button.
 */
public class ServiceRuleActivityNew extends AbstractActivity {

    /**
     * Starts the page with no extras; the caller's context must be able to start an activity
     * without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, ServiceRuleActivityNew.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_rule_new);
    }

    @Override
    protected void initView() {
        // initStarbar runs before the title is set, the same order the other screens use.
        initStarbar();
        ((TextView) findViewById(R.id.text_title)).setText("服务协议");
    }

    @Override
    protected void addEventListener() {
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
