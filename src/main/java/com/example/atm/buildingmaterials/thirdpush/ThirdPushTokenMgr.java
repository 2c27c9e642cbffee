/*
 * Singleton that records the login state through setIsLogin; setPushTokenToTIM has an empty body,
 * so calling it has no effect whatever that state is.
 */
package com.example.atm.buildingmaterials.thirdpush;

/**
 * Hands a phone maker's push token to the IM for offline pushes once the user is logged in. The app
 * registers no maker's push channel (its pushes come through JPush), so there is no such token to hand on.
 */
public class ThirdPushTokenMgr {
    private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();
    private boolean mIsLogin;

    public static ThirdPushTokenMgr getInstance() {
        return instance;
    }

    public void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }

    public void setPushTokenToTIM() {
    }
}
