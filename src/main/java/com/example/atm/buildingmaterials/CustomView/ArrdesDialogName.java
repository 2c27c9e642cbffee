/*
 * Shows a dialog with three linked wheel pickers for province, city and district plus a text field
 * for a detailed address, and hands the picks to a caller-supplied onGetAddres callback.
 * position() loads the area2.json asset into jsonObject, then getProvince() fills the province
 * wheel and calls getCity for the first province, which fills the city wheel and calls getArea for
 * the first city. Each wheel's change listener reruns the step below it, so changing a province
 * resets city and district to their first entries. The selection fields are rewritten at every
 * step and read when the button is pressed.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.app.Dialog;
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

/**
 * 获取省市区
 */

public class ArrdesDialogName extends DialogFragment {
    private Button button;
    private View view;
    /**
     * Three wheels whose current value is an index into listprovince, listcity and listarea
     * respectively.
     */
    private CustomNumberPicker numberPickerProvince, numberPickerCity, numberPickerDistrict;
    /**
     * Entry i of each list backs row i of its wheel; listcity and listarea are cleared and
     * refilled whenever the wheel above them changes.
     */
    private List<CityBens> listprovince = new ArrayList<>();
    private List<CityBens> listcity = new ArrayList<>();
    private List<CityBens> listarea = new ArrayList<>();
    /**
     * Root object keyed by province code; each value holds a name and a child object keyed by city
     * code, whose values hold a name and a child object mapping district code to district name, as
     * the lookups below read it.
     */
    private JSONObject jsonObject;
    /**
     * Codes of the current selection, with getpickercode holding the province code, getcitycode
     * the city code and getareacode the district code, plus addres, the three names joined.
     */
    private String getpickercode, getcitycode, getareacode, addres;
    private EditText edtext;
    /**
     * Names of the current province, city and district, set to empty strings when that level has
     * no entries.
     */
    private String one, two, three;


    /**
     * Lets a touch outside the dialog dismiss it and centres the dialog window; the result of
     * Utils.getWidthAndHeight is kept in mWidthAndHeight.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        mWindow = dialog.getWindow();
        mWidthAndHeight = Utils.getWidthAndHeight(mWindow);
        mWindow.setGravity(Gravity.CENTER);//设置dialog在布局中的位置
    }

    /**
     * window
     */
    protected Window mWindow;

    /**
     * width height
     */
    public Integer[] mWidthAndHeight;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call and the same view is returned afterwards.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_dialg_arreds, container, false);
        }
        edtext = (EditText) view.findViewById(R.id.edtext);
        button = (Button) view.findViewById(R.id.button);
        numberPickerProvince = (CustomNumberPicker) view.findViewById(R.id.numberPickerProvince);
        numberPickerCity = (CustomNumberPicker) view.findViewById(R.id.numberPickerCity);
        numberPickerDistrict = (CustomNumberPicker) view.findViewById(R.id.numberPickerDistrict);

        numberPickerProvince.setNumberPickerDividerColor(numberPickerProvince);
        numberPickerCity.setNumberPickerDividerColor(numberPickerCity);
        numberPickerDistrict.setNumberPickerDividerColor(numberPickerDistrict);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edAddres = edtext.getText().toString().trim();
                // The detailed address is required; with blank or whitespace-only text a toast is
                // shown and the dialog stays open.
                if (TextUtils.isEmpty(edAddres)) {
                    ToastUtils.toast("详细地址不能为空");
                    return;
                }
                // The callback receives the typed address text plus the codes and names chosen on
                // the wheels, so setOnclick must have been called before the button is pressed.
                dismiss();
                onGetAddres.getAddres(edAddres, getpickercode, getcitycode, getareacode, one, two, three);
            }
        });
        // position() must run first: getProvince() and the methods it calls read jsonObject, which
        // position() fills.
        position();
        getProvince();

        return view;
    }

    /**
     * Fills the district wheel for one city and records the selection: citycode and cityname are
     * the province's code and name, areacode and areaname the chosen city's. It walks
     * root[citycode].child[areacode].child and takes each key as a district code and its string
     * value as the name; for example with
     * {"P":{"name":"Pn","child":{"C":{"name":"Cn","child":{"D1":"Dn1","D2":"Dn2"}}}}} the call
     * getArea("P","Pn","C","Cn") lists D1 and D2 and sets addres to PnCnDn1.
     */
    private void getArea(final String citycode, final String cityname, String areacode, final String areaname) {
        listarea.clear();
        //遍历所有区
        try {
            // Works on a reparsed copy so lookups never touch the shared jsonObject; optString
            // returns an empty string for a missing key and new JSONObject of that throws
            // JSONException, which jumps to the catch below before any wheel is touched, though
            // listarea has already been cleared.
            JSONObject jsonObjectStr = new JSONObject(jsonObject.toString());
            String str = jsonObjectStr.optString(citycode);
            // optString on a nested object yields its JSON text, which is parsed again to step one
            // level down.
            JSONObject jsoncity = new JSONObject(new JSONObject(str).optString("child"));
            String areaStr = jsoncity.optString(areacode);
            JSONObject josnname = new JSONObject(areaStr);
            String getareaname = josnname.optString("child");
            JSONObject alljsonarea = new JSONObject(getareaname);
            // Districts are listed in the order the object yields its keys, and that is the order
            // shown on the wheel.
            Iterator<String> itareaname = alljsonarea.keys();
            while (itareaname.hasNext()) {
                String code = itareaname.next();
                String name = alljsonarea.getString(code);
                CityBens bens = new CityBens();
                bens.setName(name);
                bens.setCode(code);
                listarea.add(bens);
            }
            if (null != listarea && listarea.size() > 0) {
                //设置区的联动
                final String provinceracearry[] = new String[listarea.size()];
                for (int i = 0; i < listarea.size(); i++) {
                    provinceracearry[i] = listarea.get(i).getName();
                }
                //设置区
                numberPickerDistrict.setDisplayedValues(null);
                // The displayed array is cleared before the range changes, since
                // setDisplayedValues throws if its array is shorter than maxValue - minValue + 1
                // and the old array may not match the new count.
                numberPickerDistrict.setMinValue(0);
                // Blocks focus on the wheel's inner text field so the value cannot be typed or the
                // keyboard opened; only scrolling changes it.
                numberPickerDistrict.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                numberPickerDistrict.setMaxValue(provinceracearry.length - 1);
                numberPickerDistrict.setDisplayedValues(provinceracearry);
                // The wheel starts at the first district, matching the selection recorded just
                // below.
                numberPickerDistrict.setValue(0);

                // Records province, city and first district so pressing the button without
                // touching the district wheel still reports a full selection.
                getpickercode = citycode;
                one = cityname;
                getcitycode = areacode;
                two = areaname;
                getareacode = listarea.get(0).getCode();
                three = listarea.get(0).getName();
                addres = cityname + areaname + listarea.get(0).getName();

                // Replaces any listener from an earlier city; the captured codes and names belong
                // to this city, and newVal indexes listarea, so scrolling to row 1 in the example
                // above gives getareacode D2 and addres PnCnDn2.
                numberPickerDistrict.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        getpickercode = citycode;
                        one = cityname;
                        getcitycode = areacode;
                        two = areaname;
                        getareacode = listarea.get(newVal).getCode();
                        three = listarea.get(newVal).getName();
                        addres = cityname + areaname + listarea.get(newVal).getName();
                    }
                });
            } else {
                // A city with no districts keeps the province and city and clears the district.
                getpickercode = citycode;
                one = cityname;
                getcitycode = areacode;
                two = areaname;
                getareacode = "";
                three = "";
                addres = cityname + areaname;
                numberPickerDistrict.setDisplayedValues(null);
                //将NumberPicker的子控件设置为0，使滚轮不能动
                numberPickerDistrict.setMaxValue(0);
                numberPickerDistrict.setMinValue(0);
                // A one-entry range with a blank label leaves a single empty, unmovable row
                // instead of a stale district name.
                numberPickerDistrict.setDisplayedValues(new String[]{"   "});
                numberPickerDistrict.setValue(0);
                numberPickerDistrict.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        } catch (JSONException e) {
            // A malformed or missing level is only logged; none of the selection fields are
            // updated, so they keep their earlier values.
            e.printStackTrace();
        }
    }

    /**
     * Fills the city wheel for the province with code code and name areaname, reading
     * root[code].child, where each city entry supplies its name under name, then cascades to
     * getArea for the first city.
     */
    private void getCity(final String code, final String areaname) {

        // Cleared first because the wheel listener looks entries up by row number.
        listcity.clear();
        //遍历所有市
        try {
            JSONObject jsonObjectStr = new JSONObject(jsonObject.toString());
            String cityStr = jsonObjectStr.optString(code);
            StringBuffer sb = new StringBuffer(cityStr);
            // The province entry's child object is parsed from its JSON text to get the cities
            // keyed by city code.
            JSONObject jsoncity = new JSONObject(new JSONObject(sb.toString()).optString("child"));
            Iterator<String> itcitycode = jsoncity.keys();
            while (itcitycode.hasNext()) {
                String cityCode = itcitycode.next();
                String cityNmae = jsoncity.getString(cityCode);
                String getcityname = new JSONObject(cityNmae).optString("name");
                Log.e("市", getcityname + cityCode);
                CityBens bens = new CityBens();
                bens.setName(getcityname);
                bens.setCode(cityCode);
                listcity.add(bens);
            }
            if (null != listcity && listcity.size() > 0) {
                //设置市的联动
                final String provinceracearry[] = new String[listcity.size()];
                for (int i = 0; i < listcity.size(); i++) {
                    provinceracearry[i] = listcity.get(i).getName();
                }
                // Cleared before resizing for the same reason as the district wheel in getArea.
                numberPickerCity.setDisplayedValues(null);
                numberPickerCity.setMinValue(0);
                numberPickerCity.setMaxValue(provinceracearry.length - 1);
                numberPickerCity.setDisplayedValues(provinceracearry);
                numberPickerCity.setValue(0);
                numberPickerCity.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                //设置区
                getArea(code, areaname, listcity.get(0).getCode(), listcity.get(0).getName());

                // Each city change reloads the districts for that city under the same province;
                // the listener set here replaces the one from the previous province.
                numberPickerCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        getArea(code, areaname, listcity.get(newVal).getCode(), listcity.get(newVal).getName());
                    }
                });
            } else {
                // A province with no cities freezes both lower wheels on one blank row and reports
                // only the province.
                numberPickerCity.setDisplayedValues(null);
                //将NumberPicker的子控件设置为0，使滚轮不能动
                numberPickerCity.setMaxValue(0);
                numberPickerCity.setMinValue(0);
                numberPickerCity.setDisplayedValues(new String[]{"   "});
                numberPickerCity.setValue(0);
                numberPickerCity.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // Only the province code and name remain; addres is the province name alone.
                getpickercode = code;
                one = areaname;
                getcitycode = "";
                two = "";
                getareacode = "";
                three = "";
                addres = areaname;

                numberPickerDistrict.setDisplayedValues(null);
                //将NumberPicker的子控件设置为0，使滚轮不能动
                numberPickerDistrict.setMaxValue(0);
                numberPickerDistrict.setMinValue(0);
                numberPickerDistrict.setDisplayedValues(new String[]{"   "});
                numberPickerDistrict.setValue(0);
                numberPickerDistrict.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds listprovince from every root key with its name field, fills the province wheel and
     * cascades to getCity for the first entry, so this one call initialises all three wheels and
     * the selection fields.
     */
    private void getProvince() {
        try {
            JSONObject jsonObjectStr = new JSONObject(jsonObject.toString());
            //获取省
            Iterator<String> itprovincecode = jsonObjectStr.keys();
            while (itprovincecode.hasNext()) {
                String provincecode = itprovincecode.next();
                String proninceallname = jsonObjectStr.getString(provincecode);
                // Each province value is itself an object; only its name is shown.
                String provincename = new JSONObject(proninceallname).optString("name");
                CityBens bens = new CityBens();
                bens.setName(provincename);
                bens.setCode(provincecode);
                listprovince.add(bens);
            }
            //设置省的联动
            final String provinceracearry[] = new String[listprovince.size()];
            for (int i = 0; i < listprovince.size(); i++) {
                provinceracearry[i] = listprovince.get(i).getName();
            }
            // The range is still 0 to 0 here, which a non-empty array of names satisfies; the
            // maximum is raised right after.
            numberPickerProvince.setDisplayedValues(provinceracearry);
            numberPickerProvince.setMinValue(0);
            numberPickerProvince.setMaxValue(provinceracearry.length - 1);
            numberPickerProvince.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            //设置市

            getCity(listprovince.get(0).getCode(), listprovince.get(0).getName());
            // A province change rebuilds the city wheel, which in turn rebuilds the district wheel
            // and the selection fields.
            numberPickerProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    getCity(listprovince.get(newVal).getCode(), listprovince.get(newVal).getName());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //本地地址数据
    private void position() {
        // Reads the whole area2.json asset as UTF-8 text into jsonObject; on any failure the
        // exception is printed and jsonObject keeps its previous value, which is null on the first
        // call.
        try {
            InputStreamReader inputReader = new InputStreamReader(getActivity().getAssets().open("area2.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder Result = new StringBuilder();
            String line = "";
            // Lines are joined without separators; the JSON parser does not need the line breaks
            // between tokens.
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            bufReader.close();
            inputReader.close();
            jsonObject = new JSONObject(Result.toString());
            Log.e("省市区数据", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set through setOnclick and called once per accepted button press.
     */
    onGetAddres onGetAddres;

    public void setOnclick(onGetAddres onclick) {
        this.onGetAddres = onclick;
    }

    public interface onGetAddres {
        /**
         * addres is the typed detailed address; then come the province, city and district codes,
         * then their names in the same order, with empty strings for levels that have no entries.
         */
        public void getAddres(String addres, String getpickercode, String getcitycode, String getareacode, String one, String two, String three);
    }
}
