/*
 * Shows one bargain, identified by the bargainId extra. NetworkView posts that id with the stored
 * access token, and its success callback fills in the product texts and images, the bargained
 * share as a progress percentage, the helper list or an empty-state stub, and the countdown.
 * Pulling to refresh repeats that request. The share button asks the server for share data for the
 * same id, opens a share dialog, and sends a link card with a 200 by 200 thumbnail to the
 * WX_FRIEND or WX_GROUP target, depending on the choice. RecycleAdapter draws one row per
 * GOBen.BoosterGroupBean helper.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.CustomView.WeChatShareDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.GOBen;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class FreeActivity extends AbstractActivity implements View.OnClickListener {
    private ImageView image, image_back, image_use;
    TextView text_money, text_title, text_message, text_kanjia, text_money2;
    private RecyclerView recycler;
    private ViewStub viewstud;
    private List<String> list = new ArrayList<>();
    private List<String> listtwo = new ArrayList<>();
    RecycleAdapter adapter;
    RefreshLayout refreshLayout;
    private Toolbar toolbar;
    private int mActionBarHeight;
    private String bargainId;
    private Button button_fenx;
    CountdownView countdownView;
    ProgressBar progress;

    public static void openActivity(Context context, String bargainId) {
        Intent intent = new Intent(context, FreeActivity.class);
        intent.putExtra("bargainId", bargainId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free);
        bargainId = getIntent().getStringExtra("bargainId");
        // initRecycleOne must run before NetworkView, because the request's success callback calls
        // adapter.setNewData and adapter is null until initRecycleOne creates it. These steps also
        // use recycler and refreshLayout, which initView assigns.
        initData();
        initRecycleOne();
        NetworkView();
        ReFreshview();
    }

    /**
     * Load-more is switched off, so only pull-to-refresh fires. The refresh indicator is closed as
     * successful straight away and NetworkView then reloads, so the spinner does not wait for the
     * response, and a failed reload still shows as a finished refresh.
     */
    private void ReFreshview() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(true);
                NetworkView();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

    }

    private void NetworkView() {
        // Each success sets every bound view again from the response, so a refresh replaces the
        // earlier values rather than adding to them.
        OkGo.<LzyResponse<GOBen>>post(Contains.queryBargainByBargainId)
                .tag(mContext)
                .params("bargainId", bargainId)//
                .params("token", (String) SharedPreferencesUtils.get(FreeActivity.this, "accessToken", ""))//
                .execute(new DialogCallback<LzyResponse<GOBen>>(FreeActivity.this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<GOBen>> response) {
                        GlideUtils.initImageNoCache(mContext, response.body().data.getUserInfo().getUserImg(), image_use);
                        GlideUtils.initImageNoCache(mContext, response.body().data.getOrderMainBargainVo().getMainUrl(), image);
                        text_message.setText(response.body().data.getUserInfo().getUserName() + "在家+商城发现一件好货 快帮TA砍价吧");
                        text_title.setText(response.body().data.getOrderMainBargainVo().getProductName());
                        text_kanjia.setText("已砍价" + response.body().data.getOrderMainBargainVo().getBargainPrice() + "元，还差" + response.body().data.getOrderMainBargainVo().getNeedBargainPrice() + "元");
                        text_money.setText("￥" + response.body().data.getOrderMainBargainVo().getBargainPriceMain());
                        text_money2.setText(" 原价￥" + response.body().data.getOrderMainBargainVo().getProductPrice());
                        // setFlags replaces the paint's flags with strike-through plus
                        // anti-aliasing, which draws a line through the original price.
                        text_money2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        double one = response.body().data.getOrderMainBargainVo().getBargainPrice();
                        double two = response.body().data.getOrderMainBargainVo().getNeedBargainPrice();
                        double three = one + two;
                        // The bargained share as an integer percent, truncated toward zero.
                        // Bargained 30 with 70 still needed gives 30 / 100 * 100 = 30, and
                        // bargained 1 with 2 needed gives 33.3, which becomes 33. If both are 0
                        // the division is 0 / 0, which is NaN, and the int cast turns it into 0.
                        int fross = (int) ((response.body().data.getOrderMainBargainVo().getBargainPrice() / three) * 100);
                        progress.setProgress(fross);
                        // A non-empty helper list goes to the adapter and the empty-state view is
                        // hidden. A null or empty list leaves the adapter as it is and shows the
                        // stub instead.
                        if (response.body().data.getBoosterGroup() != null && response.body().data.getBoosterGroup().size() > 0) {
                            adapter.setNewData(response.body().data.getBoosterGroup());
                            viewstud.setVisibility(View.GONE);
                        } else {
                            // A ViewStub can only be inflated once. If an earlier load already
                            // inflated it, the stub has no parent and inflate throws, so the catch
                            // makes the inflated view visible again through the stub's
                            // setVisibility.
                            try {
                                viewstud.inflate();
                            } catch (Exception e) {
                                viewstud.setVisibility(View.VISIBLE);
                            }
                        }
                        // A positive countdown restarts the timer from that value on every load.
                        // Zero or less stops any running timer and shows all zeros.
                        if (response.body().data.getOrderMainBargainVo().getCountDown() > 0) {
                            countdownView.start(response.body().data.getOrderMainBargainVo().getCountDown());
                        } else {
                            countdownView.stop();
                            countdownView.allShowZero();
                        }
                    }
                });
    }

    /**
     * The vertical helper list is created without data, and rows arrive later through setNewData
     * in NetworkView. setHasFixedSize tells the RecyclerView that changes to its items do not
     * change its own size.
     */
    private void initRecycleOne() {
        recycler.setLayoutManager(new LinearLayoutManager(FreeActivity.this));
        adapter = new RecycleAdapter(R.layout.layout_recycle_zl, null);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);//禁止recy滑动
        recycler.setFocusable(false);//禁止recy聚焦
    }


    class RecycleAdapter extends BaseQuickAdapter<GOBen.BoosterGroupBean, BaseViewHolder> {

        public RecycleAdapter(int layoutResId, @Nullable List<GOBen.BoosterGroupBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GOBen.BoosterGroupBean item) {
            ImageView image = helper.getView(R.id.image);
            GlideUtils.initImageNoCache(mContext, item.getWeixinImg(), image);
            helper.setText(R.id.text_name, item.getWeixinName());
            helper.setText(R.id.text, "砍掉" + item.getBargainMoney() + "元");
        }
    }

    private void initData() {
        mActionBarHeight = 2 * getActionBarHeight(this);

    }

    // 获取 actionbar 的高，即 toolbar 的高度
    private int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        // Returns 0 below API 14. Otherwise it resolves the theme's actionBarSize attribute and
        // converts that dimension to pixels with the current display metrics.
        if (Build.VERSION.SDK_INT >= 14) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    @Override
    protected void initView() {

        initStarbar();
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        countdownView = (CountdownView) findViewById(R.id.cv_countdownView);
        text_money2 = (TextView) findViewById(R.id.text_money2);
        progress = (ProgressBar) findViewById(R.id.progress);
        text_kanjia = (TextView) findViewById(R.id.text_kanjia);
        image = (ImageView) findViewById(R.id.image);
        text_money = (TextView) findViewById(R.id.text_money);
        text_title = (TextView) findViewById(R.id.text_title);
        text_message = (TextView) findViewById(R.id.text_message);
        image_use = (ImageView) findViewById(R.id.image_use);
        button_fenx = (Button) findViewById(R.id.button_fenx);
        image_back = (ImageView) findViewById(R.id.image_back);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        viewstud = (ViewStub) findViewById(R.id.viewstud);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The click listeners are attached here, which is why addEventListener is empty.
        button_fenx.setOnClickListener(this);
        image_back.setOnClickListener(this);

    }

    @Override
    protected void addEventListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.button_fenx:
                // Asks for share data for this bargain: shareId carries bargainId and type is sent
                // as the literal "2". The dialog is shown only after this request succeeds.
                OkGo.<LzyResponse<WxFxBen>>post(Contains.shareByTypeAndId)
                        .tag(mContext)
                        .params("token", (String) SharedPreferencesUtils.get(FreeActivity.this, "accessToken", ""))//
                        .params("shareId", bargainId)//
                        .params("type", "2")//
                        .execute(new DialogCallback<LzyResponse<WxFxBen>>(FreeActivity.this) {

                            @Override
                            public void onSuccess(Response<LzyResponse<WxFxBen>> response) {
                                WxFxBen wxFxBen = response.body().data;
                                // An empty or null image string is replaced by
                                // Contains.MORENIMAGEPATH, so the thumbnail load has a source.
                                if (TextUtils.isEmpty(wxFxBen.getImg())) {
                                    wxFxBen.setImg(Contains.MORENIMAGEPATH);
                                }
                                WeChatShareDialog weChatShareDialog = new WeChatShareDialog();
                                weChatShareDialog.show(getSupportFragmentManager(), "WeChatShareDialog");
                                weChatShareDialog.setListener(new WeChatShareDialog.onListener() {
                                    @Override
                                    public void getType(String type) {
                                        // Only the two share-target strings from Contains are
                                        // handled, and any other type does nothing. Both branches
                                        // scale the image to 200 by 200, convert the drawable to a
                                        // bitmap and pass the link, title, bitmap and content to
                                        // WXUtils.shareHtml; they differ only in WX_FRIEND versus
                                        // WX_GROUP. Sharing starts only once the image is ready,
                                        // so a failed image load sends nothing.
                                        if (Contains.Friends.equals(type)) {
                                            RequestOptions options = new RequestOptions();
                                            options.override(200, 200);
                                            Glide.with(FreeActivity.this).load(wxFxBen.getImg()).apply(options).into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    WXUtils.shareHtml(wxFxBen.getLink(),
                                                            wxFxBen.getTitle(),
                                                            WXUtils.drawable2Bitmap(resource),
                                                            wxFxBen.getContent(),
                                                            WXShareType.WX_FRIEND);
                                                }
                                            });
                                        } else if (Contains.CircleFriends.equals(type)) {
                                            RequestOptions options = new RequestOptions();
                                            options.override(200, 200);
                                            Glide.with(FreeActivity.this).load(wxFxBen.getImg()).apply(options).into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    WXUtils.shareHtml(wxFxBen.getLink(),
                                                            wxFxBen.getTitle(),
                                                            WXUtils.drawable2Bitmap(resource),
                                                            wxFxBen.getContent(),
                                                            WXShareType.WX_GROUP);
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
}
