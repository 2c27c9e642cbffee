/*
 * Shows a poster image and a second image view that leaves this screen when tapped. The poster is
 * loaded by Glide with a bundled fallback image and no animation. A tap stores a preference entry,
 * opens StartupPageActivity and finishes the host activity.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.StartupPageActivity;

public class FragmentThree extends BaseFragment {
   ImageView images;
   ImageView image;
    @Override
    protected void initView(View view) {
        images=view.findViewById(R.id.images);
        image=view.findViewById(R.id.image);
    }

    @Override
    protected void initData() throws NullPointerException {
        // These options become Glide's defaults for this request manager, so the fallback image
        // and no-animation setting apply to the poster load.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.mipmap.introduction_posterthird);
        requestOptions.dontAnimate();
        Glide.with(getContext()).applyDefaultRequestOptions(requestOptions).load("https://posters.example/introduction_poster_The%20third.png").into(images);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the "useo" entry before opening StartupPageActivity, and then finishes the
                // host activity so it does not stay on the back stack.
                SharedPreferencesUtils.put(getActivity(),"useo","useo");
                StartupPageActivity.openActivity(getActivity());
                getActivity().finish();
            }
        });
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.we_indicator3;
    }
    @Override
    protected void injectPresenter() {

    }

}
