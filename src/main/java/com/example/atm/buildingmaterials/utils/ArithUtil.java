/*
 * Both methods compute in BigDecimal and convert back to double only at the end.
 */
package com.example.atm.buildingmaterials.utils;

import java.math.BigDecimal;

/**
 * 精确的价格运算
 */
public class ArithUtil {
    public static double add(double v1, double v2) {
        // Double.toString keeps the printed value, so 0.1 + 0.2 gives 0.3 rather than
        // 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).doubleValue();
    }
}
