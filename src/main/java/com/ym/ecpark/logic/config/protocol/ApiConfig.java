/*
 * Declares the Retrofit endpoints for the version check and the permission call; Retrofit builds
 * the implementation, and each method returns a Call that the caller must enqueue or execute.
 */
package com.ym.ecpark.logic.config.protocol;

import com.ym.ecpark.logic.base.bean.BaseResponseBean;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiConfig {

    /**
     * 检测更新
     *
     * @return UpdateInfoBean 版本信息bean
     */
    @FormUrlEncoded
    @POST("/app/v1/common/version")
    Call<UpdateInfoBean> checkUpdate(@Field("appVer") String version, @Field("pkgName") String packageName);

    /**
     * Same path as the form version, but the whole request body is the given string.
     */
    @POST("/app/v1/common/version")
    Call<UpdateInfoBean> checkUpdate(@Body String body);

    @POST("/api/auth/permissions")
    Call<BaseResponseBean> authPermissions();

    /**
     * 检测更新传入参数
     */
    String[] updateParamNames = new String[]{"appVer", "pkgName"};

}
