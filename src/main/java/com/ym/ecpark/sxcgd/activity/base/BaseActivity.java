/*
 * Hides the window title and sets the status bar style on creation, resolves string ids through a
 * shared helper, and keeps one loading dialog per activity. The int and no-argument
 * showLoadingDialog overloads reduce to the String version, which builds the dialog on first use.
 */
package com.ym.ecpark.sxcgd.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.ym.ecpark.common.utils.DialogUtils;
import com.ym.ecpark.common.utils.ResourceHelper;
import com.ym.ecpark.common.utils.StatusBarUtils;
import com.ym.ecpark.sxcgd.R;

public class BaseActivity extends Activity {
    protected Dialog loadingDialog;
    protected Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setStatusBarStyle(this, false);
    }

    public String resolveString(int id) {
        return ResourceHelper.getInstance().getString(id);
    }


    protected void showLoadingDialog(int message) {
        showLoadingDialog(resolveString(message));
    }


    protected void showLoadingDialog(String message) {
        // The message applies only when the dialog is first built; later calls reuse it unchanged.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(activity, message);
        }
        DialogUtils.showDialog(loadingDialog);
    }

    protected void showLoadingDialog() {
        showLoadingDialog(R.string.loading);
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            DialogUtils.dismissDialog(loadingDialog);
        }
    }
}
