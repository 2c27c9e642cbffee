/*
 * Shows the signed-in user's coupons in a list. onCreate sets the layout and calls my_coupon,
 * which posts the stored access token with offset 0 and limit 20 to the coupon query URL. The
 * success callback parses the JSON reply, copies each coupon object into a User holder and hands
 * the list to a CouponAdapter. The tv_no view is shown when the server returns an empty data array
 * and hidden otherwise. The back button in the header finishes the activity.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.CouponAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Empty-state label, made visible only when the reply's data field is exactly the text "[]".
     */
    TextView no;
    private ListView listView;
    /**
     * Replaced by a new list at the start of each my_coupon call, so a repeated request does not
     * append to earlier results.
     */
    private LinkedList<User> linkedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__coupon);
        my_coupon();
    }

    @Override
    protected void initView() {
        findViewById(R.id.detail_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_my_coupon);
        no = (TextView) findViewById(R.id.tv_no);
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_back://返回
                finish();
                break;
        }

    }

    /**
     * Fetches only the first page: offset 0 with limit 20 returns at most twenty coupons, and no
     * later page is requested. The token falls back to an empty string when none is stored.
     */
    private void my_coupon() {
        linkedList = new LinkedList<User>();
        OkGo.<String>post(Contains.query_coupon)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("offset", "0")
                .params("limit", "20")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("我的优惠券", response.body().toString());
                        try {
                            JSONObject object = new JSONObject(response.body().toString());
                            String code = object.optString("code");
                            // Any code other than "0" leaves the list and the empty label
                            // untouched, with no message to the user.
                            if (code.equals("0")) {
                                String data = object.optString("data");
                                // The empty check compares text, so an empty array written with
                                // spaces takes the else branch and shows an empty list instead of
                                // the label.
                                if (data.equals("[]")) {
                                    no.setVisibility(View.VISIBLE);
                                } else {
                                    no.setVisibility(View.GONE);
                                    JSONArray array = new JSONArray(data);
                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject object1 = array.getJSONObject(i);
                                        String storeId = object1.optString("storeId");
                                        String storeName = object1.optString("storeName");
                                        String arrivePrice = object1.optString("arrivePrice");
                                        String reductionPrice = object1.optString("reductionPrice");
                                        String endTime = object1.optString("endTime");

                                        // Coupon fields go into a User: storeId into id, store
                                        // name into name and the end time into time. optString
                                        // yields "" for any missing key.
                                        User user = new User();
                                        user.setId(storeId);
                                        user.setName(storeName);
                                        user.setArrivePrice(arrivePrice);
                                        user.setReductionPrice(reductionPrice);
                                        user.setTime(endTime);
                                        linkedList.add(user);
                                    }
                                    // A new adapter is created on each successful reply rather
                                    // than an existing one being updated.
                                    listView.setAdapter(new CouponAdapter(linkedList, MyCouponActivity.this));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged, and the user sees no error.
                        Log.e("onError", response.getException().toString());
                    }
                });
    }

}
