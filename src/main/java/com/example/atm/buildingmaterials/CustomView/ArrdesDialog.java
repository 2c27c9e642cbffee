/*
 * Lets the user pick a province, city and district from three linked number pickers, type a
 * detailed address, and get the result through the onGetAddres callback. The pickers are fed from
 * the area2.json asset. onCreateView first calls position to parse the asset into jsonObject. It
 * then calls getProvince, which fills the top picker and cascades through getCity and getArea, so
 * each lower picker is rebuilt for the first entry of the level above. Moving any picker reruns
 * that cascade from its level down. Every step overwrites the shared selection fields (codes,
 * names and joined address), which the button reads when it calls back.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.CityBens;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArrdesDialog extends DialogFragment {
    protected Window mWindow;
    public Integer[] mWidthAndHeight;
    private View view;
    private EditText edtext;
    private Button button;
    private CustomNumberPicker numberPickerProvince, numberPickerCity, numberPickerDistrict;
    /**
     * Parsed root of the asset. Its keys are province codes, each mapping to an object with a name
     * and a child object of cities. Each city has its own child object, which maps district codes
     * straight to name strings. It stays null if reading the asset fails.
     */
    private JSONObject jsonObject;
    private List<CityBens> listprovince = new ArrayList<>();
    private List<CityBens> listcity = new ArrayList<>();
    private List<CityBens> listarea = new ArrayList<>();
    /**
     * Set by setOnclick and called once, when the button accepts the detail text.
     */
    onGetAddres onGetAddres;
    //获取省市区数据
    private String getpickercode, getcitycode, getareacode,addres;
    //定位省市区
    String one,two,three;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        mWindow = dialog.getWindow();
        mWidthAndHeight = Utils.getWidthAndHeight(mWindow);
        mWindow.setGravity(Gravity.CENTER);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_dialg_arreds, container, false);
        }
        edtext = view.findViewById(R.id.edtext);
        button = view.findViewById(R.id.button);
        numberPickerProvince = view.findViewById(R.id.numberPickerProvince);
        numberPickerCity = view.findViewById(R.id.numberPickerCity);
        numberPickerDistrict = view.findViewById(R.id.numberPickerDistrict);
        numberPickerProvince.setNumberPickerDividerColor(numberPickerProvince);
        numberPickerCity.setNumberPickerDividerColor(numberPickerCity);
        numberPickerDistrict.setNumberPickerDividerColor(numberPickerDistrict);
        //获取省市区数据    赋值   详细地址
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail text is trimmed, so blank input shows the toast saying the detailed
                // address cannot be empty, and the dialog stays open.
                String text=edtext.getText().toString().trim();
                if (TextUtils.isEmpty(text)){
                    ToastUtils.toast("详细地址不能为空");
                    return;
                }
                // The dialog is dismissed before the callback fires. The first argument joins the
                // picked names with the typed text; for example, names P, C, D and detail 12 give
                // PCD12. After it come the three codes, the typed text alone, and the three names.
                dismiss();
                onGetAddres.getAddres(addres+text,getpickercode,getcitycode,getareacode,text,one,two,three);
            }
        });
        // position must run before getProvince, because every lookup starts from the jsonObject it
        // parses.
        position();
        getProvince();
        return view;
    }
    /**
     * Rebuilds the district picker for one city and records the whole selection. The first pair of
     * arguments is the province code and name passed down from getCity; the second pair is the
     * chosen city's code and name. As a result, getpickercode and one hold the province,
     * getcitycode and two the city, and getareacode and three the district.
     */
    private void getArea(final String citycode, final String cityname,final String areacode,final String areaname) {
        listarea.clear();
        try {
            // Each level is pulled out with optString as JSON text and parsed again: the province
            // by its code, its child, the city by its code, then that city's child. A missing key
            // yields an empty string, and parsing it throws JSONException. The method then ends in
            // the catch and leaves the picker and selection fields as they were.
            String district = new JSONObject(jsonObject.toString()).optString(citycode);
            String optString = new JSONObject(district).optString("child");
            String area = new JSONObject(optString).optString(areacode);
            String lastarea = new JSONObject(area).optString("child");
            JSONObject jsonObject = new JSONObject(lastarea);
            // At this level each value is the district name itself, so the key becomes the code
            // and the string the name. Entries follow the order keys() returns.
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String s = jsonObject.getString(key);
                CityBens cityBens = new CityBens();
                cityBens.setName(s);
                cityBens.setCode(key);
                listarea.add(cityBens);
            }
            if (listarea != null && listarea.size() > 0) {
                String[] m = new String[listarea.size()];
                for (int i = 0; i < listarea.size(); i++) {
                    m[i] = listarea.get(i).getName();
                }
                // The old names are cleared before the range changes, so the previous array is
                // never held against the new bounds. The new array is set only after the range is
                // in place. For example, going from five districts to three sets the range to 0..2
                // first, then the three names.
                numberPickerDistrict.setDisplayedValues(null);
                numberPickerDistrict.setMinValue(0);
                numberPickerDistrict.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                numberPickerDistrict.setMaxValue(m.length - 1);
                numberPickerDistrict.setDisplayedValues(m);
                // The selection defaults to the first district, so the fields below are filled
                // even if the user never moves this picker.
                numberPickerDistrict.setValue(0);
                getpickercode=citycode;
                one=cityname;
                getcitycode=areacode;
                two=areaname;
                getareacode=listarea.get(0).getCode();
                three=listarea.get(0).getName();
                // Names are joined with no separator; for example, province P, city C and district
                // D give PCD.
                addres=cityname+areaname+listarea.get(0).getName();
                // Replaces the previous listener. The new index i1 is read against listarea, which
                // now holds only this city's districts.
                numberPickerDistrict.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                        getpickercode=citycode;
                        one=cityname;
                        two=areaname;
                        getcitycode=areacode;
                        getareacode=listarea.get(i1).getCode();
                        three=listarea.get(i1).getName();
                        addres=cityname+areaname+listarea.get(i1).getName();
                    }
                });
            } else {
                // With no districts, the picker shows one blank entry over the range 0..0 instead
                // of stale names. The selection fields keep the province and city and clear the
                // district on this path.
                getpickercode=citycode;
                one=cityname;
                getcitycode=areacode;
                two=areaname;
                getareacode="";
                three="";
                addres=cityname+areaname;
                numberPickerDistrict.setDisplayedValues(null);
                numberPickerDistrict.setMaxValue(0);
                numberPickerDistrict.setMinValue(0);
                numberPickerDistrict.setDisplayedValues(new String[]{"   "});
                numberPickerDistrict.setValue(0);
                numberPickerDistrict.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the city picker for one province, then calls getArea for its first city, so the
     * district picker and selection fields follow. code and name are the province's, and they are
     * passed to getArea unchanged.
     */
    private void getCity(final String code, final String name) {
        listcity.clear();
        try {
            String s = new JSONObject(jsonObject.toString()).optString(code);
            String optString = new JSONObject(s).optString("child");
            JSONObject jsonObject = new JSONObject(optString);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String s1 = jsonObject.getString(key);
                // Unlike districts, each city value is an object, so its display name comes from
                // its nested name field.
                String optString1 = new JSONObject(s1).optString("name");
                Log.e("市", optString1 + key);
                CityBens cityBens = new CityBens();
                cityBens.setName(optString1);
                cityBens.setCode(key);
                listcity.add(cityBens);
            }
            if (listcity != null && listcity.size() > 0) {
                String[] m = new String[listcity.size()];
                for (int i = 0; i < listcity.size(); i++) {
                    m[i] = listcity.get(i).getName();
                }
                numberPickerCity.setDisplayedValues(null);
                numberPickerCity.setMinValue(0);
                numberPickerCity.setMaxValue(m.length - 1);
                numberPickerCity.setDisplayedValues(m);
                numberPickerCity.setValue(0);
                numberPickerCity.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                // Cascades to the first city right after the picker is reset to index 0, so the
                // district picker matches what is shown.
                getArea(code, name, listcity.get(0).getCode(), listcity.get(0).getName());
                // Each call swaps in a listener bound to this province's code and name. Moving the
                // city picker reruns getArea for the city at the new index.
                numberPickerCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                        getArea(code, name, listcity.get(i1).getCode(), listcity.get(i1).getName());
                    }
                });
            } else {
                // With no cities, only the province is kept. The city and district codes and names
                // become empty, and the joined address is the province name alone. Both lower
                // pickers are reduced to one blank entry over the range 0..0.
                getpickercode=code;
                one=name;
                getcitycode="";
                two="";
                getareacode="";
                three="";
                addres=name;
                numberPickerCity.setDisplayedValues(null);
                numberPickerCity.setMaxValue(0);
                numberPickerCity.setMinValue(0);
                numberPickerCity.setDisplayedValues(new String[]{"   "});
                numberPickerCity.setValue(0);
                numberPickerCity.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                numberPickerDistrict.setDisplayedValues(null);
                numberPickerDistrict.setMaxValue(0);
                numberPickerDistrict.setMinValue(0);
                numberPickerDistrict.setDisplayedValues(new String[]{"   "});
                numberPickerDistrict.setValue(0);
                numberPickerDistrict.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the province list from the root keys and fills the top picker. listprovince is only
     * appended to here, never cleared.
     */
    private void getProvince() {
        try {
            JSONObject jsonObject = new JSONObject(this.jsonObject.toString());
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String s = jsonObject.getString(key);
                String name = new JSONObject(s).optString("name");
                CityBens cityBens = new CityBens();
                cityBens.setName(name);
                cityBens.setCode(key);
                listprovince.add(cityBens);
            }
            String[] m = new String[listprovince.size()];
            for (int i = 0; i < listprovince.size(); i++) {
                m[i] = listprovince.get(i).getName();
            }
            // Names are set before the range here, while the lower pickers clear their names first
            // and set them last.
            numberPickerProvince.setDisplayedValues(m);
            numberPickerProvince.setMinValue(0);
            numberPickerProvince.setMaxValue(m.length - 1);
            numberPickerProvince.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // The first province is cascaded at once, so the city and district pickers and the
            // selection fields start filled.
            getCity(listprovince.get(0).getCode(), listprovince.get(0).getName());
            numberPickerProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    // Moving the province picker rebuilds both lower pickers from scratch through
                    // getCity.
                    getCity(listprovince.get(i1).getCode(), listprovince.get(i1).getName());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads area2.json from the app assets as UTF-8 and parses it into jsonObject. The lines are
     * appended with no separators, which JSON parsing tolerates. Any failure is only printed, and
     * jsonObject keeps its previous value.
     */
    private void position() {
        try {
            //获取assets资源管理器
            AssetManager assetManager = getActivity().getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("area2.json"), "UTF-8"));
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
            bf.close();
            jsonObject = new JSONObject(stringBuilder.toString());
            Log.e("省市区数据", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives, in this order: the joined names plus detail text, then the province, city and
     * district codes, the detail text alone, and the province, city and district names.
     */
    public interface onGetAddres {
        void getAddres(String adres, String province, String city, String area, String areaaddres, String one, String two, String three);
    }
    /**
     * Must be called before the button is tapped, because the click handler calls the stored
     * listener directly.
     */
    public void setOnclick(onGetAddres onclick) {
        this.onGetAddres = onclick;
    }
}
