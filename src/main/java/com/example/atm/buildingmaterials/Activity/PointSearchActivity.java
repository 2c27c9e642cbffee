/*
 * Searches points of interest through the AMap POI service as the user types and returns the
 * chosen place. Each text change starts an asynchronous query for the whole current text.
 * onPoiSearched shows results only if the query succeeded and its keyword still equals the field,
 * so late replies for older keystrokes are dropped. Tapping a row hides the keyboard, sets
 * RESULT_OK with the row's text, posts an AddresShowEvent on the default EventBus with the place
 * text, city, combined address and coordinates, and then closes the screen.
 */
package com.example.atm.buildingmaterials.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.AddresShowEvent;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PointSearchActivity extends AbstractActivity implements PoiSearch.OnPoiSearchListener {
    EditText edtext;

    RecyclerView recycles;

    AddresAdpter addresAdpter;
    /**
     * 返回
     */
    ImageView image_back_what;


    public static void openActivity(Activity activity) {
        // The caller receives the picked place under request code 1.
        activity.startActivityForResult(new Intent(activity, PointSearchActivity.class), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_search);
        // Views are bound here in onCreate. initView only sets up the status bar.
        edtext = findViewById(R.id.text_addres);
        recycles = findViewById(R.id.recycle);
        image_back_what = findViewById(R.id.image_back_what);
        // Created without data; the list is filled only by onPoiSearched.
        addresAdpter = new AddresAdpter(R.layout.addres, null);
        recycles.setLayoutManager(new LinearLayoutManager(this));
        recycles.setAdapter(addresAdpter);
        edtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Fires a new query after every change, so several queries can be in flight at
                // once; the keyword check in onPoiSearched keeps only the one matching the current
                // text.
                doSearchQuery(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        addresAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PointSearchActivity.hideSoftKeyboard(PointSearchActivity.this);
                // The adapter's data is the list from the last successful search, so position
                // indexes that list.
                List<PoiItem> poiItemList = adapter.getData();
                PoiItem poi = poiItemList.get(position);
                Intent intent = new Intent();
                // The extra key is "loginstate" and carries the same text shown in the row.
                intent.putExtra("loginstate", poi.toString());
                // -1 is Activity.RESULT_OK.
                PointSearchActivity.this.setResult(-1, intent);
                // The full address joins province, city, district and place text with no
                // separators. Latitude and longitude come from the item's LatLonPoint.
                EventBus.getDefault().post(new AddresShowEvent(poi.toString(), poi.getCityName(), poi.getProvinceName() + poi.getCityName() + poi.getAdName() + poi.toString(), poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
                PointSearchActivity.this.finish();
            }
        });
        //返回
        image_back_what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 隐藏软键盘
     *
     * @param mActivity
     */
    public static void hideSoftKeyboard(Activity mActivity) {
        // getCurrentFocus returns null when no view has focus; in that case nothing is hidden.
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 开始进行poi搜索
     */
    private void doSearchQuery(String keyWord) {
        //第一个参数表示搜索字符串，第二个参数表示POI搜索类型（数据类型或汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施），第三个参数表示 城市区号或者城市名
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
        // Asks only for the first page of at most 30 results; later pages are never requested.
        query.setPageSize(30);
        query.setPageNum(0);
        // A new PoiSearch is built for each keyword, and results come back to onPoiSearched on
        // this activity.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // 1000 is the success code. On any other code the previous list stays as it was.
        // Responses for a keyword other than the current text are ignored.
        if (code == 1000 && result.getQuery().getQueryString().equals(edtext.getText().toString())) {
            //搜索POI的结果
            ArrayList<PoiItem> pois = result.getPois();
            // Replaces the whole list rather than appending to it.
            addresAdpter.setNewData(pois);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public class AddresAdpter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

        public AddresAdpter(int layoutResId, @Nullable List<PoiItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PoiItem item) {
            // Logs the text of every row as it is bound.
            Log.d("xiaomo", item.toString());
            helper.setText(R.id.text, item.toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the given exit and enter animations replace the
        // default transition.
        this.overridePendingTransition(R.anim.anim_exit, R.anim.anim_in);
    }

    @Override
    protected void initView() {
        // Sets up the status bar only; the views are bound in onCreate.
        initStarbar();
    }

    @Override
    protected void addEventListener() {

    }
}
