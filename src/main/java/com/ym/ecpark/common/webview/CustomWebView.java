/*
 * Holds one listener and a one-shot clear-history flag. onScrollChanged is a framework override.
 * onProgressChanged and onPageFinished are package-private hooks that WebViewHolder's web clients
 * call.
 */
package com.ym.ecpark.common.webview;

import android.content.Context;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 web view that reports its scrolling and the page's load progress to one listener.
 */
public class CustomWebView extends WebView {
    private WebViewScrollListener scrollListener;
    private boolean needClearHistory;

    public CustomWebView(Context context) {
        super(context);
    }

    public void setWebViewScrollListener(WebViewScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * With true, the history is cleared once the next page has finished loading.
     */
    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // When no listener is set, the scroll is still handled by the view's own code; it is just
        // not reported.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    void onProgressChanged(int progress) {
        if (scrollListener != null) {
            scrollListener.onProgressChanged(this, progress);
        }
    }

    void onPageFinished() {
        if (needClearHistory) {
            // The flag is reset first, so the history is cleared only once, on the first page that
            // finishes after the flag was set.
            needClearHistory = false;
            clearHistory();
        }
    }

    public interface WebViewScrollListener {
        boolean onProgressChanged(View view, int progress);

        void onScrollChanged(View webView, int l, int t, int oldl, int oldt);
    }
}
