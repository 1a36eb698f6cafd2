/*
 * Lazily created singleton that reads string resources through the context taken from AppContext
 * when the singleton is first constructed.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.ym.ecpark.common.context.AppContext;

public class ResourceHelper {
    private Context context;
    private static ResourceHelper instance;

    private ResourceHelper() {
        context = AppContext.getContext();
    }

    /**
     * The second check inside the lock keeps two threads that both pass the first check from each
     * creating a helper.
     */
    public static ResourceHelper getInstance() {
        if (instance == null) {
            synchronized (ResourceHelper.class) {
                if (instance == null) {
                    instance = new ResourceHelper();
                }
            }
        }
        return instance;
    }

    public String getString(int resId) {
        // The context is read only once in the constructor, so if AppContext had none then, every
        // call returns an empty string; id 0 is never a valid resource and also yields empty.
        if (context == null || resId == 0) {
            return "";
        }

        String desc = "";
        try {
            // A missing resource id yields an empty string instead of an exception.
            desc = context.getString(resId);
        } catch (Resources.NotFoundException e) {
        }
        return desc;

    }

}
