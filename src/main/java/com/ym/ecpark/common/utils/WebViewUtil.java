/*
 * Clears data kept by web views through the Tencent X5 SDK classes: the on-disk webview databases,
 * all cookies, and Web Storage data. Each method prints and swallows any exception, so callers get
 * no signal of failure.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebStorage;

public class WebViewUtil {

    public static void clearWebViewDatabases(Context context) {
        if (context == null) {
            return;
        }

        try {
            // Deletes the two named databases from the app's own database directory; a name that
            // does not exist is simply skipped.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearCookies(Context context) {
        if (context == null) {
            return;
        }

        try {
            // createInstance has to run before CookieSyncManager.getInstance is used for the
            // pre-Lollipop sync below.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // Before API 21 removal uses the synchronous calls followed by an explicit sync; from
            // API 21 the callback variants are used and flush() writes the cookie store to disk.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            } else {
                // The callback ignores the result, so cookie removal may still be finishing after
                // this method returns.
                ValueCallback<Boolean> cb = new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                    }
                };

                cookieManager.removeSessionCookies(cb);
                cookieManager.removeAllCookies(cb);
                cookieManager.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearWebStorage() {
        try {
            // Needs no context; removes all Web Storage data held by the SDK's WebStorage
            // singleton.
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
