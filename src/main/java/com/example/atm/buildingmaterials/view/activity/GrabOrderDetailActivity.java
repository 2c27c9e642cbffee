/*
 * Shows one posted job need in detail and lets a logged-in worker grab it, call the poster or use
 * the chat bar. onCreate reads the needId extra and then fires two independent asynchronous POSTs.
 * liaotian asks whether the order named by the orderId extra still allows contact, and hides the
 * grab button and contact bar if not. data loads the need into the text views and picture list,
 * and also fills orderId and needPhone, which the grab and call actions read later. Those actions
 * therefore depend on the detail reply having arrived, while initView separately hides the action
 * bar by the stored userType.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.NeedDetailAdapter;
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

public class GrabOrderDetailActivity extends AbstractActivity implements View.OnClickListener {
    private TextView tv_address;
    private TextView dec;
    private TextView price;
    private TextView time;
    private TextView lv;
    private TextView type;
    private LinearLayout call;
    private ListView listView;
    /**
     * Picture entries built from the fileBeans array; each User carries only an image URL, and
     * entries are only ever appended here, never cleared.
     */
    private LinkedList<User> linkedList = new LinkedList<>();
    private LinearLayout chat;
    private TextView tv_grab;
    /**
     * Filled from the detail reply, not from the intent; grab_order sends this value, so until the
     * reply arrives it is null.
     */
    String orderId;
    private ScrollView scrollView;
    String data;
    String userType;
    String needPhone;
    private LinearLayout ll_ll;
    String needid;
    private TextView start_time;
    int position;
    String  imAccid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_order_detail);
        needid = getIntent().getStringExtra("needId");
        // liaotian calls scrollView.scrollTo synchronously and both replies touch views, so
        // initView must already have assigned every view before these two calls run.
        liaotian();
        data();
    }

    @Override
    protected void initView() {
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        dec = (TextView) findViewById(R.id.tv_dec);
        price = (TextView) findViewById(R.id.tv_price);
        time = (TextView) findViewById(R.id.tv_time);
        lv = (TextView) findViewById(R.id.tv_lv);
        type = (TextView) findViewById(R.id.tv_type);
        tv_address = (TextView) findViewById(R.id.tv_address);
        call = (LinearLayout) findViewById(R.id.ll_call);
        chat = (LinearLayout) findViewById(R.id.ll_chat);
        tv_grab = (TextView) findViewById(R.id.tv_grab);
        ll_ll = (LinearLayout) findViewById(R.id.ll_ll);
        start_time = (TextView) findViewById(R.id.tv_start_time);
        listView = (ListView) findViewById(R.id.lv_need_detail);
        scrollView = (ScrollView) findViewById(R.id.mScrollView);
        scrollView.scrollTo(0, 0);
        // Read from shared preferences with an empty default, so a missing value falls into the
        // last branch: "1" keeps the grab button and contact bar visible, while "2" and any other
        // value hide both.
        userType = (String) SharedPreferencesUtils.get(this, "userType", "");
        if (userType.equals("1")) {//工人

        } else if (userType.equals("2")){ //商户
            tv_grab.setVisibility(View.GONE);
            ll_ll.setVisibility(View.GONE);
        }else {//未登录
            tv_grab.setVisibility(View.GONE);
            ll_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the need by needId, with offset and limit sent as the fixed strings "0" and "8".
     * The reply is used only when its code is "0"; any other code, or a failed request, leaves
     * every view as laid out and only logs.
     */
    private void data() {
        OkGo.<String>post(Contains.doQueryNeedById)
                .tag(this)
                .params("offset", "0")
                .params("limit", "8")
                .params("needId", needid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("需求详情", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            if (code.equals("0")) {

                                // The data field holds a nested JSON object; optString yields ""
                                // when it is absent, new JSONObject("") then throws, and the catch
                                // below swallows it.
                                data = jsonObject.optString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                String needId = jsonObject1.optString("needId");
                                String startTime = jsonObject1.optString("startTime");
                                String needPic = jsonObject1.optString("needPic");
                                String needContent = jsonObject1.optString("needContent");
                                String needPrice = jsonObject1.optString("needPrice");
                                String needTime = jsonObject1.optString("needTime");
                                String workerLevelName = jsonObject1.optString("workerLevelName");
                                String workeTypeName = jsonObject1.optString("workeTypeName");
                                String needRequire = jsonObject1.optString("needRequire");
                                needPhone = jsonObject1.optString("needPhone");
                                orderId = jsonObject1.optString("orderId");
                                String provinceName = jsonObject1.optString("provinceName");
                                String cityName = jsonObject1.optString("cityName");
                                String districtName = jsonObject1.optString("districtName");
                                String address = jsonObject1.optString("address");
                                 imAccid = jsonObject1.optString("imAccid");

                                // If fileBeans is absent or not an array, the JSONException jumps
                                // past the adapter and every setText below, so the text fields
                                // stay empty as well.
                                String fileBeans = jsonObject1.optString("fileBeans");
                                JSONArray jsonArray = new JSONArray(fileBeans);
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    String fileUrl = jsonObject2.optString("fileUrl");
                                    User user = new User();
                                    user.setImg(fileUrl);
                                    linkedList.add(user);
                                }

                                // A new adapter is set on each successful reply, over the list
                                // accumulated so far.
                                listView.setAdapter(new NeedDetailAdapter(linkedList, GrabOrderDetailActivity.this));

                                dec.setText(needContent);//详情
                                // Budget and duration get unit suffixes: a needPrice of "500"
                                // shows "500元", and a needTime of "3" shows "3天".
                                price.setText(needPrice + "元");//预算
                                // The four address parts are joined with no separator, so province
                                // "A", city "B", district "C" and address "D" display as "ABCD".
                                tv_address.setText(provinceName + cityName + districtName + address);//地址
                                time.setText(needTime + "天");//持续时间
                                lv.setText(workerLevelName);//工人等级
                                type.setText(workeTypeName);//工种
                                start_time.setText(startTime);//开工时间

                                scrollView.scrollTo(0, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError", response.getException().toString());
                    }
                });
    }

    /**
     * Asks the server about the order in the orderId extra. Only a code of "0" with data exactly
     * "true" keeps the grab button and contact bar; any other data value hides both. A non-zero
     * code, a parse failure or a network error changes nothing, so the bar stays as initView left
     * it.
     */
    private void liaotian() {
        OkGo.<String>post(Contains.getOrderStatusById)
                .tag(this)
                .params("orderId", getIntent().getStringExtra("orderId"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("是否允许聊天", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            if (code.equals("0")) {
                                // This local shadows the field of the same name, so the field
                                // keeps the detail JSON from data.
                                String data = jsonObject.optString("data");
                                if (!data.equals("true")) {
                                    tv_grab.setVisibility(View.GONE);
                                    ll_ll.setVisibility(View.GONE);
                                    scrollView.scrollTo(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError", response.getException().toString());
                    }
                });
        // Runs right after the request is queued, before any reply can arrive.
        scrollView.scrollTo(0, 0);
    }

    @Override
    protected void addEventListener() {
        call.setOnClickListener(this);
        chat.setOnClickListener(this);
        tv_grab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pwd_mgr_back:
                finish();
                break;
            case R.id.tv_grab:
                // Sends the orderId taken from the detail reply rather than the intent extra.
                grab_order(orderId);
                break;
            case R.id.ll_call:
                // Asks for confirmation before dialling. The message shows needPhone as loaded by
                // data; only the positive button calls callPhone, and the negative one just closes
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                try {
                    builder.setMessage("确认拨打" + needPhone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(needPhone);
                    }
                });

                builder.create().show();

                break;

        }
    }

    /**
     * Posts the stored accessToken, or "" if none, together with the order id. Code "0" shows a
     * success toast and opens WorkerOrderActivity, leaving this screen on the back stack. Any
     * other code toasts the server's msg, and network errors are only logged.
     */
    private void grab_order(String orderId) {
        OkGo.<String>post(Contains.worker_grab_order)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("orderId", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("工人抢单", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            if (code.equals("0")) {
                                Toast.makeText(GrabOrderDetailActivity.this, "抢单成功!", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(GrabOrderDetailActivity.this,
                                        WorkerOrderActivity.class));
                            }else {
                                String msg = jsonObject.optString("msg");
                                Toast.makeText(GrabOrderDetailActivity.this, msg, Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError", response.getException().toString());
                    }
                });
    }

    /**
     * ACTION_CALL dials immediately and needs the CALL_PHONE permission. When that permission is
     * not granted, the method returns without dialling and without requesting it, so the tap
     * appears to do nothing.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        startActivity(intent);
    }
}
