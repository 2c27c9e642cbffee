/*
 * Lists the user's shipping addresses from the server and lets them add, edit or, in picker mode,
 * choose one. initData posts the token to the query endpoint and replaces the adapter's data, and
 * it runs at start, after an edit, and from onAutoRefresh. Adding an address goes to
 * AddShippingAddressActivity, editing opens AddresAddDialog, and the adapter's OngetAddres
 * callbacks carry both edit and pick events back into this activity. The "from" extra decides
 * whether a tap on an address returns a result.
 */
package com.example.atm.buildingmaterials.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.atm.buildingmaterials.CustomView.AddresAddDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.AddresAdapterRecycle;
import com.example.atm.buildingmaterials.ben.AddresBenNew;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.view.activity.AddShippingAddressActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 收货地址: the user's address list. Opened with from "order" it is a picker: tapping an address
 * returns it with result code 2 (contactName, contactPhone, address, addrId). Otherwise (from "2",
 * or the "status" "personal" of the old profile screen) it only manages the list.
 */
public class ShippingAddressActivity extends AbstractActivity {
    RecyclerView recycle;
    TextView text_add;
    AddresAdapterRecycle addresAdapterRecycle;
    /**
     * Read once in initView; "order" both switches the title and makes finsh return a result, and
     * any other value makes taps do nothing.
     */
    String from;

    /**
     * The context is cast to Activity for startActivityForResult, so callers must pass an Activity
     * or the cast throws ClassCastException; code is the request code seen in the caller's
     * onActivityResult.
     */
    public static void openActivity(Context context, String from, int code) {
        Intent intent = new Intent(context, ShippingAddressActivity.class);
        intent.putExtra("from", from);
        ((Activity) context).startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
    }

    @Override
    protected void initView() {
        initStarbar();
        from = getIntent().getStringExtra("from");
        ((TextView) findViewById(R.id.text_title)).setText("order".equals(from) ? "选择收货地址" : "收货地址");
        recycle = findViewById(R.id.recycle);
        text_add = findViewById(R.id.text_add);
        // The adapter starts with null data; the list stays empty until initData's response
        // arrives.
        addresAdapterRecycle = new AddresAdapterRecycle(R.layout.layout_shipping_address_item, null);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(addresAdapterRecycle);
        // Runs last, after the adapter is attached, so the response always has an adapter to fill.
        initData();
    }

    @Override
    protected void addEventListener() {
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first address ("linkedList" "0") becomes the default one.
                startActivity(new Intent(mContext, AddShippingAddressActivity.class)
                        .putExtra("linkedList", "" + addresAdapterRecycle.getData().size()));
            }
        });
        addresAdapterRecycle.setOngetAddres(new AddresAdapterRecycle.OngetAddres() {
            @Override
            public void setAddres(int i, final int addressId) {
                // The old default flag is read before the dialog opens, so the saved copy keeps
                // the default status of the address it replaces.
                final String defaultFlag = addresAdapterRecycle.getData().get(i).getDefaultFlag();
                AddresAddDialog dialog = new AddresAddDialog();
                dialog.show(getSupportFragmentManager(), "AddresAddDialog");
                dialog.setOnCliklitionadd(new AddresAddDialog.onClilklition() {
                    @Override
                    public void getData(String provinceCode, String cityCode, String countyCode, String provinceName, String cityName, String districtName, String address, String name, String phone) {
                        // There is no update call: the edited address is saved as a new one,
                        // then the old one is deleted.
                        OkGo.<String>post(Contains.save_address)
                                .tag(mContext)
                                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                                .params("contactName", name)
                                .params("contactPhone", phone)
                                .params("province", provinceCode)
                                .params("city", cityCode)
                                .params("district", countyCode)
                                .params("provinceName", provinceName)
                                .params("cityName", cityName)
                                .params("districtName", districtName)
                                .params("address", address)
                                .params("defaultFlag", defaultFlag)
                                .execute(new StringDialogCallback(ShippingAddressActivity.this) {
                                    @Override
                                    public void onSuccess(String code, String message, Response<String> response) {
                                        // The delete runs only from the save's success callback,
                                        // so it never removes the old address when the save did
                                        // not go through.
                                        OkGo.<String>post(Contains.delet_address)
                                                .tag(mContext)
                                                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                                                .params("addrId", addressId)
                                                .execute(new StringDialogCallback(ShippingAddressActivity.this) {
                                                    @Override
                                                    public void onSuccess(String code, String message, Response<String> response) {
                                                        // Reloads the list only after both calls succeed, so
                                                        // the screen shows the new copy in place of the old
                                                        // one.
                                                        initData();
                                                    }
                                                });
                                    }
                                });
                    }
                });
            }

            @Override
            public void finsh(AddresBenNew addresBenNew) {
                // Only picker mode reacts; in every other mode a tap on an address is ignored.
                if ("order".equals(from)) {
                    Intent intent = new Intent();
                    intent.putExtra("contactName", addresBenNew.getContactName());
                    intent.putExtra("contactPhone", addresBenNew.getContactPhone());
                    // The parts are joined with no separator, so province, city, district and
                    // street become one string, such as "ABCD" from "A", "B", "C" and "D".
                    intent.putExtra("address", addresBenNew.getProvinceName() + addresBenNew.getCityName() + addresBenNew.getDistrictName() + addresBenNew.getAddress());
                    intent.putExtra("addrId", addresBenNew.getAddrId());
                    // Result code 2 is what the caller must check for; backing out with the back
                    // button returns no data.
                    setResult(2, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Back from the add form reloads the list.
     */
    @Override
    protected void onAutoRefresh() {
        initData();
    }

    private void initData() {
        // The token comes from SharedPreferences with "" as the default, so a user who is not
        // signed in still sends the request.
        OkGo.<LzyResponse<List<AddresBenNew>>>post(Contains.inquire_address)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .execute(new DialogCallback<LzyResponse<List<AddresBenNew>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<AddresBenNew>>> response) {
                        // setNewData replaces the whole list with the response's data instead of
                        // merging it.
                        addresAdapterRecycle.setNewData(response.body().data);
                    }
                });
    }
}
