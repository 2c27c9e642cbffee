package com.example.atm.buildingmaterials.ben;

/**
 * 施工动态（未使用成员）
 */
public class TestDemoBenShiG {
}
