/*
 * Holds one address record for display: a shown address string, a service city, a delivery address
 * and a latitude and longitude pair. The constructor sets all five at once, and each field can
 * later be replaced through its own setter. toString prints every field, and nothing checks ranges
 * or nulls.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 哪里来？此处是详细地址bean
 */
public class AddresShowEvent {
private   String ShowAddres;
    private   String serviceCity;   //城市
    private   String addres;        //收货地址
    /**
     * Coordinates are plain doubles with no range check, and the constructor takes them under the
     * names lat and lng.
     */
    private   double needLat;
    private   double needLng;

    public AddresShowEvent(String showAddres, String serviceCity, String addres, double lat, double lng) {
        // The field name differs from the parameter showAddres only by its capital letter, so the
        // plain assignment reaches the field without this.
        ShowAddres = showAddres;
        this.serviceCity = serviceCity;
        this.addres = addres;
        this.needLat = lat;
        this.needLng = lng;
    }

    /**
     * String fields are wrapped in single quotes and the two doubles are printed bare.
     */
    @Override
    public String toString() {
        return "AddresShowEvent{" +
                "ShowAddres='" + ShowAddres + '\'' +
                ", serviceCity='" + serviceCity + '\'' +
                ", addres='" + addres + '\'' +
                ", needLat=" + needLat +
                ", needLng=" + needLng +
                '}';
    }

    public String getShowAddres() {
        return ShowAddres;
    }

    public void setShowAddres(String showAddres) {

        ShowAddres = showAddres;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    public void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    public String getAddres() {
        return addres;
    }

    public void setAddres(String addres) {
        this.addres = addres;
    }

    public double getNeedLat() {
        return needLat;
    }

    public void setNeedLat(double needLat) {
        this.needLat = needLat;
    }

    public double getNeedLng() {
        return needLng;
    }

    public void setNeedLng(double needLng) {
        this.needLng = needLng;
    }
}
