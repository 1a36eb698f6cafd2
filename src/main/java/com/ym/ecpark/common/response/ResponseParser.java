/*
 * Splits raw reply text into a ResponseData using the JSON fields sta, data and msg, and creates
 * objects by class name through reflection.
 */
package com.ym.ecpark.common.response;

import org.json.JSONObject;

/**
 * @Description 解析Response工具类
 */
public class ResponseParser {
    /**
     * 解析JSON数据
     *
     * @param body JSON
     * @return ResponseData
     */
    public static ResponseData parse(String body) {
        ResponseData responseData = null;
        if (StringUtils.isNotEmpty(body)) {
            try {
                // Created before the JSON is parsed, so malformed text yields a ResponseData with
                // all fields null rather than null; missing keys read as empty strings.
                responseData = new ResponseData();
                JSONObject jsonObject = new JSONObject(body);
                responseData.setCode(jsonObject.optString("sta"));
                responseData.setResult(jsonObject.optString("data"));
                responseData.setMessage(jsonObject.optString("msg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseData;
    }

    public static Object newInstanceOf(String classPath) {
        Object obj = null;
        if (StringUtils.isNotEmpty(classPath)) {
            try {
                // Needs an accessible no-argument constructor; any Throwable is swallowed and null
                // is returned.
                obj = Class.forName(classPath).newInstance();
            } catch (Throwable e) {
            }
        }
        return obj;
    }
}
