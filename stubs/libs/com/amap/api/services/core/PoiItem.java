// Stand-in for the AMap search SDK (com.amap.api.services): a place; toString() is its title.
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title, snippet, typeDes, provinceName, cityName, adName;

    /**
     * Built here only from a place-list row, while AMap's PoiItem has a public constructor that
     * takes an id, a point, a title and a snippet.
     */
    PoiItem(String[] f) {
        title = f[0];
        typeDes = f[1];
        provinceName = f[2];
        cityName = f[3];
        adName = f[4];
        snippet = f[5];
        latLonPoint = new LatLonPoint(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    @Override
    public String toString() {
        return title;
    }
}
