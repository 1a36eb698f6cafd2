/*
 * Screen width in pixels from the context's display metrics, or 0 for a null context.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }
}
