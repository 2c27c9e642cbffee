/*
 * Immutable event whose only readable payload is the final content string passed in when it is
 * created.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 登录成功，通知“我的”页面刷新
 */
public class LoginEventMYFRAGMENT {
    private final String content;

    public LoginEventMYFRAGMENT(int id, String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
