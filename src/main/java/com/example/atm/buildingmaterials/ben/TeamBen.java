package com.example.atm.buildingmaterials.ben;

/**
 * 装修公司的工人
 */
public class TeamBen {
    private int userId;
    private String userName;
    private String userImg;
    private String userPhone;
    private String statusFlag;
    private String workerScore;
    private String workerTypeName;
    private String workerLevelName;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public String getWorkerScore() {
        return workerScore;
    }

    public String getWorkerTypeName() {
        return workerTypeName;
    }

    public String getWorkerLevelName() {
        return workerLevelName;
    }
}
