/*
 * Builds and runs the app's home screen from one cached root view. Several independent POST
 * requests fill it: an image carousel, a scrolling text strip, the newest demands, talent posts
 * and red-envelope availability. Three shortcut buttons open their screens only when the user is
 * logged in. onCreateView drives setup in order: it wires views and fires the requests, asks for
 * runtime permissions, starts repeated location updates, prompts for notification access and
 * registers with EventBus. Each location result stores coordinates, shows the city and broadcasts
 * it to receivers from three sibling fragments; onDestroy releases the location client, the
 * receivers and the EventBus subscription.
 */
package com.example.atm.buildingmaterials.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.NewPublishAdapter;
import com.example.atm.buildingmaterials.adapter.TalentShowAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.Is;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractNetworkFragment;
import com.example.atm.buildingmaterials.view.activity.CommodityDetailActivity;
import com.example.atm.buildingmaterials.view.activity.GrabOrderDetailActivity;
import com.example.atm.buildingmaterials.view.activity.LoginActivity;
import com.example.atm.buildingmaterials.view.activity.MyGrabOrderActivity;
import com.example.atm.buildingmaterials.view.activity.MyPublishActivity;
import com.example.atm.buildingmaterials.view.activity.MyWalletActivitytwo;
import com.example.atm.buildingmaterials.view.activity.ReleaseDemandActivity;
import com.example.atm.buildingmaterials.view.activity.ShopActivity;
import com.example.atm.buildingmaterials.view.activity.TalentShowActivity;
import com.example.atm.buildingmaterials.view.activity.MyTalentShowListActivity;
import com.example.atm.buildingmaterials.view.activity.WorkerDetailActivity;
import com.example.atm.buildingmaterials.view.activity.WorksActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the header widgets and AMapLocationListener so that
 * location() can pass this fragment itself as the listener of the location client.
 */
public class HomeFragment extends AbstractNetworkFragment implements View.OnClickListener, AMapLocationListener {

    /**
     * Set in the success callback of news_publish to the raw text of the response's "data" array;
     * other methods use locals of the same name that shadow it.
     */
    String data;
    /**
     * Inflated once and reused by later onCreateView calls, so every findViewById in this class
     * reads from this one tree. The loaders assume it is non-null, which holds only after
     * onCreateView has run.
     */
    private View mCacheView;
    private ClassicsHeader materialHeader;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView red_envelope;
    private LinearLayout search;
    /**
     * Kept as a field so the click listener built in dialog_red_envelope can dismiss it; replaced
     * each time a red envelope is shown.
     */
    private PopupWindow popWindow;//弹出窗口
    /**
     * Replaced by each call to location(), which first stops and destroys the previous client;
     * onDestroy does the same for the last one.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private TextView location;
    /**
     * Holds only the receiver constructed most recently in onLocationChanged; locationReceivers,
     * not this field, records which receivers were actually registered.
     */
    private BroadcastReceiver locationBroadcastReceiver;
    /**
     * Empty until the first successful location result. Its emptiness is the first-result test in
     * onLocationChanged, and onDestroy unregisters each entry and then clears it.
     */
    private final List<BroadcastReceiver> locationReceivers = new ArrayList<>();
    /**
     * Same value as the literal 4 that requestPermission passes to requestPermissions;
     * onRequestPermissionsResult handles results without comparing the request code.
     */
    private final int REQUEST_CODED = 4;

    /**
     * Does nothing; content is reloaded through the pull-to-refresh listener set up in initData.
     */
    @Override
    public void onReload() {
    }

    /**
     * Runs the whole setup on every call, even when the cached view is reused. Each call re-sends
     * all requests, re-requests permissions, restarts location and repeats the notification check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call. Passing false for attachToRoot leaves attaching to the
        // fragment manager, which adds the returned view itself.
        if (mCacheView == null) {
            mCacheView = inflater.inflate(R.layout.fragment_home, container, false);

        }
        // initData must follow inflation because it looks up views in mCacheView.
        // requestPermission then starts location without waiting for the user's answer.
        initData();
        requestPermission();
        // The notification prompt appears only on API level 19 and above, and only when
        // Is.isNotificationEnabled returns false for the activity.
        if (Build.VERSION.SDK_INT >= 19) {
            Log.e("通知栏权限", Is.isNotificationEnabled(getActivity()) + "");
            if (!Is.isNotificationEnabled(getActivity())) {
                notification_dialog();
            }
        }
        // onCreateView can run again on the same instance before onDestroy, the only place that
        // unregisters; EventBus throws if the same subscriber is registered twice, so the check is
        // needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Scrolls the reused page back to the top each time the view is handed out.
        ScrollView scrollView = (ScrollView) mCacheView.findViewById(R.id.mScrollView);
        scrollView.smoothScrollTo(0, 0);
        return mCacheView;
    }

    /**
     * The "no" button only closes the dialog. The "yes" button opens the system details page for
     * this app, whose action string equals Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
     */
    private void notification_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        try {
            builder.setMessage("请设置通知权限");
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent localIntent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK starts the settings page as its own task rather than on
                // top of this activity's stack.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The "package:<name>" URI tells the settings page which app's details to show.
                localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));//获取Apk的包名
                getActivity().startActivity(localIntent);
            }
        });
        builder.create().show();
    }

    /**
     * Finds the header views and binds them to this fragment's onClick, sets up pull-to-refresh,
     * then fires every loader once.
     */
    private void initData() {
        location = (TextView) mCacheView.findViewById(R.id.tv_location);
        location.setOnClickListener(this);
        search = (LinearLayout) mCacheView.findViewById(R.id.ll_search);
        search.setOnClickListener(this);
        red_envelope = (ImageView) mCacheView.findViewById(R.id.iv_red_envelope);
        red_envelope.setOnClickListener(this);
        mCacheView.findViewById(R.id.tv_more_talent_show).setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) mCacheView.findViewById(R.id.mSmartRefreshLayout);
        materialHeader = (ClassicsHeader) mCacheView.findViewById(R.id.mMaterialHeader);
        // A pull re-runs four loaders but not type(), which only sets listeners, and not
        // have_red(). After startup the icon therefore changes only through onEventPosting.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the header after 1000 ms whatever the state of the asynchronous requests
                // started on the next lines.
                refreshLayout.finishRefresh(1000);
                // Each loader builds new lists and a new adapter or image list on every call, so a
                // refresh replaces what is shown rather than appending to it.
                banner();
                scrolling_ad();
                news_publish();
                talent_show();
            }
        });
        banner();
        scrolling_ad();
        type();
        news_publish();
        talent_show();
        have_red();//判断当前有无红包
    }

    /**
     * Undoes what onCreateView and onLocationChanged set up: the EventBus subscription, the
     * location client and the registered receivers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        // mlocationClient is null only if location() never ran.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // 未收到定位结果时没有注册过广播接收者
        for (BroadcastReceiver receiver : locationReceivers) {
            // Unregisters from the same activity that registered each receiver in
            // onLocationChanged.
            getActivity().unregisterReceiver(receiver);
        }
        // Clearing the list resets the first-result test, so a later location result would
        // register a new set of receivers.
        locationReceivers.clear();
    }

    /**
     * Dispatches on view id. Only the talent-show link and the red-envelope icon start anything;
     * the location label and the search bar reach cases that just break.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_location:
                break;
            case R.id.ll_search:
                break;
            case R.id.tv_more_talent_show:
                startActivity(new Intent(getActivity(), MyTalentShowListActivity.class));
                break;
            case R.id.iv_red_envelope:
                // An empty stored accessToken counts as logged out and sends the user to login
                // instead of posting the claim.
                if (SharedPreferencesUtils.get(getActivity(), "accessToken", "").equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else
                    OkGo.<String>post(Contains.grab_the_red_envelope)
                            .tag(this)
                            .params("type", "android", new boolean[0])
                            .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""), new boolean[0])
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.e("抢红包", response.body().toString());
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body().toString());
                                        // optString turns a numeric 0 into "0" as well, so both a
                                        // string and a number code count as success. On success
                                        // the "data" text, for example "5.00", is shown in the
                                        // popup; otherwise the server's msg is toasted.
                                        if (jsonObject.optString("code").equals("0")) {
                                            String data = jsonObject.optString("data");//数据
                                            dialog_red_envelope(data);//拿到红包
                                        } else {
                                            String msg = jsonObject.optString("msg");
                                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        // A malformed body is only printed; the user sees nothing.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // Network failures of the claim are only logged.
                                    Log.e("onError", response.getException().toString());
                                }
                            });
                break;
            default:
                break;
        }
    }

    /**
     * Shows the claimed amount in a bottom popup and dims the activity while it is up. Tapping the
     * amount text only closes the popup; tapping the look button also opens the wallet screen.
     */
    private void dialog_red_envelope(String data) {
        View view = View.inflate(getActivity(), R.layout.activity_red_envelope_pop_item, null);
        Button look = (Button) view.findViewById(R.id.bt_look);
        TextView money = (TextView) view.findViewById(R.id.tv_money);
        money.setText(data);
        // The last constructor argument makes the popup focusable, so it receives key events such
        // as back.
        popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // Alpha 0.5 dims the whole activity window behind the popup; onDismiss restores it to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        // Restoring in the dismiss listener covers every way the popup can close, not just the two
        // buttons.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_look:
                        startActivity(new Intent(getActivity(), MyWalletActivitytwo.class));
                        break;
                }
                // Placed after the switch so that both the look button and the amount text close
                // the popup.
                popWindow.dismiss();
            }
        };
        look.setOnClickListener(listener);
        money.setOnClickListener(listener);
        //显示窗口
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置
    }

    /**
     * Loads carousel items with adType "1". The images list and the data list are appended in the
     * same loop, so a carousel position also indexes the matching click target in data.
     */
    private void banner() {
        //定义图片的网址
        ArrayList<String> images = new ArrayList<>();
        // User serves only as a pair holder here: type keeps adCategory and id keeps src.
        final ArrayList<User> data = new ArrayList<>();
        //获取数据
        OkGo.<String>post(Contains.queryAdPicture)
                .tag(this)
                .params("adType", "1", new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("家+广告栏", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Any code other than "0" leaves the carousel as it was.
                            if (jsonObject.optString("code").equals("0")) {
                                String data1 = jsonObject.optString("data");
                                // optString returns the JSON text of the "data" array, which is
                                // parsed again here; a missing key gives an empty string, and
                                // parsing it throws into the catch.
                                JSONArray jsonArray = new JSONArray(data1);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject j = jsonArray.getJSONObject(i);
                                    String id = j.optString("id");//数据id
                                    String pictureUrl = j.optString("pictureUrl");//广告图片地址
                                    String adCategory = j.optString("adCategory");//广告图片类型
                                    String src = j.optString("src");//跳转链接地址
                                    // Full image URL is the Contains.image prefix followed by the
                                    // relative pictureUrl from the response.
                                    String value = Contains.image;
                                    images.add(value + pictureUrl);
                                    User user = new User();
                                    user.setType(adCategory);
                                    user.setId(src);
                                    data.add(user);
                                }
                                //轮播图类
                                Banner banner = (Banner) mCacheView.findViewById(R.id.banner);
                                banner.setBannerStyle(1);//设置轮播样式
                                banner.setImageLoader(new GlideImageLoader());//设置图片加载器
                                banner.setImages(images);//设置图片集合
                                banner.setBannerAnimation(Transformer.Default);//设置轮播动画
                                banner.isAutoPlay(true);//设置自动轮播
                                banner.setDelayTime(5000);//设置停留时间
                                banner.setIndicatorGravity(6);//设置指示器位置
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        Log.e("TAG", data.get(position).getType());
                                        // adCategory picks the screen and extra key: "0" worker
                                        // (userId), "1" works (userId), "2" and "4" product
                                        // (productId), "3" and "5" shop (storeId). Other values do
                                        // nothing. For example, category "3" with src "s12" opens
                                        // ShopActivity with storeId "s12".
                                        switch (data.get(position).getType()) {
                                            case "0"://工人
                                                startActivity(new Intent(getActivity(), WorkerDetailActivity.class).putExtra("userId", data.get(position).getId()));
                                                break;
                                            case "1"://工地动态
                                                startActivity(new Intent(getActivity(), WorksActivity.class).putExtra("userId", data.get(position).getId()));
                                                break;
                                            case "2"://产品
                                                startActivity(new Intent(getActivity(), CommodityDetailActivity.class).putExtra("productId", data.get(position).getId()));
                                                break;
                                            case "3"://店铺
                                                startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId", data.get(position).getId()));
                                                break;
                                            case "4":
                                                startActivity(new Intent(getActivity(), CommodityDetailActivity.class).putExtra("productId", data.get(position).getId()));
                                                break;
                                            case "5":
                                                startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId", data.get(position).getId()));
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                //banner设置方法全部调用完毕时最后调用
                                banner.start();
                            }
                        } catch (JSONException e) {
                            // A parse error leaves the carousel unchanged and is only printed.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged; the carousel keeps whatever it last showed.
                        Log.e("onError", response.getException().toString());
                    }
                });
    }

    /**
     * Same endpoint as banner() with adType "0"; each item's adContent becomes one marquee line.
     * info and data are appended together, so a clicked line's position selects its target in
     * data.
     */
    private void scrolling_ad() {
        final List<String> info = new ArrayList<>();
        // Looked up before the request and captured by the callback, which runs later on the main
        // thread.
        MarqueeView marqueeView = (MarqueeView) mCacheView.findViewById(R.id.marqueeView);
        final ArrayList<User> data = new ArrayList<>();
        OkGo.<String>post(Contains.queryAdPicture)
                .tag(this)
                .params("adType", "0", new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("家+头条跑马灯", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                String data1 = jsonObject.optString("data");
                                JSONArray jsonArray = new JSONArray(data1);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject j = jsonArray.getJSONObject(i);
                                    String id = j.optString("id");//数据id
                                    String adType = j.optString("adType");//类型：0文字    1图片
                                    String adContent = j.optString("adContent");//广告内容
                                    String src = j.optString("src");//跳转链接地址
                                    String adCategory = j.optString("adCategory");//广告图片类型

                                    info.add(adContent);
                                    User user = new User();
                                    user.setId(src);
                                    user.setType(adCategory);
                                    data.add(user);
                                }
                                // Starts the marquee with the collected lines, entering from the
                                // bottom and leaving at the top, and attaches the click handler
                                // right after.
                                marqueeView.startWithList(info, R.anim.anim_bottom_in, R.anim.anim_top_out);
                                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, TextView textView) {
                                        Log.e("TAG", data.get(position).getType());
                                        // Same category-to-screen mapping as the carousel click in
                                        // banner().
                                        switch (data.get(position).getType()) {
                                            case "0"://工人
                                                startActivity(new Intent(getActivity(), WorkerDetailActivity.class).putExtra("userId",data.get(position).getId()));
                                                break;
                                            case "1"://工地动态
                                                startActivity(new Intent(getActivity(), WorksActivity.class).putExtra("userId", data.get(position).getId()));
                                                break;
                                            case "2"://产品
                                                startActivity(new Intent(getActivity(), CommodityDetailActivity.class).putExtra("productId", data.get(position).getId()));
                                                break;
                                            case "3"://店铺
                                                startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId", data.get(position).getId()));
                                                break;
                                            case "4":
                                                startActivity(new Intent(getActivity(), CommodityDetailActivity.class).putExtra("productId", data.get(position).getId()));
                                                break;
                                            case "5":
                                                startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("storeId", data.get(position).getId()));
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A parse error leaves the marquee without new lines and without the
                            // new click handler.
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
     * Wires the three shortcut buttons. Each one checks the stored accessToken at click time, not
     * at setup, so logging in later takes effect without reloading.
     */
    private void type() {
        mCacheView.findViewById(R.id.ll_release_demand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The release-demand screen receives a title and the type "4" as extras.
                if (SharedPreferencesUtils.get(getActivity(), "accessToken", "").equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else
                    startActivity(new Intent(getActivity(), ReleaseDemandActivity.class).putExtra("title","发布需求").putExtra("type","4"));

            }
        });
        mCacheView.findViewById(R.id.ll_grab_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPreferencesUtils.get(getActivity(), "accessToken", "").equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else
                    startActivity(new Intent(getActivity(), MyGrabOrderActivity.class));
            }
        });
        mCacheView.findViewById(R.id.ll_my_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPreferencesUtils.get(getActivity(), "accessToken", "").equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else
                    startActivity(new Intent(getActivity(), MyPublishActivity.class));
            }
        });
    }

    /**
     * Requests the first 8 demands (offset 0, limit 8) and shows them in the list. The "look more"
     * link opens the grab-order screen without a login check.
     */
    private void news_publish() {
        String userType = (String) SharedPreferencesUtils.get(getActivity(), "userType", "");
        TextView look_more = (TextView) mCacheView.findViewById(R.id.tv_look_more);
        look_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyGrabOrderActivity.class));
            }
        });
        // The item listener is attached before the request; the list stays empty, and no item
        // exists to click, until the adapter is set on success.
        final ListView listView = (ListView) mCacheView.findViewById(R.id.lv_new_publish);
        final ArrayList<User> list = new ArrayList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i matches list because the adapter is built from this same list.
                User user = list.get(i);
                startActivity(new Intent(getActivity(), GrabOrderDetailActivity.class).putExtra("needId", user.getId()).putExtra("orderId",user.getOrder()));
            }
        });
        OkGo.<String>post(Contains.new_publish)
                .tag(this)
                .params("offset", "0", new boolean[0])
                .params("limit", "8", new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("家+最新发布", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                // Writes the field data rather than a local.
                                data = jsonObject.optString("data");
                                JSONArray array = new JSONArray(data);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    String needId = jsonObject1.optString("needId");//需求id
                                    String createtime = jsonObject1.optString("createtime");//发布时间
                                    String needPic = jsonObject1.optString("needPic");//需求图片
                                    String needContent = jsonObject1.optString("needContent");//需求内容
                                    String needPrice = jsonObject1.optString("needPrice");//需求价格
                                    String needTime = jsonObject1.optString("needTime");//需求周期
                                    String workerLevelName = jsonObject1.optString("workerLevelName");//工人等级
                                    String workeTypeName = jsonObject1.optString("workeTypeName");//工人类型及数量
                                    String needRequire = jsonObject1.optString("needRequire");//员工要求
                                    String needPhone = jsonObject1.optString("needPhone");//联系电话
                                    String address = jsonObject1.optString("address");//地址
                                    String provinceName = jsonObject1.optString("provinceName");//省
                                    String cityName = jsonObject1.optString("cityName");//市
                                    String districtName = jsonObject1.optString("districtName");//区
                                    String orderId = jsonObject1.optString("orderId");//订单id
                                    // needId becomes id, which the click passes as "needId";
                                    // orderId becomes order, passed as "orderId".
                                    User user = new User();
                                    user.setId(needId);
                                    user.setDec(needContent);
                                    user.setDate(createtime);
                                    user.setImg(needPic);
                                    user.setType(workeTypeName);
                                    user.setLv(workerLevelName);
                                    user.setTime(needTime);
                                    user.setPrice(needPrice);
                                    user.setPhone(needPhone);
                                    user.setContent(needRequire);
                                    user.setOrder(orderId);
                                    list.add(user);
                                }
                                // A new adapter per response replaces the previous list contents.
                                NewPublishAdapter workerAdapter = new NewPublishAdapter(list, getActivity());
                                listView.setAdapter(workerAdapter);
                            }
                        } catch (JSONException e) {
                            // A parse error mid-array skips the adapter, so none of the items from
                            // that response appear.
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
     * Requests the first 10 talent posts and shows each post's first image in the grid. A tap
     * passes the post's tid to the detail screen.
     */
    private void talent_show() {
        final GridView gridView = (GridView) mCacheView.findViewById(R.id.gv_talent_show);
        final ArrayList<User> images = new ArrayList<>();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes images because the adapter below is built from the same list.
                startActivity(new Intent(getActivity(), TalentShowActivity.class).putExtra("tid", images.get(i).getId()));
            }
        });
        OkGo.<String>post(Contains.home_talent_show)
                .tag(this)
                .params("offset", "0", new boolean[0])
                .params("limit", "10", new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("达人秀", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                String data = jsonObject.optString("data");
                                JSONArray array = new JSONArray(data);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject json = array.getJSONObject(i);
                                    String id = json.optString("id");//达人秀id
                                    String tid = json.optString("tid");//帖子id
                                    String userId = json.optString("userId");//用户id
                                    String content = json.optString("content");//发布的内容
                                    String updatetime = json.optString("updatetime");//更新时间
                                    String createtime = json.optString("createtime");//发布时间
                                    String username = json.optString("username");//用户名
                                    String talentImgBeans = json.optString("talentImgBeans");//图片
                                    String gtupCount = json.optString("gtupCount");//点赞总数
                                    String commentCount = json.optString("commentCount");//评论总数
                                    String userimg = json.optString("userimg");//发布者头像
                                    String status = json.optString("status");//是否关注 0：未关注 1：已关注
                                    String usertype = json.optString("usertype");//用户类型 1：普通用户 2：商家 3：企业 4：员工
                                    // talentImgBeans must hold a non-empty JSON array. An empty
                                    // array makes getJSONObject(0) throw, landing in the catch
                                    // below, so no adapter is set for the whole response.
                                    JSONArray jsonArray = new JSONArray(talentImgBeans);
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                    String imgUrl = jsonObject1.optString("imgUrl");//图片地址
                                    User user = new User();
                                    // The grid click reads id, so it receives tid (the post id)
                                    // rather than the talent-show id.
                                    user.setId(tid);
                                    user.setImg(imgUrl);
                                    user.setDec(content);
                                    user.setHead(userimg);
                                    user.setName(username);
                                    user.setComment(commentCount);
                                    user.setGutp(gtupCount);
                                    images.add(user);
                                }
                                TalentShowAdapter talentShowAdapter = new TalentShowAdapter(images, getActivity());
                                gridView.setAdapter(talentShowAdapter);
                            }
                        } catch (JSONException e) {
                            // Any parse error discards the whole response; the grid keeps its
                            // previous adapter.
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
     * Asks the server whether a red envelope can be claimed. A "data" of "1" shows the icon and
     * "0" hides it. Any other value, or a non-"0" code, leaves the icon as laid out.
     */
    private void have_red() {
        /**
         *  是否可以抢红包
         */
        OkGo.<String>post(Contains.have_reb)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("判断当前有无红包", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                String data = jsonObject.optString("data");//1: 代表可以抢 0：代表不能抢
                                if (data.equals("1")) {
                                    red_envelope.setVisibility(View.VISIBLE);
                                } else if (data.equals("0")) {
                                    red_envelope.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Unlike the other loaders, a network failure here is reported to the user
                        // with a toast.
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Receives every String posted on the default bus, delivered on the main thread. "start" shows
     * the red-envelope icon, "end" hides it, and any other string is ignored; this can override
     * what have_red set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPosting(String string) {
        if (string.equals("start")) {
            red_envelope.setVisibility(View.VISIBLE);
        } else if (string.equals("end")) {
            red_envelope.setVisibility(View.GONE);
        }
    }

    /**
     * Repeated fixes every 10000 ms (10 s). Each success runs onLocationChanged in full, including
     * the broadcasts; the receivers are registered on the first fix only.
     */
    private void location() {
        // Tearing down the previous client means a repeated onCreateView leaves only one client
        // delivering results to this listener.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        //初始化client
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(HomeFragment.this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(10000);
        //多次定位
        mLocationOption.setOnceLocation(false);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();

    }

    /**
     * A null result, or one with a nonzero error code, is only logged. A good result stores the
     * coordinates, updates the city label and sends the city to the three receivers.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//定位类型
                aMapLocation.getLatitude();//纬度
                aMapLocation.getLongitude();//经度
                aMapLocation.getAccuracy();//精度
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                Date date = new Date(aMapLocation.getTime());
                df.format(date);
                aMapLocation.getAddress();//地址
                aMapLocation.getCountry();//国家
                aMapLocation.getProvince();//省
                aMapLocation.getCity();//城市
                aMapLocation.getDistrict();//城区
                aMapLocation.getStreet();//街道
                aMapLocation.getStreetNum();//门牌号
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码
                Log.e("纬度","" + aMapLocation.getLatitude());
                Log.e("经度","" + aMapLocation.getLongitude());
                Log.e("定位", "" + aMapLocation.getCountry() + aMapLocation.getProvince() + aMapLocation.getCity()
                        + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum());
                // Both values are stored as decimal strings, for example "31.2304", under the keys
                // "lat" and "lng".
                SharedPreferencesUtils.put(getActivity(),"lat","" + aMapLocation.getLatitude());//纬度
                SharedPreferencesUtils.put(getActivity(),"lng","" + aMapLocation.getLongitude());//经度
                // An empty city keeps whatever the label showed before.
                if (!aMapLocation.getCity().equals("")) {
                    location.setText(aMapLocation.getCity());
                }
                // The field is reassigned three times below. The receivers are registered on the
                // first fix only and kept in locationReceivers, which onDestroy unregisters.
                boolean firstFix = locationReceivers.isEmpty();
                // Each receiver class is nested in a sibling fragment. A new instance is built for
                // every result, but one is registered only on the first result.
                locationBroadcastReceiver = new WorkerFragment.LocationBroadcastReceiver();
                IntentFilter filter = new IntentFilter();
                // All three filters match the same action, so every registered receiver gets every
                // one of the broadcasts below.
                filter.addAction("com.example.action.location");
                if (firstFix) {
                    getActivity().registerReceiver(locationBroadcastReceiver, filter);
                    locationReceivers.add(locationBroadcastReceiver);
                }

                Intent intent = new Intent();
                intent.setAction("com.example.action.location");
                // setPackage confines delivery to receivers in this app.
                intent.setPackage(getActivity().getPackageName());
                intent.putExtra("location", aMapLocation.getCity());
                // The three intents sent per result are identical in action, package and the
                // "location" extra holding the city name.
                getActivity().sendBroadcast(intent);

                locationBroadcastReceiver = new ShoppingCenterFragment.LocationBroadcastReceiver();
                IntentFilter filter1 = new IntentFilter();
                filter1.addAction("com.example.action.location");
                if (firstFix) {
                    getActivity().registerReceiver(locationBroadcastReceiver, filter1);
                    locationReceivers.add(locationBroadcastReceiver);
                }

                Intent intent1 = new Intent();
                intent1.setAction("com.example.action.location");
                intent1.setPackage(getActivity().getPackageName());
                intent1.putExtra("location", aMapLocation.getCity());
                getActivity().sendBroadcast(intent1);

                locationBroadcastReceiver = new DecoratingFragment.LocationBroadcastReceiver();
                IntentFilter filter2 = new IntentFilter();
                filter2.addAction("com.example.action.location");
                if (firstFix) {
                    getActivity().registerReceiver(locationBroadcastReceiver, filter2);
                    locationReceivers.add(locationBroadcastReceiver);
                }

                Intent intent2 = new Intent();
                intent2.setAction("com.example.action.location");
                intent2.setPackage(getActivity().getPackageName());
                intent2.putExtra("location", aMapLocation.getCity());
                getActivity().sendBroadcast(intent2);

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * On API 23 and above, gathers those of six permissions not yet granted and requests them in
     * one call. Every SDK check inside repeats the outer one.
     */
    private void requestPermission() {
        List<String> permissionsList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsList.add(Manifest.permission.CALL_PHONE);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // An empty list means nothing is requested, and so no result callback follows.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 4);
            }
        }
        // Runs on every API level and right away, because requestPermissions returns without
        // waiting for the user's answer.
        location();
    }

    /**
     * Handles any request code. Stops at the first denied permission; the location client started
     * earlier keeps running either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //返回授权结果;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // The settings dialog appears only when the system reports that no rationale
                // should be shown for the denied permission. Its positive button opens this app's
                // details page; cancel and back do nothing.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.remind))
                            .setMessage(getString(R.string.permissions_prompt))
                            .setPositiveButton(getString(R.string.Permissions_prompt), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }


                            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).show();
                }
                // Breaks after the first denial even when no dialog was shown, so at most one
                // dialog appears per result.
                break;
            }
        }
    }

}
