/*
 * Shows the user's wallet amounts and leads on to bank-card binding, withdrawal or a second wallet
 * screen. onCreate and every onRestart call NetworkData, which posts two requests with the stored
 * access token. One fills the three amount views and the money field, and the other caches the
 * bank-card fields. onClick reads that cached state, so which screen a button opens depends on
 * whether the responses have arrived. Until they do, money is 0.0 and the bank fields are null.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.QBBen;
import com.example.atm.buildingmaterials.ben.UseXXBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.view.activity.MyWalletActivitytwo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class MyWalletActivity extends AbstractActivity implements View.OnClickListener {

    ImageView image_back;
    Button button_loading;
    TextView text_sr;
    TextView text_keyi2;
    TextView text_save;
    TextView text_keyi;
    String bankTypeName;
    String bankType;
    String bankUserName;
    String bankCard;
    /**
     * Withdrawable cash from the wallet response, handed to other screens as text through money +
     * "". For example, 12.5 becomes "12.5", and the untouched default becomes "0.0".
     */
    double money;
    public static void openActivity(Context mContext) {
        Intent open = new Intent(mContext, MyWalletActivity.class);
        mContext.startActivity(open);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet2);
        NetworkData();

    }

    /**
     * The two requests run independently and may finish in either order. Each is tagged with this
     * activity and sends the token saved under accessToken, or an empty string when none is
     * stored. The callbacks write to views bound in initView, so those views must be bound before
     * a response arrives.
     */
    private void NetworkData() {
        OkGo.<LzyResponse<QBBen>>post(Contains.doQueryMyWallet)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .execute(new DialogCallback<LzyResponse<QBBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<QBBen>> response) {
                        // text_keyi and money are both set from accCashPrice in the same callback,
                        // so after a successful response the shown withdrawable amount matches the
                        // value passed to the next screens.
                        text_sr.setText(response.body().data.getAccPrice() + "");
                        money = response.body().data.getAccCashPrice();
                        text_keyi.setText(response.body().data.getAccCashPrice() + "");
                        text_keyi2.setText(response.body().data.getPayRedPrice() + "");
                    }
                });

        OkGo.<LzyResponse<UseXXBen>>post(Contains.inquire_info)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("userId", (String) SharedPreferencesUtils.get(mContext, "userId", ""))
                .execute(new DialogCallback<LzyResponse<UseXXBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<UseXXBen>> response) {
                        // The bank fields are only assigned when data is present. A null payload
                        // leaves the previous values in place, which on the first load means they
                        // stay null.
                        if(response.body().data!=null){
                            bankTypeName = response.body().data.getBankTypeName();
                            bankType = response.body().data.getBankType();
                            bankCard = response.body().data.getBankCard();
                            bankUserName = response.body().data.getBankUserName();
                        }



                    }
                });
    }

    @Override
    protected void initView() {
        initStarbar();
        text_keyi2 = (TextView) findViewById(R.id.text_keyi2);
        text_sr = (TextView) findViewById(R.id.text_sr);
        text_keyi = (TextView) findViewById(R.id.text_keyi);
        text_save = (TextView) findViewById(R.id.text_save);
        image_back = (ImageView) findViewById(R.id.image_back);
        button_loading = (Button) findViewById(R.id.button_loading);
    }

    /**
     * Runs both requests again whenever the activity comes back after being stopped, for example
     * after another screen opened from here has been on top.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        NetworkData();
    }

    @Override
    protected void addEventListener() {
        image_back.setOnClickListener(this);
        button_loading.setOnClickListener(this);
        text_save.setOnClickListener(this);
        text_keyi.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            // When bankTypeName is null or empty, BannkActivityNew receives the cached bank
            // fields, any of which may be null. Otherwise TXActivity receives the withdrawable
            // amount as text together with the bank type name.
            case R.id.button_loading:
                if (TextUtils.isEmpty(bankTypeName)) {
                    BannkActivityNew.openActivity(mContext, bankCard, bankTypeName, bankType, bankUserName);
                } else {
                    TXActivity.openActivity(mContext, money + "", bankTypeName);
                }
                break;
            case R.id.text_save:

                // Passes the withdrawable amount as a string, which is "0.0" if the wallet
                // response has not yet arrived.
                MyWalletActivitytwo.openActivity(this, money + "");
                break;
        }
    }

}
