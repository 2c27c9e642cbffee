/*
 * Collects a phone number and feedback text and posts them to the saveFeedback endpoint, closing
 * the screen when the request succeeds. Both fields must be non-empty. The phone is checked first,
 * and each missing field gets its own toast and stops the send.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * 意见反馈
 */
public class FeedbackActivity extends AbstractActivity implements View.OnClickListener {

    EditText edit_need;
    EditText edit_code;
    Button button;
    ImageView image_back_what;
    View views, divider1;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initView() {
        initStarbar();
        edit_need = findViewById(R.id.edit_need);
        edit_code = findViewById(R.id.edit_code);
        button = findViewById(R.id.button);
        image_back_what = findViewById(R.id.image_back_what);
        views = findViewById(R.id.views);
        divider1 = findViewById(R.id.divider1);
        // setAlpha takes values from 0 to 255, so 66 draws these two backgrounds at roughly a
        // quarter of full opacity.
        views.getBackground().setAlpha(66);
        divider1.getBackground().setAlpha(66);
    }

    @Override
    protected void addEventListener() {
        image_back_what.setOnClickListener(this);
        button.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_what:
                finish();
                break;
            case R.id.button:
                 String phone = edit_code.getText().toString();
                 String content = edit_need.getText().toString();
                 // TextUtils.isEmpty only rejects empty text, so a field holding only spaces
                 // passes and is sent as typed.
                 if (TextUtils.isEmpty(phone)){
                     ToastUtils.toast("请填写手机号");
                     return;
                 }
                 if (TextUtils.isEmpty(content)){
                     ToastUtils.toast("请填写建议反馈");
                     return;
                 }
                // Neither value is trimmed or format-checked before it is sent.
                OkGo.<String>post(Contains.saveFeedback)                     // 请求方式和请求url
                        .tag(mContext)                       // 请求的 tag, 主要用于取消对应的请求
                        .params("phone",phone)         // 请求参数
                        .params("content", content)         // 请求参数
                        .execute(new StringDialogCallback(FeedbackActivity.this) {
                            @Override
                            public void onSuccess(String code, String msg, Response<String> response) {
                                // The screen closes only here, in onSuccess, and this code shows
                                // no success message.
                                finish();
                            }

                });
                break;
        }
    }
}
