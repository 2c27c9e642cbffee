/*
 * Shows a company detail screen: a header with the company's name and logo, two tabs bound to a
 * ViewPager whose pages come from DecorateAdpter built with the companyId, a share action and a
 * chat action. initView reads the four intent extras into fields that init and onClick then use,
 * so it has to run before init. The share icon fetches share content for the company and passes it
 * to a WeChat share dialog. Tapping the bottom bar looks up the company's chat account and opens a
 * one-to-one chat unless that account matches the id stored under imAccid.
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
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.DecorateAdpter;
import com.example.atm.buildingmaterials.ben.IMBen;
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

public class DecorateTheDetailsActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * ivsearch starts sharing, ivback222 and ivBack both close the screen, and imageView33 shows
     * the company logo.
     */
    ImageView ivsearch,imageview_back,imageView,imageView_log;
    private TextView text;
    private LinearLayout line;
    /**
     * Set from the intent in initView; it is -1 when the extra is missing and is sent as shareId
     * when sharing and as companyId in the chat lookup.
     */
    int companyId;
    String companyMaxLogo,companyUserId,companyName;
    ViewPager pager;

    /**
     * Packs the four extras under the same keys initView reads back; the string extras may be
     * null.
     */
    public static void openActivity(Context mContext, int companyId,String companyMaxLogo,String companyUserId,String companyName) {
        Intent intent = new Intent(mContext, DecorateTheDetailsActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("companyMaxLogo", companyMaxLogo);
        intent.putExtra("companyUserId", companyUserId);
        intent.putExtra("companyName", companyName);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate_the_details);
        init();
    }

    private void init() {
        // Alpha 214 out of 255 makes the bar's background about 84% opaque; initView gives the
        // title text background the same value.
        line.getBackground().setAlpha(214);
        initMagicIndicator4();
        // The pager adapter gets the fragment manager and companyId; initMagicIndicator4 binds the
        // tabs to the same pager so taps and swipes stay in step.
        DecorateAdpter menuAdpter = new DecorateAdpter(getSupportFragmentManager(),companyId);
        pager.setAdapter(menuAdpter);
    }


    @Override
    protected void initView() {
        ivsearch = findViewById(R.id.ivsearch);
        imageview_back = findViewById(R.id.ivback222);
        imageView_log = findViewById(R.id.imageView33);
        imageView = findViewById(R.id.ivBack);
        text = findViewById(R.id.text);
        line = findViewById(R.id.line);
        pager = findViewById(R.id.pager);
        text.getBackground().setAlpha(214);
        companyId = getIntent().getIntExtra("companyId", -1);
        companyMaxLogo = getIntent().getStringExtra("companyMaxLogo");
        companyUserId = getIntent().getStringExtra("companyUserId");
        companyName = getIntent().getStringExtra("companyName");
        text.setText(companyName);
        // The logo loads only for a non-empty URL; otherwise the view is left as it is.
        if (!TextUtils.isEmpty(companyMaxLogo)){
            GlideUtils.initImageNoCache(mContext,companyMaxLogo,imageView_log);
        }
    }
    private void initMagicIndicator4() {
        // getCount returns this list's size, so the indicator has exactly these two tabs.
        final List<String> mDataList = Arrays.asList("简介","团队");
        MagicIndicator magicIndicator = findViewById(R.id.tabLayout);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title sits in a badge container. Its text moves from black to the accent
                // color as its page is selected, and a tap switches the pager to the same index.
                BadgePagerTitleView titleContainer = new BadgePagerTitleView(context);
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.BLACK);
                titleView.setSelectedColor(Color.parseColor("#58B4FF"));
                titleView.setText(mDataList.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                titleContainer.setInnerPagerTitleView(titleView);
                return titleContainer;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#58B4FF"));
                // MODE_WRAP_CONTENT sizes the underline to the title text rather than the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider has no color; only its 13dp intrinsic width matters, leaving a gap between
        // neighbouring titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(DecorateTheDetailsActivity.this, 13);
            }
        });
        // Feeds the pager's scroll and selection events to the indicator so the underline follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, pager);
    }



    @Override
    protected void addEventListener() {
        imageView.setOnClickListener(this);
        imageview_back.setOnClickListener(this);
        ivsearch.setOnClickListener(this);
        line.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivsearch:
                // Share data is requested with the stored access token (empty when none), the
                // company as shareId and type "4".
                OkGo.<LzyResponse<WxFxBen>>post(Contains.shareByTypeAndId)
                        .tag(mContext)
                        .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                        .params("shareId", companyId)
                        .params("type", "4")
                        .execute(new DialogCallback<LzyResponse<WxFxBen>>(this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<WxFxBen>> response) {
                                WxFxBen WxFxBen = response.body().data;
                                // An empty image URL is replaced by a default image path so the
                                // thumbnail load always has a source.
                                if (TextUtils.isEmpty(WxFxBen.getImg())) {
                                    WxFxBen.setImg(Contains.MORENIMAGEPATH);
                                }
                                // The listener is set right after show; it acts only when the user
                                // picks a target, which happens later.
                                WeChatShareDialog dialog = new WeChatShareDialog();
                                dialog.show(getSupportFragmentManager(), "WeChatShareDialog");
                                dialog.setListener(new WeChatShareDialog.onListener() {
                                    @Override
                                    public void getType(String type) {
                                        // Both branches load the image at 200x200, turn it into a
                                        // Bitmap and share link, title and content as a web page,
                                        // WX_FRIEND here and WX_GROUP below. Any other type does
                                        // nothing.
                                        if (Contains.Friends.equals(type)) { //微信好友
                                            RequestOptions options = new RequestOptions();
                                            options.override(200, 200);
                                            Glide.with(DecorateTheDetailsActivity.this)
                                                    .load(WxFxBen.getImg())
                                                    .apply(options)
                                                    .into(new SimpleTarget<Drawable>() {
                                                        @Override
                                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                            // The share is sent only once the image has loaded,
                                                            // so a failed image load sends nothing.
                                                            Bitmap bitmap = WXUtils.drawable2Bitmap(resource);
                                                            WXUtils.shareHtml(WxFxBen.getLink(), WxFxBen.getTitle(), bitmap, WxFxBen.getContent(), WXShareType.WX_FRIEND);
                                                        }
                                                    });
                                        } else if (Contains.CircleFriends.equals(type)) { //微信朋友圈
                                            RequestOptions options = new RequestOptions();
                                            options.override(200, 200);
                                            Glide.with(DecorateTheDetailsActivity.this)
                                                    .load(WxFxBen.getImg())
                                                    .apply(options)
                                                    .into(new SimpleTarget<Drawable>() {
                                                        @Override
                                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                            Bitmap bitmap = WXUtils.drawable2Bitmap(resource);
                                                            WXUtils.shareHtml(WxFxBen.getLink(), WxFxBen.getTitle(), bitmap, WxFxBen.getContent(), WXShareType.WX_GROUP);
                                                        }
                                                    });
                                        }
                                    }
                                });
                            }
                        });
                break;
            case R.id.line:
                // Without a company user id there is nothing to look up, so the tap is ignored.
                if (TextUtils.isEmpty(companyUserId))return;
                OkGo.<LzyResponse<IMBen>>post(Contains.getCompanyImIdByStoreId)
                        .tag(mContext)
                        .params("companyUserId", companyUserId)
                        .params("companyId", companyId)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .execute(new DialogCallback<LzyResponse<IMBen>>(DecorateTheDetailsActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<IMBen>> response) {
                                // The reply's IM account id becomes the id of a one-to-one (C2C)
                                // chat, named with the reply's title.
                                String chat_id = response.body().data.getImAccid();
                                ChatInfo info = new ChatInfo();
                                info.setType(TIMConversationType.C2C);
                                info.setId(chat_id);
                                info.setChatName(response.body().data.getTitle());
                                // 判断如果id相同就提示你自己为什么要和自己发私信呢
                                if (((String) SharedPreferencesUtils.get(mContext, "imAccid", "")).equals(info.getId())) {
                                    ToastUtil.toastShortMessage("对不起这是你自己哦！");
                                } else {
                                    SeparateActivity.openActivity(mContext, info);
                                }
                            }
                        });
                break;
            // Both back icons share this case and close the screen.
            case R.id.ivback222:
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
