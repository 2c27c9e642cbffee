/*
 * Gson fills these public fields directly; NoDialogCallback treats code 0 as success.
 */
package com.example.atm.buildingmaterials.networking.callback;

/**
 * The backend's reply envelope: {"code":0,"msg":"","data":...}.
 */
public class LzyResponse<T> {
    public int code;
    public String msg;
    public T data;
}
