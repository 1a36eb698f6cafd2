package com.ym.ecpark.logic.config.update;

import com.ym.ecpark.common.response.ApiError;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;

/**
 * Callbacks for UpdateService.checkUpdate. onSuccess only ever receives a non-null bean.
 */
public interface UpdateListener {
    void onSuccess(UpdateInfoBean bean);

    void onError(ApiError error);
}
