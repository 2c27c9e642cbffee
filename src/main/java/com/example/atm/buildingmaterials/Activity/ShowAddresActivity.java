/*
 * Shows a map centred on the device's location and lists nearby points of interest, so the user
 * can pick one as an address. A one-shot location fix moves the camera and starts a keyword
 * search; each later pan of the map reverse-geocodes the map centre, pins a marker there and
 * searches again using the resulting address. Results fill the list, and tapping an entry posts an
 * AddresShowEvent on EventBus and closes the screen. The activity is its own listener for every
 * AMap callback, and the latLng field carries the point from each reverse-geocode request to its
 * callback.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.AddresShowEvent;
import com.example.atm.buildingmaterials.utils.DensityUtil;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShowAddresActivity extends AbstractActivity implements PoiSearch.OnPoiSearchListener, View.OnClickListener, AMapLocationListener, LocationSource, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    ImageView image_back_what;
    MapView mMapView;
    ImageView showaddres;
    RecyclerView recyclerView;
    TextView text_addres;

    AMap aMap;
    MyLocationStyle myLocationStyle;
    /**
     * Shared by onCreate, activate(), the relocate button and onLocationChanged, which stops it
     * after a successful fix.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private MarkerOptions markOptions;
    /**
     * At most one marker is kept: setMarket removes the previous one before adding a new one.
     */
    private Marker mGPSMarker;
    AddresAdpter addresAdpter;

    /**
     * 启动界面
     *
     * @param context
     */
    public static void openActivity(Context context) {
        Intent starter = new Intent(context, ShowAddresActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        initStarbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_addres);
        image_back_what = (ImageView) findViewById(R.id.image_back_what);
        showaddres = (ImageView) findViewById(R.id.showaddres);
        text_addres = (TextView) findViewById(R.id.text_addres);
        mMapView = (MapView) findViewById(R.id.mapview);
        // The MapView needs this call before getMap() is used; onResume, onPause, onDestroy and
        // onSaveInstanceState forward the rest of the lifecycle to it.
        mMapView.onCreate(savedInstanceState);

        // The location client is created before InitAmp registers this activity as location
        // source, because activate() dereferences mLocationClient.
        startLocaion();
        InitAmp();
        InitRecycle();
        clik();
    }

    private void InitRecycle() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        addresAdpter = new AddresAdpter(R.layout.addres, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(addresAdpter);
        addresAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the list last set by onPoiSearched, so the position
                // indexes the current search results.
                PoiItem poiItem = (PoiItem) adapter.getData().get(position);
                getAddress(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                // Event fields are title, city, full address, latitude and longitude. The full
                // address is province, city, district and title joined with no separator; for
                // example "Zhejiang", "Hangzhou", "Xihu" and "X Tower" give "ZhejiangHangzhouXihuX
                // Tower".
                EventBus.getDefault().post(new AddresShowEvent(poiItem.toString(), poiItem.getCityName(), poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.toString(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                finish();
            }
        });

    }

    /**
     * 地图
     */
    private void InitAmp() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(myLocationStyle);
        myLocationStyle.myLocationType(0);
        aMap.setMyLocationEnabled(true);
        aMap.setLocationSource(this);
        geocoderSearch = new GeocodeSearch(this);
        // When a pan or zoom finishes, onCameraChangeFinish runs, and that drives reverse
        // geocoding and the POI search.
        aMap.setOnCameraChangeListener(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        settings.setZoomControlsEnabled(false);
    }


    //定位开启
    private void startLocaion() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // The result arrives asynchronously in onLocationChanged.
        mLocationClient.startLocation();//启动定位
    }

    private void clik() {
        image_back_what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showaddres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This restarts the one-shot fix, so onLocationChanged re-centres the camera and
                // searches again.
                mLocationClient.startLocation();
            }
        });

        text_addres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointSearchActivity.openActivity(ShowAddresActivity.this);
                overridePendingTransition(R.anim.anim_exit, R.anim.anim_in);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen as well when a request-code-1 result comes back with RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void addEventListener() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {

    }

//    定位监听回调  定位

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a fix with error code 0 is acted on; null or failed fixes are ignored. On success
        // the client is stopped, the camera jumps to zoom 15 at the fix, and the fix's address
        // text becomes the search keyword.
        if (aMapLocation != null) {
            //errCode等于0代表定位成功，其他的为定位失败
            if (aMapLocation.getErrorCode() == 0) {
                mLocationClient.stopLocation();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 15));
                doSearchQuery(aMapLocation.getAddress(), aMapLocation.getLongitude(), aMapLocation.getLatitude());
            }
        }

    }

    /**
     * 搜索
     */
    private void doSearchQuery(String keyword, double f1, double f2) {
        String key = keyword;

        // cityCode 为空，不限定城市
        String cityCode = "";
        // 召回点类型，多个类型用|分隔
        String poiType = "商务住宅|小区|公司企业|风景名胜|写字楼|学校";

        PoiSearch.Query query = new PoiSearch.Query(key, poiType, cityCode);
        // 每页条目数
        query.setPageSize(50);
        // 当前页页码，从0开始
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);

        poiSearch.setOnPoiSearchListener(ShowAddresActivity.this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        // 1000 is the AMap search success code. On any other code the list keeps its previous
        // contents.
        if (rcode == 1000) {
            ArrayList<PoiItem> poiItems = poiResult.getPois();
            // Replaces the whole list rather than appending to it.
            addresAdpter.setNewData(poiItems);
        }
    }

    // 定位激活
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this when its location source is activated. It restarts the location
        // client; the listener argument is not kept.
        mLocationClient.startLocation();
    }

    /**
     * The marker is held at a fixed screen pixel: horizontally centred and 174dp from the top. On
     * a 1080-pixel-wide display x is 540, so the pin stays put while the map moves under it.
     */
    private void setMarket(LatLng latLng, String title, String subTitle) {
        if (mGPSMarker != null) {
            mGPSMarker.remove();
        }
        //定义Maker坐标点
        int x = getWindowManager().getDefaultDisplay().getWidth() / 2;
        int y = DensityUtil.dip2px(174, this);
        markOptions = new MarkerOptions();
        markOptions.draggable(true);
        final Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.addres_image);
        markOptions.icon(BitmapDescriptorFactory
                .fromBitmap(bmp)).anchor(0.5f, 0.7f);
        mGPSMarker = aMap.addMarker(markOptions); //添加一个覆盖物到地图
        mGPSMarker.setPosition(latLng);
        mGPSMarker.setTitle(title);
        mGPSMarker.setSnippet(subTitle);
        // Called after setPosition, this pins the marker to screen pixels (x, y) instead of to the
        // coordinate.
        mGPSMarker.setPositionByPixels(x, y);

        mMapView.invalidate();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // target is the map centre after the movement, so the centre point is what gets
        // reverse-geocoded and searched around.
        getAddress(cameraPosition.target);
    }

    // 逆地理编码
    private GeocodeSearch geocoderSearch;
    /**
     * Written by getAddress and read in onRegeocodeSearched. If a second request starts before the
     * first answers, the first callback uses the newer point.
     */
    private LatLng latLng;

    public void getAddress(final LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 0, GeocodeSearch.AMAP);
        this.latLng = latLng;

        geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
    }

    /**
     * 逆地理回调
     *
     * @param result
     * @param i
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        // On success code 1000 with a formatted address, the marker is titled with the city, and
        // the formatted address becomes both its snippet and the next search keyword. The list
        // therefore refreshes after every pan.
        if (i == 1000) {
            if (result != null) {
                if (result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                    setMarket(latLng, result.getRegeocodeAddress().getCity(), result.getRegeocodeAddress().getFormatAddress());
                    doSearchQuery(result.getRegeocodeAddress().getFormatAddress(), latLng.latitude, latLng.longitude);
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    // 适配器

    public class AddresAdpter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

        public AddresAdpter(int layoutResId, @Nullable List<PoiItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PoiItem item) {
            // The first line uses the same text that the tap handler posts as the title; the
            // second line is province, city, district and snippet joined together.
            helper.setText(R.id.text, item.toString());
            helper.setText(R.id.text2, item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
        }
    }


    @Override
    public void deactivate() {

    }

}
