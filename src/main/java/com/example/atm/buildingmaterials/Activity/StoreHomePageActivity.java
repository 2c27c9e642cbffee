/*
 * Shows a store's home page. On creation it reads the store id from the launching intent and
 * fetches the store's details. When that request succeeds it fills the header images, name and
 * description, and only then builds the two-tab title indicator and the fragment pager, passing
 * the id and a comma-joined store summary to the pager adapter. Taps on the header start separate
 * requests: one loads share data and opens a WeChat share dialog, the other looks up the store's
 * IM account and opens a one-to-one chat. Back presses go first to whichever fragment last
 * registered itself through onSelectedFragment.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.atm.buildingmaterials.CustomView.WeChatShareDialog;
import com.example.atm.buildingmaterials.Fragment.BackHandleFragment;
import com.example.atm.buildingmaterials.Interface.BackHandleInterface;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.OrdersAdptershop;
import com.example.atm.buildingmaterials.ben.IMBen;
import com.example.atm.buildingmaterials.ben.ShopDPBen;
import com.example.atm.buildingmaterials.ben.WxFxBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.WXShareType;
import com.example.atm.buildingmaterials.wxapi.WXUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class StoreHomePageActivity extends AbstractActivity implements BackHandleInterface, View.OnClickListener {
    ImageView ivsearch, imaback1, image, imaback2;
    private LinearLayout line;
    /**
     * Despite the name this is not JSON: the store name, phone, province, city, district, address,
     * latitude and longitude joined by commas in that order, set in the shop-info success callback
     * and handed to the pager adapter.
     */
    String json;
    /**
     * Stays null until a fragment registers through onSelectedFragment, and back presses then go
     * straight to the back-stack handling.
     */
    private BackHandleFragment backHandleFragment;
    TextView text_name, text_jj;
    ImageView background;
    ViewPager pager;
    /**
     * Holds -1 when the intent carries no "storeId" extra, and that value is still sent to the
     * server and to the adapter as is.
     */
    int storeId;

    /**
     * The id is stored under the "storeId" key, which is the key NetworkData reads back, so both
     * sides must keep the same key.
     */
    public static void openActivity(Context context, int id) {
        Intent intent = new Intent(context, StoreHomePageActivity.class);
        intent.putExtra("storeId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_home_page);

        // The tabs and pager are built only inside this request's success callback, so until it
        // succeeds the pager has no adapter and the tab bar stays empty.
        NetworkData();
    }

    private void NetworkData() {
        storeId = getIntent().getIntExtra("storeId", -1);
        PostRequest<LzyResponse<ShopDPBen>> request = OkGo.<LzyResponse<ShopDPBen>>post(Contains.shop_info)
                .tag(this)
                .params("storeId", storeId);
        request.execute(new DialogCallback<LzyResponse<ShopDPBen>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<ShopDPBen>> response) {
                // Latitude and longitude are added by string concatenation, so each becomes its
                // default string form inside the summary.
                json = response.body().data.getStoreName() + "," + response.body().data.getStorePhone() + ","
                        + response.body().data.getProvinceName() + "," + response.body().data.getCityName() + ","
                        + response.body().data.getDistrictName() + "," + response.body().data.getStoreAddr() + ","
                        + response.body().data.getStoreLat() + "," + response.body().data.getStoreLng();
                GlideUtils.initImageNoCache(StoreHomePageActivity.this, response.body().data.getStoreUrl(), image);
                GlideUtils.initImageNoCache(StoreHomePageActivity.this, response.body().data.getStoreMaxLogo(), background);
                text_name.setText(response.body().data.getStoreName());
                text_jj.setText(response.body().data.getStoreDesc());
                // init needs storeId and json, so it is called only after both have been filled
                // in.
                init();
            }
        });
    }

    private void init() {
        // Alpha runs from 0 to 255, so 214 makes the bar's background about 84% opaque (214 / 255
        // ≈ 0.84).
        line.getBackground().setAlpha(214);
        initMagicIndicator4();
        // The adapter gets both the numeric id and the summary string, so the pages can use the
        // store data without fetching it again.
        OrdersAdptershop sorded = new OrdersAdptershop(getSupportFragmentManager(), storeId, json);
        pager.setAdapter(sorded);
    }

    @Override
    protected void initView() {
        ivsearch = findViewById(R.id.ivsearch);
        imaback2 = findViewById(R.id.ivback222);
        imaback1 = findViewById(R.id.ivBack);
        text_jj = findViewById(R.id.text_jj);
        text_name = findViewById(R.id.text_name);
        background = findViewById(R.id.imageView33);
        image = findViewById(R.id.image);
        line = findViewById(R.id.line);
        pager = findViewById(R.id.pager);
    }

    @Override
    protected void addEventListener() {
        ivsearch.setOnClickListener(this);
        imaback1.setOnClickListener(this);
        imaback2.setOnClickListener(this);
        line.setOnClickListener(this);
    }

    /**
     * Builds a two-title tab strip on R.id.tabLayout and ties it to the pager. The order of
     * mDataList must match the pager adapter's page order, because a title's index is used as the
     * page index.
     */
    private void initMagicIndicator4() {
        final List<String> mDataList = Arrays.asList("商品列表", "店铺详情");
        MagicIndicator magicIndicator = findViewById(R.id.tabLayout);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the strip's full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is wrapped in a badge container, and no badge is ever set here.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#58B4FF"));
                simplePagerTitleView.setText(mDataList.get(index));
                // The lambda captures the final index, so each title switches the pager to its own
                // page.
                simplePagerTitleView.setOnClickListener(view -> pager.setCurrentItem(index));
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#58B4FF"));
                indicator.setMode(1);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The default ColorDrawable has color 0 and so draws nothing visible. Only its overridden
        // 13 dp intrinsic width matters, giving a gap that SHOW_DIVIDER_MIDDLE places between the
        // titles but not at the ends.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(StoreHomePageActivity.this, 13);
            }
        });
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // underline and changes the title colors.
        ViewPagerHelper.bind(magicIndicator, pager);

    }


    @Override
    public void onBackPressed() {
        // A registered fragment that returns true has consumed the press and nothing else happens.
        // Otherwise one back-stack entry is popped, and only when the stack is empty does the
        // default behavior close the activity.
        if (backHandleFragment == null || !backHandleFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onSelectedFragment(BackHandleFragment backHandleFragment) {
        // Called by fragments through BackHandleInterface, and the most recent caller replaces any
        // earlier one.
        this.backHandleFragment = backHandleFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivback222:
                finish();
                break;
            case R.id.ivsearch:
                // Tapping ivsearch asks the server for share data, sending the saved access token
                // (empty string if none), the store id as shareId and the string type "3".
                PostRequest<LzyResponse<WxFxBen>> sdd = OkGo.<LzyResponse<WxFxBen>>post(Contains.shareByTypeAndId)
                        .tag(mContext)
                        .params("token", (String) SharedPreferencesUtils.get(StoreHomePageActivity.this, "accessToken", ""))
                        .params("shareId", storeId)
                        .params("type", "3");
                sdd.execute(new DialogCallback<LzyResponse<WxFxBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<WxFxBen>> response) {
                        final WxFxBen wxFxBen = response.body().data;
                        // The image URL falls back to Contains.MORENIMAGEPATH so that Glide always
                        // has a source to load for the thumbnail.
                        if (TextUtils.isEmpty(wxFxBen.getImg())) {
                            wxFxBen.setImg(Contains.MORENIMAGEPATH);
                        }
                        WeChatShareDialog weChatShareDialog = new WeChatShareDialog();
                        weChatShareDialog.show(getSupportFragmentManager(), "WeChatShareDialog");
                        // The chosen target arrives as a type string. Contains.Friends and
                        // Contains.CircleFriends share to a WeChat chat or to Moments, and any
                        // other value does nothing.
                        weChatShareDialog.setListener(new WeChatShareDialog.onListener() {
                            @Override
                            public void getType(String type) {
                                if (Contains.Friends.equals(type)) {
                                    RequestOptions requestOptions = new RequestOptions();
                                    // Glide decodes the image at 200 × 200 pixels before it
                                    // becomes the share thumbnail bitmap. Sharing happens only
                                    // once the image is ready, and nothing is shared if loading
                                    // never succeeds.
                                    requestOptions.override(200, 200);
                                    Glide.with(StoreHomePageActivity.this)
                                            .load(wxFxBen.getImg())
                                            .apply(requestOptions)
                                            .into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    Bitmap bitmap = WXUtils.drawable2Bitmap(resource);
                                                    WXUtils.shareHtml(wxFxBen.getLink(), wxFxBen.getTitle(), bitmap, wxFxBen.getContent(),
                                                            WXShareType.WX_FRIEND);//分享给微信朋友
                                                }
                                            });
                                } else if (Contains.CircleFriends.equals(type)) {
                                    // Same load as the Friends branch; only the WXShareType passed
                                    // to shareHtml differs.
                                    RequestOptions requestOptions = new RequestOptions();
                                    requestOptions.override(200, 200);
                                    Glide.with(StoreHomePageActivity.this)
                                            .load(wxFxBen.getImg())
                                            .apply(requestOptions)
                                            .into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    Bitmap bitmap = WXUtils.drawable2Bitmap(resource);
                                                    WXUtils.shareHtml(wxFxBen.getLink(), wxFxBen.getTitle(), bitmap, wxFxBen.getContent(),
                                                            WXShareType.WX_GROUP); //分享给微信朋友圈
                                                }
                                            });
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.line:

                // Tapping the bar looks up the IM account that belongs to this store, sending the
                // store id and the saved access token.
                PostRequest<LzyResponse<IMBen>> sdddd = OkGo.<LzyResponse<IMBen>>post(Contains.getStoreImIdByStoreId)
                        .tag(mContext)
                        .params("storeId", storeId)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""));
                sdddd.execute(new DialogCallback<LzyResponse<IMBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<IMBen>> response) {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(TIMConversationType.C2C);
                        chatInfo.setId(response.body().data.getImAccid());
                        chatInfo.setChatName(response.body().data.getTitle());
                        // Compares the store's IM id with the user's own saved "imAccid". A match
                        // shows a toast instead of opening a chat with oneself, and an empty saved
                        // value never matches a non-empty id.
                        if (((String) SharedPreferencesUtils.get(mContext, "imAccid", "")).equals(chatInfo.getId())) {
                            ToastUtil.toastShortMessage("对不起这是你自己哦！");
                        } else {
                            SeparateActivity.openActivity(mContext, chatInfo);
                        }
                    }
                });
                break;
        }
    }

}
