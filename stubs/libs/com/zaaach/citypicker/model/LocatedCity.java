// Stand-in for CityPicker's LocatedCity (com.zaaach.citypicker.model): the city the app says the user is in.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, code);
    }
}
