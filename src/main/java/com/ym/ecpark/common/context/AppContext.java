/*
 * Holds process-wide static references to an application Context and the MainActivity, set and
 * read through unsynchronized static accessors; each stays null until its setter runs.
 */
package com.ym.ecpark.common.context;

import android.content.Context;

import com.ym.ecpark.sxcgd.MainActivity;

/**
 * @Description App上下文
 */
public class AppContext {
    private static Context context;
    private static MainActivity activity;
    private static boolean initialized;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }


    public static MainActivity getActivity() {
        return activity;
    }

    public static void setActivity(MainActivity activityArg) {
        activity = activityArg;
    }

}
