/*
 * Takes camera photos of the front and back of an identity card, uploads both to
 * Contains.do_upload_user_ids_img, and returns RESULT_OK to the caller. Tapping either image view
 * records the side in istrue and opens the camera with code 188. onActivityResult then shows the
 * photo in that view and stores its path in okpath for the front or nopath for the back.
 * Submitting requires both paths.
 */
package com.example.atm.buildingmaterials.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 身份认证
 */
public class IdentityAuthenticationActivity extends AbstractActivity implements View.OnClickListener {


    private Button button;
    /**
     * linearlayout holds the front photo, linearlayout2 the back, and image_back_what closes the
     * screen.
     */
    ImageView linearlayout2, linearlayout, image_back_what;
    ArrayList<ImageItem> images = null;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Front and back photo paths; each stays null until its photo is taken.
     */
    String okpath, nopath;
    /**
     * True while the front is being captured, false for the back; set before the camera opens.
     */
    boolean istrue;

    public static void openActivity(Activity mContext) {
        Intent intent = new Intent(mContext, IdentityAuthenticationActivity.class);
        // The caller receives the outcome in its own onActivityResult under request code 1927.
        mContext.startActivityForResult(intent, 1927);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_authentication);


    }

    @Override
    protected void initView() {
        button = findViewById(R.id.button);
        linearlayout2 = findViewById(R.id.linearlayout2);
        linearlayout = findViewById(R.id.linearlayout);
        image_back_what = findViewById(R.id.image_back_what);
    }


    @Override
    protected void addEventListener() {
        button.setOnClickListener(this);
        linearlayout2.setOnClickListener(this);
        linearlayout.setOnClickListener(this);
        image_back_what.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back_what:
                finish();
                break;
            case R.id.button:
                // The front is checked before the back, so with neither taken only the front toast
                // appears.
                if (TextUtils.isEmpty(okpath)) {
                    ToastUtils.toast("请选择正面");
                    return;
                }
                if (TextUtils.isEmpty(nopath)) {
                    ToastUtils.toast("请选择反面");
                    return;
                }

                // Both photos are sent as file params of one request, tagged with mContext.
                PostRequest<String> request = OkGo.<String>post(Contains.do_upload_user_ids_img).tag(mContext)
                        .params("userCardFrontpic", new File(okpath))
                        .params("userCardBehindpic", new File(nopath));
                request.execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, String msg, Response<String> response) {

                        Intent intent = new Intent();
                        // Sets RESULT_OK with a fixed "name" extra, so the caller only learns that
                        // the upload succeeded.
                        intent.putExtra("name", "xiaowen");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });

                break;
            case R.id.linearlayout:
                // istrue must be set before the camera opens, because the result callback uses it
                // to choose the target view and path.
                istrue = true;
                PictureSelector.create(IdentityAuthenticationActivity.this)
                        .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .forResult(188);//结果回调onActivityResult code
                break;
            case R.id.linearlayout2:
                istrue = false;
                PictureSelector.create(IdentityAuthenticationActivity.this)
                        .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .forResult(188);//结果回调onActivityResult code
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera keeps the earlier photo and path for that side.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:     //图片
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first returned item is used, shown in the chosen view, and its path
                    // is stored.
                    if (!istrue) {
                        Glide.with(this).load(PictureSelector.obtainMultipleResult(data).get(0).getPath()).into(linearlayout2);
                        nopath = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                    } else {
                        Glide.with(this).load(PictureSelector.obtainMultipleResult(data).get(0).getPath()).into(linearlayout);
                        okpath = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                    }
                    break;
            }
        }
    }

}
