/*
 * Holds the three parts of a server reply envelope as text: the status code, the data payload as
 * raw JSON, and the message. ResponseParser fills it and ResponseConverterFactory reads it.
 */
package com.ym.ecpark.common.response;

/**
 * @Description 服务器返回的响应数据类
 */
public class ResponseData {
    /**
     * response code
     */
    private String code;
    /**
     * JSON String
     */
    private String result;
    /**
     * description
     */
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
