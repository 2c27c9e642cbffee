/*
 * Immutable event exposing only the final content string, which per the class note is the payment
 * type.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 支付成功事件，content 为支付类型
 */
public class MsgEventOK {
    private final String content;

    public MsgEventOK(int id, String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
