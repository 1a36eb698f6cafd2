/*
 * Saves one UserInfo as a JSON string under a single key in private preferences and reads it back.
 * All three operations get the preferences through prefs(), which needs AppContext to hold a
 * context. Until then, save and clear do nothing.
 */
package com.ym.ecpark.logic.user.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ym.ecpark.common.context.AppContext;
import com.ym.ecpark.common.utils.GsonUtil;
import com.ym.ecpark.logic.user.bean.UserInfo;

/**
 * Keeps the signed-in user on the device, so it survives a restart.
 */
public class UserStorage {
    private static final String PREFS_NAME = "sxcgd_user";
    private static final String KEY_USER = "user";

    /**
     * The saved user, or null when there is none or no context yet.
     */
    public UserInfo load() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return null;
        }
        return GsonUtil.fromJson(prefs.getString(KEY_USER, null), UserInfo.class);
    }

    public void save(UserInfo user) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() makes the new value visible to load() at once and writes it to disk in the
            // background. Saving again replaces the earlier user.
            prefs.edit().putString(KEY_USER, GsonUtil.toJson(user, UserInfo.class)).apply();
        }
    }

    public void clear() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_USER).apply();
        }
    }

    private SharedPreferences prefs() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
