/*
 * Screen for viewing and changing the user's bank card binding: bank, account holder name and card
 * number. onCreate requests the user info and fills the three fields from bankTypeName,
 * bankUserName and bankCard, and takes the bank id from bankType; JSON nulls count as empty. The
 * bank is chosen from a dialog built from the "bank_type" JSON array kept in SharedPreferences,
 * which sets the bank id sent on submit. Submitting needs a bank id and both texts, and the screen
 * closes once the server reports code "0".
 */
package com.example.atm.buildingmaterials.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.DialogAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡号/编辑银行卡信息
 */
public class BankCardNumberActivity extends AbstractActivity implements View.OnClickListener {

    private EditText name;
    private EditText card_number;
    private EditText bank;
    private AlertDialog.Builder alertDialogBuild;
    private Dialog mdialog;
    /**
     * Raw JSON text of the bank list, read again from SharedPreferences each time the dialog
     * opens.
     */
    String bank_type;
    /**
     * Id of the chosen bank, sent as "bankType". Empty means no bank yet and blocks submission. It
     * is set from the loaded user info or from a dialog pick.
     */
    String bank_id = "";

    /**
     * Dialog entries, each holding a bank id and a display name; cleared and refilled every time
     * the dialog opens.
     */
    private ArrayList<User> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_number);
        // The request is asynchronous; when its answer arrives, the three fields are overwritten
        // with the stored values.
        inquery();


    }

    @Override
    protected void initView() {
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        bank = (EditText) findViewById(R.id.et_bank);
        name = (EditText) findViewById(R.id.et_name);
        card_number = (EditText) findViewById(R.id.et_card_number);
    }

    @Override
    protected void addEventListener() {
        // A click on the bank field opens the picker dialog.
        bank.setOnClickListener(this);
    }


    private void inquery() {
        OkGo.<String>post(Contains.inquire_info)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))//调接口用户身份令牌
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("获取用户信息", response.body().toString());
                        try {
                            JSONObject object = new JSONObject(response.body().toString());
                            // Only code "0" fills the form; other codes and failures leave the
                            // fields as laid out.
                            if (object.optString("code").equals("0")) {
                                JSONObject data = new JSONObject(object.optString("data"));

                                String userImg = data.optString("userImg");
                                String userName = data.optString("userName");
                                String userPhone = data.optString("userPhone");
                                String userSex = data.optString("userSex");
                                String address = data.optString("address");
                                String userType = data.optString("userType");
                                String workerTypeName = data.optString("workerTypeName");
                                String workerLevelName = data.optString("workerLevelName");
                                String bankType = data.optString("bankType");
                                // optString turns a JSON null into the text "null", so isNull is
                                // checked instead, keeping bank_id empty when no bank is bound.
                                // Example: {"bankType": null} gives "" rather than "null".
                                bank_id = data.isNull("bankType") ? "" : bankType;
                                String bankTypeName = data.optString("bankTypeName");
                                String bankUserName = data.optString("bankUserName");
                                String bankCard = data.optString("bankCard");

                                // The same JSON-null case for the display texts: optString yields
                                // "null", which is shown as an empty field.
                                if (bankTypeName.equals("null")){
                                    bank.setText("");
                                }else{
                                    bank.setText(bankTypeName);
                                }

                                if (bankUserName.equals("null")){
                                    name.setText("");
                                }else{
                                    name.setText(bankUserName);
                                }

                                if (bankCard.equals("null")){
                                    card_number.setText("");
                                }else{
                                    card_number.setText(bankCard);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError", String.valueOf(response.getException()));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_mgr_back:
                finish();
                break;

            case R.id.et_bank:
                showDiaLog();
                break;

            case R.id.bt_ok:
                // bank_id is checked rather than the bank text because the id is what gets sent. A
                // loaded binding fills it too, so an existing card can be sent again without
                // reopening the picker.
                if (bank_id.equals("") || name.getText().toString().equals("") || card_number.getText().toString().equals("")) {
                    Toast.makeText(this, "请将信息填写完整!", Toast.LENGTH_LONG).show();
                } else {
                    conmit();
                }
                break;
        }
    }

    private void showDiaLog() {

        // Expected to be a JSON array of objects with "name" and "id". With the empty-string
        // default, parsing throws, the catch prints it and no dialog opens.
        bank_type = (String) SharedPreferencesUtils.get(this, "bank_type", "");
        Log.e("银行", bank_type);
        try {
            JSONArray jsonArray = new JSONArray(bank_type);
            // 每次打开对话框都重新填充列表
            list.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.optString("name");
                String id = jsonObject.optString("id");
                User user = new User();
                user.setId(id);
                user.setDec(name);
                list.add(user);
            }
            alertDialogBuild = new AlertDialog.Builder(this);
            final View v = LayoutInflater.from(this).inflate(R.layout.activity_listview_dialog_item, null);
            alertDialogBuild.setView(v);
            ListView listView = (ListView) v.findViewById(R.id.lv_content);
            listView.setVerticalScrollBarEnabled(false);
            // The adapter gets the refilled list, and the click handler indexes the same list, so
            // position i maps to the entry shown.
            listView.setAdapter(new DialogAdapter(list, this));
            mdialog = alertDialogBuild.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Stores the id for submission and shows the name; both change together,
                    // keeping the text and bank_id in step.
                    bank_id = list.get(i).getId();
                    bank.setText(list.get(i).getDec());
                    mdialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void conmit() {

        // Sends the chosen bank id with the typed holder name and card number, along with the
        // stored access token.
        OkGo.<String>post(Contains.update_bank_card_info)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))//调接口用户身份令牌
                .params("bankType", bank_id)
                .params("bankUserName", name.getText().toString())
                .params("bankCard", card_number.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("TAG", response.body().toString());
                        try {
                            JSONObject obejct = new JSONObject(response.body().toString());
                            // On success it shows a toast and closes; any other code shows a
                            // failure toast and keeps the form for another try. A body that is not
                            // JSON is only printed.
                            if (obejct.optString("code").equals("0")) {
                                Toast.makeText(BankCardNumberActivity.this, "绑定成功!", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(BankCardNumberActivity.this, "绑定失败!", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failures are only logged, with no message to the user.
                        Log.e("onError", response.getException().toString());
                    }
                });
    }

}
