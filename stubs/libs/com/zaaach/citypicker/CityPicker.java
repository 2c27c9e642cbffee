// Stand-in for CityPicker (com.zaaach.citypicker): a full-screen dialog listing the located city first, then
// China's main cities by pinyin; a tap hands the city to OnPickListener.onPick, "取消" or back calls onCancel.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    /**
     * A fixed list here; the library reads its cities from a bundled database, with hot cities and
     * search.
     */
    private static final String CITIES = "鞍山 北京 包头 保定 成都 重庆 长沙 长春 常州 大连 东莞 佛山 福州 广州 贵阳 杭州 合肥"
            + " 哈尔滨 海口 呼和浩特 邯郸 济南 嘉兴 昆明 兰州 拉萨 洛阳 南京 南昌 南宁 宁波 南通 青岛 泉州 上海 深圳 沈阳"
            + " 石家庄 苏州 天津 太原 武汉 乌鲁木齐 无锡 温州 西安 西宁 厦门 徐州 襄阳 银川 宜昌 扬州 郑州 珠海 株洲";

    private final Context context;
    private boolean enableAnim;
    private int animStyle;
    private LocatedCity locatedCity;
    private OnPickListener onPickListener;

    private CityPicker(Context context) {
        this.context = context;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment.getActivity());
    }

    public CityPicker enableAnimation(boolean enable) {
        enableAnim = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        animStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        locatedCity = location;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
        return this;
    }

    public void show() {
        // A plain Dialog here; the library shows a DialogFragment.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
        final List<City> cities = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (locatedCity != null) {
            cities.add(locatedCity);
            names.add("当前定位：" + locatedCity.getName());
        }
        for (String name : CITIES.split(" ")) {
            cities.add(new City(name, "", ""));
            names.add(name);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(40, 30, 40, 30);
        cancel.setOnClickListener(v -> dialog.cancel());
        root.addView(cancel);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (onPickListener != null) onPickListener.onPick(position, cities.get(position));
        });
        root.addView(listView);
        dialog.setContentView(root);
        // onLocate is never called by this stub; the library calls it to ask for a new location.
        dialog.setOnCancelListener(d -> {
            if (onPickListener != null) onPickListener.onCancel();
        });
        if (enableAnim && dialog.getWindow() != null) dialog.getWindow().setWindowAnimations(animStyle);
        dialog.show();
    }
}
