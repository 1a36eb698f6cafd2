/*
 * Robolectric tests for the web screen of MainActivity, each started fresh through TestApp. They
 * cover the first page, the debug URL panel, which targets WebUrlRouter will load, back handling
 * through history, swipe-to-refresh, links that open other apps, DefaultUrlActionHandler.openUrl,
 * and the JSON strings ResponseData builds for pages. The tests drive the real views and the web
 * view's own clients, and check the loaded URL, started intents, toasts and spinner state.
 */
package com.ym.ecpark.sxcgd;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ym.ecpark.TestApp;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.common.webview.DefaultUrlActionHandler;
import com.ym.ecpark.common.webview.SwipeWebView;
import com.ym.ecpark.common.webview.paramters.ResponseData;
import com.ym.ecpark.logic.web.route.WebUrlRouter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {
    private MainActivity activity;
    private CustomWebView webView;

    @Before
    public void setUp() throws Exception {
        // reset runs before start so startup's version check gets the default no-update answer and
        // shows no dialog.
        TestApp.reset();
        activity = TestApp.start();
        webView = activity.getWebView();
    }

    @Test
    public void startShowsMainPage() {
        assertEquals("https://webapp.example/", webView.getUrl());
    }

    @Test
    public void debugPanelOpensTypedUrlAndRejectsBadInput() {
        View panel = activity.findViewById(R.id.llDebug);
        EditText input = activity.findViewById(R.id.etInputUrl);
        activity.findViewById(R.id.btnDebug).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Empty input and input with no scheme each give their own toast, and the page stays where
        // it was.
        input.setText("");
        activity.findViewById(R.id.btnOpenUrl).performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("webapp.example/page");
        activity.findViewById(R.id.btnOpenUrl).performClick();
        assertEquals("非法地址", ShadowToast.getTextOfLatestToast());
        assertEquals("https://webapp.example/", webView.getUrl());

        input.setText("https://webapp.example/typed");
        activity.findViewById(R.id.btnOpenUrl).performClick();
        assertEquals("https://webapp.example/typed", webView.getUrl());

        // With the panel open, back only hides the panel; it neither navigates nor finishes.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("https://webapp.example/typed", webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnDebug).performClick();
        activity.findViewById(R.id.btnCloseDebug).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void testCrashButtonLoadsDecodedTarget() {
        activity.findViewById(R.id.btnTestCrash).performClick();
        // The button always loads this fixed URL, whatever page is showing.
        assertEquals("http://staging.webapp.example/#/messageMap?msgType=6&msgId=5e9556a702d47e0006336266",
                webView.getUrl());
    }

    @Test
    public void routerLoadsOnlyWebTargets() {
        WebUrlRouter router = WebUrlRouter.getInstance();
        // An ftp link, a javascript wapp_url and an sx link with another host are all ignored, so
        // the main page stays loaded.
        router.open(activity, "ftp://webapp.example/file");
        router.open(activity, "sx://open.control.native?wapp_url=javascript%3Aalert(1)");
        router.open(activity, "sx://other.action?wapp_url=https%3A%2F%2Fwebapp.example%2Fother");
        assertEquals("https://webapp.example/", webView.getUrl());
        router.open(activity, "http://webapp.example/plain");
        assertEquals("http://webapp.example/plain", webView.getUrl());
        // wapp_url is percent-decoded before it loads, so %23 and %3F become # and ? in the URL.
        router.open(activity, "sx://open.control.native?wapp_url=https%3A%2F%2Fwebapp.example%2F%23%2Fa%3Fb%3D1");
        assertEquals("https://webapp.example/#/a?b=1", webView.getUrl());
    }

    @Test
    public void backGoesThroughHistoryThenFinishes() {
        // Robolectric keeps no history of its own: the pages record theirs as they load.
        ShadowWebView page = shadowOf((android.webkit.WebView) webView.getView());
        // The first entry stands for the main page. Back after the second page returns to it, and
        // back with nothing left to go back to finishes the activity.
        page.pushEntryToHistory("https://webapp.example/");
        WebUrlRouter.getInstance().open(activity, "https://webapp.example/second");
        page.pushEntryToHistory("https://webapp.example/second");
        activity.onBackPressed();
        assertEquals("https://webapp.example/", webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longDragAtTopRefreshesAndSpinnerFollowsProgress() {
        SwipeWebView swipe = activity.findViewById(R.id.swipeWebView);
        // Idling 100 ms ahead lets work that startup posted with short delays run before the
        // scroll checks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        webView.getView().scrollTo(0, 300);
        // Refresh is off while the page is scrolled down and on again at the top, so a drag
        // mid-page scrolls instead of refreshing.
        assertFalse(swipe.isEnabled());
        webView.getView().scrollTo(0, 0);
        assertTrue(swipe.isEnabled());

        // As when the page holds the touch: each move asks the layout to intercept until it takes
        // the gesture, which only a drag of half the screen's width does.
        float width = swipe.getWidth();
        assertFalse(swipe.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 0)));
        // With a width of 1000 the two moves are 470 and 600, below and above the half-width
        // point, so only the second is intercepted.
        assertFalse(swipe.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, width * 0.47f)));
        assertTrue(swipe.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, width * 0.6f)));
        swipe.onTouchEvent(touch(MotionEvent.ACTION_MOVE, width * 0.9f));
        swipe.onTouchEvent(touch(MotionEvent.ACTION_UP, width * 0.9f));
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames, so the spinner's animation cannot end and call its listener.
        swipe.onRefresh();
        // Calling onRefresh reloads the web view exactly once.
        assertEquals(1, shadowOf((android.webkit.WebView) webView.getView()).getReloadInvocations());
        // Progress below 100 keeps the spinner; 100 stops it.
        webView.getWebChromeClient().onProgressChanged(webView, 60);
        assertTrue(swipe.isRefreshing());
        webView.getWebChromeClient().onProgressChanged(webView, 100);
        assertFalse(swipe.isRefreshing());
    }

    private static MotionEvent touch(int action, float distance) {
        long time = SystemClock.uptimeMillis();
        // Every event has x at 100 and y at 10 plus the distance, so the drag goes straight down
        // from y 10.
        return MotionEvent.obtain(time, time, action, 100, 10 + distance, 0);
    }

    @Test
    public void linksLeavingTheAppOpenOtherApps() {
        // https links stay in the web view, while other schemes are handed out as intents and
        // reported as handled.
        assertFalse(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://webapp.example/x"));
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/scan"));
        Intent weixin = shadowOf(TestApp.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weixin.getAction());
        assertEquals("weixin://dl/scan", weixin.getDataString());
        // tel links start a dial intent and sms links a sendto intent.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(TestApp.app()).getNextStartedActivity().getAction());
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "sms:10086"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(TestApp.app()).getNextStartedActivity().getAction());

        shadowOf(TestApp.app()).checkActivities(true);
        // When no app can take the weixin intent, the link still counts as handled, and a toast is
        // shown instead.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/scan"));
        assertEquals("请安装最新版的微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUrlStartsMapSchemeOrPackageOrBackup() {
        DefaultUrlActionHandler handler = new DefaultUrlActionHandler();
        handler.setActivity(activity);
        // A map scheme is started as given. A package name that is not installed falls back to the
        // backup URL, and the app's own package starts MainActivity.
        assertTrue(handler.openUrl("androidamap://route?dname=x", "https://webapp.example/backup"));
        assertEquals("androidamap://route?dname=x", shadowOf(TestApp.app()).getNextStartedActivity().getDataString());
        assertTrue(handler.openUrl("com.absent.app", "https://webapp.example/backup"));
        assertEquals("https://webapp.example/backup", shadowOf(TestApp.app()).getNextStartedActivity().getDataString());
        assertTrue(handler.openUrl(activity.getPackageName(), "https://webapp.example/backup"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(TestApp.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void responseDataAnswersPages() throws Exception {
        // For code 200, JSON data is wrapped under params with the success message.
        JSONObject ok = new JSONObject(ResponseData.getResponse(200, "{\"a\":1}"));
        assertEquals("成功", ok.getString("message"));
        assertEquals(1, ok.getJSONObject("params").getInt("a"));
        // Data that is not JSON gives an empty string, not a JSON object.
        assertEquals("", ResponseData.getResponse(200, "not json"));
        // 401, 402 and 999 each map to their own message, and any other code, such as 500, to an
        // empty one.
        assertEquals("请求超时", new JSONObject(ResponseData.getResponse(401, new String[]{"a"}, "x")).getString("message"));
        assertEquals("请求异常", new JSONObject(ResponseData.getResponse(402, new String[]{})).getString("message"));
        assertEquals("用户取消", new JSONObject(ResponseData.getResponse(999, new String[]{})).getString("message"));
        assertEquals("", new JSONObject(ResponseData.getResponse(500, new String[]{})).getString("message"));
        // Keys are paired with values by position, a null value is stored as "", and keys that
        // were never passed are absent.
        JSONObject success = new JSONObject(ResponseData.getSuccessfulResponse(new String[]{"a", "b"}, "1", null));
        assertEquals(200, success.getInt("code"));
        assertEquals("", success.getJSONObject("params").getString("b"));
        assertNull(success.getJSONObject("params").opt("c"));
    }
}
