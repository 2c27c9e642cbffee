/*
 * Shows the details of one published need that the launching screen already holds. The intent
 * carries the whole list as JSON array text plus an index, so no network call is made here. data()
 * picks out the element at that index and fills the image and text views. It is called from
 * initView() after the findViewById lookups, and it writes straight into those view fields. The
 * back control closes the screen.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishDetailActivity extends AbstractActivity implements View.OnClickListener {

    private ImageView img;
    private TextView dec;
    private TextView price;
    private TextView time;
    private TextView lv;
    private TextView type;
    private TextView content;
    private TextView tv_address ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish_detail);
    }

    @Override
    protected void initView() {
       findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        img = (ImageView) findViewById(R.id.iv_img);
        dec = (TextView) findViewById(R.id.tv_dec);
        price = (TextView) findViewById(R.id.tv_price);
        time = (TextView) findViewById(R.id.tv_time);
        lv = (TextView) findViewById(R.id.tv_lv);
        type = (TextView) findViewById(R.id.tv_type);
        content = (TextView) findViewById(R.id.tv_content);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // Must stay after the lookups above, because data() sets text and the image on these
        // fields directly.
        data();
    }

    @Override
    protected void addEventListener() {

    }
    /**
     * Raw JSON array text and the index of the element to show, both read from the launching
     * intent in data().
     */
    String data;
    int position;

    private void data() {
        data = getIntent().getStringExtra("data");
        // The index comes in as a string extra. Integer.valueOf throws NumberFormatException if it
        // is absent or not numeric, and that is not caught by the JSONException handler below.
        position = Integer.valueOf(getIntent().getStringExtra("position"));
        try {
            JSONArray jsonArray = new JSONArray(data);
            // An index outside the array makes getJSONObject throw JSONException. The catch below
            // only logs it, so every view keeps its layout default.
            JSONObject j = jsonArray.getJSONObject(position);
            // optString returns "" for a missing key, so absent fields show as empty text instead
            // of failing.
            String needId = j.optString("needId");
            String createTime = j.optString("createtime");
            String needPic = j.optString("needPic");
            String needContent = j.optString("needContent");
            String needPrice = j.optString("needPrice");
            String needTime = j.optString("needTime");
            String workerLevelName = j.optString("workerLevelName");
            String workerTypeName = j.optString("workeTypeName");
            String needRequire = j.optString("needRequire");
            String needPhone = j.optString("needPhone");
            String orderId = j.optString("orderId");

            String provinceName = j.optString("provinceName");
            String cityName = j.optString("cityName");
            String districtName = j.optString("districtName");
            String address = j.optString("address");

            // The image address is Contains.image with needPic appended directly. An empty needPic
            // leaves only the prefix to load.
            Glide.with(this).load(Contains.image+needPic).into(img);
            dec.setText(needContent);
            price.setText(needPrice);
            // The four address parts are joined with no separator, so province "A", city "B",
            // district "C" and address "D" show as "ABCD".
            tv_address.setText(provinceName+cityName+districtName+address);
            time.setText(needTime);
            lv.setText(workerLevelName);
            type.setText(workerTypeName);
            content.setText(needRequire);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_mgr_back:
                finish();
                break;
        }
    }
}
