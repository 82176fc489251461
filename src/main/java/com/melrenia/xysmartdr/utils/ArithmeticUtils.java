/*
 * Every operation parses both operands with decimal, computes in BigDecimal, rounds half-up to the
 * scale and returns a double. The double overloads first turn their inputs into text, so they
 * follow the same path.
 */
package com.melrenia.xysmartdr.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for prices: each result is rounded half-up to the given scale.
 * Empty or unreadable text counts as 0.
 */
public class ArithmeticUtils {

    public static double add(String v1, String v2, int scale) {
        // For example, add("0.1", "0.2", 2) gives 0.30 and returns 0.3.
        return decimal(v1).add(decimal(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double add(double v1, double v2, int scale) {
        // String.valueOf gives the short decimal text, so 0.1 becomes "0.1" rather than its binary
        // expansion; "1.0E10" style text also parses.
        return add(String.valueOf(v1), String.valueOf(v2), scale);
    }

    public static double sub(String v1, String v2, int scale) {
        return decimal(v1).subtract(decimal(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double mul(String v1, String v2, int scale) {
        // For example, mul("2.345", "1", 2) gives 2.345, and half-up rounding returns 2.35.
        return decimal(v1).multiply(decimal(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double mul(double v1, double v2, int scale) {
        return mul(String.valueOf(v1), String.valueOf(v2), scale);
    }

    private static BigDecimal decimal(String value) {
        // null, "" and "  " give 0, "abc" gives 0 through the catch, and " 1.5 " gives 1.5.
        if (value == null || value.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
