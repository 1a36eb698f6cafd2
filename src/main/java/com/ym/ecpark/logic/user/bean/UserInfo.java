/*
 * The signed-in user's session token and user id, read-only; UserStorage saves and restores it as
 * JSON.
 */
package com.ym.ecpark.logic.user.bean;

import com.ym.ecpark.logic.base.bean.BaseBean;

public class UserInfo extends BaseBean {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
