/*
 * Immutable event whose only readable payload is the final content string given at construction.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 订单取消事件
 */
public class MsgEventqx {
    private final String content;

    public MsgEventqx(int id, String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
