/*
 * Builds JSON reply strings for the web view layer, each carrying a numeric code, a message and a
 * params object. The private constructor means instances exist only inside the static builders,
 * which fill the fields and hand the object to GsonUtil. The message for a code comes from
 * getMessage, which maps the four known codes to string resources.
 */
package com.ym.ecpark.common.webview.paramters;

import com.ym.ecpark.common.utils.GsonUtil;
import com.ym.ecpark.common.utils.ResourceHelper;
import com.ym.ecpark.sxcgd.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseData implements Serializable {
    public static final int REQUEST_CANCEL = 999;
    public static final int REQUEST_SUCCESS = 200;
    public static final int REQUEST_TIMEOUT = 401;
    public static final int REQUEST_ABNORMAL = 402;

    private int code;
    private String message;
    private Map<String, String> params = new HashMap<>();

    private ResponseData() {

    }

    /**
     * Parses result as a JSON object and nests it under params. If result is not valid JSON, or
     * any put throws JSONException, the stack trace is printed and an empty string is returned.
     */
    public static String getResponse(int code, String result) {
        String message = getMessage(code);
        JSONObject jsonObject = new JSONObject();
        String responseString = "";
        try {
            JSONObject params = new JSONObject(result);
            jsonObject.put("code", code);
            jsonObject.put("message", message);
            jsonObject.put("params", params);
            responseString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseString;
    }

    /**
     * Pairs names[i] with values[i] by index, so values must hold at least as many entries as
     * names. A repeated name keeps its last value, and null values are put as they are.
     */
    public static String getResponse(int code, String[] names, String... values) {
        ResponseData responseData = new ResponseData();
        responseData.code = code;
        responseData.message = getMessage(code);

        for (int i = 0; i < names.length; i++) {
            responseData.params.put(names[i], values[i]);
        }
        return GsonUtil.toJson(responseData, ResponseData.class);
    }

    /**
     * Unlike getResponse, the message is a fixed literal rather than a string resource, and each
     * null value becomes an empty string.
     */
    public static String getSuccessfulResponse(String[] names, String... values) {
        ResponseData responseData = new ResponseData();
        responseData.code = REQUEST_SUCCESS;
        responseData.message = "成功";

        for (int i = 0; i < names.length; i++) {
            if (values[i] == null) {
                responseData.params.put(names[i], "");
            } else {
                responseData.params.put(names[i], values[i]);
            }
        }
        return GsonUtil.toJson(responseData, ResponseData.class);
    }

    /**
     * Returns an empty string for any code other than the four constants.
     */
    private static String getMessage(int code) {
        String message = "";
        if (code == REQUEST_SUCCESS) {
            message = ResourceHelper.getInstance().getString(R.string.comm_success);
        } else if (code == REQUEST_TIMEOUT) {
            message = ResourceHelper.getInstance().getString(R.string.comm_timeout);
        } else if (code == REQUEST_ABNORMAL) {
            message = ResourceHelper.getInstance().getString(R.string.comm_abnormal);
        } else if (code == REQUEST_CANCEL) {
            message = ResourceHelper.getInstance().getString(R.string.comm_cancel_by_user);
        }

        return message;
    }
}
