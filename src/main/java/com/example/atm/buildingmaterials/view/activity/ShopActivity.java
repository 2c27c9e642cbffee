/*
 * Shows one store's page for the storeId carried by the launching intent. onCreate fires three
 * independent POST requests through OkGo, each tagged with this activity, and builds three tabbed
 * fragments that all receive the same storeId. The store-info reply fills the header views and
 * keeps storePhone, the IM reply keeps imAccid, and the activity reply fills arrayList and the
 * coupon grid. Tapping a grid item posts a coupon claim with the session token read from
 * SharedPreferences. The call icon opens a bottom popup whose phone button dials storePhone after
 * a confirmation dialog, and the cart icon opens the cart screen.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.Activity.ShoppingCartActivityNew;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.ActivityAdapter;
import com.example.atm.buildingmaterials.adapter.MyViewPagerAdapter2;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.view.fragment2.CommodityFragment;
import com.example.atm.buildingmaterials.view.fragment2.EvaluationFragment;
import com.example.atm.buildingmaterials.view.fragment2.MerchantFragment;
import com.hedgehog.ratingbar.RatingBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends AbstractActivity implements View.OnClickListener {
    private ImageView img;
    private TextView location;
    private RatingBar ratingBar;
    private TextView less;
    private TextView shop_name;
    private TextView OrderTotal;
    private GridView gridView;
    private ImageView call;
    private ImageView shopping_cart;
    private TextView tv_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Read once in onCreate, then sent with every store request and copied into the arguments of
     * all three fragments.
     */
    String storeId;
    /**
     * Kept as a field so the popup's own button listener can dismiss it; showPopwindow replaces it
     * with a new window on each call.
     */
    private PopupWindow popWindow;
    String imAccid;
    /**
     * Set only by info() when the store-info reply has code "0"; until then the phone dialog has
     * no number to show or dial.
     */
    String storePhone;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Holds one User per store activity in reply order. The grid adapter is built from this same
     * list, so grid position i maps to arrayList.get(i).
     */
    private ArrayList<User> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Must be read before the calls below, because each request sends it as the storeId
        // parameter.
        storeId = getIntent().getStringExtra("storeId");
        // Each request is asynchronous, so onCreate returns before any reply; the callbacks fill
        // the views later, in whatever order the replies arrive.
        info();
        tab();
        im();
        store_activty();
    }

    @Override
    protected void initView() {
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        img = findViewById(R.id.iv_img);
        location = findViewById(R.id.tv_location);
        ratingBar = findViewById(R.id.ratingbar);
        less = findViewById(R.id.tv_less);
        shop_name = findViewById(R.id.tv_shop_name);
        OrderTotal = findViewById(R.id.tv_OrderTotal);
        gridView = findViewById(R.id.gv_less);
        tv_title = findViewById(R.id.tv_title);
        call = findViewById(R.id.iv_comment);
        shopping_cart = findViewById(R.id.iv_shopping_cart);
        // Taps are registered here, but the grid only has items once store_activty's reply has set
        // its adapter.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexes arrayList directly, which holds because ActivityAdapter was given this
                // same list.
                get_coupon(arrayList.get(position).getId());
            }
        });
    }

    @Override
    protected void addEventListener() {
        call.setOnClickListener(this);
        shopping_cart.setOnClickListener(this);
    }


    /**
     * Posts the stored token and the tapped activity's id. With no stored login the token falls
     * back to "" and the request is still sent. The only feedback is a toast: success when the
     * reply's code is "0", failure for any other code. A body that is not valid JSON is only
     * printed.
     */
    private void get_coupon(String activityId) {
        String token = (String) SharedPreferencesUtils.get(this, "accessToken", "");
        OkGo.<String>post(Contains.get_coupon)//
                .tag(this)//
                .params("token", token)//
                .params("activityId", activityId)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("领取优惠券", response.body().toString());
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response.body().toString());

                            if (object.optString("code").equals("0")) {
                                Toast.makeText(ShopActivity.this, "领取成功！", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ShopActivity.this, "领取失败！", Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or server errors are logged only; the user sees no message.
                        Log.d("onError", response.getException().toString());
                    }


                });
    }

    @Override
    public void onClick(View v) {
        // The back icon is registered in initView and the call and cart icons in addEventListener;
        // this switch handles all three. The call icon's id is iv_comment, so that case opens the
        // contact popup.
        int id = v.getId();
        Intent intent;
        switch (id) {
            case R.id.pwd_mgr_back:
                finish();
                break;
            case R.id.iv_comment:
                showPopwindow();
                break;
            case R.id.iv_shopping_cart:
                intent = new Intent(this, ShoppingCartActivityNew.class);
                startActivity(intent);
                break;
        }
    }

    private void showPopwindow() {
        // Reuses the camera pop-menu layout and relabels its camera and album buttons for phone
        // and chat.
        View view = View.inflate(this, R.layout.activity_camera_pop_menu, null);
        popWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        // 载入动画
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);

        Button camera = view.findViewById(R.id.btn_camera_pop_camera);
        camera.setText("电话");
        Button album = view.findViewById(R.id.btn_camera_pop_album);
        album.setText("微聊");
        Button cancel = view.findViewById(R.id.btn_camera_pop_cancel);

        // Dims the activity to half opacity while the popup is up. The dismiss listener below
        // restores alpha 1.0, so every way of closing the popup undims the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_camera_pop_camera:
                        // The confirmation text appends storePhone, which may still be unset if
                        // the store-info reply has not arrived or did not return code "0".
                        AlertDialog.Builder builder = new AlertDialog.Builder(ShopActivity.this);

                        try {
                            builder.setMessage("确认拨打" + storePhone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        // Only the positive button dials; the negative button's empty handler just
                        // lets the dialog close.
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callPhone(storePhone);
                            }
                        });
                        builder.create().show();

                        break;
                    case R.id.btn_camera_pop_album:

                        // Only the not-logged-in case has a visible effect in this branch: a toast
                        // asking the user to log in.
                        if (SharedPreferencesUtils.get(ShopActivity.this, "accessToken", "").equals("")) {
                            Toast.makeText(ShopActivity.this, "请登录账号！", Toast.LENGTH_LONG).show();
                        }

                        break;
                    default:
                        break;
                }
                // Runs after every branch, including cancel and default, so any popup button
                // closes the popup. The phone confirmation dialog is a separate window and stays
                // open.
                popWindow.dismiss();
            }
        };

        camera.setOnClickListener(listener);
        album.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //拨打电话（直接拨打）
    public void callPhone(String phoneNum) {
        // ACTION_CALL starts the call directly rather than opening the dialer, so it needs
        // CALL_PHONE. For example, phoneNum "123" becomes the URI tel:123.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // The permission is only checked, never requested. Without it the method shows a toast and
        // returns without starting any activity.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(ShopActivity.this, "没有权限,请到权限管理中开启权限！", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Fetches the store header. The reply's data field is read as a string and parsed again as its
     * own JSON object. Only code "0" updates the views; any other code leaves them unchanged.
     */
    private void info() {
        OkGo.<String>post(Contains.shop_info)//
                .tag(this)//
                .params("storeId", storeId)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("店铺信息", response.body().toString());
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response.body().toString());
                            if (object.optString("code").equals("0")) {
                                String data = object.optString("data");
                                JSONObject object1 = new JSONObject(data);
                                String storeName = object1.optString("storeName");
                                String storeAddr = object1.optString("storeAddr");
                                String storeMaxLogo = object1.optString("storeMaxLogo");
                                String productOrderTotal = object1.optString("productOrderTotal");
                                String storeScore = object1.optString("storeScore");
                                // Stored in the field because the phone popup reads it later; the
                                // other values are used only inside this callback.
                                storePhone = object1.optString("storePhone");
                                String provinceName = object1.optString("provinceName");
                                String cityName = object1.optString("cityName");
                                String districtName = object1.optString("districtName");


                                shop_name.setText(storeName);
                                tv_title.setText(storeName);
                                try {
                                    // A score such as "4.5" shows 4.5 stars. An empty or
                                    // non-numeric score throws NumberFormatException, which is
                                    // caught here so the rest of the header is still filled.
                                    ratingBar.setStar(Float.valueOf(storeScore));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // The four parts are joined without separators, so province A,
                                // city B, district C and address D display as ABCD.
                                location.setText(provinceName + cityName + districtName + storeAddr);
                                OrderTotal.setText("总销：" + productOrderTotal + "笔");
                                // The logo is a path relative to Contains.image, which is prefixed
                                // before Glide loads it into the header image.
                                Glide.with(ShopActivity.this).load(Contains.image + storeMaxLogo).into(img);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.d("onError", response.getException().toString());
                    }


                });
    }

    /**
     * Uses the same stored token as get_coupon. imAccid is assigned only when the reply has code
     * "0"; otherwise it keeps its previous value.
     */
    private void im() {
        String token = (String) SharedPreferencesUtils.get(this, "accessToken", "");
        OkGo.<String>post(Contains.doQueryStoreIm)//
                .tag(this)//
                .params("token", token)//
                .params("storeId", storeId)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("店铺im账号", response.body().toString());
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response.body().toString());
                            if (object.optString("code").equals("0")) {
                                imAccid = object.optString("data");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.d("onError", response.getException().toString());
                    }


                });
    }

    //优惠券
    private void store_activty() {
        // Turns each entry of the reply's data array into a User (id, arrivePrice, reductionPrice)
        // and appends it to arrayList, then hands that list to the grid.
        OkGo.<String>post(Contains.store_activity)//
                .tag(this)//
                .params("storeId", storeId)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("店铺活动", response.body().toString());
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response.body().toString());
                            if (object.optString("code").equals("0")) {
                                String data = object.optString("data");
                                JSONArray jsonArray = new JSONArray(data);
                                // Items are appended and never cleared, so arrayList grows by the
                                // full reply each time this callback runs.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String activityId = jsonObject.optString("activityId");
                                    String arrivePrice = jsonObject.optString("arrivePrice");
                                    String reductionPrice = jsonObject.optString("reductionPrice");

                                    User user = new User();
                                    user.setId(activityId);
                                    user.setArrivePrice(arrivePrice);
                                    user.setReductionPrice(reductionPrice);
                                    arrayList.add(user);
                                }
                                // Set after the loop, so an empty data array still installs an
                                // empty adapter. If a JSONException interrupts the loop, the users
                                // added so far stay in arrayList but no adapter is set.
                                gridView.setAdapter(new ActivityAdapter(arrayList, ShopActivity.this));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.d("onError", response.getException().toString());
                    }


                });
    }

    /**
     * The order of fragmentList fixes the page order (commodity, evaluation, merchant), which the
     * tab labels below must match.
     */
    private void tab() {
        CommodityFragment commodityFragment = new CommodityFragment();
        MerchantFragment merchantFragment = new MerchantFragment();
        EvaluationFragment evaluationFragment = new EvaluationFragment();
        fragmentList.add(commodityFragment);
        fragmentList.add(evaluationFragment);
        fragmentList.add(merchantFragment);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyViewPagerAdapter2(getSupportFragmentManager(), fragmentList));
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // setupWithViewPager removes these manually added tabs and creates one tab per adapter
        // page, so the labels are set again through getTabAt. That call needs all three pages to
        // be present in fragmentList.
        tabLayout.addTab(tabLayout.newTab().setText("商品"));
        tabLayout.addTab(tabLayout.newTab().setText("评价"));
        tabLayout.addTab(tabLayout.newTab().setText("商家"));
        // 使用ViewPager配置TabLayout
        tabLayout.setupWithViewPager(viewPager);
        // 指定tab
        tabLayout.getTabAt(0).setText("商品");
        tabLayout.getTabAt(1).setText("评价");
        tabLayout.getTabAt(2).setText("商家");
        // A single Bundle is shared by all three fragments, so each one reads the same storeId
        // argument.
        Bundle bundle = new Bundle();
        bundle.putString("storeId", storeId);
        commodityFragment.setArguments(bundle);
        merchantFragment.setArguments(bundle);
        evaluationFragment.setArguments(bundle);
    }

}
