/*
 * Immutable event whose only readable payload is the final content string given to the
 * constructor.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 手机号绑定成功（登录）事件
 */
public class LoginEvent {
    private final String content;

    public LoginEvent(int id, String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
