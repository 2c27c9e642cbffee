// Stand-in for the AMap search SDK (com.amap.api.services), which plays AMap's server: reverse geocoding
// gives the address of the nearest place in the place list (core.Places), with code 1000 on the main Looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The place list is scanned on the caller's thread, and the first call also reads the file;
     * only the answer is posted. AMap sends the request off the caller's thread.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem nearest = null;
        float best = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (PoiItem place : Places.all()) {
            Location.distanceBetween(query.point.getLatitude(), query.point.getLongitude(),
                    place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude(), distance);
            if (distance[0] < best) {
                best = distance[0];
                nearest = place;
            }
        }
        final RegeocodeResult result = new RegeocodeResult(nearest == null ? null : new RegeocodeAddress(
                nearest.getProvinceName() + (nearest.getCityName().equals(nearest.getProvinceName()) ? "" : nearest.getCityName())
                        + nearest.getAdName() + nearest.getSnippet(), nearest.getCityName()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }
}
