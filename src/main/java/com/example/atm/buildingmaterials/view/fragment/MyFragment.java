/*
 * Shows the "my" profile tab, and refreshes the stored session by posting a login every time the
 * view is created. A successful login copies every field of the response's data object into
 * SharedPreferences as a string. onResume then reads those values back to fill in the name, the
 * avatar and the shop row. A failed login clears all preferences and fetches the app's initial
 * parameters, such as worker types, categories and the admin messaging id, into preferences
 * instead. Every row click first checks for a stored "userPhone", and sends the user to the login
 * screen when it is missing.
 */
package com.example.atm.buildingmaterials.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideCircleTransform;
import com.example.atm.buildingmaterials.utils.MD5Utils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractNetworkFragment;
import com.example.atm.buildingmaterials.view.activity.LoginActivity;
import com.example.atm.buildingmaterials.view.activity.MyCouponActivity;
import com.example.atm.buildingmaterials.view.activity.MyEditionActivity;
import com.example.atm.buildingmaterials.view.activity.MyOrderActivity;
import com.example.atm.buildingmaterials.view.activity.MyTalentShowActivity;
import com.example.atm.buildingmaterials.view.activity.PersonalActivity;
import com.example.atm.buildingmaterials.view.activity.ServerOrderActivity;
import com.example.atm.buildingmaterials.Activity.MyShopActivity;
import com.example.atm.buildingmaterials.view.activity.WithdrawActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

public class MyFragment extends AbstractNetworkFragment implements View.OnClickListener {
    /**
     * The inflated root is reused across onCreateView calls, so listeners and view lookups run
     * again on the same views each time.
     */
    private View mCacheView;
    private TextView name;
    private ImageView avatar;
    QBadgeView badgeView;
    TextView bt_RecentContact;
    TextView tv_badger;
    RelativeLayout rl_shop_order;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mCacheView == null) {
            mCacheView = inflater.inflate(R.layout.fragment_my, container, false);
        }
        mCacheView.findViewById(R.id.rl_wallet).setOnClickListener(this);
        mCacheView.findViewById(R.id.rl_order).setOnClickListener(this);
        mCacheView.findViewById(R.id.rl_messge).setOnClickListener(this);
        mCacheView.findViewById(R.id.rl_setting).setOnClickListener(this);
        mCacheView.findViewById(R.id.ll_setting).setOnClickListener(this);
        mCacheView.findViewById(R.id.rl_messge).setOnClickListener(this);
        mCacheView.findViewById(R.id.rl_server_order).setOnClickListener(this);
        mCacheView.findViewById(R.id.rl_customer_service).setOnClickListener(this);
        mCacheView.findViewById(R.id.rl_my_edition).setOnClickListener(this);
        mCacheView.findViewById(R.id.rl_my_talen_show).setOnClickListener(this);
        mCacheView.findViewById(R.id.rl_my_coupon).setOnClickListener(this);
        name = (TextView) mCacheView.findViewById(R.id.tv_name);
        avatar = (ImageView) mCacheView.findViewById(R.id.uinfo_avatar);
        mCacheView.findViewById(R.id.rl_order).setOnClickListener(this);
        rl_shop_order = (RelativeLayout) mCacheView.findViewById(R.id.rl_shop_order);
        rl_shop_order.setOnClickListener(this);
        badgeView = new QBadgeView(getActivity());
        bt_RecentContact = (TextView) mCacheView.findViewById(R.id.tv_recent);
        tv_badger = (TextView) mCacheView.findViewById(R.id.tv_badger);
        // The login runs on every view creation, but its reply arrives later. The onResume that
        // follows may therefore still show the values stored before this request.
        login();
        return mCacheView;
    }

    String userType;
    private String receiverid;
    @Override
    public void onClick(View view) {
        // When no phone is stored, the default "" is returned. Any row click then opens
        // LoginActivity instead of its target screen.
        if (SharedPreferencesUtils.get(getActivity(), "userPhone", "").equals("")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            switch (view.getId()) {
                case R.id.rl_wallet: //钱包
                    startActivity(new Intent(getActivity(), WithdrawActivity.class));
                    break;
                case R.id.rl_messge:
                    break;
                case R.id.rl_setting: //设置
                    startActivity(new Intent(getActivity(), PersonalActivity.class));
                    break;
                case R.id.ll_setting://设置
                    startActivity(new Intent(getActivity(), PersonalActivity.class));
                    break;
                case R.id.rl_order://我的订单
                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                    break;
                case R.id.rl_my_talen_show:
                    startActivity(new Intent(getActivity(), MyTalentShowActivity.class));
                    break;
                case R.id.rl_server_order://订单
                    startActivity(new Intent(getActivity(), ServerOrderActivity.class));
                    break;
                case R.id.rl_shop_order://订单
                    startActivity(new Intent(getActivity(), MyShopActivity.class));
                    break;
                case R.id.rl_my_edition://版本
                    startActivity(new Intent(getActivity(), MyEditionActivity.class));
                    break;
                case R.id.rl_my_coupon://我的优惠券
                    startActivity(new Intent(getActivity(), MyCouponActivity.class));
                    break;
                case R.id.rl_customer_service://客服
                    String adminId = (String) SharedPreferencesUtils.get(getActivity(), "adminImAccid", "");
                    break;
            }
        }
    }


    /**
     * Posts the stored phone, the MD5 of the stored password from MD5Utils, the push registration
     * id and loginType "android". tag(this) groups the request under this fragment in OkGo.
     */
    private void login() {
        String phone = (String) SharedPreferencesUtils.get(getActivity(), "userPhone", "");
        String password = (String) SharedPreferencesUtils.get(getActivity(), "password", "");
        PostRequest<String> request = OkGo.<String>post(Contains.login)//
                .tag(this)//
                .params("phone", phone)//
                .params("pass", MD5Utils.md5Password(password))//
                .params("registrationId", JPushInterface.getRegistrationID(getActivity()))//
                .params("loginType", "android");


        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The reply can arrive after the fragment has left its activity. Without an
                // activity there is no context for the preference writes, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body().toString());
                    // optString gives "" when "code" is absent, so a reply without a code takes
                    // the failure branch.
                    if (jsonObject.optString("code").equals("0")) {
                        String data = jsonObject.optString("data");
                        JSONObject jsonObjectd = new JSONObject(data);
                        // Every key is stored under its own name, and getString turns any value
                        // into text. For example, data {"userName":"A","isStore":1} stores
                        // "userName"→"A" and "isStore"→"1", and onResume compares that "1" to
                        // decide whether to show the shop row.
                        Iterator iterator = jsonObjectd.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = jsonObjectd.getString(key);
                            Log.e("key-value", key);
                            SharedPreferencesUtils.put(getActivity(), key, value);
                        }

                    } else {
                        // Clearing also removes "userPhone", so after a rejected login every row
                        // click goes to the login screen. initParams then refills the shared
                        // lookup values.
                        SharedPreferencesUtils.clear(getActivity());
                        initParams();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network or parse failures are only logged, and stored preferences are left as
                // they were.
                Log.e("onError", response.getException().toString());
            }
        });
    }

    /**
     * Runs on every return to the tab, so it reflects whatever the latest login reply stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        String userName = (String) SharedPreferencesUtils.get(getActivity(), "userName", "");
        // A JSON null copied by login is stored as the text "null". In that case the phone number
        // is shown instead of the name. A name that was never stored shows as "".
        if (!userName.equals("null")) {
            name.setText(userName);

        } else {
            String phone = (String) SharedPreferencesUtils.get(getActivity(), "userPhone", "");
            name.setText(phone);
        }

        String img = (String) SharedPreferencesUtils.get(getActivity(), "userImg", "");
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .placeholder(R.drawable.creat_head)
                .error(R.drawable.creat_head).transform(new GlideCircleTransform(getActivity()))
        ;
        // The avatar URL is the Contains.image prefix followed by the stored "userImg". It is
        // centre-cropped and made circular, with creat_head shown while loading and on error.
        Glide.with(getActivity()).load(Contains.image + img).apply(options).into(avatar);
        String isStore = (String) SharedPreferencesUtils.get(getActivity(), "isStore", "");
        // Only "1" shows the shop-order row. "0", a missing key or any other value hides it.
        if (isStore.equals("1")) {
            //商家
            rl_shop_order.setVisibility(View.VISIBLE);
        } else if (isStore.equals("0")) {
            //不是商家
            rl_shop_order.setVisibility(View.GONE);
        } else {
            rl_shop_order.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取初始化参数
     */

    private void initParams() {

        // Posts with no parameters.
        PostRequest<String> request = OkGo.<String>post(Contains.initParam)//
                .tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Logs the raw reply body before parsing it.
                Log.e("获取初始化参数", response.body().toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body().toString());
                    // On code "0", five named fields of data are stored under their own keys.
                    // optString gives "" for a missing field, so a missing field overwrites any
                    // earlier stored value with "". "adminImAccid" is the key the customer-service
                    // click reads.
                    if (jsonObject.optString("code").equals("0")) {
                        String data = jsonObject.optString("data");
                        JSONObject jsonObjectd = new JSONObject(data);
                        String workerType = jsonObjectd.optString("worker_type");
                        String workerLevel = jsonObjectd.optString("worker_level");
                        String productCategory = jsonObjectd.optString("productCategory");
                        String bankType = jsonObjectd.optString("bank_type");
                        String adminImAccid = jsonObjectd.optString("adminImAccid");
                        Log.e("工人分类==》", workerType);
                        Log.e("工人级别==》", workerLevel);
                        Log.e("商品分类==》", productCategory);
                        Log.e("银行分类==》", bankType);
                        SharedPreferencesUtils.put(getActivity(), "worker_type", workerType);
                        SharedPreferencesUtils.put(getActivity(), "worker_level", workerLevel);
                        SharedPreferencesUtils.put(getActivity(), "productCategory", productCategory);
                        SharedPreferencesUtils.put(getActivity(), "bank_type", bankType);
                        SharedPreferencesUtils.put(getActivity(), "adminImAccid", adminImAccid);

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
     * Empty, so a reload request does not post the login again.
     */
    @Override
    public void onReload() {

    }
}
