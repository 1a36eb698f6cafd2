/*
 * Switches the status bar icons of an activity's window between dark and light.
 */
package com.ym.ecpark.common.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    /**
     * darkText true gives dark status bar icons for a light page, false light ones.
     */
    public static void setStatusBarStyle(Activity activity, boolean darkText) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, so other system UI
        // flags set on the window stay as they were.
        int flags = decorView.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
