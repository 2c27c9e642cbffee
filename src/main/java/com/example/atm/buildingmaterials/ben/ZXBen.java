/*
 * Holds one decoration company: int id and owner user id, name, two image URLs, address, team
 * number, distance, and the province, city and district names. The ids are ints and read 0 when
 * absent, while distance and team number are Strings, so sorting by distance needs parsing first.
 * SearckBen repeats several of these fields as Strings for its company rows.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 装修公司
 */
public class ZXBen {
    private int companyId;
    private String companyName;
    private String companyUrl;
    private String companyMaxLogo;
    private String companyAddr;
    private int companyUserId;
    private String companyTeamNumber;
    private String distance;
    private String provinceName;
    private String cityName;
    private String districtName;

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public String getCompanyMaxLogo() {
        return companyMaxLogo;
    }

    public String getCompanyAddr() {
        return companyAddr;
    }

    public int getCompanyUserId() {
        return companyUserId;
    }

    public String getCompanyTeamNumber() {
        return companyTeamNumber;
    }

    public String getDistance() {
        return distance;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }
}
