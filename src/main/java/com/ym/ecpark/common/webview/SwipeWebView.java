/*
 * Wraps a CustomWebView child in pull-to-refresh, where a pull reloads the page and the spinner
 * stays up until the page reports full progress. Pulling is enabled only while swipe is allowed
 * and the web view is scrolled to its top. A drag must also travel half the screen width downward
 * before this layout takes the touch.
 */
package com.ym.ecpark.common.webview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ym.ecpark.common.utils.DisplayUtils;
import com.ym.ecpark.sxcgd.R;

public class SwipeWebView extends SwipeRefreshLayout implements
        SwipeRefreshLayout.OnRefreshListener,
        CustomWebView.WebViewScrollListener {

    private CustomWebView webView;

    /**
     * True from a pull-triggered reload until progress reaches 100. Loads started any other way
     * leave it false and leave the spinner alone.
     */
    private boolean pageLoading;
    private boolean swipeEnabled;

    /**
     * Computed once at construction from the screen width, not the height, and not recomputed
     * afterwards.
     */
    private int pullThreshold;
    /**
     * Y of the last ACTION_DOWN, so each move is measured from the press, not from the previous
     * move.
     */
    private float lastTouchY;

    public SwipeWebView(Context context) {
        super(context);
        swipeEnabled = true;
        initPullThreshold(context);
    }

    public SwipeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeEnabled = true;
        initPullThreshold(context);
    }

    private void initPullThreshold(Context context) {
        int width = DisplayUtils.getScreenWidth(getContext());
        // For example, a 1080-pixel-wide screen gives 540, so downward drags shorter than 540
        // pixels stay with the web view.
        pullThreshold = width / 2;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnabled = swipeEnable;
        // Only the layout's enabled state changes here. Later scroll callbacks re-enable it at the
        // page top only while this flag stays true.
        if (isEnabled() != swipeEnabled) {
            setEnabled(swipeEnabled);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceY = ev.getY() - lastTouchY;
                // Upward moves and short downward moves return false so the web view keeps the
                // gesture. Other actions go straight to the base class.
                if (distanceY < pullThreshold) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Must be called once the layout holds its wvBrowser child and before any refresh, since
     * onRefresh and the scroll check use webView, which is null until then.
     */
    public void initWebView() {
        setOnRefreshListener(this);
        webView = findViewById(R.id.wvBrowser);
        webView.setWebViewScrollListener(this);
    }

    @Override
    public void onRefresh() {
        webView.reload();
        pageLoading = true;
    }

    @Override
    public boolean onProgressChanged(View view, int progress) {
        if (pageLoading) {
            if (progress >= 100) {
                setRefreshing(false);
                pageLoading = false;
            } else {
                if (!isRefreshing()) {
                    setRefreshing(true);
                }
            }
            // Returning true reports that this view used the progress update for its refresh
            // indicator.
            return true;
        }
        return false;
    }

    @Override
    public void onScrollChanged(View webView, int l, int t, int oldl, int oldt) {
        if (webView == this.webView) {
            // A web scroll of 0 means the page top is showing, the only position where pulling is
            // allowed.
            if (swipeEnabled && this.webView.getWebScrollY() == 0) {
                if (!isEnabled()) setEnabled(true);
            } else {
                if (isEnabled()) setEnabled(false);
            }
        }
    }
}
