/*
 * Shows one bargain product page: onCreate binds the views, sets up the immersive bar, the comment
 * list and a scroll listener that fades the toolbar, then posts productId to load the product. The
 * product response fills the price texts, the banner and the comment adapter, and pull-to-refresh
 * repeats that request. Tapping the address area opens address selection; a matching result stores
 * addrId and posts a bargain order, whose success broadcasts a TimeMoneyEvent and opens
 * FreeActivity. The share icon fetches share data and, after the user picks a target in
 * WeChatShareDialog, loads a 200x200 image and shares a WeChat link.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.atm.buildingmaterials.CustomView.WeChatShareDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.RecyclepinjiaAdpter;
import com.example.atm.buildingmaterials.ben.BArBen;
import com.example.atm.buildingmaterials.ben.TimeMoneyEvent;
import com.example.atm.buildingmaterials.ben.WxFxBen;
import com.example.atm.buildingmaterials.ben.productCommentListBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.WXShareType;
import com.example.atm.buildingmaterials.wxapi.WXUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//限时免费购
public class TimeGoActivity extends AbstractActivity implements View.OnClickListener {
    TextView texts,text_name;
    private ImageView image_back,image_fen;
    /**
     * Both come from the launching Intent and are -1 when the extra is missing; bargainType 0 or 1
     * chooses the page labels, and both values are sent with the order request.
     */
    private int productId, bargainType;
    private String urlpath;
    TextView textView5,text_content;
    /**
     * Scroll distance, in pixels, over which the toolbar fades from clear to opaque; for example a
     * 56dp action bar at density 3 gives 168px, doubled to 336px.
     */
    private int mActionBarHeight;
    private String productPrice;
    RefreshLayout refreshLayout;
    private Toolbar toolbar;
    TextView text_money,text_money2;
    private Banner mBanner;
    String sku;
    /**
     * Address id from the address-selection result, or -1 if the result had none; it is sent with
     * the order request.
     */
    private int addrId;
    private String assemblePriceMain;
    private RecyclerView recycle;
    private RecyclepinjiaAdpter recyclepinjiaAdpter;
    /**
     * Entry point for this page: the two extras stored here are the ones onCreate reads back.
     */
    public static void openActivity(Context context, int productId, int bargainType) {
        Intent intent = new Intent(context, TimeGoActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("bargainType", bargainType);
        context.startActivity(intent);
    }
    private ConstraintLayout consta;
    private NestedScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_go);
        textView5 = findViewById(R.id.textView5);
        text_content = findViewById(R.id.text_content);
        text_name=findViewById(R.id.text_name);
        texts = findViewById(R.id.texts);
        text_money2 = findViewById(R.id.text_money2);
        text_money = findViewById(R.id.text_money);
        image_back = findViewById(R.id.image_back);
        consta = (ConstraintLayout) findViewById(R.id.consta);
        refreshLayout = findViewById(R.id.refreshLayout);
        mBanner = findViewById(R.id.banner);
        image_fen = findViewById(R.id.image_fen);
        scrollView = findViewById(R.id.scrollView);
        recycle = findViewById(R.id.recycle);
        toolbar = findViewById(R.id.toolbar);
        consta.setOnClickListener(this);
        image_fen.setOnClickListener(this);
        image_back.setOnClickListener(this);
        // An Intent without these extras yields -1, which is then posted to the server as the
        // product id.
        productId = getIntent().getIntExtra("productId", -1);
        bargainType = getIntent().getIntExtra("bargainType", -1);
        // initData must run before initScrrocm because the scroll listener divides by
        // mActionBarHeight, and initRecycle must run before NetworkView because the response
        // handler hands comments to the adapter.
        initData();
        initRecycle();
        initScrrocm();
        RefreshView();
        NetworkView();
    }
    //刷新跟加载
    private void RefreshView(){
        // Load-more is turned off, so only onRefresh below ever fires.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once; the page itself changes only when the
                // new product response arrives.
                refreshLayout.finishRefresh(true);
                NetworkView();
            }
        });
    }
    List<String> list = new ArrayList<>();
    /**
     * Banner image URLs, cleared on each load so a refresh replaces the images instead of
     * appending them.
     */
    ArrayList<String> arrayList = new ArrayList();
    private void NetworkView() {
        OkGo.<String>post(Contains.QueryProduct)//
                .tag(this)//
                .params("productId", productId)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, String s1, Response<String> response) {

                        try {
                            // The body holds a "data" field whose value is parsed again as the
                            // product object; a missing field gives "" and new JSONObject("")
                            // throws, so nothing on the page changes.
                            JSONObject jsonObjectType = new JSONObject(response.body().toString());
                            String data = jsonObjectType.optString("data");
                            JSONObject object = new JSONObject(data);
                            int productTotalBargain = object.optInt("productTotalBargain");
                            // optInt gives 0 when the field is missing; for example 12 shows
                            // "已有12人砍价成功".
                            textView5.setText("已有" + productTotalBargain + "人砍价成功");
                            String productPicVos = object.optString("productPicVos");
                            String productDesc = object.optString("productDesc");
                            String productName = object.optString("productName");
                            sku = object.optString("sku");
                            assemblePriceMain = object.optString("assemblePriceMain");
                            String bargainPriceMain = object.optString("bargainPriceMain");
                            productPrice = object.optString("productPrice");
                            String productCommentList = object.optString("productCommentList");
                            String assembleOrderList = object.optString("assembleOrderList");
                            urlpath = object.optString("mainUrl");
                            text_money.setText("￥" + bargainPriceMain);
                            text_money2.setText("￥" + productPrice);
                            //添加删除线
                            text_money2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            text_content.setText(productName);
                            // Any bargainType other than 0 or 1 leaves both labels as the layout
                            // defines them; for type 1 with bargainPriceMain "9.9" the label reads
                            // "底价9.9元购".
                            if (bargainType == 0) {
                                texts.setText("砍价免费购");
                                text_name.setText("限时免费购");
                            } else if (bargainType == 1) {
                                texts.setText("底价" + bargainPriceMain + "元购");
                                text_name.setText("限时低价购");

                            }
                            // BannerView throws JSONException when productPicVos is not an array,
                            // and because both calls share this try block, the comment list is
                            // then not refreshed either.
                            BannerView(productPicVos);
                            GetproductCommentList(productCommentList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /*
    产品评论
     */
    private void GetproductCommentList(String productCommentList) {
        try {
            // Clearing first makes a refresh replace the old comments; the same list instance is
            // passed to the adapter each time.
            listBens.clear();
            JSONArray jsonArray = new JSONArray(productCommentList);
            // Each comment field is read with opt*, so a missing field becomes 0, 0L or "" instead
            // of failing.
            for (int index=0;index<jsonArray.length();index++){
                productCommentListBen productCommentListBen1= new productCommentListBen();
                JSONObject jsonObject= jsonArray.getJSONObject(index);
                productCommentListBen1.setAppraisesId(jsonObject.optInt("appraisesId"));
                productCommentListBen1.setProductId(jsonObject.optInt("productId"));
                productCommentListBen1.setSkuId(jsonObject.optInt("skuId"));
                productCommentListBen1.setUserId(jsonObject.optInt("userId"));
                productCommentListBen1.setCreateTime(jsonObject.optLong("createTime"));
                productCommentListBen1.setIsShowName(jsonObject.optString("isShowName"));
                productCommentListBen1.setProductComment(jsonObject.optString("productComment"));
                productCommentListBen1.setProductScore(jsonObject.optString("productScore"));
                productCommentListBen1.setUserImg(jsonObject.optString("userImg"));
                productCommentListBen1.setUserName(jsonObject.optString("userName"));
                String orderAppraisesFileBeans = jsonObject.optString("orderAppraisesFileBeans");
                List<productCommentListBen.OrderAppraisesFileBeansBean> orderAppraisesFileBeansBeans = new ArrayList<>();
                // optString gives "" when a comment has no file list. That case uses an empty
                // array, so the comment is still added without files.
                JSONArray jsonArray1 = TextUtils.isEmpty(orderAppraisesFileBeans) ? new JSONArray() : new JSONArray(orderAppraisesFileBeans);
                // Each file entry keeps only its URL and id, in server order.
                for (int i=0;i<jsonArray1.length();i++){
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                    productCommentListBen.OrderAppraisesFileBeansBean orderAppraisesFileBeansBean =
                            new productCommentListBen.OrderAppraisesFileBeansBean();
                    orderAppraisesFileBeansBean.setFileUrl(jsonObject1.optString("fileUrl"));
                    orderAppraisesFileBeansBean.setFileId(jsonObject1.optInt("fileId"));
                    orderAppraisesFileBeansBeans.add(orderAppraisesFileBeansBean);
                }
                productCommentListBen1.setOrderAppraisesFileBeans(orderAppraisesFileBeansBeans);
                listBens.add(productCommentListBen1);
            }
            // Reached only when the whole array parses; any exception is caught with no action,
            // and the adapter keeps whatever data it last received.
            recyclepinjiaAdpter.setNewData(listBens);
        }catch (Exception e){

        }
    }
    /*
  设置沉浸式状态栏并计算标题栏渐变高度
   */
    private void initData() {
        ImmersionBar.with(this)
                .titleBar(toolbar,false)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Doubling widens the fade range to two action-bar heights.
        mActionBarHeight = getActionBarHeight(this) * 2;

    }

    /**
     * Resolves the theme's actionBarSize attribute and converts that complex dimension to pixels
     * with the current display metrics; below API 14 it returns 0.
     */
    private int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }
    /*
    设置toolbar状态栏文字颜色
     */
    private void initScrrocm() {
        // Starts the page at the top so the toolbar begins fully transparent.
        scrollView.smoothScrollTo(0, 0);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // While scrolling down inside the fade range, alpha is scrollY / mActionBarHeight,
                // e.g. 168 / 336 = 0.5; scrolling up inside the range uses the same formula, while
                // scrollY 0 resets the bar to fully transparent with dark status text, and any
                // position past the range makes it opaque.
                if (scrollY > oldScrollY && scrollY <= mActionBarHeight) {

                    ImmersionBar.with(TimeGoActivity.this)
                            .addViewSupportTransformColor(toolbar, R.color.white)
                            .navigationBarColorTransform(R.color.white)
                            .barAlpha((float) (scrollY) / mActionBarHeight)
                            .init();
                } else if (scrollY == 0) {
                    // This branch also reapplies titleBar so the toolbar keeps its status-bar
                    // padding when the page returns to the top.
                    ImmersionBar.with(TimeGoActivity.this)
                            .barAlpha(0.0f)
                            .titleBar(toolbar,false)
                            .navigationBarColorTransform(R.color.white)
                            .statusBarDarkFont(true)
                            .init();
                } else if (scrollY < oldScrollY && scrollY <= mActionBarHeight) {

                    ImmersionBar.with(TimeGoActivity.this)
                            .addViewSupportTransformColor(toolbar, R.color.white)
                            .navigationBarColorTransform(R.color.white)
                            .barAlpha((float) (scrollY) / mActionBarHeight)
                            .init();
                } else {

                    // Reached once scrollY is beyond mActionBarHeight in either direction, so the
                    // bar stays at full opacity.
                    ImmersionBar.with(TimeGoActivity.this)
                            .addViewSupportTransformColor(toolbar, R.color.white)
                            .navigationBarColorTransform(R.color.white)
                            .barAlpha(1.0f)
                            .init();
                }

            }
        });
    }

    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data and is filled later by GetproductCommentList.
        recyclepinjiaAdpter = new RecyclepinjiaAdpter(R.layout.layout_recyclejia, null);
        recycle.setAdapter(recyclepinjiaAdpter);
        recycle.setHasFixedSize(true);
        // Nested scrolling is off so the list scrolls with the surrounding NestedScrollView
        // instead of on its own.
        recycle.setNestedScrollingEnabled(false);
        recycle.setFocusable(false);

    }
    /**
     * Parsed product comments shown by recyclepinjiaAdpter; rebuilt on every product load.
     */
    List<productCommentListBen> listBens=new ArrayList<>();
    /*
 banner图
  */
    private void BannerView(String productPicVos) throws JSONException {
        // Each picUrl is joined to the Contains.image prefix, so "a.jpg" becomes Contains.image +
        // "a.jpg".
        JSONArray jsonArray = new JSONArray(productPicVos);
        arrayList.clear();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String picUrl = jsonObject.optString("picUrl");
            arrayList.add(Contains.image + picUrl);
        }
        mBanner.setBannerStyle(2);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(arrayList);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        // The banner advances by itself every 3000 ms; the click listener below has no action.
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        mBanner.start();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; views with other ids do nothing.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.consta:
                // The request code 1 passed here is the one onActivityResult checks, together with
                // result code 2, before it places the order.
                ShippingAddressActivity.openActivity(this, "order",1);
                break;
            case R.id.image_fen:
                // The share request sends the stored access token ("" when none is saved), this
                // product id as shareId and a fixed type "8".
                OkGo.<LzyResponse<WxFxBen>>post(Contains.shareByTypeAndId)//
                        .tag(mContext)
                        .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                        .params("shareId", productId)
                        .params("type", "8")
                        .execute(new DialogCallback<LzyResponse<WxFxBen>>(this) {
                            @Override
                            public void onSuccess(final Response<LzyResponse<WxFxBen>> response) {

                                final WxFxBen wxFxBen = response.body().data;
                                // An empty share image falls back to Contains.MORENIMAGEPATH so
                                // the thumbnail load always has a path.
                                if (TextUtils.isEmpty(wxFxBen.getImg())){
                                    wxFxBen.setImg(Contains.MORENIMAGEPATH);
                                }
                                // The dialog reports the chosen target through getType; only
                                // Contains.Friends and Contains.CircleFriends lead to a share, and
                                // any other type does nothing.
                                WeChatShareDialog dialog = new WeChatShareDialog();
                                dialog.show(getSupportFragmentManager(), "WeChatShareDialog");
                                dialog.setListener(new WeChatShareDialog.onListener() {
                                    @Override
                                    public void getType(String type) {
                                        if (Contains.Friends.equals(type)) {
                                        RequestOptions myOptions = new RequestOptions();
                                        // The thumbnail is limited to 200x200; shareHtml runs only
                                        // inside onResourceReady, so if the image fails to load,
                                        // nothing is shared.
                                        myOptions.override(200, 200);
                                        Glide.with(TimeGoActivity.this).load(wxFxBen.getImg()).apply(myOptions).into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                Bitmap bitmap = WXUtils.drawable2Bitmap(resource);
                                                WXUtils.shareHtml(wxFxBen.getLink(), wxFxBen.getTitle(), bitmap, wxFxBen.getContent(), WXShareType.WX_FRIEND);
                                            }
                                        });
                                        } else if (Contains.CircleFriends.equals(type)) {
                                            // Same flow as the friend branch, but shares with
                                            // WXShareType.WX_GROUP.
                                            RequestOptions myOptions = new RequestOptions();
                                            myOptions.override(200, 200);
                                            Glide.with(TimeGoActivity.this).load(wxFxBen.getImg()).apply(myOptions).into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    Bitmap bitmap = WXUtils.drawable2Bitmap(resource);
                                                    WXUtils.shareHtml(wxFxBen.getLink(), wxFxBen.getTitle(), bitmap, wxFxBen.getContent(), WXShareType.WX_GROUP);
                                                }
                                            });

                                        }

                                    }
                                });
                            }
                        });
                break;
        }
    }

    /**
     * A BitmapDrawable returns its own bitmap; a NinePatchDrawable is drawn at its intrinsic size
     * into a new bitmap, ARGB_4444 when not opaque and RGB_565 when opaque; any other drawable
     * gives null.
     */
    Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 for request code 1 is handled; the address id defaults to -1 when the
        // extra is absent.
        if (resultCode == 2 && requestCode == 1) {
            String contactName = data.getStringExtra("contactName");
            String address = data.getStringExtra("address");
            String contactPhone = data.getStringExtra("contactPhone");
            addrId = data.getIntExtra("addrId", -1);
            INITNORWORK();
        }
    }
    /*
    根据产品id购买产品
     */
    private void INITNORWORK() {
        // Posts the order with productId, a fixed orderSrc "1", addrId, bargainType and the stored
        // token.
        OkGo.<LzyResponse<BArBen>>post(Contains.createBargainOrder)//
                .tag(this)
                .params("productId", productId)
                .params("orderSrc", "1")
                .params("addrId", addrId)
                .params("bargainType", bargainType)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .execute(new DialogCallback<LzyResponse<BArBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<BArBen>> response) {
                        // The event carrying bargainType is posted on the default EventBus before
                        // FreeActivity opens with the bargainId from the response.
                        EventBus.getDefault().post(new TimeMoneyEvent(bargainType, "bargainType"));
                        BArBen bArBen = response.body().data;
                        FreeActivity.openActivity(TimeGoActivity.this, bArBen.getBargainId());
                    }
                });
    }
}
