/*
 * Immutable event exposing only the final content string set by its constructor.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 订单消息事件
 */
public class MsgEvent {
    private final String content;

    public MsgEvent(int id, String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
