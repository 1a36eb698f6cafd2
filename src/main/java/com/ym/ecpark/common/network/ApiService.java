/*
 * Base for API classes that builds Retrofit service proxies, runs their calls asynchronously and
 * turns each reply into an ApiCallback outcome. A subclass gets a proxy from createService, builds
 * form parameters with buildParams, and passes the resulting Call to enqueue. In enqueue, the HTTP
 * status and the bean's own success flag decide whether onSuccess or onFailure runs.
 */
package com.ym.ecpark.common.network;

import com.ym.ecpark.common.response.ApiCallback;
import com.ym.ecpark.common.response.ApiError;
import com.ym.ecpark.logic.base.bean.BaseResponseBean;
import com.ym.ecpark.logic.base.manager.LogicManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description API 网络请求
 */
public class ApiService extends BaseApi {

    /**
     * The base URL is read from the config service on every call, but RetrofitClient keeps the
     * Retrofit built on its first call, so only the first URL ever takes effect.
     */
    protected <T> T createService(Class<T> serviceClass) {
        return RetrofitClient.getInstance()
                .getRetrofit(LogicManager.getInstance().getConfigService().getBaseUrl())
                .create(serviceClass);
    }

    protected <T extends BaseResponseBean> void enqueue(Call<T> call, final ApiCallback callback) {
        // A null call or callback drops the request without any callback.
        if (call == null || callback == null) {
            return;
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (call.request() == null) {
                    return;
                }
                if (response.code() == 200) {
                    if (response.body() != null && response.body() instanceof BaseResponseBean) {
                        T result = response.body();
                        // Only an HTTP 200 with a body reaches this check; the bean's own success
                        // flag then decides, and a failed bean is reported with the fixed code
                        // 1001 and the server's message.
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            ApiError apiError = new ApiError(1001, result.getMsg());
                            callback.onFailure(apiError);
                        }
                    }
                } else {
                    ApiError apiError = new ApiError(response.code(), response.message());
                    callback.onFailure(apiError);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable throwable) {
                // Transport errors such as timeouts or refused connections arrive here rather than
                // in onResponse.
                callback.onFailure(new ApiError(throwable));
            }
        });
    }

    protected Map<String, String> buildParams(String[] keys, String... values) {
        Map<String, String> params = new HashMap<>();
        if (keys != null && values != null) {
            // Keys and values pair by index: keys {"a","b"} with values "1","2" give {a=1, b=2}. A
            // later duplicate key overwrites the earlier one, and a null array on either side
            // yields an empty map.
            if (keys.length != values.length) {
                throw new IllegalArgumentException("params.length must == paramValues.length");
            }
            int length = keys.length;
            for (int i = 0; i < length; i++) {
                params.put(keys[i], values[i]);
            }
        }
        return params;
    }
}
