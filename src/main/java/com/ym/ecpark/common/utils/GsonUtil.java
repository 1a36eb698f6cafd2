/*
 * Wraps Gson to convert between JSON strings and objects, returning null or an empty string
 * instead of throwing when input is missing or conversion fails.
 */
package com.ym.ecpark.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {

    /**
     * json串转换为实体对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }

        T t = null;
        try {
            // A new Gson is built per call; malformed JSON is printed and yields null.
            t = new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 对象转换为json字符串
     */
    public static String toJson(Object src, Type type) {
        if (src == null || type == null) {
            return "";
        }

        String str = "";
        try {
            // Serialization errors are swallowed, so an empty result means either null input or a
            // failed conversion.
            str = new Gson().toJson(src, type);
        } catch (Exception e) {
        }
        return str;
    }
}
