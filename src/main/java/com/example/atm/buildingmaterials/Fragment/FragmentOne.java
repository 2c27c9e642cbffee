/*
 * Shows a single poster image, loaded from the network by Glide into the layout's image view, with
 * a bundled image shown if the load fails and no animation.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.atm.buildingmaterials.R;

public class FragmentOne extends BaseFragment {
    ImageView image;
    @Override
    protected void initView(View view) {
        image=view.findViewById(R.id.image);
    }

    @Override
    protected void initData() throws NullPointerException {
        // These options become Glide's defaults for this request manager, so the fallback image
        // and no-animation setting apply to the load below.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.mipmap.introduction_one);
        requestOptions.dontAnimate();
        Glide.with(getContext()).applyDefaultRequestOptions(requestOptions).load("https://posters.example/introduction_poster_The%20first%20one.png").into(image);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.we_indicator1;

    }

    @Override
    protected void injectPresenter() {

    }
}
