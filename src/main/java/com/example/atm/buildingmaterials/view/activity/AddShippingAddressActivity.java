/*
 * Screen for entering a new shipping address: contact name and phone, a province, city and county
 * picked from dialogs, and a street address, all posted to the save-address endpoint. On creation
 * the whole region tree is read from the area2.json asset into jsonObject. Each picker dialog
 * walks that tree down to the level it needs, using the codes stored by earlier picks. Picks must
 * go in order, and choosing a higher level blanks the lower texts. Submitting requires every field
 * to be non-empty, and the screen closes only when the server answers with code "0".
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
import android.widget.TextView;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShippingAddressActivity extends AbstractActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_phone;
    private TextView province;
    private TextView city;
    private TextView county;
    private EditText et_address;
    /**
     * Entries of the open picker; each User holds a display name in dec and a region code in code.
     * The list is rebuilt on every showDiaLog call and read by that dialog's item-click listener.
     */
    private ArrayList<User> list;
    private AlertDialog.Builder alertDialogBuild;
    private Dialog mdialog;
    /**
     * Whole region tree loaded by position(); it stays null if the asset cannot be read or parsed.
     */
    JSONObject jsonObject;
    /**
     * Codes of the current picks, sent with the address and used as keys to descend the tree. When
     * a higher level changes, only the visible texts below it are cleared, not these codes.
     */
    String provinceCode;
    String cityCode;
    String countyCode;
    /**
     * Sent as "1" or "0"; commit derives it from the "linkedList" intent extra.
     */
    String defaultFlag;//是否设置为默认


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shipping_address);
        // Loads the region tree synchronously on the UI thread before the screen is shown, so it
        // is ready before any picker can open.
        position();
    }

    @Override
    protected void initView() {

        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        findViewById(R.id.bt_commit).setOnClickListener(this);
        province = (TextView) findViewById(R.id.tv_province);
        city = (TextView) findViewById(R.id.tv_city);
        county = (TextView) findViewById(R.id.tv_county);
        et_address = (EditText) findViewById(R.id.et_address);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
    }

    @Override
    protected void addEventListener() {
        province.setOnClickListener(this);
        city.setOnClickListener(this);
        county.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_mgr_back:
                finish();
                break;

            case R.id.tv_province:
                showDiaLog(1);
                break;

            case R.id.tv_city:
                // The city list is found under provinceCode, so this dialog opens only after a
                // province is chosen; a blank province text means no code has been picked yet.
                if (!province.getText().toString().equals("")) {
                    showDiaLog(2);
                }
                break;

            case R.id.tv_county:
                if (!province.getText().toString().equals("") && !city.getText().toString().equals("")) {
                    showDiaLog(3);
                }
                break;

            case R.id.bt_commit:
                // The text checks also guard the codes: a pick sets a text and its code together,
                // and a higher pick blanks the lower texts. So when all six fields are non-empty,
                // the three codes match the displayed names.
                if (!et_name.getText().toString().equals("") && !et_phone.getText().toString().equals("") && !province.getText().toString().equals("") &&
                        !city.getText().toString().equals("") && !county.getText().toString().equals("") && !et_address.getText().toString().equals("")) {
                    commit();
                } else {
                    Toast.makeText(this, "请将信息填写完整！", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    //提交所有信息
    private void commit() {

        // The intent must carry a "linkedList" extra. When it is "0", the address is saved as the
        // default ("1"); otherwise it is saved as a normal one ("0").
        if (getIntent().getStringExtra("linkedList").equals("0")){
            defaultFlag = "1";
        }else{
            defaultFlag = "0";
        }

        // Posts both the region codes and their display names; the request is tagged with this
        // activity.
        OkGo.<String>post(Contains.save_address)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))//调接口用户身份令牌
                .params("contactName", et_name.getText().toString())//联系人姓名
                .params("contactPhone", et_phone.getText().toString())//联系人电话号码
                .params("province", provinceCode)//省份编号
                .params("city", cityCode)//城市编号
                .params("district", countyCode)//区（县）编号
                .params("provinceName", province.getText().toString())//省名
                .params("cityName", city.getText().toString())//城市名称
                .params("districtName", county.getText().toString())//县名
                .params("address", et_address.getText().toString())//详细地址
                .params("defaultFlag", defaultFlag)//是否制默认地址
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("增加地址", response.body().toString());

                        try {
                            JSONObject object = new JSONObject(response.body().toString());
                            // Any other code, or a body that is not JSON, keeps the screen open
                            // with nothing shown to the user; network failures are only logged in
                            // onError.
                            if (object.optString("code").equals("0")) {
                               finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError",response.getException().toString());
                    }
                });


    }

    private void showDiaLog(int id) {
        // A fresh list per call, filled for the level given by id: 1 for province, 2 for city, 3
        // for county.
        list = new ArrayList<>();
        final int flag = id;
        if (flag == 1) {
            try {

                // Works on a re-parsed copy of the tree. Top-level keys are province codes, and
                // each value is an object with "name" and "child". getString returns the nested
                // object as text, which is parsed again to read its name.
                JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                Iterator<String> keys = jsonObject1.keys();  //获取所有键
                while (keys.hasNext()) {
                    String key = keys.next();   //获取 key
                    String value = jsonObject1.getString(key);  //获取 value （不为json则为字符串）
                    JSONObject jsonObjectTemp = new JSONObject(value);
                    String name = jsonObjectTemp.optString("name");
                    User user = new User();
                    user.setDec(name);
                    user.setCode(key);
                    list.add(user);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag == 2) {
            try {
                JSONObject jsonObject2 = new JSONObject(jsonObject.toString());
                // Descends from the province code through "child" to reach the cities, each again
                // an object with "name". An unknown code gives an empty string, which fails to
                // parse and leaves the list empty.
                String s2 = jsonObject2.optString(provinceCode);

                JSONObject jsonObject3 = new JSONObject(s2);
                s2 = jsonObject3.optString("child");

                JSONObject jsonObject1 = new JSONObject(s2);
                Iterator<String> keys = jsonObject1.keys();  //获取所有键
                while (keys.hasNext()) {
                    String key = keys.next();   //获取 key
                    String value = jsonObject1.getString(key);  //获取 value （不为json则为字符串）
                    JSONObject jsonObjectTemp = new JSONObject(value);
                    String name = jsonObjectTemp.optString("name");
                    User user = new User();
                    user.setDec(name);
                    user.setCode(key);
                    list.add(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag == 3) {
            try {
                // Same descent as the city case, then one more step through cityCode and its
                // "child" to reach the counties.
                JSONObject jsonObject2 = new JSONObject(jsonObject.toString());
                String s2 = jsonObject2.optString(provinceCode);

                JSONObject jsonObject3 = new JSONObject(s2);
                s2 = jsonObject3.optString("child");

                JSONObject jsonObject4 = new JSONObject(s2);
                s2 = jsonObject4.optString(cityCode);

                JSONObject jsonObject5 = new JSONObject(s2);
                s2 = jsonObject5.optString("child");

                JSONObject jsonObject1 = new JSONObject(s2);
                Iterator<String> keys = jsonObject1.keys();  //获取所有键
                while (keys.hasNext()) {
                    String key = keys.next();   //获取 key
                    String value = jsonObject1.getString(key);  //获取 value （不为json则为字符串）
                    // County entries map a code to a plain name string, not an object, so value is
                    // shown directly instead of being parsed for "name".
                    User user = new User();
                    user.setDec(value);
                    user.setCode(key);
                    list.add(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The dialog opens even when parsing failed, showing whatever entries were added before
        // the exception, possibly none.
        alertDialogBuild = new AlertDialog.Builder(this);
        final View v = LayoutInflater.from(this).inflate(R.layout.activity_listview_dialog_item, null);
        alertDialogBuild.setView(v);
        mdialog = alertDialogBuild.show();
        ListView listView = (ListView) v.findViewById(R.id.lv_content);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(new DialogAdapter(list, this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // flag is final so the listener knows which level this dialog was built for; i
                // indexes the same list the adapter was given.
                if (flag == 1) {
                    User user = list.get(i);
                    provinceCode = user.getCode();
                    Log.e("省", provinceCode + user.getDec());
                    province.setText(user.getDec());
                    // A new province invalidates the city and county, so their texts are blanked;
                    // the commit check then forces them to be picked again.
                    city.setText("");
                    county.setText("");
                } else if (flag == 2) {
                    User user = list.get(i);
                    cityCode = user.getCode();
                    Log.e("市", cityCode + user.getDec());
                    city.setText(user.getDec());
                    county.setText("");

                } else if (flag == 3) {
                    User user = list.get(i);
                    countyCode = user.getCode();
                    Log.e("市", countyCode + user.getDec());
                    county.setText(user.getDec());
                }
                mdialog.dismiss();
            }
        });
    }

    private void position() {
        try {
            //首先读取json文件流转换成String类型
            InputStreamReader inputReader = new InputStreamReader(getAssets().open("area2.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            StringBuilder sb = new StringBuilder();

            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            bufReader.close();
            inputReader.close();
            //生成json格式文件
            JSONObject jsonObject1 = new JSONObject(sb.toString());
            jsonObject = jsonObject1;
            Log.e("省市区数据", jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
