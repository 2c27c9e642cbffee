/*
 * Shows one construction order's details: owner name, creation time, requested work, deposit, full
 * address, a video or an image carousel, and a static map pinned at the site. onCreate reads
 * statusFlag and orderId from the launching Intent, binds the text views, then calls NetworkData,
 * whose success callback fills the views, stores needPhone, userId, the coordinates and the
 * address, and finally calls SetingMap. The map marker opens a sheet for handing the site to an
 * external navigation app. The chat, call and cancel buttons reuse that stored state: userId for
 * the IM lookup, needPhone for dialing, orderId for the cancel request. The embedded MapView is
 * driven through this activity's lifecycle callbacks.
 */
package com.example.atm.buildingmaterials.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.CustomView.JzvdStdShowTitleAfterFullscreen;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.IMBen;
import com.example.atm.buildingmaterials.ben.MsgEventqx;
import com.example.atm.buildingmaterials.ben.TodayXQuery;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one worker order; the order id and status flag come only from the Intent extras set
 * by openActivity, so launch it through that method.
 */
public class ConstructionOrderDetailsActivity extends AbstractActivity implements View.OnClickListener {

    private ImageView image_back;
    TextView text_title;
    TextView text_money;
    TextView text_addres;

    LinearLayout linmp4;
    Banner banner;
   private ImageView image_phone;
    TextView text_name;
    TextView text_name9;
    /**
     * Filled only when the order query succeeds; until then it is null, so the chat lookup in
     * onClick sends a null userId.
     */
    String userId;
    private String statusFlag;
    /**
     * Key for both the detail query and the cancel request; when empty, NetworkData returns at
     * once and the screen stays blank.
     */
    private String orderId;
    /**
     * Order contact number from the query; the phone button dials only when it is non-empty,
     * otherwise it shows a toast.
     */
    private  String needPhone;
    private ImageView image_fen;
    /**
     * Builds the Intent with the "statusFlag" and "orderId" extras that onCreate reads back under
     * the same keys.
     */
    public static void openActivity(Context context, String statusFlag, String orderId) {
        Intent intent = new Intent(context, ConstructionOrderDetailsActivity.class);
        intent.putExtra("statusFlag", statusFlag);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * Binds the four clickable images and routes their clicks to onClick; the text views, banner
     * and map are bound later in onCreate.
     */
    @Override
    protected void initView() {
        initStarbar();
        imagexixi = findViewById(R.id.imagexixi);
        image_back = findViewById(R.id.image_back);
        image_fen = findViewById(R.id.image_fen);
        image_phone =findViewById(R.id.image_phone);
        image_back.setOnClickListener(this);
        image_fen.setOnClickListener(this);
        image_phone.setOnClickListener(this);
        imagexixi.setOnClickListener(this);
    }

    /**
     * Sends one POST with orderId and fills the screen from the parsed TodayXQuery; every later
     * action depends on the fields this callback sets.
     */
    private void NetworkData() {
        if (TextUtils.isEmpty(orderId)){
            return;
        }
        OkGo.<LzyResponse<TodayXQuery>>post(Contains.do_query_byWorkerOrderID)
                .tag(mContext)
                .params("orderId", orderId)
                .execute(new DialogCallback<LzyResponse<TodayXQuery>>(ConstructionOrderDetailsActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<TodayXQuery>> response) {
                        // Kept in a field because the phone button reads it later, outside this
                        // callback.
                        needPhone = response.body().data.getNeedPhone();
                        text_name.setText(response.body().data.getUserName());
                        text_name9.setText(response.body().data.getCreatetime());
                        text_title.setText(response.body().data.getNeedContent());
                        text_money.setText("业主已支付定金"+response.body().data.getOrderDepositPrice()+"元");
                        // String concatenation turns the numeric id into text; a null id becomes
                        // the text "null".
                        userId = ""+response.body().data.getUserId();
                        // Pieces are joined with no separator, in the order province, city,
                        // district, street address.
                        text_addres.setText(response.body().data.getProvinceName() + response.body().data.getCityName() + response.body().data.getDistrictName() + response.body().data.getAddress());
                        // An isHaveVideo of "0" shows the image carousel and hides the video box;
                        // any other value, null included, shows the video box instead. The player
                        // is set up only when a video URL is present, and Glide loads a thumbnail
                        // from that same URL.
                        if ("0".equals(response.body().data.getIsHaveVideo())) {
                            linmp4.setVisibility(View.GONE);
                            banner.setVisibility(View.VISIBLE);
                        } else {
                            linmp4.setVisibility(View.VISIBLE);
                            banner.setVisibility(View.GONE);
                            String videoUrl = response.body().data.getVideoUrl();
                            if (videoUrl != null) {
                                JzvdStdShowTitleAfterFullscreen videoPlayer = (JzvdStdShowTitleAfterFullscreen) findViewById(R.id.jz_videos);
                                videoPlayer.setUp(videoUrl, "");
                                Glide.with(ConstructionOrderDetailsActivity.this).load(videoUrl).into(videoPlayer.thumbImageView);
                            }
                        }
                        // The carousel starts only with at least one image; an empty or null list
                        // leaves the banner unconfigured even when it is visible.
                        if (response.body().data.getNeedImg() != null && response.body().data.getNeedImg().size() > 0) {
                            Banner(response.body().data.getNeedImg());
                        }
                        // The coordinates and address must be stored before SetingMap, which reads
                        // them for the camera, the marker and the navigation intents.
                        needlat = response.body().data.getNeedLat();
                        needlng = response.body().data.getNeedLng();
                        addres = response.body().data.getAddress();
                        SetingMap();

                    }
                });
    }

    /**
     * Configures the carousel for the given URLs: Glide loading, the default transition and
     * auto-play every 5000 ms. start is called last, after all settings are applied.
     */
    public void Banner(List<String> url) {
        banner.setBannerStyle(2);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(url);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    /**
     * Centers a non-interactive map on needlat and needlng at zoom level 15 and places one marker
     * there. The AMap and its UiSettings are fetched only on the first call and reused after that.
     */
    private void SetingMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        // With every gesture off and the zoom controls hidden, the user cannot pan or zoom, so the
        // view stays on the site.
        mUiSettings.setLogoPosition(1);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setZoomPosition(0);
        mUiSettings.setAllGesturesEnabled(false);//关闭所有手势

        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位

        // Clearing first means a repeated call still leaves exactly one marker on the map.
        aMap.clear();
        //更新摄像头状态来改变地图的位置
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(needlat, needlng), 15));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(needlat, needlng));
        markerOption.visible(true);//设置Marker覆盖物是否可见
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.mapspositionlocation)));
        markerOption.draggable(true);//设置Marker覆盖物是否可拖拽
        aMap.addMarker(markerOption).showInfoWindow();

        // Any marker tap opens a sheet with cancel and two navigation choices; each choice checks
        // first whether its app is installed and shows a toast if it is not.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                promptDialog.showAlertSheet("", true, new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        promptDialog.dismiss();
                    }
                }), new PromptButton("高德地图", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        if (isApplicationInstall(GAODE_MAP_APP)) {
                            openGaoDeMap(needlat, needlng, addres);
                        } else {
                            ToastUtils.getInstanc(ConstructionOrderDetailsActivity.this).showToast("您尚未安装高德地图");
                        }
                    }
                }), new PromptButton("腾讯地图", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        if (isApplicationInstall(TENGXUN_MAP_APP)) {
                            openTencent(needlat, needlng, addres);
                        } else {
                            ToastUtils.getInstanc(ConstructionOrderDetailsActivity.this).showToast("您尚未安装腾讯地图");
                        }
                    }
                }));
                // Returns false, so the tap is not reported as consumed.
                return false;
            }
        });
    }

    //腾讯地图包名
    public static final String TENGXUN_MAP_APP = "com.tencent.map";
    //百度地图包名
    private final String BAIDU_MAP_APP = "com.baidu.BaiduMap";
    //高德地图包名
    private final String GAODE_MAP_APP = "com.autonavi.minimap";

    /**
     * The map objects, the site coordinates and the address are filled from the order query; the
     * coordinates stay 0.0 until it succeeds.
     */
    private UiSettings mUiSettings;
    private AMap aMap;
    MapView mapView;
    private double needlng;
    private double needlat;
    private double lon;
    private double lat;
    String addres;

    /**
     * Created in onCreate; the marker sheet, onBackPressed and onDestroy all rely on it being
     * non-null.
     */
    private PromptDialog promptDialog;


    /**
     * Forwards saved state to the MapView so the map can restore itself along with the activity.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Installation is judged by asking PackageManager for the package's info.
     */
    private boolean isApplicationInstall(String packageName) {
        // A flags value of 0 asks for no extra package details; only the presence or absence of
        // the package matters here.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //打开高德地图
    private void openGaoDeMap(double lat, double lon, String name) {
        // Starts route planning in the app named by GAODE_MAP_APP, to the given point, from the
        // current position.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Setting the package means only that app can resolve the Intent, not any viewer of the
        // scheme.
        intent.setPackage(GAODE_MAP_APP);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The destination name is encoded into the query.
        Uri uri = Uri.parse("androidamap://route?sourceApplication=2131361981&sname=我的位置&dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(name) + "&dev=0&m=0&t=1");
        // For example, lat 30.5 and lon 114.3 yield "dlat=30.5&dlon=114.3" in the route URI.
        intent.setData(uri);
        startActivity(intent);
    }

    //打开百度地图
    private void openBaiduMap(double lat, double lon, String name) {
        // Builds a directions URI whose destination holds the name and a "lat,lon" pair; no
        // package is set, so any app handling that scheme may open it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:" + name + "|latlng:" + lat + "," + lon + "&mode=transit&sy=3&index=0&target=1"));
        startActivity(intent);
    }

    //打开腾讯地图
    private void openTencent(double lat, double lon, String name) {
        // Starts bus route planning through a "qqmap" URI; the destination name is URI-encoded,
        // and the target is given as "lat,lon" in tocoord.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=0,0&to=" + Uri.encode(name) + "&tocoord=" + lat + "," + lon + "&policy=1&referer=myapp"));
        startActivity(intent);
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;


    /**
     * Order matters here: the layout must be set before any findViewById, and mapView.onCreate
     * must receive the saved state before the map is used. The Intent extras are read before
     * NetworkData, which needs orderId. The location client is created here, but only setUpMap
     * starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_order_details);
        promptDialog = new PromptDialog(this);
        //初始化地图控件
        mapView = (MapView) findViewById(R.id.mapview);
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);

        // Both extras are null when the activity is started without openActivity.
        statusFlag = getIntent().getStringExtra("statusFlag");
        orderId = getIntent().getStringExtra("orderId");
        // The cancel button shows only for a status flag of "-1" or "4"; any other value, null
        // included, hides it.
        if("-1".equals(statusFlag) || "4".equals(statusFlag)){
            image_fen.setVisibility(View.VISIBLE);
        }else {
            image_fen.setVisibility(View.GONE);
        }
        text_title = (TextView) findViewById(R.id.text_title);
        text_money = (TextView) findViewById(R.id.text_money);
        text_addres = (TextView) findViewById(R.id.text_addres);
        linmp4 = (LinearLayout) findViewById(R.id.linmp4);
        banner = (Banner) findViewById(R.id.banner);
        text_name= findViewById(R.id.text_name);
        text_name9= findViewById(R.id.text_name9);
        NetworkData();


    }

    @Override
    protected void addEventListener() {

    }

    /**
     * Each MapView lifecycle call is made right after the matching activity call, so the map
     * resumes and pauses with the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        // A result with error code 0 is a success and is ignored; any other code is logged along
        // with its error text, and a null location is skipped.
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                } else {
                    //定位失败
                    Log.e("joe", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    };

    /**
     * Sets up continuous high-accuracy location with address lookup, mock locations disallowed and
     * a fix every 5000 ms, then starts the client. It needs mLocationClient from onCreate to be
     * non-null.
     */
    private void setUpMap() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //持续定位
        mLocationOption.setOnceLocation(false);

        //设置不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Destroys the MapView, then stops and destroys the location client and nulls it so it cannot
     * be used again. Finally it dismisses any open prompt sheet.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
        //销毁定位客户端同时销毁本地定位服务。
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    /**
     * Loads advertisement images of type "1" into the same banner view. It parses the raw JSON
     * itself instead of using the typed callback.
     */
    private void banner() {
        final List<String> urls = new ArrayList<String>();
        final List<User> mlist = new ArrayList<User>();
        OkGo.<String>post(Contains.queryAdPicture)
                .tag(this)
                .params("adType", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("家+广告栏", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Only a response code of "0" is processed; any other code, or JSON
                            // that fails to parse, leaves the banner untouched, and a parse
                            // failure only prints a stack trace.
                            if (jsonObject.optString("code").equals("0")) {
                                String data = jsonObject.optString("data");

                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    //实例化对象
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    //得到对象数组里面的一些属性
                                    json.optString("id");
                                    String pictureUrl = json.optString("pictureUrl");
                                    String adCategory = json.optString("adCategory");
                                    String src = json.optString("src");
                                    // Each entry's relative pictureUrl is prefixed with
                                    // Contains.image to form a full image URL.
                                    urls.add(Contains.image + pictureUrl);
                                    // Each ad's category and link are kept as a User, with the
                                    // category stored as its type and the link as its id, in the
                                    // same order as the image URLs.
                                    User user = new User();
                                    user.setType(adCategory);
                                    user.setId(src);
                                    mlist.add(user);
                                }

                                Banner banner = (Banner) findViewById(R.id.banner);
                                //设置指示样式
                                banner.setBannerStyle(2);
                                //设置图片加载器
                                banner.setImageLoader(new GlideImageLoader());
                                //设置轮播图片
                                banner.setImages(urls);
                                //轮播样式
                                banner.setBannerAnimation(Transformer.Default);
                                //设置自动轮播
                                banner.isAutoPlay(true);
                                //设置轮播时间间隔
                                banner.setDelayTime(5000);
                                //设置指示位置
                                banner.setIndicatorGravity(6);
                                //设置点击监听器
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                    }
                                });
                                //banner设置方法全部调用完毕时最后调用
                                banner.start();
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
     * Back closes the activity only when promptDialog.onBackPressed returns true; otherwise the
     * press goes to the prompt sheet.
     */
    @Override
    public void onBackPressed() {
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private ImageView imagexixi;

    /**
     * Handles the four bound images; each case starts its own request or dialog, and none depends
     * on another.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Looks up the order owner's IM account from userId and the stored access token, then
            // opens a one-to-one chat titled with the returned title.
            case R.id.imagexixi:
                OkGo.<LzyResponse<IMBen>>post(Contains.getUserImIdByUserId)
                        .tag(mContext)
                        .params("userId", userId)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .execute(new DialogCallback<LzyResponse<IMBen>>(ConstructionOrderDetailsActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<IMBen>> response) {
                                ChatInfo info = new ChatInfo();
                                info.setType(TIMConversationType.C2C);//单聊
                                info.setId(response.body().data.getImAccid());
                                info.setChatName(response.body().data.getTitle());
                                // When the returned account equals the signed-in user's stored
                                // imAccid, a toast is shown instead of opening a chat with
                                // oneself.
                                if(((String) SharedPreferencesUtils.get(mContext, "imAccid", "")).equals(info.getId())){
                                    ToastUtil.toastShortMessage("对不起这是你自己哦！");
                                }else {
                                    SeparateActivity.openActivity(ConstructionOrderDetailsActivity.this.mContext, info);
                                }

                            }
                        });
                break;

            // Asks for confirmation before dialing needPhone; the cancel button just closes the
            // dialog.
            case R.id.image_phone:
                if (!TextUtils.isEmpty(needPhone)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ConstructionOrderDetailsActivity.this);
                    try {
                        builder.setMessage("确认拨打"+needPhone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //添加取消
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    //添加确定
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callPhone(needPhone);
                        }
                    });
                    builder.create().show();
                } else {
                    ToastUtils.getInstanc(mContext).showToast("空号");
                }
                break;
            // Sends the order reset request with the stored token. On success it posts
            // MsgEventqx(1, "") so other EventBus subscribers can react, then closes this screen.
            case R.id.image_fen:
                OkGo.<String>post(Contains.do_order_rest)
                        .tag(mContext)
                        .params("token", (String) SharedPreferencesUtils.get(ConstructionOrderDetailsActivity.this, "accessToken", ""))
                        .params("orderId", orderId)
                        .execute(new StringDialogCallback(ConstructionOrderDetailsActivity.this) {
                            @Override
                            public void onSuccess(String data, String msg, Response<String> response) {
                                EventBus.getDefault().post(new MsgEventqx(1, ""));
                                finish();
                            }
                        });
                break;
            case R.id.image_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Dials straight away with ACTION_CALL. If CALL_PHONE is not granted, it shows a toast and
     * returns without requesting the permission.
     */
    public void  callPhone(String  phone)
    {
        Intent intent = new Intent( android.content.Intent.ACTION_CALL, Uri.parse("tel:"+phone));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, "没有权限,请到权限管理中开启权限！", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(intent);
    }
}
