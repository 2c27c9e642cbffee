/*
 * Builds request bodies from alternating name/value arguments, either as name=value&... text or as
 * JSON, converts such text back to JSON, and splits Alipay result strings into maps.
 */
package com.example.atm.buildingmaterials.networking.utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * HTTP 请求中网络参数的构造工具
 *
 */
public class ParamUtil {

    /**
     * 包装 HTTP POST 请求的网络参数，格式与 GET 请求相同
     */
    public static String createTaskPostParam(Object... params) {
        return createTaskGetParam(params);
    }

    /**
     * 生成指定名值对的Json格式数据
     */
    public static String createJsonParam(Object... params) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        String key = null;
        for (int i = 0; i < params.length; i++) {
            // Even indices are names and the next odd index is the value; a trailing name without
            // a value is dropped, and a repeated name keeps its last value, e.g. ("a",1,"b",2)
            // gives {"a":1,"b":2}.
            if (i % 2 == 0) {
                key = String.valueOf(params[i]);
                continue;
            }
            values.put(key, params[i]);
        }
        JSONObject jsonObject = new JSONObject(values);
        return jsonObject.toString();
    }

    /**
     * 包装 HTTP 请求的网络参数，参数由名值对组成，用&连接多个名值对
     */
    public static String createTaskGetParam(Object... params) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < params.length; i++) {
            // Values are appended without URL encoding; ("a",1,"b",2) yields a=1&b=2, while an odd
            // count such as ("a",1,"b") ends in "b=".
            if (i % 2 == 0) {
                sb.append(params[i] + "=");
                continue;
            }
            if (i == params.length - 1)
                sb.append(params[i]);
            else
                sb.append(params[i] + "&");
        }
        return sb.toString();
    }

    /**
     * 将 name1=value1&name2=value2&... 的参数重新组装成json格式
     */
    public static String createJsonParam(String paramString) {
        String[] splits = paramString.split("&");
        HashMap<String, String> param = new HashMap<String, String>();
        for (int i = 0; i < splits.length; i++) {
            String kvStr = splits[i];
            // Splits at the first '=', so values may contain '='; every segment must hold one,
            // since indexOf returning -1 makes substring throw.
            param.put(kvStr.substring(0, kvStr.indexOf("=")), kvStr.substring(kvStr.indexOf("=") + 1, kvStr.length()));
        }
        JSONObject jsonObject = new JSONObject(param);
        return jsonObject.toString();
    }

    /**
     * 解析支付宝的返回字符串
     */
    public static HashMap<String, String> alipayResultParser(String alipayResult) {
        HashMap<String, String> map = new HashMap<String, String>();
        String[] splits = alipayResult.split("&");
        for (int i = 0; i < splits.length; i++) {
            String kvStr = splits[i];
            int sign = kvStr.indexOf("=");
            // Quotes are removed from values only, so k="v" maps k to v.
            map.put(kvStr.substring(0, sign), kvStr.substring(sign + 1, kvStr.length()).replaceAll("\"", ""));
        }
        return map;
    }

    /**
     * 支付宝订单验证签名字符串解析
     */
    public static String alipayVaildateSignParser(String alipayOrderInfo) {
        // Keeps the text before "&sign_type", which must be present or substring throws.
        return alipayOrderInfo.substring(0, alipayOrderInfo.indexOf("&sign_type"));
    }
}
