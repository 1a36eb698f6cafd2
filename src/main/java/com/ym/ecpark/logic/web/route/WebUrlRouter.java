/*
 * Routes a link either into the main activity's web view or to a native action. open sends http
 * and https links straight to loadInWebView and sx links to openNative, which reads the host as an
 * action name and may unwrap a nested web address; other schemes are ignored. Every stage returns
 * quietly on missing input, so a dropped link gives no feedback.
 */
package com.ym.ecpark.logic.web.route;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.common.context.AppContext;
import com.ym.ecpark.common.utils.UriUtil;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.sxcgd.MainActivity;

public class WebUrlRouter {
    private static WebUrlRouter instance = null;

    public static WebUrlRouter getInstance() {
        if (instance == null) {
            synchronized (WebUrlRouter.class) {
                if (instance == null) {
                    instance = new WebUrlRouter();
                }
            }
        }
        return instance;
    }

    public void open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        String scheme = UriUtil.getScheme(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            loadInWebView(url);
        } else if ("sx".equalsIgnoreCase(scheme)) {
            openNative(context, url);
        }
    }

    private void openNative(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Only the host open.control.native is handled. Any other host, or an sx link with no
        // host, does nothing.
        String action = UriUtil.getHost(url);
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // the target url is passed url-encoded in the "wapp_url" query parameter
        switch (action) {
            case "open.control.native": {
                String wappUrl = UriUtil.getQueryParameter(url, "wapp_url");
                if (TextUtils.isEmpty(wappUrl)) {
                    return;
                }
                wappUrl = UriUtil.decodeUrl(wappUrl);
                if (TextUtils.isEmpty(wappUrl)) {
                    return;
                }
                String wappScheme = UriUtil.getScheme(wappUrl);
                // The unwrapped address must itself be http or https, so an sx link cannot chain
                // into another sx link or any other scheme.
                if (!"http".equalsIgnoreCase(wappScheme) && !"https".equalsIgnoreCase(wappScheme)) {
                    return;
                }
                loadInWebView(wappUrl);
            }
            break;

            default:
                break;
        }
    }

    private void loadInWebView(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Loading needs the current MainActivity from AppContext and its web view. If either is
        // absent, the url is dropped.
        MainActivity activity = AppContext.getActivity();
        if (activity == null) {
            return;
        }
        CustomWebView webView = activity.getWebView();
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
    }
}
