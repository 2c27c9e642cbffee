/*
 * Runs one AMap location fix per call and reports it through OnLocationChangedListener. Each call
 * builds its own client on the application context, asks for a single result with an address,
 * starts it, and tears it down inside the callback, so calls never share a client.
 */
package com.example.atm.buildingmaterials.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.atm.buildingmaterials.view.BaseApplication;

/**
 * 高德单次定位
 */
public class LocationUtils {
    private static final LocationUtils instance = new LocationUtils();

    public interface OnLocationChangedListener {
        void onSuccess(double latitude, double longitude, String address, String cityName);

        void onFail(int errorCode, String errorInfo);
    }

    public static LocationUtils getInstance() {
        return instance;
    }

    public void getLoacattion(final OnLocationChangedListener listener) {
        final AMapLocationClient client = new AMapLocationClient(BaseApplication.getContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 means success; any other code goes to onFail along with the SDK's
                // error text.
                if (aMapLocation.getErrorCode() == 0) {
                    listener.onSuccess(aMapLocation.getLatitude(), aMapLocation.getLongitude(),
                            aMapLocation.getAddress(), aMapLocation.getCity());
                } else {
                    listener.onFail(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                }
                // Stopping and destroying the client here releases it after its only result; the
                // listener has already been called at this point.
                client.stopLocation();
                client.onDestroy();
            }
        });
        client.startLocation();
    }
}
