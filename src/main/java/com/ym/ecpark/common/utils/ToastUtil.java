/*
 * Shows short toasts from either text or a string resource id, doing nothing when the context is
 * null.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, CharSequence message) {
        // Null or empty text shows no toast.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }

        // resId must name a real string resource, since Toast resolves it through the given
        // context.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
