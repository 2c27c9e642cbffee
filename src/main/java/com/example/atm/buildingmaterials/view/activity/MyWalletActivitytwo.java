/*
 * Lists wallet transactions. onCreate stores the "money" extra that openActivity supplies, then
 * posts to Contains.flow_information with the stored token and fixed paging. The success callback
 * parses the "data" array into User rows, each holding a time, a type label and a signed amount.
 * It then sets a MyWalletAdapter on the list view. The back arrow closes the screen.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.MyWalletAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivitytwo extends AbstractActivity implements View.OnClickListener {
    private ListView listView;

    @Override
    protected void initView() {
        initStarbar();
        findViewById(R.id.image_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_my_wallet);
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        money = getIntent().getStringExtra("money");
        my_wallet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }

    String money;

    private LinkedList<User> linkedList;

    private void my_wallet() {
        // A new list on every call, so repeated calls do not stack duplicate rows.
        linkedList = new LinkedList<>();
        OkGo.<String>post(Contains.flow_information)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("offset", "0")
                .params("limit", "100")
                .execute(new StringDialogCallback(MyWalletActivitytwo.this) {
                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError", String.valueOf(response.body()));
                    }

                    @Override
                    public void onSuccess(String s, String s2, Response<String> response) {
                        JSONObject j;
                        try {
                            j = new JSONObject(response.body().toString());
                            // "data" holds the array as text. If the key is missing, optString
                            // gives "" and new JSONArray("") throws JSONException. That is caught
                            // below, so no adapter is set.
                            String data = j.optString("data");
                            JSONArray j2 = new JSONArray(data);
                            for (int i = 0; i < j2.length(); i++) {
                                JSONObject jsonObject = j2.getJSONObject(i);
                                String dealPrice = jsonObject.optString("dealPrice");
                                String dealType = jsonObject.optString("dealType");
                                String moneyType = jsonObject.optString("moneyType");
                                String createTime = jsonObject.optString("createTime");
                                User user = new User();
                                user.setTime(createTime);
                                // Maps the server's dealType codes (ext, red, code, needorder,
                                // goodsorder) to display labels. Any other code leaves the type
                                // unset.
                                if ("ext".equals(dealType)) {
                                    user.setType("提现");
                                } else if ("red".equals(dealType)) {
                                    user.setType("红包");
                                } else if ("code".equals(dealType)) {
                                    user.setType("邀请码奖励");
                                } else if ("needorder".equals(dealType)) {
                                    user.setType("服务订单");
                                } else if ("goodsorder".equals(dealType)) {
                                    user.setType("商品订单");
                                }
                                // The sign comes from moneyType: "in" with dealPrice "12.5" shows
                                // "+12.5元" and "out" shows "-12.5元". Other values leave the
                                // content unset.
                                if ("in".equals(moneyType)) {
                                    user.setContent("+" + dealPrice + "元");
                                } else if ("out".equals(moneyType)) {
                                    user.setContent("-" + dealPrice + "元");
                                }
                                linkedList.add(user);
                            }
                            // The adapter is set once, after the loop, with every parsed row.
                            listView.setAdapter(new MyWalletAdapter(linkedList, MyWalletActivitytwo.this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Static entry point that attaches the money value as the "money" extra before starting the
     * screen.
     */
    public static void openActivity(Context context, String money) {
        Intent intent = new Intent(context, MyWalletActivitytwo.class);
        intent.putExtra("money", money);
        context.startActivity(intent);
    }
}
