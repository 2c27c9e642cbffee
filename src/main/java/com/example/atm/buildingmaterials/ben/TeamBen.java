package com.example.atm.buildingmaterials.ben;

/**
 * 装修公司的工人: the same fields as UseWorksBen.
 */
public class TeamBen extends UseWorksBen {
}
