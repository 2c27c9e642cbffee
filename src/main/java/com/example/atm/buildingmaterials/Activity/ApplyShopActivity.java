/*
 * Collects a shop application (name, phone, product category and address) and posts it to the
 * store-application endpoint together with the saved access token. The address text is not typed:
 * it comes back from an ArrdesDialog through getAddres, because this activity registers itself as
 * that dialog's listener. Emoji are kept out of the name and category fields by an input filter.
 * On submit, empty checks run before the phone-format check, and the activity closes only when the
 * request succeeds.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.CustomView.ArrdesDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.StringUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplyShopActivity extends AbstractActivity implements View.OnClickListener, ArrdesDialog.onGetAddres {


    ImageView image_back_what;
    Button button;
    EditText edit_name, edit_phone, edit_type;
    TextView edit_addres;

    /**
     * Starts the screen with no extras; every field begins empty and is filled by the user.
     */
    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, ApplyShopActivity.class));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_shop);

    }

    @Override
    protected void initView() {
        initStarbar();
        image_back_what = (ImageView) findViewById(R.id.image_back_what);
        button = (Button) findViewById(R.id.button);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_type = (EditText) findViewById(R.id.edit_type);
        edit_addres = (TextView) findViewById(R.id.edit_addres);

        // The filter looks at each inserted chunk. If any character falls in the listed surrogate
        // or symbol ranges, returning "" drops the whole insertion (pasted text included) and
        // shows a toast. Returning null keeps the input unchanged.
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.toastShortMessage("禁止输入非法字符");
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's whole filter array, so any other filter for these fields
        // must be added to this array. Phone and address get no filter.
        edit_name.setFilters(new InputFilter[]{emojiFilter});
        edit_type.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    protected void addEventListener() {
        image_back_what.setOnClickListener(this);
        button.setOnClickListener(this);
        edit_addres.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_what:
                finish();
                break;
            case R.id.edit_addres:
                // A new dialog is created on each tap. The chosen address arrives later in
                // getAddres, which writes it into edit_addres.
                ArrdesDialog arr = new ArrdesDialog();
                arr.show(getSupportFragmentManager(), "city");
                arr.setOnclick(ApplyShopActivity.this);
                break;
            case R.id.button:

                final String name = edit_name.getText().toString();
                final String phone = edit_phone.getText().toString();
                final String addres = edit_addres.getText().toString();
                String type = edit_type.getText().toString();


                // Checks run in order name, phone, address, then phone format, and the first
                // failure stops the submit. The category is not validated and may be sent empty.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.toast("姓名不能为空");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toast("手机号不能为空");
                    return;
                }

                if (TextUtils.isEmpty(addres)) {
                    ToastUtils.toast("地址不能为空");
                    return;
                }
                // The format is checked only once the number is known to be non-empty, so an empty
                // field gets the "empty" message rather than the "wrong number" one.
                if (!StringUtils.isTelPhoneNumber(phone)) {
                    ToastUtils.toast("请输入正确号码");
                    return;
                }


                // The token comes from SharedPreferences under "accessToken" and defaults to ""
                // when none is saved. Tagging with mContext lets requests be cancelled by that
                // tag.
                OkGo.<String>post(Contains.doApplyStore)
                        .tag(mContext)
                        .params("name", name)
                        .params("productCategory", type)
                        .params("contactPhone", phone)
                        .params("storeAddress", addres)
                        .params("name", name)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .execute(new StringDialogCallback(this) {
                            // Success only closes the screen; the returned message and data are
                            // not used here.
                            @Override
                            public void onSuccess(String message, String data, Response<String> response) {
                                ApplyShopActivity.this.finish();
                            }
                        });


                break;
            default:
                break;
        }

    }

    @Override
    public void getAddres(String adress, String Provincecode, String citycodes, String country, String street, String lat, String lng, String name) {
        edit_addres.setText(adress);
    }
}
