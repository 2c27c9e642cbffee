/*
 * Shows one post as a web page, framed by its author's name, avatar and follow button and by like
 * and comment counters. onCreate reads the post id, author id, list position, source name, like
 * state and counts from the launching Intent, fills the counters, and decides whether a follow
 * button may appear. It then calls NetworkData, which chains two POST requests: the author reply
 * fills the header, and only after it succeeds is the page link fetched and loaded by initWebView.
 * Clicks on like, follow, comment and share send more requests. Like and comment successes update
 * the on-screen counters and post a FragmantNameEvent carrying position and FragmentName.
 */
package com.example.atm.buildingmaterials.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.atm.buildingmaterials.CustomView.EdtextviewDialog;
import com.example.atm.buildingmaterials.CustomView.WeChatShareDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.FragmantNameEvent;
import com.example.atm.buildingmaterials.ben.HTKLBen;
import com.example.atm.buildingmaterials.ben.UseXXBen;
import com.example.atm.buildingmaterials.ben.WoerkBen;
import com.example.atm.buildingmaterials.ben.WxFxBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.WXShareType;
import com.example.atm.buildingmaterials.wxapi.WXUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the click listener for every clickable header and footer view wired up in onCreate.
 */
public class PPActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Found in onCreate and configured only once a page link arrives, yet the lifecycle methods
     * call it from the start.
     */
    WebView mWebView;

    ImageView image_back_what, imga_gz, image_love, image_use, image_comments;
    private TextView text_love, text_comments, text_commentx;
    TextView textname;
    ProgressBar progressBar;
    /**
     * Tid is the post id sent to the view, share, comment and like endpoints; useid is the author
     * id used for author info and follow. Any value missing from the Intent defaults to -1.
     */
    int Tid, useid, position, gtupCount, commentCount;
    /**
     * likeStatus and FollowStatus hold the server's string flags "0" or "1"; FragmentName is only
     * passed back through events.
     */
    private String likeStatus, FollowStatus, FragmentName;
    LinearLayout linerhehe;
    ImageView image_fen;
    /**
     * True only when the stored login id parses as a number and differs from useid; the author
     * reply checks it before showing the follow button.
     */
    boolean istrue = false;
    RefreshLayout refreshLayout;

    /**
     * The extra keys written here must match those read in onCreate; position and FragmentName are
     * not used for display, only echoed back in FragmantNameEvent.
     */
    public static void openActivity(Context context, int id, int useId, String FragmentName, int position, String likeStatus, int gtupCount, int commentCount) {
        Intent intent = new Intent(context, PPActivity.class);
        intent.putExtra("Tid", id);
        intent.putExtra("useid", useId);
        intent.putExtra("position", position);
        intent.putExtra("gtupCount", gtupCount);
        intent.putExtra("FragmentName", FragmentName);
        intent.putExtra("likeStatus", likeStatus);
        intent.putExtra("commentCount", commentCount);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addEventListener() {

    }

    //    在Activity执行onDestroy时执行mWebView.destroy()，释放webView资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resumeTimers acts on every WebView in the process, not just this one, so this call
        // leaves JavaScript timers running for any other WebView after this one is destroyed.
        mWebView.resumeTimers();
        mWebView.destroy();
        Log.e("PPActivityLog", "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("PPActivityLog", "onResume");
        // WebView.onResume and onPause exist from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.onPause();
        }
        Log.e("PPActivityLog", "onPause");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void webviewOnstop() {
        // Runs the page's own global onStop function; this only has an effect after initWebView
        // has enabled JavaScript and the loaded page defines that function.
        mWebView.loadUrl("javascript:onStop()");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void webviewonResume() {
        // Same as webviewOnstop but calls the page's onResume function.
        mWebView.loadUrl("javascript:onResume()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pp);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .keyboardEnable(true)
                .init();


        // Each count falls back to -1 when the extra is absent, and a fallback count would then be
        // shown as "-1".
        position = getIntent().getIntExtra("position", -1);
        Tid = getIntent().getIntExtra("Tid", -1);
        useid = getIntent().getIntExtra("useid", -1);
        gtupCount = getIntent().getIntExtra("gtupCount", -1);
        commentCount = getIntent().getIntExtra("commentCount", -1);
        FragmentName = getIntent().getStringExtra("FragmentName");
        likeStatus = getIntent().getStringExtra("likeStatus");


        image_comments = (ImageView) findViewById(R.id.image_comments);
        image_love = (ImageView) findViewById(R.id.image_love);
        text_love = (TextView) findViewById(R.id.text_love);
        text_comments = (TextView) findViewById(R.id.text_comments);
        text_commentx = (TextView) findViewById(R.id.text_commentx);
        imga_gz = (ImageView) findViewById(R.id.imga_gz);
        image_use = (ImageView) findViewById(R.id.image_use);
        textname = (TextView) findViewById(R.id.textname);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        image_fen = (ImageView) findViewById(R.id.image_fen);
        image_back_what = (ImageView) findViewById(R.id.image_back_what);
        linerhehe = (LinearLayout) findViewById(R.id.linerhehe);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mWebView = (WebView) findViewById(R.id.fullWebView);

        image_fen.setOnClickListener(this);
        image_back_what.setOnClickListener(this);
        linerhehe.setOnClickListener(this);
        imga_gz.setOnClickListener(this);
        image_love.setOnClickListener(this);
        image_comments.setOnClickListener(this);


        // The TextViews become the running counters: the like and comment handlers parse this text
        // back and add one, so it must stay a plain integer.
        text_love.setText("" + gtupCount);
        text_commentx.setText("" + commentCount);


        // Any value other than "0" or "1", including null, leaves the icon set by the layout.
        if ("0".equals(likeStatus)) {
            image_love.setImageResource(R.mipmap.bbs_list_unselected_icon_like);
        } else if ("1".equals(likeStatus)) {
            image_love.setImageResource(R.mipmap.bbs_list_selected_icon_like);
        }

        // The fallback "useID" is not numeric, so with no stored id the parse throws and the catch
        // hides the follow button. Example: stored "42" with author 42 hides it; stored "42" with
        // author 7 shows it.
        String useID = (String) SharedPreferencesUtils.get(mContext, "useID", "useID");
        try {
            int ID = Integer.parseInt(useID);
            if (ID == useid) {
                imga_gz.setVisibility(View.GONE);
                istrue = false;
            } else {
                imga_gz.setVisibility(View.VISIBLE);
                istrue = true;
            }
        } catch (NumberFormatException nfe) {
            imga_gz.setVisibility(View.GONE);
            istrue = false;
        }
        // Started before the refresh listener is set; the refresh listener only reloads the page
        // and does not repeat these requests.
        NetworkData();
        // Load-more is disabled, so only pull-to-refresh can fire.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The refresh indicator is closed at once instead of waiting for the page to
                // reload.
                refreshlayout.finishRefresh(true);
                mWebView.reload();

            }
        });
    }

    /**
     * 获取作者信息，然后加载页面链接
     */
    private void NetworkData() {
        // Requests author info with the stored token (empty if none) and the author id; tag(this)
        // groups the request with this activity in OkGo.
        OkGo.<LzyResponse<WoerkBen>>post(Contains.worker_info)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("userId", useid)
                .execute(new DialogCallback<LzyResponse<WoerkBen>>(PPActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<WoerkBen>> response) {
                        // Reads data from the body without a null check, so the server must return
                        // a data object on success.
                        WoerkBen woerkBen = response.body().data;
                        textname.setText(woerkBen.getUserName());
                        GlideUtils.initImageNoCache(mContext, woerkBen.getUserImg(), image_use);
                        FollowStatus = woerkBen.getIsFollowStatus();
                        // Only runs when the viewer is not the author. FollowStatus "0" shows the
                        // follow icon and "1" hides it; any other value keeps the visibility
                        // chosen in onCreate.
                        if (istrue) {
                            if ("0".equals(FollowStatus)) {
                                imga_gz.setImageResource(R.mipmap.bbs_list_selected_icon_attention);
                                imga_gz.setVisibility(View.VISIBLE);
                            } else if ("1".equals(FollowStatus)) {
                                imga_gz.setVisibility(View.GONE);
                            }
                        }
                        // Nested in the first success handler, so the page link is requested only
                        // after author info succeeds; if that first request fails, nothing is
                        // loaded. The post id is sent under the key useId with type "0".
                        OkGo.<LzyResponse<HTKLBen>>post(Contains.appUseView)
                                .tag(mContext)
                                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                                .params("useId", Tid)
                                .params("type", "0")
                                .execute(new DialogCallback<LzyResponse<HTKLBen>>(PPActivity.this) {
                                    @Override
                                    public void onSuccess(Response<LzyResponse<HTKLBen>> response) {
                                        HTKLBen woerkBen = response.body().data;
                                        initWebView(woerkBen.getLink());
                                    }
                                });
                    }
                });
    }

    /**
     * Applies all settings and clients before the single loadUrl at the end, so they are in force
     * for the first page.
     */
    private void initWebView(String link) {
        WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setMediaPlaybackRequiresUserGesture exists from API 17 (JELLY_BEAN_MR1); false lets
            // page media start without a tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT > 21) {
            // Applies on API 22 and above; compatibility mode lets an HTTPS page load some HTTP
            // subresources such as images.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //不阻塞网络图片
        webSettings.setBlockNetworkImage(false);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_DEFAULT uses the cache according to normal HTTP cache headers.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置此属性，可任意比例缩放。
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Geolocation still needs a WebChromeClient that grants permission prompts; the client
        // below only tracks progress.
        webSettings.setGeolocationEnabled(true);
        webSettings.setBuiltInZoomControls(false);//隐藏缩放控件
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollbarOverlay(true);//垂直滚动条覆盖在内容上
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and drives progressBar directly.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);


            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from loading the URL itself; returning false lets
            // it navigate normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理scheme
                if (url.startsWith("scheme:") || url.startsWith("scheme:")) {
                    // Hands URLs that start with "scheme:" to the system as a VIEW intent. If no
                    // app can handle it, the exception is logged and true is still returned, so
                    // the WebView never tries to load that URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("PPActivityLog", "no activity for scheme link");
                    }
                    return true;
                }
                return false;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is shown on each page start and hidden on each finish, so it also covers
                // reloads and in-page navigations.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // The link comes straight from the server's view reply.
        mWebView.loadUrl(link);


    }

    /**
     * Fetches share data for the post with type "7", then shows the share dialog; the chosen
     * target picks which share type is used.
     */
    private void FENXIANG(int ID) {
        OkGo.<LzyResponse<WxFxBen>>post(Contains.shareByTypeAndId)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("shareId", ID)
                .params("type", "7")
                .execute(new DialogCallback<LzyResponse<WxFxBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<WxFxBen>> response) {
                        WxFxBen data = response.body().data;
                        // An empty image is replaced by the default image path so that Glide
                        // always has a source for the thumbnail.
                        if (TextUtils.isEmpty(data.getImg())) {
                            data.setImg(Contains.MORENIMAGEPATH);
                        }

                        WeChatShareDialog weChatShareDialog = new WeChatShareDialog();
                        weChatShareDialog.show(getSupportFragmentManager(), "WeChatShareDialog");
                        // The listener is set after show; it is called later with the user's
                        // choice, and any type other than the two checked here does nothing.
                        weChatShareDialog.setListener(new WeChatShareDialog.onListener() {
                            @Override
                            public void getType(String type) {
                                if (Contains.Friends.equals(type)) {
                                    // Scales the image to 200x200 before it is turned into the
                                    // share thumbnail. Only onResourceReady is overridden, so
                                    // sharing starts only after the image has loaded.
                                    RequestOptions options = new RequestOptions();
                                    options.override(200, 200);
                                    Glide.with(PPActivity.this)
                                            .load(data.getImg())
                                            .apply(options)
                                            .into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                                    WXUtils.shareHtml(data.getLink(), data.getTitle(), WXUtils.drawable2Bitmap(drawable), data.getContent(), WXShareType.WX_FRIEND);//WX_FRIEND代表微信好友，WX_GROUP代表朋友圈

                                                }
                                            });
                                } else if (Contains.CircleFriends.equals(type)) {
                                    // Same as the friend branch but shares with the group type.
                                    RequestOptions options = new RequestOptions();
                                    options.override(200, 200);
                                    Glide.with(PPActivity.this)
                                            .load(data.getImg())
                                            .apply(options)
                                            .into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                                    WXUtils.shareHtml(data.getLink(), data.getTitle(), WXUtils.drawable2Bitmap(drawable), data.getContent(), WXShareType.WX_GROUP);//WX_FRIEND代表微信好友，WX_GROUP代表朋友圈

                                                }
                                            });

                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.image_comments:

                break;
            case R.id.image_back_what:
                finish();
                break;
            case R.id.image_fen:
                // Shares the post id, not the author id.
                FENXIANG(Tid);
                break;
            case R.id.imga_gz:
                // Sends a follow request for the author; on success the button is hidden for good
                // and FollowStatus is set to "1". This screen offers no way to unfollow.
                OkGo.<LzyResponse<UseXXBen>>post(Contains.addFollow)
                        .tag(mContext)
                        .params("followUserId", useid)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .execute(new DialogCallback<LzyResponse<UseXXBen>>(this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<UseXXBen>> response) {
                                FollowStatus = "1";
                                imga_gz.setVisibility(View.GONE);
                            }
                        });
                break;
            case R.id.linerhehe:
                // Opens a text input dialog; the reply posts a comment only when the text is not
                // empty.
                final EdtextviewDialog edtextviewDialog = new EdtextviewDialog();
                edtextviewDialog.show(getSupportFragmentManager(), "EdtextviewDialog");
                edtextviewDialog.setListener(new EdtextviewDialog.onListener() {
                    @Override
                    public void getType(String name) {
                        if (!TextUtils.isEmpty(name)) {
                            // Sends the comment with gtup 0 for this post.
                            OkGo.<String>post(Contains.doComment)
                                    .tag(mContext)
                                    .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                                    .params("talentId", Tid)
                                    .params("gtup", 0)
                                    .params("comment", name)
                                    .execute(new StringDialogCallback(PPActivity.this) {
                                        @Override
                                        public void onSuccess(String data, String info, Response<String> response) {
                                            ToastUtil.toastShortMessage("评论成功");
                                            // Increments the displayed count from its own text.
                                            // Example: "5" becomes "6". The event code 2 marks a
                                            // comment for listeners, and the reload shows the new
                                            // comment in the page.
                                            int l = Integer.parseInt(text_commentx.getText().toString()) + 1;
                                            text_commentx.setText("" + l);
                                            EventBus.getDefault().post(new FragmantNameEvent(position, FragmentName, 2));
                                            mWebView.reload();
                                        }
                                    });
                        }
                    }
                });

                break;
            case R.id.image_love:
                // Liking is only sent while likeStatus is "0". Success sets it to "1", so later
                // taps do nothing; there is no unlike.
                if ("0".equals(likeStatus)) {
                    // Uses a plain StringCallback, so success means only that the HTTP request
                    // completed.
                    OkGo.<String>post(Contains.gtupNew)
                            .tag(mContext)
                            .params("talentId", Tid)
                            .params("gtup", 1)
                            .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    likeStatus = "1";
                                    // Example: "12" becomes "13", the icon switches to the
                                    // selected one, and the event code 1 marks a like for
                                    // listeners.
                                    int i = Integer.parseInt(text_love.getText().toString()) + 1;
                                    text_love.setText("" + i);
                                    image_love.setImageResource(R.mipmap.bbs_list_selected_icon_like);
                                    EventBus.getDefault().post(new FragmantNameEvent(position, FragmentName, 1));

                                }
                            });
                }
                break;
        }
    }
}
