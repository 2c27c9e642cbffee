package com.example.atm.buildingmaterials.ben;

/**
 * 收藏的帖子: TestDemoBen's post fields.
 */
public class SCBen extends TestDemoBen {
}
