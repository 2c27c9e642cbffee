/*
 * Immutable event exposing only the final int id passed to its constructor.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 砍价类型事件，id 为 bargainType
 */
public class TimeMoneyEvent {
    private final int id;

    public TimeMoneyEvent(int id, String content) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
