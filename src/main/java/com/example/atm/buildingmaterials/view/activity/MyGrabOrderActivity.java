/*
 * Lists needs that can be grabbed and opens a detail screen for the tapped one. onCreate sets the
 * layout and calls my_grab_order, which posts offset 0 and limit 100, without a token, to the
 * grab-list URL. The success callback keeps the raw data array text in data, converts each element
 * into a User holder in arrayList and shows them through a NewPublishAdapter. Tapping a row sends
 * that raw text, the row position and the need id to GrabOrderDetailActivity, so list order and
 * JSON order must stay the same.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.NewPublishAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGrabOrderActivity extends AbstractActivity {
    private ListView listView;
    private ImageButton mBack;
    /**
     * Filled in server order, so a list position indexes both this list and the JSON array kept in
     * data. Items are only ever added here, never removed.
     */
    ArrayList<User> arrayList = new ArrayList<User>();
    /**
     * Raw text of the reply's data array, passed whole to the detail screen. It is null until a
     * successful reply arrives.
     */
    String data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grab_order);
        my_grab_order();
    }

    @Override
    protected void initView() {
        mBack = (ImageButton) findViewById(R.id.list_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_my_grab_order);

        // The position is sent as a string, so the third row sends "2", and the detail screen
        // receives the full array text rather than a single item.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on arrayList holding exactly the rows the adapter shows, since the
                // adapter is built from this same list.
                User user=arrayList.get(position);
                startActivity(new Intent(MyGrabOrderActivity.this,GrabOrderDetailActivity.class)
                        .putExtra("data",data)
                        .putExtra("position",""+position)
                        .putExtra("needId",user.getId()));
            }
        });
    }

    @Override
    protected void addEventListener() {

    }

    /**
     * Requests up to 100 entries starting at offset 0, and only this single page is loaded.
     */
    private void my_grab_order() {
        OkGo.<String>post(Contains.can_grab_publish)
                .tag(this)
                .params("offset", "0")
                .params("limit", "100")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("我的抢单列表", response.body().toString());
                        try {
                            JSONObject object = new JSONObject(response.body().toString());
                            String code = object.optString("code");
                            // Only a code of "0" fills the list. Other codes, and replies whose
                            // data is not an array, leave it empty.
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
                                    String workerLevelName = object1.optString("workerLevelName");
                                    String workeTypeName = object1.optString("workeTypeName");
                                    String needRequire = object1.optString("needRequire");
                                    String needPhone = object1.optString("needPhone");
                                    String orderId = object1.optString("orderId");
                                    String provinceName = object1.optString("provinceName");
                                    String cityName = object1.optString("cityName");
                                    String districtName = object1.optString("districtName");
                                    String address = object1.optString("address");
                                    // Fields go into the User holder as follows: needId to id,
                                    // needContent to dec, createtime to date, needPic to img, the
                                    // worker type and level names to type and lv, needRequire to
                                    // content and orderId to order.
                                    User user = new User();
                                    user.setId(needId);
                                    user.setDec(needContent);
                                    user.setDate(createTime);
                                    user.setImg(needPic);

                                    user.setType(workeTypeName);
                                    user.setLv(workerLevelName);

                                    user.setTime(needTime);
                                    user.setPrice(needPrice);
                                    user.setPhone(needPhone);
                                    user.setContent(needRequire);
                                    user.setOrder(orderId);
                                    arrayList.add(user);
                                }
                                listView.setAdapter(new NewPublishAdapter(arrayList, MyGrabOrderActivity.this));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or server errors are only logged.
                        Log.e("onError", response.getException().toString());
                    }
                });
    }

}
