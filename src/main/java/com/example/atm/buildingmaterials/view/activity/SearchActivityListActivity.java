/*
 * Search screen that shows hot-search tags loaded from the server, lets the user pick a category
 * from a popup and type a query, and lists the results in a RecyclerView whose items open detail
 * screens. The tag path and the typed-search path both post to the same index query. Each result
 * is stamped with item type 1, 2 or 3 from its category, and the item click listener uses that
 * type to choose the destination. The field indexType is the shared state: the popup writes it and
 * search() reads it, while tag clicks use each tag's own type. Opening and closing the popup both
 * call toggleBright, which uses the bright flag to alternate between dimming the window and
 * restoring it.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.atm.buildingmaterials.Activity.DecorateTheDetailsActivity;
import com.example.atm.buildingmaterials.Activity.ShopDetailsActivity;
import com.example.atm.buildingmaterials.Activity.WorkersHomePageActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.SearchAdpter;
import com.example.atm.buildingmaterials.ben.SearchBenNew;
import com.example.atm.buildingmaterials.ben.SearckBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.AnimUtil;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivityListActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * City name from the launching intent, sent as serviceCity with every index query; it is null
     * when the extra is absent.
     */
    String CITYNAME;
    //弹出窗口
    private PopupWindow mPopupWindow;
    //屏幕背景透明度值
    private float bgAlpha = 1f;
    //判断屏幕背景明暗状态
    private boolean bright = false;
    //弹出窗体动画
    private static final long DURATION = 500;
    //动画渐变透明度起始位置
    private static final float START_ALPHA = 0.7f;
    //动画渐变透明度结束位置
    private static final float END_ALPHA = 1f;
    //动画辅助工具类
    private AnimUtil animUtil;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_no;
    private TextView text_id;
    private EditText et_search;
    LinearLayout line;
    String lat, lng;
    TagFlowLayout tagFlowLayout;
    RecyclerView recycle;
    RefreshLayout refreshLayout;
    SearchAdpter searchAdpter;
    private int pageNumber = 0;
    double latitudes = 0.00;
    double longitudes = 0.00;
    /**
     * Selected search category, one of product, worker or company in this file; its start value
     * matches the popup's first option and decides which option showPop highlights.
     */
    String indexType = "product";

    /**
     * Starts this screen with the city name as its only extra.
     */
    public static void openActivity(Context mContext, String CITYNAME) {
        Intent intent = new Intent(mContext, SearchActivityListActivity.class);
        intent.putExtra("CITYNAME", CITYNAME);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchlist);
        // openActivity does not put these two extras, so when the screen is launched through it
        // both coordinates stay at 0.0.
        latitudes = getIntent().getDoubleExtra("latitudes", 0.00);
        longitudes = getIntent().getDoubleExtra("longitudes", 0.00);
        CITYNAME = getIntent().getStringExtra("CITYNAME");
    }

    @Override
    protected void initView() {
        findViewById(R.id.bt_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        line = (LinearLayout) findViewById(R.id.line);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        refreshLayout = (RefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        text_id = (TextView) findViewById(R.id.text_id);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        text_id.setOnClickListener(this);
        tv_no = (TextView) findViewById(R.id.tv_no);
        et_search = (EditText) findViewById(R.id.et_search);
        mPopupWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        // Load-more is disabled, leaving only pull-to-refresh, whose handler below just ends the
        // refresh as successful without reloading any data.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(true);
            }
        });
        // The adapter starts with no data; results are supplied later through setNewData.
        searchAdpter = new SearchAdpter(null);
        recycle.setLayoutManager(new LinearLayoutManager(SearchActivityListActivity.this));
        recycle.setAdapter(searchAdpter);
        recycle.setHasFixedSize(true);
        recycle.setNestedScrollingEnabled(false);
        //过滤表情符号输入
        InputFilter emojiFilter = new InputFilter() {
            // Matches characters in a few fixed ranges; when any character of an inserted chunk
            // matches, the filter below rejects that whole chunk.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                Matcher emojiMatcher = emoji.matcher(source);
                // Returning an empty string drops all of the inserted text, including characters
                // that did not match, and the toast explains why; returning null keeps the input
                // as typed.
                if (emojiMatcher.find()) {
                    ToastUtil.toastShortMessage("禁止输入非法字符");
                    return "";
                }
                return null;
            }
        };
        et_search.setFilters(new InputFilter[]{emojiFilter});
        // Dispatches on the item type stamped when results arrived: 1 opens shop details, 2 a
        // worker home page and 3 a company detail page, while any other value opens nothing. Ids
        // must be decimal integer text, otherwise Integer.parseInt throws NumberFormatException.
        searchAdpter.setOnItemClickListener((adapter, view, position) -> {
            SearckBen searckBen = (SearckBen) adapter.getData().get(position);
            if (searckBen.getItemType() == 1) {
                ShopDetailsActivity.openActivity(mContext, Integer.parseInt(searckBen.getId()));
            } else if (searckBen.getItemType() == 2) {
                WorkersHomePageActivity.openActivity(mContext, Integer.parseInt(searckBen.getId()));
            } else if (searckBen.getItemType() == 3) {
                DecorateTheDetailsActivity.openActivity(mContext, Integer.parseInt(searckBen.getCompanyId()), searckBen.getCompanyUrl(), searckBen.getCompanyUserId(),searckBen.getCompanyName());
            }
        });
        // The hot-search request is made last, after the flow layout and the adapter it fills are
        // set up.
        NetworkData();
    }

    @Override
    protected void addEventListener() {

    }

    /**
     * Requests up to 10 hot-search entries starting at offset 0 and shows each searchValue as a
     * tag. The same response list supplies both the tag labels and, by matching position, what a
     * tag click searches for.
     */
    private void NetworkData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("offset", 0 + "");
        httpParams.put("limit", 10 + "");
        OkGo.<LzyResponse<List<SearchBenNew>>>post(Contains.doQueryHotSearchList)
                .tag(mContext)
                .params(httpParams)
                .execute(new DialogCallback<LzyResponse<List<SearchBenNew>>>(SearchActivityListActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<SearchBenNew>>> response) {
                        final List<SearchBenNew> data = response.body().data;
                        // The label array is sized to the response, so tag position i always maps
                        // back to data.get(i) in the click listener.
                        String[] strings = new String[data.size()];
                        for (int i = 0; i < data.size(); i++) {
                            strings[i] = data.get(i).getSearchValue();
                        }
                        final LayoutInflater inflater = LayoutInflater.from(mContext);
                        tagFlowLayout.setAdapter(new TagAdapter<String>(strings) {
                            @Override
                            public View getView(FlowLayout parent, int position, String o) {
                                TextView tv = (TextView) inflater.inflate(R.layout.tvtwo, tagFlowLayout, false);
                                tv.setText(o);
                                return tv;
                            }
                        });
                        // A tag click searches with the tag's own searchType, not the popup's
                        // indexType, and changes neither the label nor the field. For example, a
                        // worker tag still queries workers while the popup is set to product.
                        tagFlowLayout.setOnTagClickListener((view, position, parent) -> {
                            String searchType = data.get(position).getSearchType();
                            String searchValue = data.get(position).getSearchValue();
                            HttpParams httpParams2 = new HttpParams();
                            httpParams2.put("offset", 0 + "");
                            httpParams2.put("limit", 20 + "");
                            httpParams2.put("indexType", searchType);
                            httpParams2.put("searchValue", searchValue);
                            httpParams2.put("serviceCity", CITYNAME);
                            OkGo.<LzyResponse<List<SearckBen>>>post(Contains.doQueryByIndex)
                                    .tag(mContext)
                                    .params(httpParams2)
                                    .execute(new DialogCallback<LzyResponse<List<SearckBen>>>(SearchActivityListActivity.this) {
                                        @Override
                                        public void onSuccess(Response<LzyResponse<List<SearckBen>>> response) {
                                            // Unlike search(), an empty result here only shows a
                                            // toast and leaves the current list and the line
                                            // container as they were.
                                            if (response.body().data.size() == 0) {
                                                ToastUtil.toastShortMessage("未搜索到相关商品");
                                            } else {
                                                List<SearckBen> appraiseBen = response.body().data;
                                                // A type outside the three known values leaves the
                                                // item's existing type unchanged, so the click
                                                // listener above reacts only if that type is already
                                                // 1 to 3.
                                                for (SearckBen searckBen : appraiseBen
                                                ) {
                                                    if ("product".equals(searchType)) {
                                                        searckBen.setItemType(1);
                                                    } else if ("worker".equals(searchType)) {
                                                        searckBen.setItemType(2);
                                                    } else if ("company".equals(searchType)) {
                                                        searckBen.setItemType(3);
                                                    }
                                                }
                                                // This branch is reached only with a non-empty list,
                                                // so the line container is hidden before the results
                                                // replace the adapter data.
                                                if (appraiseBen.size() > 0) {
                                                    line.setVisibility(View.GONE);
                                                    searchAdpter.setNewData(appraiseBen);
                                                } else {
                                                    searchAdpter.setNewData(appraiseBen);
                                                }
                                            }


                                        }
                                    });

                            return true;
                        });
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back://返回
                finish();
                break;
            case R.id.text_id:
                //点击弹出popWindow
                showPop(indexType);
                toggleBright();
                break;
            case R.id.tv_search://开始搜索
                // Blank or whitespace-only input stops here with a toast, and no request is sent.
                String trim = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.toast("请输入搜索内容");
                    return;
                }
                // The stored coordinates are read as strings with an empty default, but search()
                // does not send them.
                lat = (String) SharedPreferencesUtils.get(this, "lat", "");
                lng = (String) SharedPreferencesUtils.get(this, "lng", "");
                search(trim);
                break;
            default:
                break;
        }
    }

    /**
     * Queries the index for the first 20 matches using the current indexType, the trimmed text and
     * the city. Each result is stamped with item type 1 for product, 2 for worker or 3 for company
     * before the list is shown.
     */
    private void search(String value) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("offset", 0 + "");
        httpParams.put("limit", 20 + "");
        httpParams.put("indexType", indexType);
        httpParams.put("searchValue", value);
        httpParams.put("serviceCity", CITYNAME);
        OkGo.<LzyResponse<List<SearckBen>>>post(Contains.doQueryByIndex)
                .tag(mContext)
                .params(httpParams)
                .execute(new DialogCallback<LzyResponse<List<SearckBen>>>(SearchActivityListActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<SearckBen>>> response) {
                        // An empty result shows a toast and then carries on, so the empty list
                        // below clears the adapter while the line container keeps its current
                        // visibility.
                        if (response.body().data.size() == 0) {
                            ToastUtil.toastShortMessage("未搜索到相关商品");
                        }
                        List<SearckBen> appraiseBen = response.body().data;
                        for (SearckBen searckBen : appraiseBen
                        ) {
                            if ("product".equals(indexType)) {
                                searckBen.setItemType(1);
                            } else if ("worker".equals(indexType)) {
                                searckBen.setItemType(2);
                            } else if ("company".equals(indexType)) {
                                searckBen.setItemType(3);
                            }
                        }
                        // The line container is hidden once a search returns results, and this
                        // class never shows it again.
                        if (appraiseBen.size() > 0) {
                            line.setVisibility(View.GONE);
                            searchAdpter.setNewData(appraiseBen);
                        } else {
                            searchAdpter.setNewData(appraiseBen);
                        }
                    }
                });
    }

    /**
     * 展示PopupWindow
     */
    private void showPop(String indexType) {
        // The content view is inflated again on every open, so the option views and their
        // listeners are bound anew each time instead of being reused.
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_add, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Shown 15 px to the right of and 10 px below the category label.
        mPopupWindow.showAsDropDown(text_id, 15, 10);
        // Every dismissal, whether by tapping outside or by choosing an option, calls toggleBright
        // to undo the dimming started in onClick.
        mPopupWindow.setOnDismissListener(this::toggleBright);
        tv_2 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_2);
        tv_4 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_4);
        tv_5 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_5);
        // The option matching the passed-in category gets the highlight color and the other two
        // get the plain color; an unrecognised value leaves the colors from the layout.
        if ("product".equals(indexType)){
            tv_2.setTextColor(Color.parseColor("#58B4FF"));
            tv_4.setTextColor(Color.parseColor("#666666"));
            tv_5.setTextColor(Color.parseColor("#666666"));
        }else if ("company".equals(indexType)){
            tv_2.setTextColor(Color.parseColor("#666666"));
            tv_4.setTextColor(Color.parseColor("#666666"));
            tv_5.setTextColor(Color.parseColor("#58B4FF"));
        }else if ("worker".equals(indexType)){
            tv_2.setTextColor(Color.parseColor("#666666"));
            tv_4.setTextColor(Color.parseColor("#58B4FF"));
            tv_5.setTextColor(Color.parseColor("#666666"));
        }

        // Each option writes the field indexType, while the parameter of the same name only steers
        // the highlight. It also updates the label, so the next typed search uses the new
        // category, and tag clicks are unaffected.
        tv_2.setOnClickListener(v -> {
            text_id.setText("商品");
            this.indexType = "product";
            if (mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            }
        });
        tv_4.setOnClickListener(v -> {
            text_id.setText("工人");
            this.indexType = "worker";
            if (mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            }
        });
        tv_5.setOnClickListener(v -> {
            text_id.setText("装饰公司");
            this.indexType = "company";
            if (mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 屏幕明亮切换
     */
    private void toggleBright() {
        //三个参数分别为：起始值 结束值 时长
        //那么整个动画回调过来的值就是从0.7f--1f的
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        // Progress runs from 0.7 to 1. When bright is true the alpha follows the progress upward;
        // when bright is false it is mirrored as 1.7 minus progress, so progress 0.8 gives 0.9 and
        // the window fades from 1 toward 0.7.
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                //此处系统会根据上述三个值，计算每次回调的值是多少，我们根据这个值来改变透明度
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        // The flag flips only when an animation ends: it starts false, so the first run dims, and
        // the direction alternates with each completed run.
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //在一次动画结束的时候，翻转状态
                bright = !bright;
            }

        });
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window; FLAG_DIM_BEHIND is added on every call
        // and is never cleared in this class.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
