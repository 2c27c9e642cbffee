/*
 * Shows the user's balance and submits withdrawal requests against it. my_balance() posts the
 * stored token, and on code "0" it stores the returned balance in data and shows it. The text
 * watcher clamps the entered amount to 0..data, so the limit depends on that fetch; before it
 * succeeds data is 0.0. The withdraw button rejects "0" and "". ok_withdraw() then posts the
 * amount, and on success shows a result dialog and fetches the balance again.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends AbstractActivity implements View.OnClickListener {
    TextView tv_my_balance;
    EditText et_put;
    /**
     * Last balance fetched from the server; it is the upper bound for the amount field and is 0.0
     * until a fetch succeeds.
     */
    double data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        my_balance();
    }

    @Override
    protected void initView() {
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        findViewById(R.id.tv_my_wallet).setOnClickListener(this);
        tv_my_balance = (TextView) findViewById(R.id.tv_my_balance);
        findViewById(R.id.bt_withdraw).setOnClickListener(this);
        et_put = (EditText) findViewById(R.id.et_put);
        // Places the caret after any preset text.
        et_put.setSelection(et_put.getText().length());
        et_put.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = et_put.getText().toString();

                // Clamp the entered amount to the range 0..balance
                if (!str.equals("")) {
                    try {
                        // With a balance of 100.5, typing 200 rewrites the field as "100.5". The
                        // rewrite fires this watcher again, but 100.5 is not greater than data, so
                        // it stops. Typing "-5" becomes "0".
                        if (Double.parseDouble(str) > data) {
                            et_put.setText(data + "");
                        } else if (Double.parseDouble(str) < 0) {
                            et_put.setText("0");
                        }
                    } catch (NumberFormatException e) {
                        // Partial input such as "." or "-" is not a number yet; leave it as typed.
                    }
                }
                // setText resets the caret, so it is moved back to the end after every change.
                et_put.setSelection(et_put.getText().length());
            }
        });
    }


    @Override
    protected void addEventListener() {
        tv_my_balance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_mgr_back:
                finish();
                break;
            case R.id.tv_my_wallet:
                Intent intent = new Intent(this, MyWalletActivitytwo.class);
                startActivity(intent);
                break;
            case R.id.bt_withdraw:
                // Only the exact strings "0" and "" are rejected; values such as "0.0" pass to
                // ok_withdraw.
                if (et_put.getText().toString().equals("0")) {
                    Toast.makeText(WithdrawActivity.this, "请输入金额！", Toast.LENGTH_LONG).show();
                } else if (et_put.getText().toString().equals("")) {
                    Toast.makeText(WithdrawActivity.this, "请输入金额！", Toast.LENGTH_LONG).show();
                } else {
                    ok_withdraw();
                }


                break;
        }

    }

    /**
     * Fetches the balance with the stored token. A code other than "0" or an unparseable body
     * leaves data and the label unchanged.
     */
    private void my_balance() {
        String token = (String) SharedPreferencesUtils.get(this, "accessToken", "");
        PostRequest post = OkGo.post(Contains.my_balance).tag(this);
        post.params("token", token);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("我的余额", response.body().toString());
                try {
                    JSONObject jsStr = new JSONObject(response.body().toString());
                    String code = jsStr.optString("code");
                    if (code.equals("0")) {
                        data = Double.parseDouble(jsStr.optString("data"));
                        tv_my_balance.setText(data + "元");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Log.e("onError", response.getException().toString());
            }
        });
    }

    private void ok_withdraw() {
        String token = (String) SharedPreferencesUtils.get(this, "accessToken", "");
        PostRequest post = OkGo.post(Contains.ok_withdraw).tag(this);
        post.params("token", token);
        // The amount is sent exactly as it appears in the field after clamping.
        post.params("extPrice", et_put.getText().toString());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("申请提现", response.body().toString());
                try {
                    JSONObject jsStr = new JSONObject(response.body().toString());
                    String code = jsStr.optString("code");
                    String msg = jsStr.optString("msg");
                    // On success the balance is refreshed so the clamp uses the reduced amount;
                    // otherwise the server's msg is shown.
                    if (code.equals("0")) {
                        dilalog();
                        my_balance();
                    } else {
                        Toast.makeText(WithdrawActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Log.e("onError", response.getException().toString());
            }
        });
    }

    /**
     * Both buttons have empty handlers, so either one only closes the dialog.
     */
    private void dilalog() {
        new AlertDialog.Builder(this).setTitle("提现结果").setMessage("等待银行处理中！")    //提示信息
                .setIcon(R.mipmap.logo80)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }
}
