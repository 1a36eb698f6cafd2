/*
 * Blank checks that treat null and whitespace-only strings as empty.
 */
package com.ym.ecpark.common.response;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.trim().equals("");
    }
}
