/*
 * Caller's hook for the outcome of one API request: the typed response or an ApiError.
 */
package com.ym.ecpark.common.response;

/**
 * Result of one API request: exactly one of the two methods runs.
 */
public interface ApiCallback<T> {
    void onSuccess(T response);

    void onFailure(ApiError error);
}
