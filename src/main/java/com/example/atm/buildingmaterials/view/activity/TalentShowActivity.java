/*
 * Shows one talent post in a WebView whose address comes from the server. initView sets the title
 * and prepares the WebView. It then posts the saved access token, the "tid" extra as useId, and
 * type "0" to appUseView. On success the returned link is loaded into the WebView. The WebView is
 * destroyed together with the activity in onDestroy.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.HTKLBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * One talent post ("tid"), shown as the page that appUseView links for type "0".
 */
public class TalentShowActivity extends AbstractActivity {
    private WebView wv_talent_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_show);
    }

    @Override
    protected void initView() {
        initStarbar();
        ((TextView) findViewById(R.id.text_title)).setText("达人秀");
        wv_talent_show = findViewById(R.id.wv_talent_show);
        wv_talent_show.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        wv_talent_show.setWebViewClient(new WebViewClient());
        // Only onSuccess is overridden, so the page is loaded only when the request succeeds.
        // Otherwise the WebView stays blank.
        OkGo.<LzyResponse<HTKLBen>>post(Contains.appUseView)
                .tag(mContext)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("useId", getIntent().getStringExtra("tid"))
                .params("type", "0")
                .execute(new DialogCallback<LzyResponse<HTKLBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<HTKLBen>> response) {
                        wv_talent_show.loadUrl(response.body().data.getLink());
                    }
                });
    }

    @Override
    protected void addEventListener() {
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity itself has been torn down.
        wv_talent_show.destroy();
    }
}
