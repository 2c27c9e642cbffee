/*
 * Holds a user's profile in private fields filled through setters. The class declares no getters;
 * toString prints id, name, nickname and phone and leaves the other fields out.
 */
package com.example.atm.buildingmaterials.networking.entity;

/**
 * 用户信息
 */
public class UserInfoEntity extends AbstractBaseEntity {
    /**
     * Defaults to 0 until setId is called.
     */
    private int id;
    private String name;
    private String nickname;
    private String phone;
    private String avatarUrl;
    private String company;
    private String post;
    private String sexName;
    private String concern;
    private String concernName;

    @Override
    public String toString() {
        // Unset fields print as null and id as 0, e.g. a fresh object gives "UserInfoEntity{id=0,
        // name=null, nickname=null, phone=null}".
        return "UserInfoEntity{id=" + id + ", name=" + name + ", nickname=" + nickname + ", phone=" + phone + "}";
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public void setConcernName(String concernName) {
        this.concernName = concernName;
    }
}
