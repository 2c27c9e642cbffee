/*
 * Describes a follow relation between two users, with id, name and image for each side plus a
 * followStatus string. Only followStatus has a setter. A list can therefore flip the follow state
 * on an existing row while the user fields stay as loaded.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 关注 / 粉丝
 */
public class GZBen {
    private String userId;
    private String userName;
    private String userImg;
    private String followUserId;
    private String followUserName;
    private String followUserImg;
    private String followStatus;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public String getFollowUserName() {
        return followUserName;
    }

    public String getFollowUserImg() {
        return followUserImg;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }
}
