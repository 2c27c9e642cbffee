/*
 * Shows the user's bound bank card as the bank name plus a masked number that reveals only the
 * last four digits. All four values arrive as intent extras. Tapping the card area hands the same
 * four values to BannkActivityNew for editing.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

public class BannkActivity extends AbstractActivity implements View.OnClickListener {

    TextView text_name, text_card;
    ImageView image_back;
    ConstraintLayout consta;
    String card, cardname, bankType, bankUserName;

    /**
     * The parameters map to extras as BankType to "cardname" (display name) and BankTypeid to
     * "bankType" (bank id), so the key names differ from the parameter names.
     */
    public static void openActivity(Context context, String BankCard, String BankType, String BankTypeid, String Bankuser) {
        Intent intent = new Intent(context, BannkActivity.class);
        intent.putExtra("card", BankCard);
        intent.putExtra("cardname", BankType);
        intent.putExtra("bankType", BankTypeid);
        intent.putExtra("bankUserName", Bankuser);
        context.startActivity(intent);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bannk);
        initStarbar();


        text_name = (TextView) findViewById(R.id.text_name);
        image_back = (ImageView) findViewById(R.id.image_back);
        text_card = (TextView) findViewById(R.id.text_card);
        consta = (ConstraintLayout) findViewById(R.id.consta);
        image_back.setOnClickListener(this);
        consta.setOnClickListener(this);


        // If the card extra is null or shorter than four characters, substring throws and the
        // empty catch leaves text_card as the layout set it. The bank name is set before that
        // point, so it is still shown.
        try {

            card = getIntent().getStringExtra("card");
            cardname = getIntent().getStringExtra("cardname");
            bankType = getIntent().getStringExtra("bankType");
            bankUserName = getIntent().getStringExtra("bankUserName");
            text_name.setText(cardname);
            // Example: card "6222000011112222" gives endWith "2222", which is displayed as "卡号****
            // **** **** 2222".
            String endWith = card.substring(card.length() - 4, card.length());
            text_card.setText("卡号**** **** **** " + endWith);

        } catch (Exception e) {

        }

    }


    @Override
    protected void initView() {

    }

    @Override
    protected void addEventListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.consta:
                // Forwards the stored extras unchanged, including nulls if they were absent, so
                // the edit screen starts pre-filled with the current card.
                BannkActivityNew.openActivity(mContext, card, cardname, bankType, bankUserName);
                break;
            default:
                break;
        }
    }
}
