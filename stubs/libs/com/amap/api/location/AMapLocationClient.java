// Stand-in for the AMap location SDK (com.amap.api.location): the device's position. Each startLocation()
// gives one fix, on the main Looper, from the system properties location.lat, location.lng,
// location.country, location.province, location.city, location.district and location.address.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = new AMapLocation("gps");
            location.setLatitude(Double.parseDouble(System.getProperty("location.lat", "30.274084")));
            location.setLongitude(Double.parseDouble(System.getProperty("location.lng", "120.15507")));
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            location.setCountry(System.getProperty("location.country", "中国"));
            location.setProvince(System.getProperty("location.province", "浙江省"));
            location.setCity(System.getProperty("location.city", "杭州市"));
            location.setDistrict(System.getProperty("location.district", "西湖区"));
            location.setAddress(System.getProperty("location.address", "浙江省杭州市西湖区文三路"));
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored, so each start gives exactly one fix here, while AMap keeps sending
     * fixes at the option's interval unless once-location is set.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
