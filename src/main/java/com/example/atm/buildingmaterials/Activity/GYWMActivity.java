/*
 * Shows a static page from the activity_gywm layout whose only action is a back image that
 * finishes the activity; openActivity starts it with no extras.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

public class GYWMActivity extends AbstractActivity {
    ImageView image_back_what;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, GYWMActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gywm);
        image_back_what = (ImageView) findViewById(R.id.image_back_what);
        // The back listener is attached here in onCreate, so addEventListener has nothing to
        // register.
        image_back_what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        initStarbar();
    }

    @Override
    protected void addEventListener() {

    }
}
