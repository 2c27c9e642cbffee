// Stand-in for CityPicker's City (com.zaaach.citypicker.model): a city the picker lists.
package com.zaaach.citypicker.model;

public class City {
    private final String name;

    public City(String name, String province, String code) {
        // province and code are dropped here; the library's City keeps them.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
