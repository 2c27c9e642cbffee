/*
 * Shows a shop's name, phone and address taken from a comma-separated argument string, pins the
 * shop's coordinates on a static AMap view, and offers phone calls and hand-off to external map
 * apps for navigation. onCreateView wires everything in a fixed order. The location client is
 * created before init, because init ends in setUpMap, which configures and starts it. init runs
 * before NetworkData, because setUpMapData draws on the aMap that init obtains. The MapView is
 * driven by forwarding the fragment's lifecycle callbacks to it, and onDestroyView stops location
 * updates and releases the client and dialog.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

//商铺详情
public class ShopDetailsFragment extends BackHandleFragment {
    private MapView mapView;
    private PromptDialog promptDialog;
    /**
     * Package names checked by isApplicationInstall before launching a navigation app.
     * GAODE_MAP_APP is also set as the target package of its route intent.
     */
    public static final String TENGXUN_MAP_APP = "com.tencent.map";
    private final String BAIDU_MAP_APP = "com.baidu.BaiduMap";
    private final String GAODE_MAP_APP = "com.autonavi.minimap";

    TextView text_name;
    TextView text_addres;
    TextView text_phone;
    ImageView daohangimage;
    private AMap aMap;
    private UiSettings mUiSettings;
    private View view;
    /**
     * Shop coordinates parsed from the argument string. They position the marker and are passed as
     * the destination to the map apps.
     */
    double cylon;
    double cylat;
    String json;
    /**
     * Holds only the sixth field of the argument string, used as the destination name in the
     * navigation intents.
     */
    String addres;

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Runs for every fix the client delivers. An error code of 0 takes the success branch,
            // which stores the fix's latitude and longitude in lat and lon and logs them; any
            // other code logs the error.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    Log.v("getLocationType", amapLocation.getLocationType() + "");//获取当前定位结果来源
                    lat = amapLocation.getLatitude();//获取纬度
                    lon = amapLocation.getLongitude();//获取经度
                    Log.v("getAccuracy", amapLocation.getAccuracy() + " 米");//获取精度信息
                    Log.v("kim", "lat :-- " + lat + " lon :--" + lon);
                    Log.v("kim", "Country : " + amapLocation.getCountry() + " province : "
                            + amapLocation.getProvince() + " City : " + amapLocation.getCity() + " District : " + amapLocation.getDistrict());
                } else {
                    //定位失败时，输出错误码和错误信息
                    Log.e("kim", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Device position from the latest successful fix, kept separate from cylat and cylon, which
     * hold the shop's position.
     */
    private double lat, lon;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only on the first call. Later calls reuse it but still rebuild the
        // dialog, the listeners and a new location client.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_dhopdetails, container, false);
        }
        promptDialog = new PromptDialog(getActivity());
        daohangimage = view.findViewById(R.id.daohangimage);
        text_addres = view.findViewById(R.id.text_addres);
        text_phone = view.findViewById(R.id.text_phone);
        text_name = view.findViewById(R.id.text_name);
        mapView = view.findViewById(R.id.mapview);
        // The MapView must receive onCreate with the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);

        init();

        NetworkData();

        return view;
    }

    /**
     * Expects at least eight comma-separated fields: name, phone, four address parts, latitude and
     * longitude. For "N,P,a,b,c,d,1.5,2.5" the address shown is "abcd", the pin goes to 1.5,2.5
     * and the destination name is "d". Fewer fields or unparseable coordinates throw, and the
     * catch below shows the exception message as a toast, leaving later steps such as the map pin
     * undone.
     */
    private void NetworkData() {
        try {
            json = getArguments().getString("json");
            // A comma inside any field shifts every later field, since the split is plain and
            // unquoted.
            String message[] = json.split(",");
            text_name.setText(message[0]);
            text_phone.setText(message[1]);
            text_addres.setText(message[2] + message[3] + message[4] + message[5]);
            cylat = Double.parseDouble(message[6]);
            cylon = Double.parseDouble(message[7]);
            addres = message[5];
            final String finalMessage[] = message;
            text_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    try {
                        builder.setMessage("确认拨打" + finalMessage[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callPhone(finalMessage[1]);
                        }
                    });
                    builder.create().show();
                }
            });
            // Runs only when every field parsed, and relies on init having set aMap.
            setUpMapData(cylat, cylon);
        }catch (Exception e){
            ToastUtil.toastShortMessage(e.getMessage());
            Log.d("caonima,e", e.getMessage());
        }
    }

    //打电话
    public void callPhone(String phone) {
        // ACTION_CALL places the call without the dialer, so the CALL_PHONE grant is checked
        // first. Without it the user only gets a toast; no call is placed and no permission
        // request is made.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            Toast toast = Toast.makeText(getActivity(), "没有权限,请到权限管理中开启权限！", Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        startActivity(intent);
    }

    /**
     * The value is stored under "json", but NetworkData reads it as a comma-separated list rather
     * than parsing it as JSON.
     */
    public static ShopDetailsFragment newInstance(String json) {
        ShopDetailsFragment shopDetailsFragment = new ShopDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        shopDetailsFragment.setArguments(bundle);
        return shopDetailsFragment;
    }

    private void init() {
        // The map and its UiSettings are fetched only once per fragment instance; the settings
        // below are reapplied on every call.
        if (aMap == null) {
            aMap = mapView.getMap();//实例化高德地图
            mUiSettings = aMap.getUiSettings();//设置地图控制工具类
        }
        //设置高德logo的位置
        mUiSettings.setLogoPosition(1);
        //设置地图缩放控件
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setZoomPosition(0);
        //禁用所有手势，地图不可拖动
        mUiSettings.setAllGesturesEnabled(false);

        // With all gestures, the zoom controls and the location button off, the map stays fixed on
        // the camera set by setUpMapData.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);


        daohangimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet offers cancel and two map apps. Each choice first checks that the
                // app's package is installed; if it is not, a toast is shown instead of launching.
                promptDialog.showAlertSheet("", true,
                        new PromptButton("取消", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                promptDialog.dismiss();
                            }
                        }), new PromptButton("高德地图", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                if (isApplicationInstall(GAODE_MAP_APP)) {
                                    openGaoDeMap(cylat, cylon, addres);
                                } else {
                                    ToastUtils.getInstanc(getActivity()).showToast("您尚未安装高德地图");
                                }
                            }
                        }), new PromptButton("腾讯地图", new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                if (isApplicationInstall(TENGXUN_MAP_APP)) {
                                    openTencent(cylat, cylon, addres);
                                } else {
                                    ToastUtils.getInstanc(getActivity()).showToast("您尚未安装腾讯地图");
                                }
                            }
                        })
                );
            }
        });

        // Starts continuous location updates, which needs mLocationClient to have been created in
        // onCreateView.
        setUpMap();
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false here.
     */
    private boolean isApplicationInstall(String uri) {
        try {
            getActivity().getPackageManager().getPackageInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 调用高德地图
     */
    private void openGaoDeMap(double lat, double lon, String address) {

        // Restricting the intent to GAODE_MAP_APP makes that app handle the androidamap route URI.
        // The destination is the shop's coordinates with the encoded address, and the start is
        // labelled as the user's own position.
        Intent in = new Intent(Intent.ACTION_VIEW);
        in.setPackage(GAODE_MAP_APP);//包名
        in.addCategory("android.intent.category.DEFAULT");
        String str = "androidamap://route?sourceApplication=" + R.string.app_name + "&sname=我的位置&dlat="
                + lat + "&dlon=" + lon + "&dname=" + Uri.encode(address) + "&dev=0&m=0&t=1";
        in.setData(Uri.parse(str));
        startActivity(in);
    }

    /**
     * 百度地图导航
     */
    private void openBaiduMap(double lat, double lon, String address) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("baidumap://map/direction?origin=我的位置");
        stringBuilder.append("&destination=name:");
        stringBuilder.append(address);
        stringBuilder.append("|latlng:");
        stringBuilder.append(lat + "");
        stringBuilder.append(",");
        stringBuilder.append(lon + "");
        stringBuilder.append("&mode=transit&sy=3&index=0&target=1");
        intent.setData(Uri.parse(stringBuilder.toString()));
        startActivity(intent);
    }


    /**
     * 腾讯地图
     */
    private void openTencent(double lat, double lon, String address) {
        // No package is set here, so any app that handles the qqmap scheme can take the route
        // request. The destination is the encoded address with lat,lon as its coordinates.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=0,0");
        stringBuilder.append("&to=");
        stringBuilder.append(Uri.encode(address));
        stringBuilder.append("&tocoord=");
        stringBuilder.append(lat + "");
        stringBuilder.append(",");
        stringBuilder.append(lon + "");
        stringBuilder.append("&policy=1&referer=myapp");

        intent.setData(Uri.parse(stringBuilder.toString()));

        startActivity(intent);
    }


    private void setUpMap() {
        // High-accuracy, continuous mode with a 5 s interval and mock locations disabled. Each fix
        // arrives in mLocationListener until onDestroyView stops the client.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);

        //设置为持续定位
        mLocationOption.setOnceLocation(false);

        //不允许模拟位置
        mLocationOption.setMockEnable(false);

        //定位间隔，单位是毫秒
        mLocationOption.setInterval(5*1000);

        //给声明的mLocationClient对象设置配置AMapLocationClientOption对象
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    /**
     * Clearing first removes any earlier marker, so repeated calls leave a single pin. The camera
     * then jumps to the shop at zoom level 15.
     */
    private void setUpMapData(double cylat, double cylon) {
        /*
         *   1、首先要清空一下地图。
         *   2、在地图上按照坐标信息，显示商铺位置图标
         * */
        aMap.clear();
        //把镜头移动到商铺位置
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(cylat, cylon), 15));
        //实例化一个标记
        MarkerOptions markerOptions = new MarkerOptions();
        //设置标记位置
        markerOptions.position(new LatLng(cylat, cylon));
        //标记可见
        markerOptions.visible(true);
        //自定义marker标记图表
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.mapspositionlocation)));
        //标记可拖动
        markerOptions.draggable(true);
        //显示InfoWindow
        aMap.addMarker(markerOptions).showInfoWindow();

        //输出商铺的坐标
        Log.d("xiaomoxiuaowen",cylat+"cylat");
        Log.d("xiaomoxiuaowen",cylon+"cylon");
    }

    @Override
    public void onDestroyView() {
        // Releases the MapView and the location client when the view goes. Nulling the client lets
        // the null check skip it if this runs again.
        super.onDestroyView();
        mapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        if (promptDialog!=null){
            promptDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the MapView can restore its state through mapView.onCreate when the
        // fragment is recreated.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The MapView needs the host's resume and pause forwarded to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }


    @Override
    public boolean onBackPressed() {
        // The activity is finished only when promptDialog.onBackPressed() returns true. True is
        // always returned, so the back press always counts as handled by this fragment.
        if (promptDialog.onBackPressed()){
            getActivity().finish();
        }
        return true;
    }
}
