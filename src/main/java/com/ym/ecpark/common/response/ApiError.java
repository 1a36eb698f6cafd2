/*
 * Immutable pair of an error code and a message describing why an API request failed.
 */
package com.ym.ecpark.common.response;

/**
 * An HTTP status, a business failure (code 1001) or a transport error.
 */
public class ApiError {
    /**
     * Code of an error that never got an answer from the server.
     */
    public static final int NETWORK_ERROR = -1;

    private int code;
    private String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A null throwable still gives code -1 (NETWORK_ERROR), with a null message.
     */
    public ApiError(Throwable throwable) {
        this(NETWORK_ERROR, throwable == null ? null : throwable.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
