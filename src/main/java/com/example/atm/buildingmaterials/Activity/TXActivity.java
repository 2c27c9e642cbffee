/*
 * Handles a withdrawal request. The available amount and card type arrive as intent strings and
 * are shown unchanged. On submit the typed amount must be non-empty and parse as a double, and it
 * is then posted with the saved token to Contains.doExtApply. The screen closes only when that
 * request succeeds.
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
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class TXActivity extends AbstractActivity implements View.OnClickListener {

    ImageView image_back;
    EditText edit_money;
    Button button_loading;
    String money, cardtype;
    TextView text_ke, text_cardtype;

    /**
     * Both values travel as strings and are displayed as given, so the money text is never parsed
     * or formatted here.
     */
    public static void openActivity(Context context, String money, String cardtype) {
        Intent intent = new Intent(context, TXActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("cardtype", cardtype);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx);
        money = getIntent().getStringExtra("money");
        cardtype = getIntent().getStringExtra("cardtype");
        // getStringExtra returns null when an extra is missing, and string concatenation would
        // then show the literal text "null" in the label.
        text_ke.setText("可提现金额" + money + "元");
        text_cardtype.setText(cardtype);
    }

    @Override
    protected void initView() {
        initStarbar();
        text_cardtype = findViewById(R.id.text_cardtype);
        image_back = findViewById(R.id.image_back);
        text_ke = findViewById(R.id.text_ke);
        button_loading = findViewById(R.id.button_loading);
        edit_money = findViewById(R.id.edit_money);
    }

    @Override
    protected void addEventListener() {
        button_loading.setOnClickListener(this);
        image_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.button_loading:
                // Emptiness and number format are checked here. Text that is not a number shows a
                // prompt and no request is sent. The
                // entered amount is not compared with the displayed available amount.
                String monrys = edit_money.getText().toString();
                if (TextUtils.isEmpty(monrys)) {
                    ToastUtils.getInstanc(mContext).showToast("请输入金额");
                    return;
                }
                double extPrice;
                try {
                    // For example, "12.50" becomes 12.5 and is sent as that double, while "abc"
                    // throws and ends here with the same prompt as empty input.
                    extPrice = Double.parseDouble(monrys);
                } catch (NumberFormatException e) {
                    ToastUtils.getInstanc(mContext).showToast("请输入金额");
                    return;
                }
                // The token is read from shared preferences with an empty-string default, so a
                // missing login still sends the request.
                PostRequest<String> sdd = OkGo.<String>post(Contains.doExtApply)
                        .tag(mContext)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .params("extPrice", extPrice);
                sdd.execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, String s2, Response<String> response) {
                        // Only a successful response closes the screen. Errors and the progress
                        // dialog are left to StringDialogCallback, and the screen stays open on
                        // failure.
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }


}
