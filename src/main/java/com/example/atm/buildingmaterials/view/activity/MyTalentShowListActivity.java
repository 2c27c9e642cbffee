/*
 * Hosts a WebView showing the user's talent-show page, built from Contains.my_talent_show and the
 * stored access token. Every link stays inside this WebView, and jump links also open the native
 * WorkerDetailActivity with the id taken after the '#'. A file request from the page stores its
 * WebView callback in a field and opens a system picker. onActivityResult later answers that
 * callback and clears it. The back arrow and the hardware back key both walk the page history and
 * leave once the previous entry is the start URL.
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
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

public class MyTalentShowListActivity extends AbstractActivity implements View.OnClickListener {
    private WebView webView;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_show_more);
    }

    /**
     * Start URL. Both back handlers compare the previous history entry against it to decide
     * between closing the screen and going back.
     */
    String path;
    @Override
    protected void initView() {
        // The uid parameter is the fixed text "myTalentShow", not an intent extra. The token is
        // the stored accessToken, or "" when none is stored.
        path = Contains.my_talent_show+"uid=myTalentShow"+ "&token=" + SharedPreferencesUtils.get(this, "accessToken", "");
        Log.d("TAG",Contains.my_talent_show+"uid=myTalentShow");
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv_about_us);
        webView.loadUrl(path);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                Log.e("url", url);
                if (url.contains("/talentShowH5/jump?")) {
                    // Requires a '#' in the URL. For ".../talentShowH5/jump?a#42", s[1] is "42",
                    // which becomes the userId extra.
                    String[] s = url.split("#");
                    String userId = s[1];
                    Log.e("userId", userId);
                    startActivity(new Intent(MyTalentShowListActivity.this, WorkerDetailActivity.class).putExtra("userId",userId));
                }
                return true;
            }

        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        // Always fetches from the network, so the list reflects current server data on every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21. Compatibility mode lets a secure page
            // load some insecure subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        webView.setWebChromeClient(new WebChromeClient() {



            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "*/*");
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                MyTalentShowListActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            //For Android 5.0
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Any pending callback is answered with null first, so the earlier request is
                // completed before the new one replaces it.
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }
                mUploadMessage5 = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                } catch (ActivityNotFoundException e) {
                    mUploadMessage5 = null;
                    return false;
                }
                return true;
            }


            private void openDialog(int p) {
                if (dialog == null) {
                    dialog = new ProgressDialog(MyTalentShowListActivity.this);
                    dialog.setMessage("正在加载");
                    dialog.setProgress(p);

                    dialog.setCancelable(false);
                    dialog.show();

                } else {
                    dialog.setProgress(p);
                }
            }
            private void closeDialog() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

        });
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pwd_mgr_back:
                // Example: with history [path, A, B] at index 2, the previous entry A differs from
                // path, so goBack shows A. At A the previous entry is path, so the WebView is
                // destroyed and the screen finishes instead.
                if (webView.canGoBack()) {//html中回退
                    WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                    if (webBackForwardList.getCurrentIndex() > 0) {
                        String url = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl();
                        if (url.equals(path)) {
                            webView.destroy();
                            finish();
                        } else {
                            webView.goBack();
                        }
                    }
                } else {//退出
                    webView.destroy();
                    finish();
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Destroys the WebView before the default back handling finishes the activity.
        webView.destroy();
        super.onBackPressed();
    }
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request codes that tell the single-Uri and Uri-array chooser flows apart in
     * onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 5173;
    private ValueCallback<Uri[]> mUploadMessage5;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode==FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage){
                return;
            }
            // A cancelled picker or a null intent delivers null, so the page sees that no file was
            // chosen. Clearing the field lets the next request start fresh.
            Uri result = intent == null || resultCode != MyTalentShowListActivity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }else if (requestCode==FILECHOOSER_RESULTCODE_FOR_ANDROID_5)
        {
            if (null == mUploadMessage5){
                return;
            }
            // parseResult turns the result into a Uri array, or null when the picker was
            // cancelled.
            mUploadMessage5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            mUploadMessage5 = null;

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without history, the key finishes the screen and is consumed. With history, it goes back
        // unless the previous entry is path, which falls through to default back handling and so
        // reaches onBackPressed.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){//点击了退格键
            if (!webView.canGoBack()) {//html不能回退

                finish();
                return true;
            }else{
                WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                if (webBackForwardList.getCurrentIndex() > 0) {
                    String url = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl();
                    if (!url.equals(path)) {
                        webView.goBack();
                        return true;
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
