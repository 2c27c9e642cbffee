/*
 * Shows one worker order in detail and lets the viewer act on it. onCreate binds the views, reads
 * the order id from the launching intent and the stored user id, then posts a query. The success
 * callback fills the texts and medal icon, and picks either the video player or the image banner.
 * It hides the call bar and grab button when the viewer posted the order, then centres a locked
 * map on the order's coordinates. Clicks dial the poster, grab the order, share it to WeChat or
 * open an IM chat, and the map view gets its lifecycle calls forwarded from the activity.
 */
package com.example.atm.buildingmaterials.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.CustomView.JzvdStdShowTitleAfterFullscreen;
import com.example.atm.buildingmaterials.CustomView.WeChatShareDialog;
import com.example.atm.buildingmaterials.ben.IMBen;
import com.example.atm.buildingmaterials.ben.TodayXQuery;
import com.example.atm.buildingmaterials.ben.WxFxBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.WXShareType;
import com.example.atm.buildingmaterials.wxapi.WXUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.File;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

/*************
 * 工单详情页
 *
 ************/

public class WorkersDetailsActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Bound in onCreate. Its lifecycle must be forwarded by hand: onCreate, onResume, onPause,
     * onDestroy and onSaveInstanceState all pass the call on to it.
     */
    MapView mapView;
    /**
     * Null until SetingMap first runs after the order query succeeds; after that the same map and
     * its UiSettings are reused on any later call.
     */
    private AMap aMap;

    private final String BAIDU_MAP_APP = "com.baidu.BaiduMap";
    private final String GAODE_MAP_APP = "com.autonavi.minimap";
    Banner banner;
    /**
     * Read from the "orderId" intent extra that openActivity sets; sent with the detail query, the
     * grab request and the share request.
     */
    String orderId;
    LinearLayout linmp4;
    private UiSettings mUiSettings;
    private TextView text_name, text_addres, text_name9, text_money, text_title;
    private ImageView image, image2, image3, image_back, image_fen, daohangimage;
    /**
     * Current user's id from SharedPreferences with a default of "", so the owner check in the
     * query callback compares against a String.
     */
    String useID;
    /**
     * Both stay null until the order query returns, so a tap on the call or chat icon before then
     * works with no phone number or user id.
     */
    String needPhone,userId;
    private PromptDialog promptDialog;
    private ImageView text_phone;
    /**
     * Both coordinates hold 0.0 until the query callback assigns them; SetingMap and the
     * navigation buttons are only reached after that assignment.
     */
    double needLat ;
    double needLng ;
    String address;
    ConstraintLayout constatoday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workers_details);


        daohangimage=findViewById(R.id.daohangimage);

        constatoday=findViewById(R.id.constatoday);
        image2 = findViewById(R.id.image2);
        image = findViewById(R.id.image);
        image3 = findViewById(R.id.image3);
        banner = findViewById(R.id.banner);
        linmp4 = findViewById(R.id.linmp4);
        mapView= findViewById(R.id.mapview);
        text_addres = findViewById(R.id.text_addres);
        text_phone =  findViewById(R.id.text_phone);
        text_name9 = findViewById(R.id.text_name9);
        text_name = findViewById(R.id.text_name);
        text_money = findViewById(R.id.text_money);
        text_title = findViewById(R.id.text_title);
        image_back = findViewById(R.id.image_back);
        image_fen = findViewById(R.id.image_fen);

        image3.setOnClickListener(this);
        image_back.setOnClickListener(this);
        image_fen.setOnClickListener(this);
        image2.setOnClickListener(this);
        image.setOnClickListener(this);
        // The map view needs its own onCreate before getMap is used; calling it here, before
        // initdata, means the map exists when the query callback reaches SetingMap.
        mapView.onCreate(savedInstanceState);

        promptDialog = new PromptDialog(WorkersDetailsActivity.this);

        // orderId and useID are read before initdata because the request sends orderId and its
        // callback compares against useID.
        orderId = getIntent().getStringExtra("orderId");
        useID = (String) SharedPreferencesUtils.get(mContext, "useID", "");
        initdata();

    }

    /**
     * Static launcher that stores orderId under the same "orderId" key that onCreate reads back.
     */
    public static void openActivity(Context mContext, String orderId) {
        Intent storeActivity = new Intent(mContext, WorkersDetailsActivity.class);
        storeActivity.putExtra("orderId", orderId);
        mContext.startActivity(storeActivity);
    }

    /**
     * The two-argument variant is overridden, and it forwards the Bundle so the map can save its
     * own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Posts orderId to the detail endpoint, tagged with mContext; all screen state that depends on
     * the order (phone, owner id, coordinates, address) is set inside the success callback.
     */
    private void initdata() {
        PostRequest<LzyResponse<TodayXQuery>> danSubmit = OkGo.<LzyResponse<TodayXQuery>>post(Contains.do_query_byWorkerOrderID).tag(mContext);
        danSubmit.params("orderId", orderId);
        danSubmit.execute(new DialogCallback<LzyResponse<TodayXQuery>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<TodayXQuery>> response) {
                text_title.setText(response.body().data.getNeedContent());
                text_money.setText("价格："+response.body().data.getNeedPrice());
                text_name9.setText(response.body().data.getWorkerTypeName());
                // The level name picks the medal icon by exact string match; any other value, or
                // null, leaves the icon from the layout in place. For example, "银牌" selects the
                // silver medal.
                String level = response.body().data.getWorkerLevelName();
                needPhone = response.body().data.getNeedPhone();
                // Concatenating with "" turns the id into a String, so it can be compared with
                // useID and sent as the chat request parameter.
                userId = response.body().data.getUserId()+"";
                needLat = response.body().data.getNeedLat();
                needLng = response.body().data.getNeedLng();
                if ("金牌".equals(level)) {
                    text_phone.setImageResource(R.mipmap.worker_listicongoldmedal);
                } else if ("银牌".equals(level)) {
                    text_phone.setImageResource(R.mipmap.worker_listiconsilvermedal);
                } else if ("铜牌".equals(level)) {
                    text_phone.setImageResource(R.mipmap.worker_listiconcoppermedal);
                }
                address = response.body().data.getAddress();
                text_name.setText(response.body().data.getStartTime());
                text_addres.setText(response.body().data.getAddress());
                // Only the exact string "0" shows the image banner; any other value, including
                // null, shows the video container instead.
                if ("0".equals(response.body().data.getIsHaveVideo())) {
                    linmp4.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                } else {
                    linmp4.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.GONE);
                    String videoUrl = response.body().data.getVideoUrl();
                    // With a null URL the video container stays visible but the player is never
                    // set up.
                    if (videoUrl != null) {
                        JzvdStdShowTitleAfterFullscreen videoplayerStandard = findViewById(R.id.jz_videos);
                        videoplayerStandard.setUp(videoUrl, "");
                        // Glide is given the video URL itself, so the thumbnail comes from the
                        // video rather than from a separate cover image.
                        Glide.with(WorkersDetailsActivity.this).load(videoUrl).into(videoplayerStandard.thumbImageView);
                    }
                }
                // The banner is started only for a non-empty image list; with no video and no
                // images it stays visible but empty.
                if (response.body().data.getNeedImg() != null && response.body().data.getNeedImg().size() > 0) {
                    Banner(response.body().data.getNeedImg());
                }
                // When the viewer posted this order, the constatoday bar and the grab button
                // image2 are hidden, so nobody can grab their own order.
                if (useID.equals(response.body().data.getUserId()+"")){
                    constatoday.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                }
                // Runs last so the camera and marker use the needLat and needLng just assigned
                // above.
                SetingMap();
            }
        });
    }

    /**
     * Left empty; view lookup and listener wiring are all done in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void addEventListener() {

    }

    /**
     * Destroys the map view and dismisses the prompt dialog if it was created, so no window
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (promptDialog != null) promptDialog.dismiss();
    }

    /**
     * Sets up the image carousel with Glide loading each URL, auto-play every 5000 ms and the
     * default page transition; the numeric style and gravity values go straight to the banner
     * library.
     */
    public void Banner(List<String> list) {
        banner.setBannerStyle(2);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Fetches the map only once, turns off every gesture and control so the map is a static
     * preview, then draws a single marker at the order position.
     */
    private void SetingMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        //地图左下角显示的“高德地图”四个字位置
        mUiSettings.setLogoPosition(1);
        //缩放按钮是否显示
        mUiSettings.setZoomControlsEnabled(false);
        //缩放按钮位置
        mUiSettings.setZoomPosition(0);
        //禁用所有手势
        mUiSettings.setAllGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//隐藏默认的定位按钮
        aMap.setMyLocationEnabled(false);
        // Clearing first means that any later call replaces the old marker instead of adding a
        // second one.
        aMap.clear();
        // Centres on the order at zoom level 15 in one step, with no animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(needLat, needLng), 15));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(needLat, needLng));
        markerOption.visible(true);

        //图片
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.addres_image)));
        markerOption.draggable(true);//设置Marker可拖动
        Marker marker = aMap.addMarker(markerOption);
        marker.showInfoWindow();

        // The navigation listener is attached only here, so tapping the navigation icon does
        // nothing until the order query has succeeded.
        daohangimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialog();
            }
        });
    }

    /**
     * Shows a sheet with cancel and two map-app buttons; each map button checks the app is
     * installed before launching it with the order coordinates and address, and otherwise shows a
     * toast.
     */
    private void showdialog() {
        promptDialog.showAlertSheet("", true, new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialog.dismiss();
            }
        }), new PromptButton("高德地图", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                if (isApplicationInstall(GAODE_MAP_APP)) {
                    openGaoDeMap(needLat, needLng, address);
                } else {
                    ToastUtils.getInstanc(WorkersDetailsActivity.this).showToast("您尚未安装高德地图");
                }
            }
        }), new PromptButton("腾讯地图", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                // The Tencent package name comes from ConstructionOrderDetailsActivity rather than
                // from a constant in this class.
                if (isApplicationInstall(ConstructionOrderDetailsActivity.TENGXUN_MAP_APP)) {
                    openTencent(needLat, needLng, address);
                } else {
                    ToastUtils.getInstanc(WorkersDetailsActivity.this).showToast("您尚未安装腾讯地图");
                }
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player used the back press itself, such as to leave
        // fullscreen; the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and resets every video player, so playback never continues after the screen is
        // left.
        Jzvd.resetAllVideos();
        mapView.onPause();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id across five ids: call (image3), back, grab (image2), share
        // (image_fen) and chat (image).
        switch (v.getId()) {
            case R.id.image3:
                // Covers both an empty number from the server and a tap made before the query
                // filled needPhone.
                if (TextUtils.isEmpty(needPhone)) {
                    ToastUtils.getInstanc(mContext).showToast("空号");
                    return;
                }
                // Asks for confirmation before dialling; the negative button has an empty handler,
                // so the dialog only closes.
                final AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
                try {
                    builder0.setMessage("确认拨打" + needPhone);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                builder0.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder0.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(needPhone);
                    }
                });
                builder0.create().show();
            break;
            case R.id.image_back:
                finish();
                break;
            case R.id.image2:
                // Grab-order request for this orderId; on success it toasts and closes the screen,
                // so the viewer cannot submit twice from the same screen.
                PostRequest<String> danSubmits = OkGo.<String>post(Contains.do_Robbing_orderStatus).tag(mContext);
                danSubmits.params("orderId", orderId);
                danSubmits.execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String code, String message, Response<String> response) {
                        ToastUtil.toastShortMessage("抢单成功");
                        finish();
                    }
                });
                break;
            case R.id.image_fen:
                // Fetches share data with the stored access token, this orderId and type "6", then
                // shows the WeChat share dialog filled from that data.
                PostRequest<LzyResponse<WxFxBen>> WxFx = OkGo.<LzyResponse<WxFxBen>>post(Contains.shareByTypeAndId).tag(mContext);
                WxFx.params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""));
                WxFx.params("shareId", orderId);
                WxFx.params("type", "6");
                WxFx.execute(new DialogCallback<LzyResponse<WxFxBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<WxFxBen>> response) {
                      final   WxFxBen wxFxBen = response.body().data;
                        // An empty or null image is replaced by the default image path, so Glide
                        // always gets a URL to load.
                        if (TextUtils.isEmpty(wxFxBen.getImg())) {
                            wxFxBen.setImg(Contains.MORENIMAGEPATH);
                        }
                        WeChatShareDialog weChatShareDialog = new WeChatShareDialog();
                        weChatShareDialog.show(getSupportFragmentManager(), "WeChatShareDialog");
                        weChatShareDialog.setListener(new WeChatShareDialog.onListener() {
                            @Override
                            public void getType(String shareKey) {
                                // The share key picks the WeChat target: Friends shares to a chat
                                // and CircleFriends to moments; any other key does nothing.
                                if (Contains.Friends.equals(shareKey)) {
                                    RequestOptions options = new RequestOptions();
                                    // The image is resized to 200 by 200 before it is turned into
                                    // a Bitmap for the share thumbnail.
                                    options.override(200, 200);
                                    Glide.with(WorkersDetailsActivity.this)
                                            .load(wxFxBen.getImg())
                                            .apply(options)
                                                    .into(new SimpleTarget<Drawable>() {
                                                        @Override
                                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                            WXUtils.shareHtml(wxFxBen.getLink(), wxFxBen.getTitle(),
                                                                    WXUtils.drawable2Bitmap(resource), wxFxBen.getContent(), WXShareType.WX_FRIEND);
                                                        }
                                                    });
                                } else if (Contains.CircleFriends.equals(shareKey)) {
                                    RequestOptions options = new RequestOptions();
                                    options.override(200, 200);
                                    Glide.with(WorkersDetailsActivity.this)
                                            .load(wxFxBen.getImg())
                                            .apply(options)
                                            .into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    WXUtils.shareHtml(wxFxBen.getLink(), wxFxBen.getTitle(),
                                                            WXUtils.drawable2Bitmap(resource), wxFxBen.getContent(), WXShareType.WX_GROUP);
                                                }
                                            });
                                }
                            }
                        });

                    }
                });
                break;
            case R.id.image:
                // Resolves the order poster's IM account from userId and opens a one-to-one chat
                // with that account.
                PostRequest<LzyResponse<IMBen>> moneyInfo = OkGo.<LzyResponse<IMBen>>post(Contains.getUserImIdByUserId).tag(mContext);
                moneyInfo.params("userId", userId);
                moneyInfo.params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""));
                moneyInfo.execute(new DialogCallback<LzyResponse<IMBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<IMBen>> response) {
                        ChatInfo info = new ChatInfo();
                        info.setType(TIMConversationType.C2C);
                        info.setId(response.body().data.getImAccid());
                        info.setChatName(response.body().data.getTitle());
                        // The stored imAccid defaults to "", so the comparison never throws; a
                        // match means the viewer would be chatting with themselves, so only a
                        // toast is shown.
                        if (((String) SharedPreferencesUtils.get(mContext, "imAccid", "")).equals(info.getId())) {
                            ToastUtil.toastShortMessage("对不起这是你自己哦！");
                        } else {
                            SeparateActivity.openActivity(mContext, info);
                        }
                    }
                });
                break;
        }
    }

    /* 检查手机上是否安装了指定的软件
     * @param packageName：应用包名
     */
    private boolean isApplicationInstall(String packageName) {
        // The check is true only when PackageManager knows the package.
        try {
            // Flags value 0 asks for no extra details; only whether the lookup throws matters.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //打开高德地图导航功能
    private void openGaoDeMap(double lat, double lon, String disName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // Setting the package sends the intent only to the AMap app; the caller has already
        // checked that the app is installed.
        intent.setPackage(GAODE_MAP_APP);
        intent.addCategory("android.intent.category.DEFAULT");
        // disName is encoded into the URI. The route runs from the user's current position to
        // the given point.
        intent.setData(Uri.parse("androidamap://route?sourceApplication=2131361981&sname=我的位置&dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(disName) + "&dev=0&m=0&t=1"));
        startActivity(intent);
    }

    //打开百度地图导航功能
    private void openBaiduMap(double lat, double lon, String disName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        String content = "baidumap://map/direction?origin=我的位置&destination=name:" + disName + "|latlng:" + lat + "," + lon + "&mode=transit&sy=3&index=0&target=1";
        intent.setData(Uri.parse(content));
        startActivity(intent);
    }

    //打开腾讯地图导航功能
    private void openTencent(double lat, double lon, String disName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The destination name is encoded into the URI. No package is set, so any app that
        // handles the qqmap scheme can receive it.
        intent.setData(Uri.parse("qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=0,0&to=" + Uri.encode(disName) + "&tocoord=" + lat + "," + lon + "&policy=1&referer=myapp"));
        startActivity(intent);
    }

    /**
     * Dials at once with ACTION_CALL rather than opening the dialer. The permission is only
     * checked here, not requested: without CALL_PHONE the user gets a long toast and no call is
     * made.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "没有权限,请到权限管理中开启权限！", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(intent);
    }
}
