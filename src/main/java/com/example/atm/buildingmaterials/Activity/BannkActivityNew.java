/*
 * Binds or updates a bank card. The form is pre-filled from intent extras, the bank is chosen from
 * a list parsed out of JSON stored in SharedPreferences under "bank_type", and the card is
 * submitted to the update endpoint with the saved token. bank_id holds the selected bank's id; it
 * starts from the bankType extra and is replaced whenever the user picks from the dialog. The
 * server receives bank_id, not the displayed bank name. A successful save shows a toast and closes
 * the screen.
 */
package com.example.atm.buildingmaterials.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.DialogAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannkActivityNew extends AbstractActivity implements View.OnClickListener {


    ImageView image_back;
    TextView edit_cardtypename;
    EditText edit_name, edit_card;
    Button button;

    String card, cardname, bankType, bankUserName;
    /**
     * Starts as "", so submit is refused until an id arrives from the extra or the picker.
     */
    String bank_id = "";

    public static void openActivity(Context context, String BankCard, String BankType, String BankTypeid, String Bankuser) {
        Intent intent = new Intent(context, BannkActivityNew.class);
        intent.putExtra("card", BankCard);
        intent.putExtra("cardname", BankType);
        intent.putExtra("bankType", BankTypeid);
        intent.putExtra("bankUserName", Bankuser);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bannk_new);
        initStarbar();
        bankType = getIntent().getStringExtra("bankType");
        image_back = (ImageView) findViewById(R.id.image_back);
        edit_cardtypename = (TextView) findViewById(R.id.edit_cardtypename);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_card = (EditText) findViewById(R.id.edit_card);
        button = (Button) findViewById(R.id.button);
        image_back.setOnClickListener(this);
        button.setOnClickListener(this);
        edit_cardtypename.setOnClickListener(this);
        // If the bankType extra is absent, bank_id becomes null. TextUtils.isEmpty treats null as
        // empty, so submit still asks for a bank.
        try {
            card = getIntent().getStringExtra("card");
            cardname = getIntent().getStringExtra("cardname");
            bankType = getIntent().getStringExtra("bankType");
            bankUserName = getIntent().getStringExtra("bankUserName");
            // When no bank name is passed, the layout's own text stays as the prompt.
            if (!TextUtils.isEmpty(cardname)) {
                edit_cardtypename.setText(cardname);
            }
            edit_card.setText(card);
            edit_name.setText(bankUserName);
            bank_id = bankType;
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
            case R.id.edit_cardtypename:
                showDiaLog();
                break;

            case R.id.button:
                String name = edit_name.getText().toString();
                // This local card shadows the field of the same name, so the number sent is what
                // is typed now, not the extra.
                String card = edit_card.getText().toString().trim();
                if (TextUtils.isEmpty(card)) {
                    ToastUtil.toastShortMessage("请输入持卡人卡号");
                } else {
                    // Only the length is checked, with no upper bound and no digit check. A
                    // 15-character entry is rejected; 16 or 19 characters pass.
                    if (card.length() < 16) {
                        ToastUtil.toastShortMessage("请输入正确卡号");
                        return;
                    }
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.toastShortMessage("请输入名字");
                        return;
                    }
                    if (TextUtils.isEmpty(bank_id)) {
                        ToastUtil.toastShortMessage("请输入所在银行");
                        return;
                    }
                    // The bank is sent as bank_id under "bankType", and the token is read from
                    // "accessToken" with "" as the default.
                    OkGo.<String>post(Contains.update_bank_card_info)
                            .tag(this)
                            .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                            .params("bankType", bank_id)
                            .params("bankUserName", name)
                            .params("bankCard", card)
                            .execute(new StringDialogCallback(this) {
                                @Override
                                public void onSuccess(String message, String data, Response<String> response) {
                                    ToastUtil.toastShortMessage("绑定成功");
                                    BannkActivityNew.this.finish();
                                }
                            });
                }

                break;
            default:
                break;

        }
    }


    /**
     * State for the bank picker. The list is shared with the item click listener, so positions in
     * the adapter map directly to entries here.
     */
    private AlertDialog.Builder alertDialogBuild;
    private Dialog mdialog;
    private ArrayList<User> list = new ArrayList<User>();
    String bank_type;

    private void showDiaLog() {
        // With nothing stored, the default "" makes new JSONArray throw JSONException. The catch
        // swallows it, so tapping simply shows no dialog.
        bank_type = (String) SharedPreferencesUtils.get(mContext, "bank_type", "");
        Log.e("银行", bank_type);
        try {
            JSONArray jsonArray = new JSONArray(bank_type);
            // the list is rebuilt on every opening of the dialog
            list.clear();
            // Each element must be an object. optString returns "" for a missing "name" or "id",
            // but a non-object element makes getJSONObject throw, and the whole dialog is skipped.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject optjsonObject = jsonObject;
                String mdec = optjsonObject.optString("name");
                String mename = optjsonObject.optString("id");
                User user = new User();
                user.setId(mename);
                user.setDec(mdec);
                list.add(user);
            }
            alertDialogBuild = new AlertDialog.Builder(BannkActivityNew.this);
            View view = LayoutInflater.from(BannkActivityNew.this).inflate(R.layout.activity_listview_dialog_itemcard, null);
            alertDialogBuild.setView(view);
            ListView lv_content = (ListView) view.findViewById(R.id.lv_content);
            lv_content.setVerticalScrollBarEnabled(false);
            lv_content.setAdapter(new DialogAdapter(list, mContext));
            // mdialog is assigned before the item listener is attached, so the listener can always
            // dismiss it.
            mdialog = alertDialogBuild.show();
            lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Example: tapping position 2 stores list[2]'s id as bank_id and shows its
                    // name in the bank field.
                    bank_id = list.get(position).getId();
                    edit_cardtypename.setText(list.get(position).getDec());
                    mdialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
