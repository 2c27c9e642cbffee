package com.example.atm.buildingmaterials.ben;

/**
 * 优秀工人
 */
public class WorkYXBen {
    private int userId;
    private String userName;
    private String userImg;
    private String workerTypeName;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getWorkerTypeName() {
        return workerTypeName;
    }
}
