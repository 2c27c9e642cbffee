/*
 * Shows the details of one posted order, whose MYFBen arrives in the launching Intent. It fetches
 * the full record by order id and fills in text, a medal icon, a video player or image banner, and
 * a small map. Location starts first, in onCreate through init and setUpMap, and each location
 * result redraws the map around the device. When the order response arrives, SetingMap stops
 * location, clears the map and pins a fixed point. Tapping that marker opens a sheet that hands
 * navigation to an installed external map app through a URI Intent, while lifecycle calls are
 * forwarded to the MapView.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.example.atm.buildingmaterials.ben.MYFBen;
import com.example.atm.buildingmaterials.ben.TodayXQuery;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.File;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class MyPostDetailsActivity extends AbstractActivity {
    private TextView text_title;
    private ImageView text_phone;
    private TextView text_name9;
    private TextView text_name;
    private TextView text_money;
    private TextView text_addres;
    private ImageView image_back;
    private ImageView image_fen;
    /**
     * aMap and mUiSettings are fetched lazily from mapView by whichever of init or SetingMap first
     * runs while aMap is null.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    private PromptDialog promptDialog;
    Banner banner;
    MYFBen myfBen;
    String needPhone;
    String orderId;
    private ImageView image2;
    private ImageView image3;
    MapView mapView;
    LinearLayout linmp4;
    /**
     * Latest device position, written by each successful location result in mLocationListener; the
     * pinned order marker does not read lat or lon.
     */
    private double lon;
    private double lat;

    /**
     * onCreate reads the object back under the same "myfBen" key with getSerializableExtra and
     * casts it, so both sides must keep the key in step.
     */
    public static void openActivity(Context context, MYFBen myfBen) {
        Intent intent = new Intent(context, MyPostDetailsActivity.class);
        intent.putExtra("myfBen", myfBen);
        context.startActivity(intent);
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    protected void initView() {
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);
        banner = findViewById(R.id.banner);
        linmp4 = findViewById(R.id.linmp4);
        mapView = findViewById(R.id.mapview);
        text_addres = findViewById(R.id.text_addres);
        text_phone = findViewById(R.id.text_phone);
        text_name9 = findViewById(R.id.text_name9);
        text_name = findViewById(R.id.text_name);
        text_money = findViewById(R.id.text_money);
        text_title = findViewById(R.id.text_title);
        image_back = findViewById(R.id.image_back);
        image_fen = findViewById(R.id.image_fen);
        // The back arrow only finishes the activity; the map view and location client are released
        // later in onDestroy.
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post_details);
        // NetworkData takes the orderId it posts from this object.
        myfBen = (MYFBen) getIntent().getSerializableExtra("myfBen");
        promptDialog = new PromptDialog(this);
        mapView = (MapView) findViewById(R.id.mapviews);
        // The client is built on the application context and gets its listener before init,
        // because setUpMap at the end of init calls setLocationOption and startLocation on this
        // client.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        // The MapView receives onCreate with the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);
        init();
        // This runs after location has started; location fixes clear the map until onSuccess
        // stops location and shows the order marker.
        NetworkData();
    }

    private void NetworkData() {
        // Posts orderId to the query endpoint, tags the request with mContext and parses the reply
        // as an LzyResponse wrapping a TodayXQuery.
        PostRequest<LzyResponse<TodayXQuery>> demo = OkGo.<LzyResponse<TodayXQuery>>post(Contains.do_query_byWorkerOrderID)
                .tag(mContext)
                .params("orderId", myfBen.getOrderId());
        demo.execute(new DialogCallback<LzyResponse<TodayXQuery>>(MyPostDetailsActivity.this) {
            @Override
            public void onSuccess(Response<LzyResponse<TodayXQuery>> response) {
                // Every field comes from response.body().data, and SetingMap is called last so the
                // fixed marker replaces whatever the location listener drew.
                text_title.setText(response.body().data.getNeedContent());
                text_money.setText("价格：" + response.body().data.getNeedPrice());
                text_name9.setText(response.body().data.getWorkerTypeName());
                String workerLevelName = response.body().data.getWorkerLevelName();
                needPhone = response.body().data.getNeedPhone();
                // Each of the three level names picks its medal icon; null or any other name
                // matches none, because the constant is on the left of equals, and text_phone
                // keeps the image it already has.
                if ("金牌".equals(workerLevelName)) {
                    text_phone.setImageResource(R.mipmap.worker_listicongoldmedal);
                } else if ("银牌".equals(workerLevelName)) {
                    text_phone.setImageResource(R.mipmap.worker_listiconsilvermedal);

                } else if ("铜牌".equals(workerLevelName)) {
                    text_phone.setImageResource(R.mipmap.worker_listiconcoppermedal);
                }
                text_name.setText(response.body().data.getStartTime());
                text_addres.setText(response.body().data.getProvinceName() + response.body().data.getCityName() + response.body().data.getDistrictName() + response.body().data.getAddress());
                //是否有视频
                if ("0".equals(response.body().data.getIsHaveVideo())) {
                    linmp4.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                } else {
                    linmp4.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.GONE);
                    String videoUrl = response.body().data.getVideoUrl();
                    if (videoUrl != null) {
                        JzvdStdShowTitleAfterFullscreen jzvdStd = findViewById(R.id.jz_videos);
                        jzvdStd.setUp(videoUrl, "");
                        // The video URL itself is given to Glide as the source for the player's
                        // thumbnail image.
                        Glide.with(MyPostDetailsActivity.this).load(videoUrl).into(jzvdStd.thumbImageView);
                    }
                }
                // The banner is started only with a non-empty image list; otherwise it stays
                // unconfigured, though still visible when there is no video.
                if (response.body().data.getNeedImg() != null && response.body().data.getNeedImg().size() > 0) {
                    Banner(response.body().data.getNeedImg());
                }
                SetingMap();
            }
        });
    }

    /**
     * Configures the carousel over the given image URLs, loading each through GlideImageLoader;
     * start is called after every setter, and with auto-play on the slides advance every 5000 ms.
     */
    public void Banner(List<String> img) {
        //设置banner样式
        banner.setBannerStyle(2);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(img);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Reached from the order response; it reapplies init's static map look, with zoom buttons,
     * gestures and the my-location layer off, then centres on a fixed pair of coordinates and pins
     * the marker there.
     */
    private void SetingMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        }
        //设置logo位置
        mUiSettings.setLogoPosition(1);
        mUiSettings.setZoomControlsEnabled(false);//缩放按钮
        mUiSettings.setZoomPosition(0);
        mUiSettings.setAllGesturesEnabled(false);//缩放旋转移动
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//控件定你位置
        aMap.setMyLocationEnabled(false);//地图当前位置
        // Stops location updates so they no longer replace the order marker, then removes every
        // overlay, including any marker from the location listener, before adding the fixed one.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        aMap.clear();
        // newLatLngZoom puts 30.50756, 114.398107 at the centre at zoom 15, the same zoom the
        // location listener uses, and the marker below sits on exactly that point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.50756, 114.398107), 15));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(30.50756, 114.398107));
        markerOption.visible(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.mapspositionlocation)));
        markerOption.draggable(true);
        aMap.addMarker(markerOption).showInfoWindow();
        // setOnMarkerClickListener replaces the listener installed in init, so from here on the
        // sheet routes to this pair of coordinates instead of init's pair.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                promptDialog.showAlertSheet("", true,
                        new PromptButton("取消", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                promptDialog.dismiss();
                            }
                        }),
                        new PromptButton("高德地图", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                // The package is checked first because openGaoDeMap pins its
                                // Intent to that package, and with no such app startActivity would
                                // find no receiver.
                                if (isApplicationInstall(GAODE_MAP_APP)) {
                                    openGaoDeMap(30.50756, 114.398107, "光谷广场");
                                } else {
                                    ToastUtils.getInstanc(MyPostDetailsActivity.this).showToast("您尚未安装高德地图");
                                }
                            }

                        }),
                        new PromptButton("腾讯地图", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                // openTencent names no package and is resolved by its qqmap
                                // scheme, while this check looks for the package name only.
                                if (isApplicationInstall(TENGXUN_MAP_APP)) {
                                    openTencent(30.50756, 114.398107, "光谷广场");
                                } else {
                                    ToastUtils.getInstanc(MyPostDetailsActivity.this).showToast("您尚未安装腾讯地图");
                                }
                            }

                        }));
                // Returning false leaves the click unconsumed, so the map's own marker handling
                // still runs after the sheet is shown.
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Forwards the bundle so the MapView can restore from the one later passed to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Applies the static map look, installs a marker listener aimed at a second fixed pair of
     * coordinates, and ends by starting location through setUpMap; markers come only from location
     * results or SetingMap.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        }
        //设置logo位置
        mUiSettings.setLogoPosition(1);
        mUiSettings.setZoomControlsEnabled(false);//缩放按钮
        mUiSettings.setZoomPosition(0);
        mUiSettings.setAllGesturesEnabled(false);//缩放旋转移动
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//控件定你位置
        aMap.setMyLocationEnabled(false);//地图当前位置
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                promptDialog.showAlertSheet("", true,
                        new PromptButton("取消", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                promptDialog.dismiss();
                            }
                        }),
                        new PromptButton("高德地图", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                if (isApplicationInstall(GAODE_MAP_APP)) {
                                    // Until SetingMap replaces this listener, tapping a marker
                                    // drawn from a location result still navigates to this fixed
                                    // pair, not to the device position held in lat and lon.
                                    openGaoDeMap(30.77175, 114.222442, "天河机场");
                                } else {
                                    ToastUtils.getInstanc(MyPostDetailsActivity.this).showToast("您尚未安装高德地图");
                                }
                            }

                        }),
                        new PromptButton("腾讯地图", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                if (isApplicationInstall(TENGXUN_MAP_APP)) {
                                    openTencent(30.77175, 114.222442, "天河机场");
                                } else {
                                    ToastUtils.getInstanc(MyPostDetailsActivity.this).showToast("您尚未安装腾讯地图");
                                }
                            }
                        }));
                return false;
            }
        });
        setUpMap();
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName ：应用包名
     */
    private boolean isApplicationInstall(String packageName) {
        // Returns true only when PackageManager knows packageName.
        try {
            // Flags 0 request only basic package info, since existence is all that matters;
            // NameNotFoundException is the only exception caught, and it means absent.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*打开高德地图导航功能*/
    private final String GAODE_MAP_APP = "com.autonavi.minimap";

    /**
     * Builds an androidamap route URI from the device's own position to lat, lon labelled with
     * name; for 30.50756, 114.398107 the query carries dlat=30.50756&dlon=114.398107.
     */
    private void openGaoDeMap(double lat, double lon, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(GAODE_MAP_APP);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        StringBuilder stringBuilder = new StringBuilder().append("androidamap://route?sourceApplication=")
                .append(R.string.app_name)
                .append("&sname=我的位置&dlat=" + lat + "&dlon=" + lon)
                .append("&dname=" + name)
                .append("&dev=0&m=0&t=1");
        Uri uri = Uri.parse(stringBuilder.toString());
        intent.setData(uri);
        startActivity(intent);
    }

    /*打开百度地图导航功能*/
    private final String BAIDU_MAP_APP = "com.baidu.BaiduMap";

    /**
     * Builds a baidumap direction URI whose destination reads name:NAME|latlng:LAT,LON; no package
     * is set, so the system resolves it by the URI scheme alone.
     */
    private void openBaiduMap(double lat, double lon, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        StringBuilder stringBuilder = new StringBuilder()
                .append("baidumap://map/direction?origin=我的位置")
                .append("&destination=name:" + name + "|latlng:" + lat + "," + lon)
                .append("&mode=transit&sy=3&index=0&target=1");
        Uri uri = Uri.parse(stringBuilder.toString());
        intent.setData(uri);
        startActivity(intent);
    }

    /*打开腾讯地图导航功能*/
    public static final String TENGXUN_MAP_APP = "com.tencent.map";

    /**
     * Builds a qqmap routeplan URI whose tocoord lists lat then lon, for example
     * tocoord=30.50756,114.398107, with no package set.
     */
    private void openTencent(double lat, double lon, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        StringBuilder stringBuilder = new StringBuilder()
                .append("qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=0,0")
                .append("&to=" + name + "&tocoord=" + lat + "," + lon)
                .append("&policy=1&referer=myapp");
        Uri uri = Uri.parse(stringBuilder.toString());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Created in onCreate, stopped in SetingMap, then stopped, destroyed and nulled in onDestroy;
     * SetingMap's null check covers a response that comes after that.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Built fresh in setUpMap and handed to the client there.
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Fires on every fix, every 5000 ms, because once-only is off, until SetingMap stops location.
     * Each success clears the map and recentres on the device.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result is ignored, and a non-zero error code is only logged, leaving the map
            // as it was.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    Log.v("getLocationType", aMapLocation.getLocationType() + "");//获取当前定位结果来源
                    lat = aMapLocation.getLatitude();
                    lon = aMapLocation.getLongitude();
                    Log.v("getAccuracy", aMapLocation.getAccuracy() + " 米");//获取精度信息
                    Log.v("devlog", "lat :-- " + lat + " lon :--" + lon);
                    Log.v("devlog", "Country : " + aMapLocation.getCountry() + " province : "
                            + aMapLocation.getProvince() + " City : " + aMapLocation.getCity() + " District : " + aMapLocation.getDistrict());
                    // Clearing first drops the previous result's marker, so the map holds just one
                    // marker, centred at zoom 15 on the new position.
                    aMap.clear();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 15));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(new LatLng(lat, lon));
                    markerOption.visible(true);
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.mapspositionlocation)));
                    markerOption.draggable(true);
                    aMap.addMarker(markerOption).showInfoWindow();
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e("devlog", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    private void setUpMap() {
        // Configures continuous high-accuracy updates with addresses, rejects mock locations, and
        // keeps running until SetingMap or onDestroy stops the client.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requesting the address is what fills the country, province, city and district that the
        // listener logs.
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs before the map and client are torn down; stopLocation precedes the
        // client's onDestroy, and nulling the field lets SetingMap skip it.
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        // Dismissing the prompt dialog keeps its sheet from staying attached to the finishing
        // activity.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when promptDialog.onBackPressed returns true; otherwise the
        // press is taken by the dialog.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
