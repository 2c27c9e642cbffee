/*
 * Lists the needs the signed-in owner has published and opens a detail screen for the tapped one.
 * onCreate sets the layout and calls initData, which posts offset 0, limit 100, the stored access
 * token and the userId to the publish-list URL. The success callback keeps the raw data array
 * text, turns each element into a User holder in linkedList and shows them through a
 * MyPublishAdapter. A tap passes that raw text and the row position to MyPublishDetailActivity, so
 * row order must match array order.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.MyPublishAdapter;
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

public class MyPublishActivity extends AbstractActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * Filled in server order, and items are only added, so a position in this list equals the
     * index in the data array.
     */
    private LinkedList<User> linkedList= new LinkedList<User>();
    /**
     * Raw data array text from the last successful reply. It is null before one arrives, so a tap
     * before then sends a null extra.
     */
    String data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.detail_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the array text and the position as a string are sent, for example "0" for
                // the first row. No id is passed.
                startActivity(new Intent(MyPublishActivity.this,MyPublishDetailActivity.class)
                        .putExtra("data",data)
                        .putExtra("position",""+position));
            }
        });
    }

    @Override
    protected void addEventListener() {

    }

    /**
     * Both token and userId fall back to "" when not stored, and the request still goes out with
     * those empty values.
     */
    private void initData() {
        OkGo.<String>post(Contains.new_publish)
                .tag(this)
                .params("offset", "0")
                .params("limit", "100")
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                //用户 id
                .params("userId", (String) SharedPreferencesUtils.get(this, "userId", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("业主发布的需求", response.body().toString());
                        try {
                            JSONObject object = new JSONObject(response.body().toString());
                            String code = object.optString("code");
                            // Only code "0" fills the list. Other codes leave it empty with no
                            // message.
                            if (code.equals("0")) {
                                data = object.optString("data");

                                JSONArray array = new JSONArray(data);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = array.getJSONObject(i);
                                    String needId = object1.optString("needId");
                                    String createTime = object1.optString("createtime");
                                    String needPic = object1.optString("needPic");
                                    String needContent = object1.optString("needContent");
                                    String needPrice = object1.optString("needPrice");
                                    String needTime = object1.optString("needTime");
                                    String workerLevel = object1.optString("workerLevel");
                                    String workeType = object1.optString("workeType");
                                    String needRequire = object1.optString("needRequire");
                                    String needPhone = object1.optString("needPhone");
                                    String orderStatus = object1.optString("orderStatus");
                                    // Fields go into the User holder as follows: needId to id,
                                    // needContent to dec, createtime to date, needPic to img, the
                                    // worker type and level values to type and lv, needRequire to
                                    // content and orderStatus to status.
                                    User user = new User();
                                    user.setId(needId);
                                    user.setDec(needContent);
                                    user.setDate(createTime);
                                    user.setImg(needPic);

                                    user.setType(workeType);
                                    user.setLv(workerLevel);

                                    user.setTime(needTime);
                                    user.setPrice(needPrice);
                                    user.setPhone(needPhone);
                                    user.setContent(needRequire);
                                    user.setStatus(orderStatus);
                                    linkedList.add(user);
                                }
                                // The adapter is set only after every item is parsed, so a parse
                                // error midway shows nothing.
                                listView.setAdapter(new MyPublishAdapter(linkedList, MyPublishActivity.this));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is printed only, and the list stays as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failures are only logged.
                        Log.e("onError", response.getException().toString());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_back://返回
                finish();
                break;

        }

    }
}
