/*
 * Shows one product's detail page and lets the user add it to the cart, buy it alone, start a
 * group buy or join an existing group. The product id from the intent drives one product request.
 * Its response fills the price texts, the banner, the HTML description in the WebView, the comment
 * list and the open-group list, and supplies the storeId for a follow-up coupon request. Fields
 * set from that response (urlpath, sku, prices, storeId, productName) are shared by every click
 * handler. onClick refuses all actions while urlpath is still empty. The bottom popup tracks the
 * chosen SKU in commodity_id and the quantity in max, and its confirm button calls either add_cart
 * or buy.
 */
package com.example.atm.buildingmaterials.Activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.CustomView.PileLayout;
import com.example.atm.buildingmaterials.CustomView.WeChatShareDialog;
import com.example.atm.buildingmaterials.CustomView.YHQDialog;
import com.example.atm.buildingmaterials.adapter.RecyclepinjiaAdpter;
import com.example.atm.buildingmaterials.ben.IMBen;
import com.example.atm.buildingmaterials.ben.OrdBen;
import com.example.atm.buildingmaterials.ben.ShopYHQBen;
import com.example.atm.buildingmaterials.ben.WxFxBen;
import com.example.atm.buildingmaterials.ben.assembleOrderListBen;
import com.example.atm.buildingmaterials.ben.productCommentListBen;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.CircleImageView;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.view.activity.OrderActivity;
import com.example.atm.buildingmaterials.wxapi.WXShareType;
import com.example.atm.buildingmaterials.wxapi.WXUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener. Most views are registered in initView; the store, cart
 * and service rows are registered in addEventListener.
 */
public class ShopDetailsActivity extends AbstractActivity implements View.OnClickListener {
    private Banner mBanner;
    private NestedScrollView scrollView;
    private Toolbar toolbar;
    private WebView webView;
    /**
     * Scroll distance in pixels over which the toolbar fades from transparent to opaque. It is set
     * in initView to twice the theme's action bar height.
     */
    private int mActionBarHeight;
    /**
     * Group-buy and normal prices are kept as the raw strings from the product response and shown
     * unchanged after a ￥ prefix.
     */
    private String assemblePriceMain;
    private String productPrice;
    private RecyclerView recycle, recycle_pd;
    private ArrayList<String> mDatas = new ArrayList<>();
    private TextView text_title, text_money, text_g, text_dd, text_mm, textView6, text_money2, textView5;
    private LinearLayout liner2, liner, linerkf, linerdp, linergwc;
    private ImageView image_lin, image_back, image_fen;
    private TextView text_time, text_q1, text_q2;
    /**
     * Only money is written in the shown code, from the single SKU's skuPrice when the popup opens
     * for a product whose sku has no skuName entries. The order callbacks use their own local
     * orderId and orderNumber.
     */
    String orderId, orderNumber;
    double money;
    //商品主图地址
    private String urlpath;
    /**
     * Adapter for the open-group list; GetassembleOrderList replaces its data.
     */
    Myadpter myadpter;
    private PopupWindow popupWindow;
    private ImageView image_add, image, image_jian;
    private TextView text_size, text_time2;
    RecyclepinjiaAdpter recyclepinjiaAdpter;
    /**
     * Absolute banner image URLs. The list is cleared and rebuilt on every product load, so a
     * refresh does not append duplicates.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    ArrayList<String> productCommentList = new ArrayList<>();
    /**
     * Comment beans shown by recyclepinjiaAdpter. The same list instance is cleared and refilled
     * on each load and then handed to the adapter.
     */
    List<productCommentListBen> listBens = new ArrayList<>();
    /**
     * Store coupons from store_activty. This list is passed whole to YHQDialog, while only its
     * first two entries appear as labels on the page.
     */
    ArrayList<ShopYHQBen> shopYHQBenArrayList = new ArrayList<>();
    RefreshLayout refreshLayout;
    /**
     * Quantity chosen in the popup. It starts at 1, the minus button never lowers it below 1, and
     * it is reset to 1 on dismiss, on cancel and on every SKU tag change.
     */
    int max = 1;
    //商品id
    private int productId;
    //店铺id
    private int storeId;
    /**
     * Raw JSON array string of the product's SKUs. Whether it contains the substring "skuName"
     * decides between the multi-spec tag list and single-SKU mode in the popup, the confirm button
     * and buy.
     */
    String sku;
    private String productName;


    /**
     * Entry point for other screens. onCreate reads productId back with -1 as the default when the
     * extra is absent.
     */
    public static void openActivity(Context context, int productId) {
        Intent intent = new Intent(context, ShopDetailsActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /**
     * SKU holders reused as User objects: id is the skuId, price is the price for the current
     * popup type, and name is the label. Index i here matches tag position i in mFlowLayout.
     */
    ArrayList<User> list = new ArrayList<>();
    private TagFlowLayout mFlowLayout;
    /**
     * Tag labels for the flow layout. They are replaced only when sku contains skuName; otherwise
     * the array keeps whatever it held before, which is empty on first use.
     */
    private String[] mVals = new String[]{
    };
    /**
     * format_position and number_count are only read for logging. commodity_id holds the selected
     * skuId, and an empty string means no SKU is chosen yet.
     */
    String format_position = "";
    String number_count = "";
    String commodity_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        // One coupon dialog instance is created here and reused for every later showDialogData
        // call.
        yhqDialog = new YHQDialog();
        productId = getIntent().getIntExtra("productId", -1);

        // initView must run first, because the RecyclerView fields configured below are assigned
        // there.
        initView();
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start with no data and are filled by setNewData once the product response
        // arrives.
        recyclepinjiaAdpter = new RecyclepinjiaAdpter(R.layout.layout_recyclejia, null);
        recycle.setAdapter(recyclepinjiaAdpter);
        recycle.setHasFixedSize(true);
        // Nested scrolling is off so both lists scroll together with the surrounding
        // NestedScrollView instead of scrolling on their own.
        recycle.setNestedScrollingEnabled(false);
        recycle.setFocusable(false);

        recycle_pd.setLayoutManager(new LinearLayoutManager(this));
        myadpter = new Myadpter(R.layout.layout_recycle_time, null);
        recycle_pd.setAdapter(myadpter);
        recycle_pd.setHasFixedSize(true);
        recycle_pd.setNestedScrollingEnabled(false);
        recycle_pd.setFocusable(false);
        // Product data is requested only after the views and adapters exist, because the success
        // callback writes into them directly.
        NetworkView();
    }

    /**
     * Posts productId to the product endpoint, tagged with this activity. It also runs again on
     * pull-to-refresh, so every step it triggers must tolerate repeated calls.
     */
    private void NetworkView() {
        ((PostRequest) OkGo.post(Contains.QueryProduct).tag(this)
                .params("productId", productId)
        ).execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String code, String msg, Response<String> response) {
                try {
                    // The body is parsed once for the envelope and again for the "data" string. If
                    // data is absent, optString yields "" and new JSONObject("") throws, so the
                    // catch leaves the page unfilled.
                    JSONObject JsonObj = new JSONObject(response.body().toString());
                    String data = JsonObj.optString("data");
                    JSONObject object = new JSONObject(data);

                    //已销
                    int productTotalSales = object.optInt("productTotalSales");

                    // optInt yields 0 when the field is missing, so the label then reads zero
                    // sold.
                    textView5.setText("已售" + productTotalSales + "件");

                    //商品图片
                    String productPicVos = object.optString("productPicVos");
                    String productDesc = object.optString("productDesc");

                    //商品名称
                    productName = object.optString("productName");
                    //规格
                    sku = object.optString("sku");
                    //拼团价格
                    assemblePriceMain = object.optString("assemblePriceMain");
                    //店铺id
                    storeId = object.optInt("storeId");
                    //商品价格
                    productPrice = object.optString("productPrice");

                    //参与拼团
                    String assembleOrderList = object.optString("assembleOrderList");
                    //评价集合
                    String productCommentList = object.optString("productCommentList");

                    // Storing mainUrl also unlocks onClick, which returns early while urlpath is
                    // empty.
                    urlpath = object.optString("mainUrl");
                    text_money.setText("￥" + assemblePriceMain);
                    // Turns the original-price text into a struck-through price next to the group
                    // price.
                    text_money2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    text_money2.setText("￥" + productPrice);
                    text_dd.setText("￥" + productPrice);
                    text_mm.setText("￥" + assemblePriceMain);
                    text_title.setText(productName);
                    /*
                     *banner
                     */
                    BannerView(productPicVos);

                    /**
                     * webview加载
                     */
                    initWebview(productDesc);
                    /**
                     * 评价
                     */
                    GetproductCommentList(productCommentList);

                    /**
                     * 拼团
                     */
                    GetassembleOrderList(assembleOrderList);

                    // Must come after the parse above, because the coupon request sends the
                    // storeId taken from this response.
                    store_activty();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches the store's coupon list by storeId. It labels the first two coupons as "满X减Y" and
     * keeps the full list for the coupon dialog.
     */
    private void store_activty() {

        ((PostRequest) OkGo.post(Contains.store_activity).tag(this).params("storeId", storeId)
        ).execute(new DialogCallback<LzyResponse<List<ShopYHQBen>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<ShopYHQBen>>> response) {
                List<ShopYHQBen> data = response.body().data;
                if (null != data && data.size() > 0) {
                    if (data.get(0) != null) {
                        // Math.round turns the double prices into whole numbers for the label; for
                        // example, arrivePrice 99.6 and reductionPrice 10.2 give 满100减10.
                        text_q1.setText("满" + Math.round(data.get(0).getArrivePrice()) + "减" + Math.round(data.get(0).getReductionPrice()));
                        text_q1.setVisibility(View.VISIBLE);
                    }
                }

                // The second label is shown only when a second coupon exists; with one coupon
                // text_q2 keeps its layout default visibility.
                if (null != data && data.size() > 1) {
                    if (data.get(1) != null) {
                        text_q2.setText("满" + Math.round(data.get(1).getArrivePrice()) + "减" + Math.round(data.get(1).getReductionPrice()));
                        text_q2.setVisibility(View.VISIBLE);
                    }
                }
                // The list is cleared before copying so a refresh replaces the coupons rather than
                // appending to them. A null data leaves it empty, which makes showDialogData show
                // its no-coupon toast.
                shopYHQBenArrayList.clear();
                if (null != data) {
                    for (ShopYHQBen ben : data
                    ) {
                        shopYHQBenArrayList.add(ben);
                    }
                }

            }
        });
    }

    YHQDialog yhqDialog;

    /**
     * Opens the coupon dialog with the stored coupons as a Serializable argument, or shows a toast
     * when the store has none.
     */
    private void showDialogData() {
        if (shopYHQBenArrayList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ShopYHQBen", shopYHQBenArrayList);
            yhqDialog.setArguments(bundle);
            yhqDialog.show(getSupportFragmentManager(), "yhq");
        } else {
            ToastUtils.getInstanc(mContext).showToast("商家暂无优惠券活动");
        }

    }

    /**
     * Turns the open-group JSON array into beans with their member lists and replaces the group
     * adapter's data with a fresh list. The member loop reads groupList's length, so each entry is
     * expected to carry a groupList array.
     */
    private void GetassembleOrderList(String assembleOrderList) throws JSONException {
        JSONArray array = new JSONArray(assembleOrderList);
        List<assembleOrderListBen> listBens = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            assembleOrderListBen listBen = new assembleOrderListBen();
            JSONObject object = array.getJSONObject(i);
            listBen.setActUserId(object.optString("actUserId"));
            // The countdown value is stored unchanged; Myadpter passes it to CountdownView.start
            // when it is positive.
            listBen.setCountDown(object.optInt("countDown"));
            listBen.setCreateTime(object.optLong("createTime"));
            JSONArray listgroupList = object.optJSONArray("groupList");
            List<assembleOrderListBen.GroupListBean> listBeans = new ArrayList<>();
            for (int j = 0; j < listgroupList.length(); j++) {
                assembleOrderListBen.GroupListBean listBean = new assembleOrderListBen.GroupListBean();
                JSONObject groupl = listgroupList.getJSONObject(j);
                listBean.setActUserId(groupl.optString("actUserId"));
                listBean.setGroupNo(groupl.optString("groupNo"));
                listBean.setUserImg(groupl.optString("userImg"));
                listBean.setUserName(groupl.optString("userName"));
                listBeans.add(listBean);
            }
            listBen.setGroupList(listBeans);
            listBen.setGroupNo(object.optString("groupNo"));
            listBen.setId(object.optInt("id"));
            listBen.setIsAssembleMain(object.optString("isAssembleMain"));
            listBen.setOrderMainId(object.optString("orderMainId"));
            listBen.setProductId(object.optString("productId"));
            listBen.setUserImg(object.optString("userImg"));
            listBen.setUserName(object.optString("userName"));
            listBens.add(listBen);
        }
        myadpter.setNewData(listBens);
    }


    /**
     * Rebuilds the shared comment list from the JSON array, including each comment's attached
     * files, and hands it to the comment adapter.
     */
    private void GetproductCommentList(String productCommentList) throws JSONException {
        listBens.clear();
        JSONArray array = new JSONArray(productCommentList);

        for (int i = 0; i < array.length(); i++) {
            productCommentListBen listBen = new productCommentListBen();
            JSONObject object = array.getJSONObject(i);
            listBen.setAppraisesId(object.optInt("appraisesId"));
            listBen.setProductId(object.optInt("productId"));
            listBen.setSkuId(object.optInt("skuId"));
            listBen.setUserId(object.optInt("userId"));
            listBen.setCreateTime(object.optLong("createTime"));
            listBen.setIsShowName(object.optString("isShowName"));
            listBen.setProductComment(object.optString("productComment"));
            listBen.setProductScore(object.optString("productScore"));
            listBen.setUserImg(object.optString("userImg"));
            listBen.setUserName(object.optString("userName"));
            List<productCommentListBen.OrderAppraisesFileBeansBean> harsesFileBeans = new ArrayList<>();
            String orderAppraisesFileBeans = object.optString("orderAppraisesFileBeans");
            // A missing or empty orderAppraisesFileBeans field yields an empty file list instead
            // of a parse error.
            JSONArray array1 = TextUtils.isEmpty(orderAppraisesFileBeans) ? new JSONArray() : new JSONArray(orderAppraisesFileBeans);
            for (int j = 0; j < array1.length(); j++) {
                productCommentListBen.OrderAppraisesFileBeansBean bean = new productCommentListBen.OrderAppraisesFileBeansBean();
                JSONObject object1 = array1.getJSONObject(j);
                bean.setAppraisesId(object1.optInt("appraisesId"));
                bean.setFileId(object1.optInt("fileId"));
                bean.setFileUrl(object1.optString("fileUrl"));
                harsesFileBeans.add(bean);
            }
            listBen.setOrderAppraisesFileBeans(harsesFileBeans);
            listBens.add(listBen);
        }
        // The adapter receives the same list instance the field holds, so later clears of listBens
        // also affect the adapter's data.
        recyclepinjiaAdpter.setNewData(listBens);

    }


    /**
     * Shows the HTML product description in the WebView. The description arrives with escaped
     * tags, so it is unescaped first and each image is constrained to the column width.
     */
    private void initWebview(String productDesc) {
        // Timers are resumed here as well as in onResume, because onPause pauses WebView timers
        // and the description may load while they are paused.
        webView.resumeTimers();
        webView.onResume();
        WebSettings wsettings = webView.getSettings();
        wsettings.setBlockNetworkImage(false);
        wsettings.setJavaScriptEnabled(true);
        wsettings.setSupportZoom(true);
        // No cache is used, so every load renders the current description.
        wsettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wsettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置背景透明
        webView.setBackgroundColor(0);
        // Turns entity-escaped markup back into tags, with quotes becoming single quotes. For
        // example, &lt;img src=&quot;a.jpg&quot;&gt; becomes <img src='a.jpg'>.
        productDesc = productDesc.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "'");
        // Adds an inline style to every image tag. For example, <img src='a.jpg'> becomes <img
        // style='max-width:100%;height:auto;' src='a.jpg'>, so wide images shrink to the screen
        // and keep their aspect ratio.
        productDesc = productDesc.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
        webView.loadData(productDesc, "text/html", "UTF-8");
        // Returning true after loadUrl keeps tapped links inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

    }


    /**
     * Resumes the WebView and its timers, matching the pause in onPause. The null check covers
     * calls before initView has assigned the field.
     */
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }

    }

    /**
     * pauseTimers affects all WebViews in the process, so it is paired with the resumeTimers calls
     * in onResume and initWebview.
     */
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /**
     * Prefixes every picUrl with Contains.image and restarts the banner with a number indicator
     * and a 3000 ms auto-play delay. Clicking a banner page does nothing.
     */
    private void BannerView(String productPicVos) throws JSONException {
        arrayList.clear();
        JSONArray array = new JSONArray(productPicVos);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String picUrl = object.optString("picUrl");
            String url = Contains.image + picUrl;
            arrayList.add(url);
        }
        /*
         *加载banner
         */
        mBanner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(arrayList);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        mBanner.start();
    }


    /**
     * Resolves the theme's actionBarSize attribute into pixels for the current display, and
     * returns 0 below API 14. For example, 56dp at density 3 gives 168 px.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    @Override
    protected void initView() {
        // Binds views and listeners, sets up the fading status bar and toolbar, and sets up
        // pull-to-refresh.
        textView5 = findViewById(R.id.textView5);
        linerkf = findViewById(R.id.linerkf);
        linergwc = findViewById(R.id.linergwc);
        linerdp = findViewById(R.id.linerdp);
        refreshLayout = findViewById(R.id.mSmartRefreshLayout);
        recycle_pd = findViewById(R.id.recycle_pd);
        text_dd = findViewById(R.id.text_dd);
        text_mm = findViewById(R.id.text_mm);
        text_money2 = findViewById(R.id.text_money2);
        text_q2 = findViewById(R.id.text_q2);
        text_title = findViewById(R.id.text_title);
        text_money = findViewById(R.id.text_money);
        mBanner = findViewById(R.id.banner);
        text_g = findViewById(R.id.text_g);
        textView6 = findViewById(R.id.textView6);
        liner2 = findViewById(R.id.liner2);
        liner = findViewById(R.id.liner);
        image_lin = findViewById(R.id.image_lin);
        text_time = findViewById(R.id.text_time);
        text_q1 = findViewById(R.id.text_q1);
        image_fen = findViewById(R.id.image_fen);
        image_back = findViewById(R.id.image_back);
        webView = findViewById(R.id.webview);
        recycle = findViewById(R.id.recycle);
        toolbar = findViewById(R.id.toolbar);
        scrollView = findViewById(R.id.scrollView);
        textView6.setOnClickListener(this);
        liner2.setOnClickListener(this);
        text_g.setOnClickListener(this);
        liner.setOnClickListener(this);
        image_lin.setOnClickListener(this);
        // The back button has its own listener instead of going through onClick, so it still works
        // before the product has loaded and urlpath is set.
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }


        });
        image_fen.setOnClickListener(this);
/**
 * 状态栏
 */
        ImmersionBar.with(this)
                .titleBar(toolbar, false)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        // With a 168 px action bar the fade distance is 336 px.
        mActionBarHeight = getActionBarHeight(this) * 2;
        // Starts the page at the top so the first scroll event begins the fade from transparent.
        scrollView.smoothScrollTo(0, 0);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Within the fade distance, the bar alpha is scrollY divided by the distance, in
                // either scroll direction. For example, scrollY 168 of 336 gives 0.5. Back at 0
                // the bar is reset to transparent with dark icons, and past the distance it is
                // fully opaque.
                if (scrollY > oldScrollY && scrollY <= mActionBarHeight) {
                    ImmersionBar.with(ShopDetailsActivity.this)
                            .addViewSupportTransformColor(toolbar, R.color.white)
                            .navigationBarColorTransform(R.color.white)
                            .barAlpha(scrollY / (float) mActionBarHeight)
                            .init();
                } else if (scrollY == 0) {
                    ImmersionBar.with(ShopDetailsActivity.this)
                            .barAlpha(0f)
                            .titleBar(toolbar, false)
                            .navigationBarColorTransform(R.color.white)
                            .statusBarDarkFont(true)
                            .init();
                } else if (scrollY < oldScrollY && scrollY <= mActionBarHeight) {
                    ImmersionBar.with(ShopDetailsActivity.this)
                            .addViewSupportTransformColor(toolbar, R.color.white)
                            .navigationBarColorTransform(R.color.white)
                            .barAlpha(scrollY / (float) mActionBarHeight)
                            .init();
                } else {
                    ImmersionBar.with(ShopDetailsActivity.this)
                            .addViewSupportTransformColor(toolbar, R.color.white)
                            .navigationBarColorTransform(R.color.white)
                            .barAlpha(1f)
                            .init();
                }
            }
        });


        // Load-more is off; a refresh ends its animation at once and re-requests the product,
        // whose callback shows its own dialog.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(true);
                NetworkView();
            }
        });
    }

    /**
     * Registers this activity as the click listener for the store, cart and customer-service rows.
     */
    @Override
    protected void addEventListener() {
        linerdp.setOnClickListener(this);
        linergwc.setOnClickListener(this);
        linerkf.setOnClickListener(this);
    }

    /**
     * 拼团列表适配器
     */
    class Myadpter extends BaseQuickAdapter<assembleOrderListBen, BaseViewHolder> {
        public Myadpter(int layoutResId, @Nullable List<assembleOrderListBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final assembleOrderListBen item) {
            Button button_oks = helper.getView(R.id.button_oks);
            button_oks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 4 is the join-group mode; the group number is passed through to buy
                    // when the user confirms.
                    showPopupWindow(4, item.getGroupNo());
                }
            });
            PileLayout pile_layout = helper.getView(R.id.pile_layout);
            List<assembleOrderListBen.GroupListBean> groupList = item.getGroupList();
            LayoutInflater inflater1 = LayoutInflater.from(mContext);
            // Rows are recycled, so the avatar stack is cleared before adding this group's
            // members. Without this, avatars from earlier rows would pile up.
            pile_layout.removeAllViews();
            for (int i = 0; i < groupList.size(); i++) {
                CircleImageView views = (CircleImageView) inflater1.inflate(R.layout.item_praise, pile_layout, false);
                GlideUtils.initImageNoCache(mContext, groupList.get(i).getUserImg(), views);
                pile_layout.addView(views);
            }

            ImageView image_use = helper.getView(R.id.image_use);
            GlideUtils.initImageNoCache(mContext, item.getUserImg(), image_use);
            helper.setText(R.id.text_name, item.getUserName());
            // The joined count is the size of the member list, not a separate field.
            helper.setText(R.id.text_title, "共" + groupList.size() + "位加入");


            CountdownView cv_countdownView = helper.getView(R.id.cv_countdownView);

            // A positive countdown starts the timer; zero or less stops it and shows all zeros.
            long l = item.getCountDown();
            if (l > 0) {
                cv_countdownView.start(l);
            } else {
                cv_countdownView.stop();
                cv_countdownView.allShowZero();
            }


        }
    }

    @Override
    public void onClick(View v) {
        // Every action here needs product data, so clicks are ignored with a toast until the
        // product response has set urlpath.
        if (TextUtils.isEmpty(urlpath)) {
            ToastUtil.toastShortMessage("初始化参数失败");
            return;
        }
        switch (v.getId()) {
            // The popup type codes are 1 = add to cart, 2 = buy alone, 3 = start a group buy, 4 =
            // join a group.
            case R.id.liner2://单购
                showPopupWindow(2, "");
                break;
            case R.id.liner://拼单购买
                showPopupWindow(3, "");
                break;
            case R.id.linerdp://店铺
                StoreHomePageActivity.openActivity(this, storeId);
                break;
            case R.id.linergwc://加入购物车
                showPopupWindow(1, "");
                break;
            case R.id.textView6://拼单
                SpellActivity.openActivity(this, productId);
                break;
            // Looks up the store's IM account with the saved access token and opens a one-to-one
            // chat. If that account equals the user's own imAccid saved in preferences, only a
            // toast is shown.
            case R.id.linerkf://客服

                ((PostRequest) OkGo.post(Contains.getStoreImIdByStoreId).tag(mContext)
                        .params("storeId", storeId)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                ).execute(new DialogCallback<LzyResponse<IMBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<IMBen>> response) {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(TIMConversationType.C2C);
                        chatInfo.setId(response.body().data.getImAccid());
                        chatInfo.setChatName(response.body().data.getTitle());
                        String imAccid = (String) SharedPreferencesUtils.get(mContext, "imAccid", "");
                        if (imAccid.equals(chatInfo.getId())) {
                            ToastUtil.toastShortMessage("对不起这是你自己哦！");
                        } else {
                            SeparateActivity.openActivity(mContext, chatInfo);
                        }
                    }
                });

                break;
            case R.id.text_g://评论
                EvaluationActivity.openActivity(this, productId);
                break;
            // Requests share data for this product (type "1") and then shows the WeChat share
            // dialog. The chosen target decides which image is loaded and how it is shared.
            case R.id.image_fen://分享
                ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Contains.shareByTypeAndId).tag(mContext)
                        .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", "")))
                        .params("shareId", productId))
                        .params("type", "1"))
                        //商品
                ).execute(new DialogCallback<LzyResponse<WxFxBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<WxFxBen>> response) {
                        WxFxBen body = response.body().data;
                        // When the share data has no image, a default image path is used so the
                        // timeline share always has a picture to load.
                        if (TextUtils.isEmpty(body.getImg())) {
                            //地址为空时，加上默认图片
                            body.setImg(Contains.MORENIMAGEPATH);
                        }
                        WeChatShareDialog dialog = new WeChatShareDialog();
                        dialog.show(getSupportFragmentManager(), "WeChatShareDialog");
                        dialog.setListener(new WeChatShareDialog.onListener() {
                            @Override
                            public void getType(String type) {
                                if (Contains.Friends.equals(type)) {//好友
                                    RequestOptions options = new RequestOptions();
                                    options.override(200, 200);
                                    // The friends share loads the product's main image from
                                    // urlpath and sends it as a mini-program card with the product
                                    // name and id. The drawable is cast to BitmapDrawable to get
                                    // its bitmap.
                                    Glide.with(ShopDetailsActivity.this).load(urlpath).into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            WXUtils.shareMiniProgram(
                                                    "https://www.shop.example/",
                                                    ((BitmapDrawable) resource).getBitmap(),
                                                    productName,
                                                    productId
                                            );
                                        }
                                    });

                                } else if (Contains.CircleFriends.equals(type)) {//朋友圈
                                    RequestOptions options = new RequestOptions();
                                    options.override(200, 200);
                                    // The timeline share loads the share image at 200x200 and
                                    // shares the returned link, title and content as a web page.
                                    Glide.with(ShopDetailsActivity.this).
                                            load(body.getImg())
                                            .apply(options)
                                            .into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    WXUtils.shareHtml(body.getLink(), body.getTitle(), WXUtils.drawable2Bitmap(resource),
                                                            body.getContent(), WXShareType.WX_GROUP);
                                                }
                                            });
                                }
                            }
                        });

                    }
                });
                break;
            case R.id.image_lin://优惠券
                // Opens the coupon dialog, or shows a toast when the store has no coupons.
                showDialogData();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state created for this activity in initView and in the scroll
        // listener.
        ImmersionBar.with(this).destroy();
    }

    /**
     * Builds a fresh bottom popup each time for choosing the SKU and quantity. type picks the
     * button text, the price shown and the action on confirm; groupNo is only meaningful for type
     * 4.
     */
    private void showPopupWindow(int type, String groupNo) {
        // Clears any SKU chosen in an earlier popup; single-SKU mode sets it again below.
        commodity_id = "";
        // 设置布局文件
        final View view = View.inflate(this, R.layout.activity_choose_pop_item, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置pop出入动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // 设置pop获取焦点
        popupWindow.setFocusable(true);
        // 设置点击外面是否隐藏popupWindow
        popupWindow.setOutsideTouchable(false);
        // 背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window behind the popup. The dismiss listener restores alpha 1 and
        // resets the quantity.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        ImageView iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        image = (ImageView) view.findViewById(R.id.image);
        image_jian = (ImageView) view.findViewById(R.id.image_jian);
        text_size = (TextView) view.findViewById(R.id.text_size);
        image_add = (ImageView) view.findViewById(R.id.image_add);

        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);


        // The popup thumbnail always shows the product's main image, not a SKU-specific one.
        GlideUtils.initImageNoCache(this, urlpath, image);
        // Default price: normal price for cart and buy-alone, group price for start and join.
        // Single-SKU mode overwrites it below with the SKU's own price.
        if (type == 1) {
            bt_ok.setText("加入购物车");
            tv_price.setText("￥" + productPrice);
        } else if (type == 2) {
            bt_ok.setText("单独购买");
            tv_price.setText("￥" + productPrice);
        } else if (type == 3) {
            bt_ok.setText("拼单购买");
            tv_price.setText("￥" + assemblePriceMain);
        } else if (type == 4) {
            bt_ok.setText("参与拼团");
            tv_price.setText("￥" + assemblePriceMain);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                max = 1;
            }
        });
        // 点击取消按钮的时候
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 恢复透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                // 关闭pop
                popupWindow.dismiss();
                // Dismissing also runs the dismiss listener, which restores the alpha and resets
                // max again.
                max = 1;
            }
        });
        image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity has no upper bound here; only the minus button checks the lower
                // bound.
                max++;
                text_size.setText("" + max);
            }
        });

        image_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (max != 1) {
                    max--;
                    text_size.setText("" + max);
                }
            }
        });
        // Cleared so tag positions line up only with the SKUs parsed for this popup.
        list.clear();
        // Multi-spec mode: each SKU becomes a tag. Its price is the group price for types 3 and 4
        // and the normal price otherwise. '@' is stripped from names, so "Red@XL" becomes "RedXL".
        if (sku.contains("skuName")) {
            try {
                JSONArray array = new JSONArray(sku);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String skuId = jsonObject.optString("skuId");
                    String key = jsonObject.optString("skuName");
                    String skuPrice = "";
                    if (type == 3 || type == 4) {
                        skuPrice = jsonObject.optString("assemblePrice");
                    } else {
                        skuPrice = jsonObject.optString("skuPrice");
                    }
                    User user = new User();
                    user.setId(skuId);
                    user.setPrice(skuPrice);
                    user.setAssemblePrice(jsonObject.optString("assemblePrice"));
                    key = key.replaceAll("@", "");
                    user.setName(key);
                    list.add(user);

                }
                // Tag labels are rebuilt in the same order as list, so a tag click at position i
                // maps to list.get(i).
                mVals = new String[list.size()];

                for (int i = 0; i < list.size(); i++) {
                    mVals[i] = list.get(i).getName();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Single-SKU mode hides the spec area and takes the first SKU. That SKU is
            // preselected, so the confirm button works without tapping a tag.
            LinearLayout ll_no = (LinearLayout) view.findViewById(R.id.ll_no);
            ll_no.setVisibility(View.GONE);
            try {
                JSONArray array = new JSONArray(sku);
                JSONObject jsonObject = array.getJSONObject(0);
                String skuId = jsonObject.optString("skuId");
                if (type == 1) {
                    tv_price.setText("￥" + jsonObject.optString("skuPrice"));
                } else if (type == 2) {
                    tv_price.setText("￥" + jsonObject.optString("skuPrice"));
                } else if (type == 3) {
                    tv_price.setText("￥" + jsonObject.optString("assemblePrice"));
                } else if (type == 4) {
                    tv_price.setText("￥" + jsonObject.optString("assemblePrice"));
                }
                // The first SKU's normal price is parsed and kept in money whatever the popup type
                // is.
                money = Double.parseDouble(jsonObject.optString("skuPrice"));
                commodity_id = skuId;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LayoutInflater mInflater = LayoutInflater.from(this);


        mFlowLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
        // One TextView per label in mVals; in single-SKU mode the area holding these tags is the
        // one hidden above.
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(o);

                return tv;
            }
        });
        // The saved position and count are only written to the log and do not change the
        // selection.
        if (!format_position.equals("")) {
            Log.e("显示已保存位置", format_position);
        }
        if (!number_count.equals("")) {
            Log.e("显示已保存数量", number_count);
        }


        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Selecting a tag marks only that tag, resets the quantity to 1 and stores its
                // skuId for the confirm button.
                User user = list.get(position);
                mFlowLayout.getAdapter().setSelectedList(position);
                // For type 4 the else branch still shows the group price, because getPrice was
                // filled from assemblePrice when the type is 3 or 4.
                if (type == 3) {
                    tv_price.setText("￥" + user.getAssemblePrice());
                } else {
                    tv_price.setText("￥" + user.getPrice());
                }
                commodity_id = user.getId();
                max = 1;
                text_size.setText("1");

                return true;
            }
        });

        // 确定按钮
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Every type requires a chosen skuId before acting. The spec and no-spec branches
                // behave the same except for the toast text.
                switch (type) {
                    case 1://加入购物车
                        if (sku.contains("skuName")) {
                            if (!commodity_id.equals("")) {

                                add_cart();
                            } else {
                                Toast.makeText(ShopDetailsActivity.this, "请选择规格！", Toast.LENGTH_LONG).show();
                            }
                            break;
                        } else {
                            if (!commodity_id.equals("")) {

                                add_cart();
                            } else {
                                Toast.makeText(ShopDetailsActivity.this, "请选择规格！", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case 2://单独购买
                        if (sku.contains("skuName")) {
                            if (!commodity_id.equals("")) {
                                buy(2, groupNo);
                            } else {
                                Toast.makeText(ShopDetailsActivity.this, "请选择规格！", Toast.LENGTH_LONG).show();
                            }
                            break;
                        } else {
                            if (!commodity_id.equals("")) {

                                buy(2, groupNo);
                            } else {
                                Toast.makeText(ShopDetailsActivity.this, "请选择数量！", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case 3://拼单购买
                        if (sku.contains("skuName")) {
                            if (!commodity_id.equals("")) {
                                buy(3, groupNo);

                            } else {
                                Toast.makeText(ShopDetailsActivity.this, "请选择规格！", Toast.LENGTH_LONG).show();
                            }
                            break;
                        } else {
                            if (!commodity_id.equals("")) {

                                buy(3, groupNo);
                            } else {
                                Toast.makeText(ShopDetailsActivity.this, "请选择数量！", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case 4://参与拼单购买
                        if (sku.contains("skuName")) {
                            if (!commodity_id.equals("")) {

                                buy(4, groupNo);
                            } else {
                                Toast.makeText(ShopDetailsActivity.this, "请选择规格！", Toast.LENGTH_LONG).show();
                            }
                            break;
                        } else {
                            if (!commodity_id.equals("")) {
                                buy(4, groupNo);

                            } else {
                                Toast.makeText(ShopDetailsActivity.this, "请选择数量！", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                }
            }
        });
        // Shown anchored at the bottom, full width and wrapping its content height.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 加入购物车
     */
    private void add_cart() {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Contains.add_shopping_cart).tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", "")))
                .params("skuId", commodity_id))
                .params("number", text_size.getText().toString()))
        ).execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String code, String msg, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (code.equals("0")) {
                        Toast.makeText(ShopDetailsActivity.this, "加入购物车成功！", Toast.LENGTH_LONG).show();
                        popupWindow.dismiss();
                    } else {
                        popupWindow.dismiss();
                        Toast.makeText(ShopDetailsActivity.this, "加入购物车失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Order payload of SKU entries. buy replaces it on every call, so earlier orders never leak
     * into a new one.
     */
    JSONArray array = new JSONArray();

    /**
     * Builds a one-entry SKU array such as [{"skuId":"12","number":"2"}] and posts it as an order.
     * On success it closes the popup and opens OrderActivity with the order number, id, price and
     * payment id. Both branches below build the same payload.
     */
    private void buy(int type, String groupNo) {
        if (sku.contains("skuName")) {
            try {
                array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("skuId", commodity_id);
                object.put("number", text_size.getText().toString());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("skuId", commodity_id);
                object.put("number", text_size.getText().toString());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Joining (type 4) and starting (type 3) a group both send orderType 3. Only joining sends
        // the real group number; every other type sends groupNo "-1".
        if (type == 4) {
            ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Contains.sure_order).tag(this)
                    .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", "")))
                    .params("orderType", 3))
                    .params("orderSrc", "1"))
                    .params("orderSku", array.toString()))
                    .params("groupNo", groupNo))
            ).execute(new DialogCallback<LzyResponse<OrdBen>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<OrdBen>> response) {
                    popupWindow.dismiss();
                    String orderNumber = response.body().data.getOrderNumber();
                    int orderId = response.body().data.getOrderId();
                    String orderPrice = response.body().data.getOrderPrice();
                    String payId = response.body().data.getPayId();
                    OrderActivity.openActivity(ShopDetailsActivity.this, orderNumber, orderId, orderPrice, payId);
                }
            });
        } else if (type == 3) {
            ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Contains.sure_order).tag(this)
                    .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", "")))

                    .params("orderType", 3))
                    .params("orderSrc", "1"))
                    .params("orderSku", array.toString()))
                    .params("groupNo", "-1"))
            ).execute(new DialogCallback<LzyResponse<OrdBen>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<OrdBen>> response) {
                    popupWindow.dismiss();
                    String orderNumber = response.body().data.getOrderNumber();
                    int orderId = response.body().data.getOrderId();
                    String orderPrice = response.body().data.getOrderPrice();
                    String payId = response.body().data.getPayId();
                    OrderActivity.openActivity(ShopDetailsActivity.this, orderNumber, orderId, orderPrice, payId);

                }
            });

        } else {
            ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Contains.sure_order).tag(this)
                    .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", "")))
                    .params("orderType", type))
                    .params("orderSrc", "1"))
                    .params("orderSku", array.toString()))
                    .params("groupNo", "-1"))
            ).execute(new DialogCallback<LzyResponse<OrdBen>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<OrdBen>> response) {
                    popupWindow.dismiss();
                    String orderNumber = response.body().data.getOrderNumber();
                    int orderId = response.body().data.getOrderId();
                    String orderPrice = response.body().data.getOrderPrice();
                    String payId = response.body().data.getPayId();
                    OrderActivity.openActivity(ShopDetailsActivity.this, orderNumber, orderId, orderPrice, payId);
                }
            });
        }
    }
}
