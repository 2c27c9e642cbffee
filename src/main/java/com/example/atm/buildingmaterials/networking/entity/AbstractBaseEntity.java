/*
 * Base for network entities; every subclass must supply its own toString.
 */
package com.example.atm.buildingmaterials.networking.entity;

public abstract class AbstractBaseEntity {

    public AbstractBaseEntity() {
    }

    @Override
    public abstract String toString();
}
