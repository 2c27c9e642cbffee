/*
 * Shows a web message page inside a WebView, passing the stored imAccid and imToken as uid and
 * sdktoken in the query string. Links keep loading in the same WebView, and a progress dialog
 * tracks each load. File inputs on the page open a system chooser whose result returns through
 * onActivityResult. Two callback fields hold the pending upload, one per chooser path, told apart
 * by their request codes. Leaving by the back button or the back key destroys the WebView first.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

public class MessgeActivityH5 extends AbstractActivity implements View.OnClickListener{
    private WebView webView;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messge_h5);

    }

    @Override
    protected void addEventListener() {

    }

    @Override
    protected void initView() {

        String uid = (String) SharedPreferencesUtils.get(this, "imAccid", "");
        String imToken  = (String) SharedPreferencesUtils.get(this, "imToken", "");

        // uid and token are appended as they are, without URL encoding, directly after
        // Contains.my_messge.
        String  h5Url = Contains.my_messge+"uid="+uid  +  "&sdktoken="+imToken;
        // the token is kept out of the log
        Log.e("TAG",Contains.my_messge+"uid="+uid);
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv_about_us);
        webView.loadUrl(h5Url);
        //复写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 实现 ：当前WebView加载网页
                view.loadUrl(url);
                // 表示当前WebView可以加载网页
                return true;
            }
        });
//支持JS
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The openFileChooser methods below are not overrides; older WebView versions call them by
        // name. Both shorter forms funnel into the three-argument one, while newer versions use
        // onShowFileChooser.
        webView.setWebChromeClient(new WebChromeClient() {

            // 扩展浏览器上传文件
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "*/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                // The callback is kept until onActivityResult answers it; the capture argument is
                // ignored and any file type is offered.
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent,
                        "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A callback still pending is answered with null before being replaced, so the
                // page's earlier request is not left waiting.
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }
                mUploadMessage5 = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                } catch (ActivityNotFoundException e) {
                    // If no app can handle the chooser intent, the callback is dropped, and
                    // returning false tells the WebView that no chooser opened.
                    mUploadMessage5 = null;
                    return false;
                }
                return true;
            }

            // The dialog is created on the first progress value below 100 and only updated after
            // that. At 100 it is dismissed and nulled, so the next page load creates a fresh one.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {  //输出当前加载进度
                //如果信息提示框没打开，则打开，如果进度满格都关闭
                if (newProgress == 100) {
                    closeDialog();
                } else {
                    openDialog(newProgress);
                }

            }

            private void openDialog(int newProgress) {
                if (dialog == null) {
                    dialog = new ProgressDialog(MessgeActivityH5.this);
                    dialog.setMessage("正在加载");
                    dialog.setProgress(newProgress);//设置现在的进度
                    dialog.setCancelable(false);//不可取消
                    dialog.show();
                } else {
                    dialog.setProgress(newProgress);

                }

            }
            //说明网页加载完成了
            private void closeDialog() {

                if (dialog != null && dialog.isShowing()) {//如果正在加载
                    dialog.dismiss();//关闭对话框
                    dialog = null;//加载完变空
                }

            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pwd_mgr_back:
                // The WebView is destroyed before finish, here and in onBackPressed, so its page
                // is torn down before the activity closes.
                webView.destroy();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        webView.destroy();
        super.onBackPressed();
    }
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessage5;
    /**
     * Request codes for the two chooser paths; they only need to differ from each other and from
     * any other request this activity starts.
     */
    public static final int FILECHOOSER_RESULTCODE = 5173;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent still answers the callback, with null, so the
            // page's file input is released. The field is then cleared for the next request.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5)
        {
            if (null == mUploadMessage5)
                return;
            // parseResult turns the result into a Uri array, or into null on cancel.
            mUploadMessage5.onReceiveValue(WebChromeClient.FileChooserParams
                    .parseResult(resultCode, intent));
            mUploadMessage5 = null;
        }
    }
}
