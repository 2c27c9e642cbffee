/*
 * Holds a user id and a login status number, set through setters and read back only through
 * toString.
 */
package com.example.atm.buildingmaterials.networking.entity;

/**
 * 登录用户：用户 id 与登录状态（1 已登录）
 */
public class UserLoginEntity extends AbstractBaseEntity {
    private int id;
    private int loginStatus;

    public void setId(int id) {
        this.id = id;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    @Override
    public String toString() {
        // E.g. id 7 and status 1 print as "UserLoginEntity{id=7, loginStatus=1}".
        return "UserLoginEntity{id=" + id + ", loginStatus=" + loginStatus + "}";
    }
}
