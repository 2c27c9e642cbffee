/*
 * Shows a web page whose address is fetched from the server. onCreate wires the back icon and
 * pull-to-refresh, then NetworkData posts the stored token and user id with type "1". On success,
 * initWebView configures the WebView and loads the returned link. Pull-to-refresh only reloads the
 * current page and does not fetch a new link. The progress bar follows page loading through the
 * chrome and view clients.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.HTKLBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class CommentNewsActivity extends AbstractActivity implements View.OnClickListener {
    WebView mWebView;
    ImageView image_back;
    RefreshLayout refreshLayout;
    ProgressBar progressBar;
    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, CommentNewsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_news);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white).
                init();
        image_back=findViewById(R.id.image_back);
        mWebView=findViewById(R.id.fullWebView);
        refreshLayout=findViewById(R.id.refreshLayout);
        progressBar=findViewById(R.id.progressBar1);
        image_back.setOnClickListener(this);
        // Load-more is switched off, so pulling up does nothing and the empty onLoadMore below is
        // not reached through the gesture.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableLoadMore(false);
        // The request is sent before the refresh listener is attached, so the first page load does
        // not depend on a pull.
        NetworkData();
      refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
          @Override
          public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

          }

          @Override
          public void onRefresh(@NonNull RefreshLayout refreshLayout) {
              // The refresh indicator is closed at once instead of waiting for the reload to
              // finish; the progress bar reports the reload.
              refreshLayout.finishRefresh(true);
              mWebView.reload();
          }
      });
    }
    @Override
    protected void initView() {

    }
    @Override
    protected void addEventListener() {

    }
    /**
     * Calls the page's huifu() function; the result value is not read.
     */
    private void evaluateJavascript() {
        // 此 API 在 Android 4.4 才新增的加的，所以需要判断一下，低于该 系统版本的调用下面的方式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat there is no evaluateJavascript, so the call goes through a javascript:
            // URL, which cannot return a value.
            mWebView.loadUrl("javascript:huifu()");
        } else {
            /**
             * 参数 1：调用 JavaScript 的方法
             * 参数 2：回调方法，可以拿到 JavaScript 返回值
             */
            mWebView.evaluateJavascript("javascript:huifu()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value){
                    // Shows a fixed message and ignores the value returned by the script.
                    ToastUtil.toastShortMessage("Js返回的结果");
                }
            });
        }
    }
    /**
     * Reads the token and user id from SharedPreferences, with empty strings when they are absent,
     * and posts them with type "1".
     */
    private void NetworkData(){
        OkGo.<LzyResponse<HTKLBen>>post(Contains.appUseView)
                .tag(mContext)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("useId", (String) SharedPreferencesUtils.get(mContext,"useID",""))
                .params("type", "1")
                .execute(new DialogCallback<LzyResponse<HTKLBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<HTKLBen>> response) {
                        // The WebView is configured only after the link arrives, so a failed
                        // request leaves it blank.
                        initWebView(response.body().data.getLink());
                    }
                });
    }
    /**
     * Enables JavaScript, DOM storage, geolocation and wide-viewport scaling, attaches the
     * progress and navigation clients, then loads the URL.
     */
    private void initWebView(String url){
        WebSettings webSettings=mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置WebView属性,能够执行Javascript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口,如window.open()，默认为false

       webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
       webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放（大视图模式）
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //关闭内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        //设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollbarOverlay(true); //垂直滚动条覆盖在内容上
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Feeds the page load percentage, 0 to 100, straight into the progress bar.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the "scheme:" prefix are handed to another app through ACTION_VIEW;
                // returning true stops the WebView from trying to load them itself.
                if (url.startsWith("scheme:") || url.startsWith("scheme:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));//scheme: 链接交给系统应用处理
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link.
                    }
                    return true;
                }

                // Returning false lets the WebView go on loading every other URL.
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Pairs with onPageStarted: the bar appears when each page starts, including after
                // a reload, and hides when loading finishes.
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
        // Loading happens after the clients are set, so the first page already triggers the
        // progress callbacks.
        mWebView.loadUrl(url);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                 finish();
                break;
        }
    }
    /**
     * Adapter for string rows whose convert binds nothing, so each row shows only its inflated
     * layout.
     */
    class CommentNewRecycleAdpter extends BaseQuickAdapter<String, BaseViewHolder>{

        public CommentNewRecycleAdpter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

        }
    }
}
