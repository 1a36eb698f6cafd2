/*
 * Asks the update endpoint, through the ApiConfig interface, whether a newer build exists for this
 * app's version name and package name, and forwards the result to an UpdateListener. Debug mode is
 * turned off for this service.
 */
package com.ym.ecpark.logic.config.update;

import android.text.TextUtils;

import com.ym.ecpark.common.context.AppContext;
import com.ym.ecpark.common.network.ApiService;
import com.ym.ecpark.common.response.ApiCallback;
import com.ym.ecpark.common.response.ApiError;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;
import com.ym.ecpark.logic.config.protocol.ApiConfig;

public class UpdateService extends ApiService {
    @Override
    public String getBaseUrl() {
        return "https://api.app.example/";
    }

    public void checkUpdate(UpdateListener listener) {
        String versionName = SystemUtil.getVersionName(AppContext.getContext());
        // Without a version name the request is never sent, and the listener gets no callback at
        // all.
        if (TextUtils.isEmpty(versionName)) {
            return;
        }
        String packageName = SystemUtil.getPackageName(AppContext.getContext());
        enqueue(createService(ApiConfig.class).checkUpdate(versionName, packageName), new ApiCallback<UpdateInfoBean>() {
            @Override
            public void onSuccess(UpdateInfoBean response) {
                // A null response is dropped silently. This keeps onSuccess free of null beans but
                // leaves the caller with neither callback.
                if (listener == null || response == null) {
                    return;
                }
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(ApiError error) {
                if (listener == null) {
                    return;
                }
                listener.onError(error);
            }
        });
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }
}
