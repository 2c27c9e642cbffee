/*
 * Holds a full user profile: identity and personal details, user type and status flags, store
 * link, worker type and level, bank account details and several counters. Every field has only a
 * getter, so an instance is a read-only snapshot of a single load. Counters such as the follow,
 * follower, collection and coupon numbers are Strings, not ints. Arithmetic on them needs parsing
 * and a guard for null.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 用户资料
 */
public class UseXXBen {
    private int userId;
    private String userName;
    private String userImg;
    private String userSex;
    private String userType;
    private String birthday;
    private String personalProfile;
    private String serviceCity;
    private String statusFlag;
    /**
     * isStore is a String flag while storeId is an int that reads 0 when absent, so the two are
     * checked separately.
     */
    private String isStore;
    private int storeId;
    private String workerTypeName;
    private String workerLevelName;
    private String bankCard;
    private String bankType;
    private String bankTypeName;
    private String bankUserName;
    private String myFollowNumber;
    private String followMyNumber;
    private String collectNumber;
    private String userCouPonNumber;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserType() {
        return userType;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPersonalProfile() {
        return personalProfile;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public String getIsStore() {
        return isStore;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getWorkerTypeName() {
        return workerTypeName;
    }

    public String getWorkerLevelName() {
        return workerLevelName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getBankType() {
        return bankType;
    }

    public String getBankTypeName() {
        return bankTypeName;
    }

    public String getBankUserName() {
        return bankUserName;
    }

    public String getMyFollowNumber() {
        return myFollowNumber;
    }

    public String getFollowMyNumber() {
        return followMyNumber;
    }

    public String getCollectNumber() {
        return collectNumber;
    }

    public String getUserCouPonNumber() {
        return userCouPonNumber;
    }
}
