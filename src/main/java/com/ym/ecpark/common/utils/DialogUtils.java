/*
 * Builds a plain loading dialog in code, without a layout file. Dialogs are shown or hidden only
 * when that changes their state, so repeated or null calls do nothing.
 */
package com.ym.ecpark.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtils {

    /**
     * A dialog with a spinner and the message, which Back does not close.
     */
    public static Dialog createLoadingDialog(Activity activity, String message) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is half the platform's app icon size: an icon size of 48 px gives 24 px around
        // the box and between the spinner and the text.
        int padding = activity.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 2;
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView textView = new TextView(activity);
        textView.setText(message);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);

        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
