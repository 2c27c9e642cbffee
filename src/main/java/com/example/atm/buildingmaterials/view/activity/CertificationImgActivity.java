/*
 * Loads a worker's certificates with one POST to worker_info and stacks each picture in ll_img, or
 * shows tv_no when there are none. initView finds its views by id, so it relies on the layout set
 * in onCreate. The pictures load asynchronously through Glide, and back simply finishes the
 * screen.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The certificate pictures of the worker "userId": the "workerFile" list ([{fileId, fileUrl}]) of
 * worker_info, as the certification uploaded it.
 */
public class CertificationImgActivity extends AbstractActivity {
    private LinearLayout ll_img;
    private TextView tv_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_img);
    }

    @Override
    protected void initView() {
        initStarbar();
        ((TextView) findViewById(R.id.text_title)).setText("资质证书");
        ll_img = findViewById(R.id.ll_img);
        tv_no = findViewById(R.id.tv_no);
        // The request is tagged with this activity, and OkGo can cancel requests by that tag; the
        // worker comes from the "userId" extra.
        OkGo.<String>post(Contains.worker_info)
                .tag(this)
                .params("userId", getIntent().getStringExtra("userId"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only code "0" shows anything; on any other code no images are added
                            // and tv_no keeps its layout visibility.
                            if (jsonObject.optString("code").equals("0")) {
                                // "data" is read as a string and parsed again, which works whether
                                // the server sends an object or its JSON text.
                                String workerFile = new JSONObject(jsonObject.optString("data")).optString("workerFile");
                                // A missing or empty workerFile becomes "[]", which adds no images
                                // and shows tv_no.
                                JSONArray jsonArray = new JSONArray(workerFile.isEmpty() ? "[]" : workerFile);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ImageView imageView = new ImageView(CertificationImgActivity.this);
                                    // Adjusting the view bounds keeps each picture's aspect ratio
                                    // when the view resizes it.
                                    imageView.setAdjustViewBounds(true);
                                    // Each picture URL is Contains.image followed by that entry's
                                    // fileUrl.
                                    Glide.with(CertificationImgActivity.this).load(Contains.image + jsonArray.getJSONObject(i).optString("fileUrl")).into(imageView);
                                    ll_img.addView(imageView);
                                }
                                tv_no.setVisibility(jsonArray.length() == 0 ? View.VISIBLE : View.GONE);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON stops the loop where it fails; pictures added before
                            // that point stay on screen.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged, and no images are added.
                        Log.e("onError", String.valueOf(response.getException()));
                    }
                });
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
