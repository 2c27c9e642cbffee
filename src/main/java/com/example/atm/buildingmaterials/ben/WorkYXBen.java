package com.example.atm.buildingmaterials.ben;

/**
 * 优秀工人: UseWorksBen's worker fields.
 */
public class WorkYXBen extends UseWorksBen {
}
