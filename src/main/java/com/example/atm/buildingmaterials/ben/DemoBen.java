/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.atm.buildingmaterials.ben;

    public class DemoBen {
}
