/*
 * Shows the names of the ordered goods and posts one review for the whole order. initView parses
 * "array2" once into the names shown in text_goods and the comma-joined productSkuIds. The submit
 * button sends these with the typed text, the saved access token and "orderId" to
 * productOrderComment, and the screen closes on success.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review of a goods order from the order list: "orderId" and the order's goods as the JSON text
 * "array2" ([{skuId, number, price, mainUrl, name}]). The review covers all its SKUs.
 */
public class CommentOrderActivity extends AbstractActivity {
    private TextView text_goods;
    private EditText edit_comment;
    /**
     * The SKU ids joined with commas, e.g. "11,12".
     */
    private String productSkuIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_order);
    }

    @Override
    protected void initView() {
        initStarbar();
        ((TextView) findViewById(R.id.text_title)).setText("评价");
        text_goods = findViewById(R.id.text_goods);
        edit_comment = findViewById(R.id.edit_comment);
        StringBuilder names = new StringBuilder();
        try {
            // A malformed "array2" is caught here, which keeps only the names and SKU ids gathered
            // before the failure.
            JSONArray array = new JSONArray(getIntent().getStringExtra("array2"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                names.append(object.optString("name")).append('\n');
                // A comma goes before every id except the first: skuIds 11 and 12 give "11" and
                // then "11,12".
                productSkuIds += (i == 0 ? "" : ",") + object.optString("skuId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // trim drops the newline after the last name.
        text_goods.setText(names.toString().trim());
    }

    @Override
    protected void addEventListener() {
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the token read at tap time from the saved "accessToken" (default ""), the
                // review text exactly as typed, and the SKU ids, all as one multipart form.
                OkGo.<String>post(Contains.productOrderComment)
                        .tag(mContext)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .params("orderId", getIntent().getStringExtra("orderId"))
                        .params("productComment", edit_comment.getText().toString())
                        .params("productSkuIds", productSkuIds)
                        .isMultipart(true)
                        .execute(new StringDialogCallback(CommentOrderActivity.this) {
                            @Override
                            public void onSuccess(String code, String msg, Response<String> response) {
                                // The screen closes only from onSuccess.
                                finish();
                            }
                        });
            }
        });
    }
}
