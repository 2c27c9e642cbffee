/*
 * Holds a login response: user id and phone, an access token, and imAccid, userSig and uuid
 * values, all Strings with getters only. Nothing in the object can be changed once it is filled.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 登录结果
 */
public class LogBen {
    private String userId;
    private String userPhone;
    private String accessToken;
    private String imAccid;
    private String userSig;
    private String uuid;

    public String getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getImAccid() {
        return imAccid;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getUuid() {
        return uuid;
    }
}
