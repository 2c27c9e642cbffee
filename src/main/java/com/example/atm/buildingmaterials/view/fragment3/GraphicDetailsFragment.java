/*
 * Renders a product's HTML description, passed as the "productDesc" argument, in a WebView and
 * scales the description's images to the view width.
 */
package com.example.atm.buildingmaterials.view.fragment3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.atm.buildingmaterials.R;

public class GraphicDetailsFragment extends Fragment {

    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.item_fragment_graphic_details, null);
        // productDesc must be non-null, because replace is called on it directly.
        String productDesc = getArguments().getString("productDesc");

        webView = (WebView) view.findViewById(R.id.mWebView);

        //参数设置
        WebSettings webSettings = webView.getSettings();
        // Lets remote images referenced by the description load.
        webSettings.setBlockNetworkImage(false);

        webSettings.setJavaScriptEnabled(false);//商品详情为静态图文内容，不执行其中的js。

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 0 is a fully transparent color, so whatever is behind the WebView shows through.
        webView.setBackgroundColor(0); // 设置背景色

        webSettings.setLoadWithOverviewMode(true);//是否使用预览模式加载界面。

        //设置网页HTML数据
        String summary = productDesc.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "'");
        // For example, &lt;img src=&quot;a.png&quot;&gt; becomes <img
        // style='max-width:100%;height:auto;' src='a.png'>.
        String data = summary.replaceAll("<img", "<img style='max-width:100%;height:auto;'");
        // With a null base URL, relative links in the HTML have no base to resolve against.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

        return view;
    }
}
