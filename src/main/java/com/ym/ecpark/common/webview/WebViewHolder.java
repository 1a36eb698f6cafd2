/*
 * Owns one CustomWebView per activity, with JavaScript and DOM storage on. Its WebViewClient lets
 * http and https load in place and hands every other scheme to a DefaultUrlActionHandler bound to
 * the activity. The WebChromeClient forwards load progress, and the WebViewClient forwards page
 * finish, to the CustomWebView hooks. loadPage opens the URL carried in a Bundle, and goBack walks
 * the history before closing the activity.
 */
package com.ym.ecpark.common.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ym.ecpark.common.utils.GsonUtil;
import com.ym.ecpark.common.utils.UriUtil;
import com.ym.ecpark.common.webview.paramters.BrowserParams;
import com.ym.ecpark.sxcgd.R;

/**
 * Creates the page's web view and its clients: progress goes to the web view's listener, links
 * that leave the web go to the UrlActionHandler.
 */
public class WebViewHolder {
    private final Activity activity;
    private final CustomWebView webView;
    private final UrlActionHandler urlActionHandler = new DefaultUrlActionHandler();

    public WebViewHolder(Activity activity) {
        this.activity = activity;
        urlActionHandler.setActivity(activity);
        webView = new CustomWebView(activity);
        webView.setId(R.id.wvBrowser);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = UriUtil.getScheme(url);
                // Returning false lets the web view load web links itself. For other schemes, a
                // true result from handleLink stops the web view from loading the URL.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    return false;
                }
                return urlActionHandler.handleLink(url, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Calls the field rather than the view parameter, because the hooks are declared
                // only on CustomWebView.
                webView.onPageFinished();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                webView.onProgressChanged(progress);
            }
        });
    }

    public View getView() {
        return webView;
    }

    public CustomWebView getWebView() {
        return webView;
    }

    /**
     * Listener declares no callbacks yet, so there is nothing to keep.
     */
    public void setListener(Listener listener) {
    }

    /**
     * Loads the browserUrl of the BrowserParams JSON under "params".
     */
    public void loadPage(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A null result or a null browserUrl leaves the web view on whatever it showed before.
        BrowserParams params = GsonUtil.fromJson(bundle.getString("params"), BrowserParams.class);
        if (params != null && params.getBrowserUrl() != null) {
            webView.loadUrl(params.getBrowserUrl());
        }
    }

    /**
     * Goes back in the page history; with none left the activity closes, as Back would.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    public interface Listener {
    }
}
