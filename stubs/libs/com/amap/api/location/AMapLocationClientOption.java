// Stand-in for the AMap location SDK (com.amap.api.location): location settings. The stand-in device gives
// one fix per start, so they change nothing.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
    }

    public void setMockEnable(boolean mockEnable) {
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }
}
