/*
 * Parses a string to double, returning the given default for empty input or text
 * Double.parseDouble rejects; for example parseDouble("abc", 0.5) gives 0.5.
 */
package com.ym.ecpark.common.utils;

import android.text.TextUtils;

public class NumberUtil {

    public static double parseDouble(String value, double defDouble) {
        if (TextUtils.isEmpty(value)) {
            return defDouble;
        }

        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
        }

        return defDouble;
    }
}
