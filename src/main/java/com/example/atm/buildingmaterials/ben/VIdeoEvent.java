/*
 * Immutable event whose only readable payload is the final content string supplied at
 * construction.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 视频发布事件
 */
public class VIdeoEvent {
    private final String content;

    public VIdeoEvent(int id, String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
