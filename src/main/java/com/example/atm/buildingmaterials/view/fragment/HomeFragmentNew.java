/*
 * Builds a home screen: it binds views, wires click handlers, and sends server requests for a
 * banner, a city-filtered product grid, a news ticker, a bargain strip and a red-envelope flag,
 * then asks for runtime permissions and starts a location lookup. The shared field CITYNAME is
 * empty until a location fix or a city pick. It is sent with the product and news requests and
 * passed to most activities opened from the icons, so each change of city re-runs Product and
 * news_publish. The grid pages through pageNumber, which setData resets on a first-page load and
 * advances on each pull-up load-more.
 */
package com.example.atm.buildingmaterials.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.Activity.BridalChamberDecoratesActivity;
import com.example.atm.buildingmaterials.Activity.DJShopActivity;
import com.example.atm.buildingmaterials.Activity.DecorationCompanyActivity;
import com.example.atm.buildingmaterials.Activity.ListworkersActivity;
import com.example.atm.buildingmaterials.Activity.MyGrabOrderActivityNew;
import com.example.atm.buildingmaterials.Activity.ShopDetailsActivity;
import com.example.atm.buildingmaterials.Activity.ShopingActivity;
import com.example.atm.buildingmaterials.Activity.ShoppingCartActivityNew;
import com.example.atm.buildingmaterials.Activity.TimeShoppingActivity;
import com.example.atm.buildingmaterials.Activity.TodayWorkOrdActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.RecycleAdpterZI;
import com.example.atm.buildingmaterials.ben.ProductBen;
import com.example.atm.buildingmaterials.ben.UseQD;
import com.example.atm.buildingmaterials.ben.ZGBen;
import com.example.atm.buildingmaterials.kotlin.AutoPollAdapter;
import com.example.atm.buildingmaterials.kotlin.AutoPollAdapterTwo;
import com.example.atm.buildingmaterials.kotlin.AutoPollRecyclerViewTwo;
import com.example.atm.buildingmaterials.kotlin.SmoothScrollLayout;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.Is;
import com.example.atm.buildingmaterials.utils.LocationUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractNetworkFragment;
import com.example.atm.buildingmaterials.view.activity.MyWalletActivitytwo;
import com.example.atm.buildingmaterials.view.activity.SearchActivityListActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentNew extends AbstractNetworkFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Root view inflated once and kept for the fragment's lifetime, so a recreated view hierarchy
     * reuses the same inflated tree; every findViewById in this class reads from it.
     */
    private View mCacheView;
    private TextView location;
    private ImageView iv_red_envelope;
    private TextView text_all;
    private ImageView image_lyg;
    private ImageView image_dj;
    private ImageView image_work;
    private ImageView image_decor;
    private ImageView imge_shop;
    private ImageView workqiang;
    private ImageView image_newf;
    private SmoothScrollLayout layout;
    private AutoPollRecyclerViewTwo recycletwo;
    private ImageView image_shoping;
    /**
     * Filled only by a successful location fix; until then both stay at the Java default 0.0,
     * which is what the decoration-company screen receives if it is opened before a fix.
     */
    double latitudes, longitudes;
    private AutoPollAdapter adapter;
    private AutoPollAdapterTwo adaptertwo;//新闻发布
    String data;
    private LinearLayout search;
    /**
     * Red-envelope popup, kept in a field so its click listener can dismiss it.
     */
    private PopupWindow popWindow;
    private RecyclerView recycle_zui;
    private RecycleAdpterZI recycleAdpterZI;
    private ImageView image_zg;
    RefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare it,
     * so any permission result reaching this fragment goes through the same handling.
     */
    private final int REQUEST_CODED = 4;
    /**
     * Offset sent by the next load-more request; only setData writes it.
     */
    private int pageNumber = 0;
    /**
     * Sent as serviceCity and passed to the activities opened from the icons. The first Product
     * and news_publish calls from initData go out with this empty value, because location() runs
     * later, from requestPermission.
     */
    String CITYNAME = "";

    /**
     * Inflates the layout only on the first call, but initData, the permission request and the
     * notification check run on every call, so each new view pass rebinds listeners and sends all
     * the home requests again. The isRegistered guard keeps EventBus from registering the same
     * subscriber twice across these calls. The scroll to (0, 0) puts the nested scroll view back
     * at the top.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mCacheView == null) {
            mCacheView = inflater.inflate(R.layout.fragment_home_new, container, false);
        }
        initData();
        requestPermission();
        // Is.isNotificationEnabled is only consulted from API 19 up; on older devices no
        // notification prompt is shown.
        if (Build.VERSION.SDK_INT >= 19) {
            Log.d("通知栏权限", "" + Is.isNotificationEnabled(getActivity()));
            if (!Is.isNotificationEnabled(getActivity())) {
                notification_dialog();
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        scrollView = mCacheView.findViewById(R.id.mScrollView);
        scrollView.smoothScrollTo(0, 0);
        return mCacheView;
    }

    /**
     * Asks whether to open the notification setting. The negative button only closes the dialog.
     * The positive button opens the system application-details settings page for this app's
     * package, which is where the user can change its notification permission.
     */
    private void notification_dialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        try {
            dialog.setMessage("请设置通知权限");
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳到应用详情设置界面
                Intent localIntent = new Intent();
                // The settings activity is started in a new task.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                getActivity().startActivity(localIntent);

            }
        });
        dialog.create().show();
    }

    /**
     * Left empty: nothing in this fragment reloads in response to this callback.
     */
    @Override
    public void onReload() {

    }

    /**
     * Binds every view from mCacheView and sets this fragment as the click listener, so each click
     * lands in the onClick switch. The order matters: banner, initRecycle, news_publish and
     * Product all touch views found above, and Product's and news_publish's callbacks need the
     * adapters that initRecycle creates.
     */
    private void initData() {
        iv_red_envelope = mCacheView.findViewById(R.id.iv_red_envelope);
        image_zg = mCacheView.findViewById(R.id.image_zg);
        refreshLayout = mCacheView.findViewById(R.id.refreshLayout);
        image_lyg = mCacheView.findViewById(R.id.image_lyg);
        image_dj = mCacheView.findViewById(R.id.image_dj);
        image_newf = mCacheView.findViewById(R.id.image_newf);
        image_work = mCacheView.findViewById(R.id.image_work);
        image_decor = mCacheView.findViewById(R.id.image_decor);
        workqiang = mCacheView.findViewById(R.id.workqiang);
        image_shoping = mCacheView.findViewById(R.id.image_shoping);
        image_work.setOnClickListener(this);
        image_shoping.setOnClickListener(this);
        location = mCacheView.findViewById(R.id.tv_location);
        imge_shop = mCacheView.findViewById(R.id.imge_shop);
        imge_shop.setOnClickListener(this);
        layout = mCacheView.findViewById(R.id.smoothScrollLayout);
        recycletwo = mCacheView.findViewById(R.id.recycletwo);
        recycle_zui = mCacheView.findViewById(R.id.recycle_zui);
        text_all = mCacheView.findViewById(R.id.text_all);
        location.setOnClickListener(this);
        text_all.setOnClickListener(this);
        search = mCacheView.findViewById(R.id.ll_search);
        search.setOnClickListener(this);
        workqiang.setOnClickListener(this);
        image_decor.setOnClickListener(this);
        image_newf.setOnClickListener(this);
        image_lyg.setOnClickListener(this);
        image_dj.setOnClickListener(this);
        iv_red_envelope.setOnClickListener(this);
        banner();
        initRecycle();
        news_publish();
        Product();
        // Lets the list content scroll once a load-more has finished.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        //设置监听事件
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                OkGo.<LzyResponse<List<ProductBen>>>post(Contains.ProductPush)
                        .tag(this)
                        .params("offset", pageNumber)
                        .params("limit", "10")
                        .params("serviceCity", CITYNAME)
                        .execute(new DialogCallback<LzyResponse<List<ProductBen>>>(getActivity()) {
                            @Override
                            public void onSuccess(final Response<LzyResponse<List<ProductBen>>> response) {
                                setData(false, (List<ProductBen>) response.body().data);
                                // setData has already called addData; this full notify redraws the
                                // whole grid on top of that.
                                recycleAdpterZI.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<LzyResponse<List<ProductBen>>> response) {
                                super.onError(response);
                                refreshLayout.finishLoadMore(false);
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                try {
                    refreshlayout.resetNoMoreData();
                    refreshlayout.finishRefresh(true);
                    Product();//爱分享列表、
                    banner();
                    news_publish();
                    // news_publish also calls have_red, so a pull-to-refresh sends two
                    // red-envelope checks.
                    have_red();
                } catch (Exception e) {

                }
            }
        });
    }

    private void Product() {//爱分享列表
        // Asks for the first page, which setData(true, ...) below puts in place of the list. The
        // shown list keeps its offset until then.
        OkGo.<LzyResponse<List<ProductBen>>>post(Contains.ProductPush)
                .tag(this)
                .params("offset", 0)
                .params("limit", "10")
                .params("serviceCity", CITYNAME)
                .execute(new DialogCallback<LzyResponse<List<ProductBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(final Response<LzyResponse<List<ProductBen>>> response) {
                        // The first page arriving also closes any refresh indicator still open.
                        // setData(true, ...) then resets pageNumber to 10.
                        refreshLayout.finishRefresh(true);
                        setData(true, (List<ProductBen>) response.body().data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<ProductBen>>> response) {
                        super.onError(response);
                        // A failed first-page load closes the load-more footer as failed; the list
                        // keeps what it already showed.
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    /**
     * Creates both list adapters with no data. Their contents come later through setNewData from
     * news_publish and Product.
     */
    private void initRecycle() {
        adaptertwo = new AutoPollAdapterTwo(R.layout.layout_recycle_lun, null);
        recycletwo.setAdapter(adaptertwo);
        // With nested scrolling off, the lists scroll with the outer NestedScrollView instead of
        // on their own.
        recycletwo.setNestedScrollingEnabled(false);
        // 列表
        recycleAdpterZI = new RecycleAdpterZI(R.layout.layout_recycle_loveshop, null);
        // Two products per row.
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        recycle_zui.setHasFixedSize(true);
        recycle_zui.setNestedScrollingEnabled(false);
        recycle_zui.setLayoutManager(layout);
        ((SimpleItemAnimator) recycle_zui.getItemAnimator()).setSupportsChangeAnimations(false);
        recycleAdpterZI.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped item from the adapter's current data, so the position refers to
                // the list as last set or appended by setData.
                ProductBen ben = (ProductBen) adapter.getData().get(position);
                ShopDetailsActivity.openActivity(getActivity(), ben.getProductId());
            }
        });
        recycle_zui.setAdapter(recycleAdpterZI);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the red-envelope icon only when the response's code is "0" and its data is "1". With
     * data "0" the icon is hidden. Any other data, any other code, or a body that fails to parse
     * as JSON leaves the icon as it was. A network error only shows a toast.
     */
    private void have_red() {//查看是否有红包
        OkGo.<String>post(Contains.have_reb).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response1) {
                try {
                    JSONObject jsonObject = new JSONObject(response1.body().toString());
                    String code = jsonObject.optString("code");
                    if (code.equals("0")) {
                        String data = jsonObject.optString("data");
                        if (data.equals("1")) {
                            iv_red_envelope.setVisibility(View.VISIBLE);
                        } else if (data.equals("0")) {
                            iv_red_envelope.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case handles one view bound in initData. Most of them open another screen and pass
        // CITYNAME, so the target screen filters by the city shown here.
        switch (v.getId()) {
            case R.id.tv_location:
                // Opens the city picker with the current label as the located city. A pick updates
                // the label and CITYNAME, then reloads the product grid and the news and bargain
                // data. The banner is not reloaded because it is not city-filtered. Cancel and
                // relocate do nothing.
                CityPicker.from(this)
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.CustomAnim)
                        .setLocatedCity(new LocatedCity(location.getText().toString(), "", ""))
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                location.setText(data.getName());
                                CITYNAME = data.getName();
                                try {
                                    // Same reset-then-reload steps as pull-to-refresh, minus the
                                    // banner.
                                    refreshLayout.resetNoMoreData();
                                    refreshLayout.finishRefresh(true);
                                    Product();//爱分享列表、
                                    news_publish();
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onLocate() {

                            }
                        }).show();
                break;
            case R.id.iv_red_envelope://抢红包
                // Claims the red envelope with the stored access token, or "" when none is stored.
                // StringDialogCallback passes the server's code separately. Code "0" shows the
                // popup with the response's data as the amount, and code "500607" shows a toast.
                // Whatever the code, a parsable response hides the icon, so it can only be tapped
                // again after have_red shows it once more. A network error is ignored.
                OkGo.<String>post(Contains.grab_the_red_envelope)
                        .tag(this)
                        .params("type", "android")
                        .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                        .execute(new StringDialogCallback(getActivity()) {
                            @Override
                            public void onSuccess(String code, String msg, Response<String> response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String data = jsonObject.optString("data");
                                    if ("0".equals(code)) {
                                        dialog_red_envelope(data);
                                    } else if ("500607".equals(code)) {
                                        ToastUtil.toastShortMessage("红包已被抢光啦");
                                    }
                                    iv_red_envelope.setVisibility(View.GONE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {

                            }
                        });
                break;
            case R.id.image_lyg://限时购
                TimeShoppingActivity.openActivity(getActivity(), 0, CITYNAME);
                break;
            case R.id.image_dj://装饰接案
                DJShopActivity.openActivity(getActivity(), CITYNAME);
                break;
            case R.id.image_shoping://商城购物
                ShopingActivity.openActivity(getActivity(), CITYNAME);
                break;
            case R.id.imge_shop://购物车
                // The stored token is read with the literal "accessToken" as its default. A result
                // equal to that literal means no token has been saved, which is treated as logged
                // out. The red-envelope request above uses "" as its default instead.
                if ("accessToken".equals((String) SharedPreferencesUtils.get(mContext, "accessToken", "accessToken"))) {
                    ToastUtil.toastShortMessage("请登录");
                } else {
                    ShoppingCartActivityNew.openActivity(getActivity());
                }
                break;
            case R.id.image_work://找工人
                ListworkersActivity.openActivity(getActivity(), CITYNAME);
                break;
            case R.id.workqiang://抢单
                MyGrabOrderActivityNew.openActivity(getActivity(), CITYNAME);
                break;
            case R.id.ll_search://搜索
                SearchActivityListActivity.openActivity(getActivity(), CITYNAME);
                break;
            case R.id.image_newf://新房装修
                BridalChamberDecoratesActivity.openActivity(getActivity());
                break;
            case R.id.image_decor://家装公司
                // The coordinates are 0.0 until location() has succeeded.
                DecorationCompanyActivity.openActivity(getActivity(), latitudes, longitudes, CITYNAME);
                break;
            case R.id.text_all://今日动工
                TodayWorkOrdActivity.openActivity(getActivity(), CITYNAME);
                break;
        }

    }

    /**
     * Shows the won amount in a full-screen, focusable popup and dims the activity window to alpha
     * 0.5. The dismiss listener puts the alpha back to 1.0, so every way of closing the popup
     * restores the screen. One listener serves all three views. After its switch it always calls
     * dismiss, so a tap on the amount text also closes the popup, and a tap on bt_look opens the
     * wallet and closes it.
     */
    private void dialog_red_envelope(String data) {//恭喜获得红包
        View contentView = View.inflate(getActivity(), R.layout.activity_red_envelope_pop_itemtwo, null);
        ImageView bt_look = contentView.findViewById(R.id.bt_look);
        ImageView image_back = contentView.findViewById(R.id.image_back);
        TextView tv_money = contentView.findViewById(R.id.tv_money);
        tv_money.setText(data);
        // The last argument makes the popup focusable. With outside touches off, the user closes
        // it through its own views or the back key.
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.bt_look://去看看
                        startActivity(new Intent(getActivity(), MyWalletActivitytwo.class));
                        break;
                    case R.id.image_back:
                        popWindow.dismiss();
                }
                popWindow.dismiss();
            }
        };
        bt_look.setOnClickListener(clickListener);
        tv_money.setOnClickListener(clickListener);
        image_back.setOnClickListener(clickListener);
        // Anchored at the bottom centre of the screen with no offset.
        popWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Asks for ads of type "1" and collects each entry's pictureUrl in response order. Only that
     * URL list reaches the Banner. The Banner is configured and started only when the code is "0";
     * otherwise, or when the body does not parse, it keeps whatever it showed before. Auto-play
     * moves to the next image every 5000 ms.
     */
    private void banner() {//banner
        ArrayList<String> List_path = new ArrayList<>();
        List<User> list = new ArrayList<>();
        OkGo.<String>post(Contains.queryAdPicture).tag(this).params("adType", "1").execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response1) {
                Log.d("家+广告栏", response1.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response1.body().toString());
                    String code = jsonObject.optString("code");
                    if (code.equals("0")) {
                        String data = jsonObject.optString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            jsonObject1.optString("id");
                            String imageurl = jsonObject1.optString("pictureUrl");
                            String adCategory = jsonObject1.optString("adCategory");
                            String src = jsonObject1.optString("src");
                            // List_path and list are created once per banner() call, so each
                            // refresh starts from empty lists and never adds to an older set of
                            // images.
                            List_path.add(imageurl);
                            User user = new User();
                            user.setType(adCategory);
                            user.setId(src);
                            list.add(user);
                        }
                        Banner banner = mCacheView.findViewById(R.id.banner);
                        banner.setBannerStyle(1);
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(List_path);
                        banner.setBannerAnimation(Transformer.Default);
                        banner.isAutoPlay(true);
                        banner.setDelayTime(5000);
                        banner.setIndicatorGravity(6);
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
     * Sends two requests and then the red-envelope check. The first loads up to 10 news items for
     * the current city into the auto-polling list. It stops the list, replaces the data and starts
     * it again, so scrolling restarts over the new items. The second loads up to 10 bargain
     * results without any city. Its product image goes to image_zg, loaded with no cache, and its
     * list goes to the smooth-scroll layout. Errors in either request fall to DialogCallback's
     * default handling.
     */
    private void news_publish() {//新闻调用
        OkGo.<LzyResponse<List<UseQD>>>post(Contains.HomeToday)
                .tag(this)
                .params("offset", "0")
                .params("limit", "10")
                .params("serviceCity", CITYNAME)
                .execute(new DialogCallback<LzyResponse<List<UseQD>>>(getActivity()) {
                    @Override
                    public void onSuccess(final Response<LzyResponse<List<UseQD>>> response) {
                        recycletwo.stop();
                        adaptertwo.setNewData((List) response.body().data);
                        recycletwo.start();
                    }
                });
        OkGo.<LzyResponse<ZGBen>>post(Contains.bargainListOfSuccess)
                .tag(this)
                .params("offset", "0")
                .params("limit", "10")
                .execute(new DialogCallback<LzyResponse<ZGBen>>(getActivity()) {
                    @Override
                    public void onSuccess(final Response<LzyResponse<ZGBen>> response) {
                        GlideUtils.initImageNoCache(getContext(), response.body().data.getProductBargain().getMainUrl(), image_zg);
                        layout.setData(response.body().data.getList());
                    }
                });
        have_red();
    }

    /**
     * Asks LocationUtils for a single fix. On success it stores the coordinates, puts the city in
     * the label and in CITYNAME, and reloads the city-filtered data, just as a city pick does. On
     * failure nothing changes, so CITYNAME stays empty or keeps the last picked city.
     */
    private void location() {
        LocationUtils.getInstance().getLoacattion(new LocationUtils.OnLocationChangedListener() {
            @Override
            public void onSuccess(double latitude, double longitude, String country, String city) {
                location.setText(city);
                latitudes = latitude;
                longitudes = longitude;
                CITYNAME = city;
                try {
                    refreshLayout.resetNoMoreData();
                    refreshLayout.finishRefresh(true);
                    Product();//爱分享列表
                    news_publish();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(int errCode, String errInfo) {

            }
        });

    }

    /**
     * From API 23 up, it collects each of the six permissions not yet granted and asks for them in
     * one request under REQUEST_CODED. When all are held, no request is made. location() runs
     * right after, whatever the API level, without waiting for the user's answer.
     */
    private void requestPermission() {//动态权限
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissions.add(Manifest.permission.CALL_PHONE);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (permissions.size() > 0) {
                // Sizing the array to the list lets toArray fill it in place.
                String[] permissionsStr = permissions.toArray(new String[permissions.size()]);
                requestPermissions(permissionsStr, REQUEST_CODED);
            }
        }
        location();
    }

    /**
     * Stops at the first denied permission. Only when the system would no longer show a rationale
     * for it does it open a dialog that offers the app's settings page. For example, results
     * [GRANTED, DENIED, DENIED] are checked up to index 1 only, so at most one dialog appears per
     * result, whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {//grantResults即返回的结果数组
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//有权限申请没通过
                // A false result for a denied permission is what separates a permanent denial from
                // an ordinary one here; ordinary denials get no dialog.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {//选择了"不再提示"
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.remind))
                            .setMessage(getString(R.string.permissions_prompt))
                            .setPositiveButton(getString(R.string.Permissions_prompt), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);

                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {

                        }
                    }).show();
                }
                break;
            }
        }
    }

    /**
     * Adds nothing to the base behaviour; the data is not reloaded when the fragment is shown
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Every path calls finishLoadMore at least once, so the footer never stays spinning. For
     * example, a load-more returning 10 items appends them and finishes twice with success. One
     * returning 4 appends them and then marks no more data. One returning nothing, or null,
     * appends nothing, still moves pageNumber on and marks no more data. A refresh with null
     * passes null to setNewData.
     */
    private void setData(boolean isRefresh, List data) {
        // A refresh sets the offset to 10 and a load-more advances it by 10, whatever the response
        // held, so each later load-more sends 10, 20, 30 and so on.
        this.pageNumber = isRefresh ? 10 : this.pageNumber + 10;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // setNewData replaces the whole list, which drops everything earlier load-mores added.
            recycleAdpterZI.setNewData(data);
            refreshLayout.finishLoadMore(true);
        } else {
            if (size > 0) {
                recycleAdpterZI.addData(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        if (size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Left empty because paging runs through refreshLayout's onLoadMore, not through the adapter's
     * load-more.
     */
    @Override
    public void onLoadMoreRequested() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPosting(String data) {
    }
}
