/*
 * Lists the current user's worker orders with status "0", loading them when the screen opens and
 * again whenever the adapter reports a deletion. order() posts the stored access token with offset
 * 0 and limit 20. On code "0" it builds a fresh LinkedList of Users from the data array and a new
 * WorkerOrederAdapter, which replaces the adapter on the ListView. The delete listener on each new
 * adapter calls order() again, so every reload repeats the whole fetch-and-rebuild path.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.WorkerOrederAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only click it handles is the back button.
 */
public class WorkerOrderActivity extends AbstractActivity implements View.OnClickListener {

    private SmartRefreshLayout smartRefreshLayout;
    private ClassicsHeader materialHeader;
    private ListView listView;
    /**
     * Both the adapter and its list are null until the first successful load, and both are
     * replaced on every reload.
     */
    private WorkerOrederAdapter adapter;
    private LinkedList<User> linkedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_order);
        // onCreate triggers the first load; later loads come only from the delete callback.
        order();
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        listView = findViewById(R.id.lv_worker_order);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        materialHeader = (ClassicsHeader) findViewById(R.id.mMaterialHeader);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pwd_mgr_back) {
            finish();
        }
    }

    private void order() {
        OkGo.<String>post(Contains.worker_order)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(WorkerOrderActivity.this, "accessToken", ""))
                .params("offset", "0")
                .params("limit", "20")
                .params("orderStatus", "0")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("工人订单", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                // A new list is created for each load, so a reload after a
                                // deletion does not append to the old rows.
                                linkedList = new LinkedList<>();
                                String data = jsonObject.optString("data");
                                // There is no "[]" special case here; an empty array just yields
                                // zero rows and an empty adapter.
                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String orderId = jsonObject1.optString("orderId");
                                    String createtime = jsonObject1.optString("createtime");
                                    String statusFlag = jsonObject1.optString("statusFlag");
                                    String orderDepositPrice = jsonObject1.optString("orderDepositPrice");
                                    String needContent=jsonObject1.optString("needContent");
                                    String userPhone=jsonObject1.optString("userPhone");
                                    String isPay=jsonObject1.optString("isPay");
                                    String orderPrice=jsonObject1.optString("orderPrice");
                                    String needPic=jsonObject1.optString("needPic");
                                    // User is reused as an order holder: number is the order id,
                                    // name the need text, type the isPay flag, price the deposit,
                                    // orderPrice the full price and img the need picture.
                                    User user=new User();
                                    user.setNumber(orderId);
                                    user.setName(needContent);
                                    user.setStatus(statusFlag);
                                    user.setTime(createtime);
                                    user.setPrice(orderDepositPrice);
                                    user.setPhone(userPhone);
                                    user.setType(isPay);
                                    user.setOrderPrice(orderPrice);
                                    user.setImg(needPic);
                                    linkedList.add(user);
                                }
                                // A new adapter is built on each load and replaces the previous
                                // one on the ListView.
                                adapter=new WorkerOrederAdapter(linkedList,WorkerOrderActivity.this);
                                listView.setAdapter(adapter);
                                // reload the order list after an item is deleted
                                adapter.setOnItemDeleteClickListener(new WorkerOrederAdapter.onItemDeleteListener() {
                                    @Override
                                    public void onDeleteClick() {
                                        // Each reload registers a fresh listener on the new
                                        // adapter, so deletions keep triggering reloads after the
                                        // first one.
                                        order();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged, and the list keeps whatever it showed before.
                        Log.e("onError", response.getException().toString());
                    }
                });

    }

}
