/*
 * Reads only the "result" entry of the payment map.
 */
package com.example.atm.buildingmaterials.utils;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果；result 为 JSON 字符串，取消时为空
 */
public class PayResult {
    private String result = "";

    public PayResult(Map<String, String> rawResult) {
        // A null map or a missing "result" leaves result as "", so getResult never returns null.
        if (rawResult != null && rawResult.get("result") != null) {
            result = rawResult.get("result");
        }
    }

    public String getResult() {
        return result;
    }
}
