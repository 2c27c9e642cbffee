/*
 * Presents cascading province, city and district wheels fed from the area3.json asset, but hides
 * the address text field so the button returns the wheel selection alone. position() parses the
 * asset into jsonObject, getProvince() fills the top wheel and calls getCity, which fills the
 * middle wheel and calls getArea, and each wheel's listener reruns the level beneath it. addres
 * and the three code fields are updated along the way and passed to onGetAddres when the button is
 * pressed.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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

public class ArrdesDialogTwo extends DialogFragment {
    private Button button;
    /**
     * Wheel rows map one-to-one, by index, onto the three lists below.
     */
    private CustomNumberPicker numberPickerProvince, numberPickerCity, numberPickerDistrict;
    /**
     * Cities and districts are refilled for each parent selection; listeners look entries up by
     * the wheel's new value.
     */
    private List<CityBens> listprovince = new ArrayList<>();
    private List<CityBens> listcity = new ArrayList<>();
    private List<CityBens> listarea = new ArrayList<>();
    /**
     * Parsed asset keyed by province code; provinces and cities carry name and child, while
     * district entries under a city's child are plain name strings.
     */
    private JSONObject jsonObject;
    /**
     * Province, city and district codes of the current selection, and addres, their three names
     * joined.
     */
    private String getpickercode, getcitycode, getareacode, addres;
    private EditText edtext;
    /**
     * Inflated once and kept, so later onCreateView calls return the same view.
     */
    private View layoutview;

    /**
     * A touch outside closes the dialog; the window is centred and the result of
     * Utils.getWidthAndHeight is stored in mWidthAndHeight.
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
        if (layoutview == null) {
            layoutview = inflater.inflate(R.layout.layout_dialg_arreds, container, false);
        }
        edtext = (EditText) layoutview.findViewById(R.id.edtext);
        // The shared layout's text field and the view with id view are hidden, since this dialog
        // takes no typed address.
        View view = layoutview.findViewById(R.id.view);
        view.setVisibility(View.GONE);
        edtext.setVisibility(View.GONE);
        button = (Button) layoutview.findViewById(R.id.button);
        numberPickerProvince = (CustomNumberPicker) layoutview.findViewById(R.id.numberPickerProvince);
        numberPickerCity = (CustomNumberPicker) layoutview.findViewById(R.id.numberPickerCity);
        numberPickerDistrict = (CustomNumberPicker) layoutview.findViewById(R.id.numberPickerDistrict);

        numberPickerProvince.setNumberPickerDividerColor(numberPickerProvince);
        numberPickerCity.setNumberPickerDividerColor(numberPickerCity);
        numberPickerDistrict.setNumberPickerDividerColor(numberPickerDistrict);

        // Dismisses and reports the joined names and the codes; onGetAddres has to be set through
        // setOnclick first.
        button.setOnClickListener(v -> {
            dismiss();
            onGetAddres.getAddres(addres, getpickercode, getcitycode, getareacode);
        });
        // Order matters: the asset is parsed before any wheel reads jsonObject.
        position();
        getProvince();

        return layoutview;
    }

    /**
     * For province citycode/cityname and city areacode/areaname, lists the districts at
     * root[citycode].child[areacode].child, shows them on the district wheel at row 0 and records
     * that first district. With a city whose child is {"D1":"Dn1","D2":"Dn2"} under province name
     * Pn and city name Cn, addres becomes PnCnDn1 and getareacode D1.
     */
    private void getArea(final String citycode, final String cityname, String areacode, final String areaname) {
        listarea.clear();
        //遍历所有区
        try {
            // Each call reparses the shared object and navigates it by JSON text, so jsonObject
            // itself is only read.
            JSONObject jsonObjectStr = new JSONObject(jsonObject.toString());
            String str = jsonObjectStr.optString(citycode);
            JSONObject jsoncity = new JSONObject(new JSONObject(str).optString("child"));
            // A code missing at any level gives an empty string, and parsing that throws
            // JSONException, caught below.
            String areaStr = jsoncity.optString(areacode);
            JSONObject josnname = new JSONObject(areaStr);
            String getareaname = josnname.optString("child");
            JSONObject alljsonarea = new JSONObject(getareaname);
            Iterator<String> itareaname = alljsonarea.keys();
            while (itareaname.hasNext()) {
                String code = itareaname.next();
                // District values are read directly as names, unlike provinces and cities, which
                // keep theirs under name.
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
                // With the old displayed array removed, min and max can be changed freely before
                // the new names are set; setDisplayedValues rejects an array shorter than the
                // range.
                numberPickerDistrict.setMinValue(0);
                numberPickerDistrict.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                numberPickerDistrict.setMaxValue(provinceracearry.length - 1);
                numberPickerDistrict.setDisplayedValues(provinceracearry);
                numberPickerDistrict.setValue(0);

                // Selection defaults to the first district so the button reports a complete choice
                // even if the district wheel is never moved.
                getpickercode = citycode;
                getcitycode = areacode;
                getareacode = listarea.get(0).getCode();
                addres = cityname + areaname + listarea.get(0).getName();

                // newVal is a row index into listarea; moving to row 1 in the example above gives
                // D2 and PnCnDn2.
                numberPickerDistrict.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        getpickercode = citycode;
                        getcitycode = areacode;
                        getareacode = listarea.get(newVal).getCode();
                        addres = cityname + areaname + listarea.get(newVal).getName();
                    }
                });
            } else {
                // A city without districts leaves the wheel on a single blank, unscrollable row.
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

    private void getCity(final String code, final String areaname) {

        // Emptied before refilling because the city listener reads entries by row index.
        listcity.clear();
        //遍历所有市
        try {
            JSONObject jsonObjectStr = new JSONObject(jsonObject.toString());
            String cityStr = jsonObjectStr.optString(code);
            StringBuffer sb = new StringBuffer(cityStr);
            // Steps from the province entry to its child object of cities, keyed by city code.
            JSONObject jsoncity = new JSONObject(new JSONObject(sb.toString()).optString("child"));
            Iterator<String> itcitycode = jsoncity.keys();
            while (itcitycode.hasNext()) {
                String cityCode = itcitycode.next();
                String cityNmae = jsoncity.getString(cityCode);
                // Each city value is an object whose name field is shown on the wheel.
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
                // Range and labels are replaced in the same order as for districts, then the wheel
                // is reset to row 0.
                numberPickerCity.setDisplayedValues(null);
                numberPickerCity.setMinValue(0);
                numberPickerCity.setMaxValue(provinceracearry.length - 1);
                numberPickerCity.setDisplayedValues(provinceracearry);
                numberPickerCity.setValue(0);
                numberPickerCity.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                //设置区
                getArea(code, areaname, listcity.get(0).getCode(), listcity.get(0).getName());

                // Scrolling to another city reloads its districts, keeping the province code and
                // name captured here.
                numberPickerCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        getArea(code, areaname, listcity.get(newVal).getCode(), listcity.get(newVal).getName());
                    }
                });
            } else {
                // A province with no cities blanks and freezes both the city and district wheels.
                numberPickerCity.setDisplayedValues(null);
                //将NumberPicker的子控件设置为0，使滚轮不能动
                numberPickerCity.setMaxValue(0);
                numberPickerCity.setMinValue(0);
                numberPickerCity.setDisplayedValues(new String[]{"   "});
                numberPickerCity.setValue(0);
                numberPickerCity.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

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
     * Lists every province from the root keys, fills the top wheel and cascades to the first
     * province's cities and districts, so all three wheels and the selection fields are
     * initialised by this one call.
     */
    private void getProvince() {
        try {
            JSONObject jsonObjectStr = new JSONObject(jsonObject.toString());
            //获取省
            Iterator<String> itprovincecode = jsonObjectStr.keys();
            while (itprovincecode.hasNext()) {
                String provincecode = itprovincecode.next();
                String proninceallname = jsonObjectStr.getString(provincecode);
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
            // The names are set while the range is still 0 to 0, which a non-empty array
            // satisfies, and the maximum follows.
            numberPickerProvince.setDisplayedValues(provinceracearry);
            numberPickerProvince.setMinValue(0);
            numberPickerProvince.setMaxValue(provinceracearry.length - 1);
            numberPickerProvince.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            //设置市

            getCity(listprovince.get(0).getCode(), listprovince.get(0).getName());
            // Each province change runs getCity, which resets both lower wheels to row 0.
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
        // Loads area3.json as UTF-8 into jsonObject; any exception is printed and leaves
        // jsonObject as it was, null before the first success.
        try {
            InputStreamReader inputReader = new InputStreamReader(getActivity().getAssets().open("area3.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder Result = new StringBuilder();
            String line = "";
            // Line breaks are dropped when the lines are joined, which the JSON parser does not
            // need between tokens.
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
     * Receiver of the selection, assigned by setOnclick.
     */
    onGetAddres onGetAddres;

    public void setOnclick(onGetAddres onclick) {
        this.onGetAddres = onclick;
    }

    public interface onGetAddres {
        /**
         * addres holds the province, city and district names run together; the three codes follow
         * in the same order.
         */
        public void getAddres(String addres, String getpickercode, String getcitycode, String getareacode);
    }
}
