/*
 * Pairs an HTTP status, or -1 from HttpSvr on failure, with the body text. The tag is null until
 * setTag is called and lets a caller attach its own marker.
 */
package com.example.atm.buildingmaterials.networking.utils;

/**
 * HttpSvr 的请求结果：HTTP 状态码（-1 为网络失败）、响应内容和调用方附加的标记
 */
public class ResponseEntity {
    private int code;
    private String result;
    private Object tag;

    public ResponseEntity(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "[code : " + code + "] - [result : " + result + "]";
    }
}
