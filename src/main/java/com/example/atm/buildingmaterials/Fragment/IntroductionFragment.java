/*
 * Shows a company's introduction page in a WebView. The fragment is built with a company id, which
 * it posts with the stored access token to Contains.appUseView, then loads the link returned in
 * the HTKLBen payload. Script on the page can call back into the app through JSInterface, which
 * asks the user to confirm and then places a phone call via callPhone. Links starting with
 * "scheme:" are handed to other apps instead of being loaded. fetchData needs initData and
 * initView to have run first, because it sends companyId and ends up writing to mWebView.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.HTKLBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

//公司简介
public class IntroductionFragment extends LazyLoadFragment {
    private int companyId;
    private WebView mWebView;



    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_interod;
    }

    @Override
    protected void initData() throws NullPointerException {
        // Requires the arguments set by newInstance. Without them getArguments() returns null and
        // this line throws; a missing key yields 0.
        companyId = getArguments().getInt("companyId");
    }

    @Override
    protected void injectPresenter() {

    }

    @Override
    protected void initView(View view) {
        mWebView = view.findViewById(R.id.fullWebView);

    }
    @Override
    public void fetchData() {
        // Sends the token saved under accessToken (or an empty string if none was stored), useId
        // and a fixed type of "2". The request is tagged with the current context.
        OkGo.<LzyResponse<HTKLBen>>post(Contains.appUseView)
                .tag(getContext())
                .params("token", (String) SharedPreferencesUtils.get(getActivity(),"accessToken",""))
                .params("useId", companyId)
                .params("type","2")
                .execute(new DialogCallback<LzyResponse<HTKLBen>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<HTKLBen>> response) {
                        // Only the success path is handled here, and it assumes the body and its
                        // data are non-null. The WebView loads nothing until a response with a
                        // link arrives.
                        initWebView(response.body().data.getLink());
                    }
                });
    }
    //打电话
    public void callPhone(String phone) {
        // ACTION_CALL dials straight away rather than opening the dialer, which is why the
        // CALL_PHONE permission is checked before starting it.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // When the permission is missing, the method only shows a toast and returns. No permission
        // request is made, so the user has to grant it in system settings.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            Toast toast = Toast.makeText(getContext(),"没有权限,请到权限管理中开启权限！",Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        startActivity(intent);
    }
    public class JSInterface{
        /**
         * Receives a number from the page and shows a confirm dialog. callPhone runs only when the
         * positive button is pressed; the negative button just closes the dialog.
         */
        @JavascriptInterface
        public void callphoneAndroid(final String phone){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            try{
                builder.setMessage("确认拨打"+phone);
            }catch (Exception e){
                e.printStackTrace();
            }
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callPhone(phone);
                }
            });
            builder.create().show();
        }


    }
    /**
     * Configures the WebView, registers the bridge under the global name JSInterface (called from
     * the page as JSInterface.callphoneAndroid(number)), attaches the clients and loads link. It
     * must run after initView has set mWebView, and it is reached once per successful fetch.
     */
    private void initWebView(String link) {
        WebSettings settings = mWebView.getSettings();
        //设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        //注册JS调用的接口，并允许JS弹窗
        mWebView.addJavascriptInterface(new JSInterface(), "JSInterface");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 默认缓存模式:
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启DOM存储:
        settings.setDomStorageEnabled(true);
        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true);// 将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小,设置加载进来的页面自适应手机屏幕（缩放至屏幕的大小）
        //设置定位的权限
        settings.setGeolocationEnabled(true);
        //不显示缩放控件
        settings.setBuiltInZoomControls(false);
        //提高渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollbarOverlay(true); //垂直滚动条覆盖在内容上

        //滚动条风格，不给滚动条留空间，滚动条覆盖在网页上
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // 以scheme:开头的链接交给外部应用打开
                if (urlNewString.startsWith("scheme:") || urlNewString.startsWith("scheme:")) {
                    // Any URL with the scheme: prefix becomes an ACTION_VIEW intent for an
                    // external app. Every other URL returns false, so the WebView loads it itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(urlNewString));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // True is returned even when no app could handle the intent, so the WebView
                    // never tries to load such a URL.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWebView.loadUrl(link);
    }


    /**
     * The only place companyId is put into the arguments that initData reads.
     */
    public static IntroductionFragment newInstance(int companyId){
        Bundle bundle=new Bundle();
        bundle.putInt("companyId",companyId);
        IntroductionFragment introductionFragment=new IntroductionFragment();
        introductionFragment.setArguments(bundle);
        return introductionFragment;
    }
}
