/*
 * Collects a name, phone number and region for a new address in a centred dialog with a
 * transparent window background, and hands them to the caller through the onClilklition callback.
 * onCreateView wires two listeners. Tapping image_addview opens an ArrdesDialogName child dialog,
 * whose callback fills text_addres and the stored codes and names. The button validates the
 * inputs, reports every field through getData and dismisses. The caller must register its receiver
 * with setOnCliklitionadd before the button is tapped, because getData is called on the stored
 * reference directly.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;

public class AddresAddDialog extends DialogFragment {
    protected Window mWindow;
    public Integer[] mWidthAndHeight;
    private View viewlayout;
    View image_addview;
    EditText edit_phone;
    EditText edit_name;
    TextView button;
    TextView text_addres;
    ImageView image_add;
    /**
     * These region fields are set only by the picker callback below. They stay null until a region
     * has been chosen and are passed to getData as they stand.
     */
    String provinceCode;
    String cityCode;
    String countyCode;
    String provinceName;
    String cityName;
    String districtName;
    String address;
    String name;
    String phone;
    /**
     * Receiver for the submitted address. It is set by setOnCliklitionadd and read only once the
     * button's checks pass.
     */
    onClilklition clilklition;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWidthAndHeight = Utils.getWidthAndHeight(mWindow);
        mWindow.setGravity(Gravity.CENTER);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated tree is kept in a field, so a rebuilt fragment view reuses the same layout.
        // The lookups, alpha changes and listeners below still run again on every call.
        if (viewlayout == null) {
            viewlayout = inflater.inflate(R.layout.addres_add, container, false);

        }
        image_addview = viewlayout.findViewById(R.id.image_addview);
        edit_phone = viewlayout.findViewById(R.id.edit_phone);
        edit_name = viewlayout.findViewById(R.id.edit_name);
        button = viewlayout.findViewById(R.id.button);
        text_addres = viewlayout.findViewById(R.id.text_addres);
        image_add = viewlayout.findViewById(R.id.image_add);
        View view = viewlayout.findViewById(R.id.view);
        View view2 = viewlayout.findViewById(R.id.view2);
        View view3 = viewlayout.findViewById(R.id.view3);
        View view4 = viewlayout.findViewById(R.id.view4);
        View view5 = viewlayout.findViewById(R.id.view5);
        // Drawable alpha runs from 0 to 255, so 45 leaves these five background drawables roughly
        // 18% opaque.
        view.getBackground().setAlpha(45);
        view2.getBackground().setAlpha(45);
        view3.getBackground().setAlpha(45);
        view4.getBackground().setAlpha(45);
        view5.getBackground().setAlpha(45);

        image_addview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The child dialog is shown through this fragment's child manager under the tag
                // "hello". Its callback is attached right after the show call.
                ArrdesDialogName dialog = new ArrdesDialogName();
                dialog.show(getChildFragmentManager(), "hello");
                dialog.setOnclick(new ArrdesDialogName.onGetAddres() {
                    @Override
                    public void getAddres(String adres, String provincecode, String citycode, String areacode, String province, String city, String area) {
                        // The label joins the names with no separator. For example, province P,
                        // city C, area A and detail D give PCAD. The submit check below tests this
                        // label text, not the stored codes.
                        text_addres.setText(province + city + area + adres);
                        provinceCode = provincecode;
                        cityCode = citycode;
                        countyCode = areacode;
                        //定位省市区
                        provinceName = province;
                        cityName = city;
                        districtName = area;
                        address = adres;
                    }
                });
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order name, phone, address. The first empty one shows its
                // toast and stops, so one message appears per tap. The messages say the name, the
                // phone number or the address cannot be empty. Name and phone are trimmed, so
                // whitespace-only input counts as empty.
                name = edit_name.getText().toString().trim();
                phone = edit_phone.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.toast("姓名不能为空");
                    return;
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toast("手机号不能为空");
                    return;
                } else if (TextUtils.isEmpty(text_addres.getText().toString())) {
                    ToastUtils.toast("地址不能为空");
                    return;
                }
                // The region values are whatever the last picker callback stored. The receiver is
                // told before the dialog closes.
                clilklition.getData(provinceCode,cityCode,countyCode,provinceName,cityName,districtName,address,name,phone);
                dismiss();
            }
        });
        return viewlayout;
    }

    /**
     * Receives, in this order: the three region codes, the three region names, the detail address,
     * the name and the phone.
     */
    public interface onClilklition {
        void getData(String provinceCode,String cityCode,String countyCode,String provinceName,String cityName,String districtName,
                     String address, String name, String phone);
    }
//设置接口回调数据
    public void setOnCliklitionadd(onClilklition onClilklition) {
        this.clilklition = onClilklition;
    }
}
