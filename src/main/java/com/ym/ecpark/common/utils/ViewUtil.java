/*
 * Sets a view's visibility only when it differs from the current value, skipping null views.
 */
package com.ym.ecpark.common.utils;

import android.view.View;

public class ViewUtil {

    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view == null) {
            return;
        }

        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
