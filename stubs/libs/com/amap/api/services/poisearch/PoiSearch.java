// Stand-in for the AMap search SDK (com.amap.api.services), which plays AMap's server: a keyword search in
// the place list (core.Places), answered with code 1000 on the main Looper. A place matches when its
// address or title contains the keyword, or when the keyword is an address in its district that names
// part of its street address or title. The type list ("A|B") and the city, when given, narrow the search.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString, query, ctgr, city;
        private int pageSize = 20, pageNum;

        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.query = query == null ? "" : query.trim();
            this.ctgr = ctgr == null ? "" : ctgr;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<String> types = Arrays.asList(query.ctgr.split("\\|"));
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem place : Places.all()) {
            // The city is a strict filter here and must begin the place's city name. AMap treats
            // the city only as a preference unless city limit is set, and it also accepts a city
            // code or an ad code.
            if (matches(place) && (query.ctgr.isEmpty() || types.contains(place.getTypeDes()))
                    && (query.city.isEmpty() || place.getCityName().startsWith(query.city))) {
                found.add(place);
            }
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        final PoiResult result = new PoiResult(query, new ArrayList<>(found.subList(from, Math.min(from + query.pageSize, found.size()))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    private boolean matches(PoiItem place) {
        String keyword = query.query;
        // An empty keyword finds nothing here, even when a type is given, while AMap's keyword
        // search accepts a type on its own.
        if (keyword.isEmpty()) {
            return false;
        }
        String rest = keyword;
        for (String region : new String[]{place.getProvinceName(), place.getCityName(), place.getAdName()}) {
            if (rest.startsWith(region)) {
                rest = rest.substring(region.length());
            }
        }
        String local = place.getSnippet() + place.getTitle();
        return (place.getProvinceName() + place.getCityName() + place.getAdName() + local).contains(keyword)
                || (!rest.equals(keyword) && (local.contains(rest) || rest.contains(place.getSnippet())));
    }
}
