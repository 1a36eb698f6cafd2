/*
 * Declares the form POST that uploads a push registration for a user.
 */
package com.ym.ecpark.logic.push.protocol;

import com.ym.ecpark.logic.base.bean.BaseResponseBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiPush {

    @FormUrlEncoded
    @POST("/app/v1/push/collection/jpush")
    Call<BaseResponseBean> collectionPush(@FieldMap Map<String, String> params);


    /**
     * PushManager.sendPushToken passes its values in exactly this key order.
     */
    String[] pushParamNames = new String[]{"userId", "appId", "token", "channel", "deviceId", "deviceModel", "deviceSystem"};


}
