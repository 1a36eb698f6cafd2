/*
 * Robolectric tests for the app's server calls, all run against TestApp's shared server. They
 * cover the update check at startup and on demand, the headers sent and the file log of each call,
 * how an envelope becomes an UpdateInfoBean or an ApiError (token-expiry codes included), how the
 * user session persists and is cleared at logout, and ApiService.buildParams. Each test scripts
 * the version path through TestApp.answer before the code under test calls it. It then pumps the
 * main looper with TestApp.await until the listener, dialog or toast appears.
 */
package com.ym.ecpark.common.network;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.tencent.smtt.sdk.CookieManager;
import com.ym.ecpark.TestApp;
import com.ym.ecpark.common.log.core.LogConfig;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.response.ApiError;
import com.ym.ecpark.common.utils.GsonUtil;
import com.ym.ecpark.logic.base.manager.LogicManager;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;
import com.ym.ecpark.logic.config.update.UpdateListener;
import com.ym.ecpark.logic.user.bean.UserInfo;
import com.ym.ecpark.logic.user.session.UserSessionManager;
import com.ym.ecpark.logic.web.route.WebUrlRouter;
import com.ym.ecpark.sxcgd.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    /**
     * The first %d is updateType and the second is downloadType. In these tests updateType 1 gives
     * a forced dialog and 2 an optional one, while downloadType 1 opens the market link and 2
     * opens downLoadUrl.
     */
    private static final String UPDATE = "{\"isNew\":1,\"updateType\":%d,\"content\":\"修复问题\",\"downloadType\":%d,"
            + "\"downLoadUrl\":\"https://webapp.example/app.apk\"}";

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    private static void tapUpdate(AlertDialog dialog) {
        // The click only posts work; idling runs it, so the started activity or the toast exists
        // before the caller asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    private static AlertDialog startWithUpdate(int updateType, int downloadType) throws Exception {
        // The answer must be set before start, because the startup update check is sent while the
        // activity is being set up.
        TestApp.answer(TestApp.VERSION_PATH, TestApp.envelope("0000", String.format(UPDATE, updateType, downloadType), "ok"));
        TestApp.start();
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateCheckAtStartShowsForcedOrOptionalDialog() throws Exception {
        AlertDialog forced = startWithUpdate(1, 1);
        // The dialog is already showing, so the request has reached the server and the 300 ms wait
        // only gathers it. Its form body carries the app version and the package name.
        assertEquals("appVer=1.1.0&pkgName=com.ym.ecpark.sxcgd",
                TestApp.requests(TestApp.VERSION_PATH, 300).get(0).getBody().readUtf8());
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals("修复问题", shadowOf(forced).getMessage());
        assertEquals("立即更新", forced.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // A forced dialog has no usable negative button, and it cannot be cancelled.
        assertNotEquals(View.VISIBLE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // Without this reset, getLatestAlertDialog would still return the forced dialog and the
        // next await would end at once.
        ShadowDialog.reset();
        AlertDialog optional = startWithUpdate(2, 1);
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals("暂不更新", optional.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals("立即更新", optional.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void noUpdateOrFailedCheckShowsNothingAtStart() throws Exception {
        // These are three kinds of "no update": isNew 0, a business error code, and HTTP 500.
        for (MockResponse answer : Arrays.asList(TestApp.envelope("0000", "{\"isNew\":0}", "ok"),
                TestApp.envelope("1005", "null", "维护中"), new MockResponse().setResponseCode(500))) {
            TestApp.answer(TestApp.VERSION_PATH, answer);
            TestApp.start();
            // No reset runs between rounds, so the count is exactly 1 only because requests() has
            // consumed the previous round's version request.
            assertEquals(1, TestApp.requests(TestApp.VERSION_PATH, 300).size());
            // The request has arrived, and idling runs its response callback, so a dialog would be
            // showing by now if one were going to be.
            TestApp.idle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void updateButtonOpensMarketOrDownloadUrl() throws Exception {
        AlertDialog forced = startWithUpdate(1, 1);
        tapUpdate(forced);
        assertEquals("market://details?id=com.ym.ecpark.sxcgd",
                shadowOf(TestApp.app()).getNextStartedActivity().getDataString());
        // The forced dialog stays open after the tap, so the user cannot get past it.
        assertTrue(forced.isShowing());

        ShadowDialog.reset();
        tapUpdate(startWithUpdate(2, 2));
        assertEquals("https://webapp.example/app.apk", shadowOf(TestApp.app()).getNextStartedActivity().getDataString());

        // With checkActivities on, starting an intent that no activity resolves fails, and the app
        // falls back to a toast.
        shadowOf(TestApp.app()).checkActivities(true);
        ShadowDialog.reset();
        tapUpdate(startWithUpdate(2, 2));
        assertEquals("启动第三方应用失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkWithFeedbackShowsLoadingThenResult() throws Exception {
        MainActivity activity = TestApp.start();
        // Passing true makes the check show its loading dialog at once, before the call is
        // answered.
        activity.checkUpdate(true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The default answer, isNew 0, produces the up-to-date toast and closes the loading
        // dialog.
        TestApp.await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());

        TestApp.answer(TestApp.VERSION_PATH, TestApp.envelope("1005", "null", "维护中"));
        // A business error reuses the same flow: the envelope's msg becomes the toast, and the
        // loading dialog closes again.
        activity.checkUpdate(true);
        TestApp.await(() -> "维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }

    @Test
    public void requestsCarryClientHeadersAndAreRecorded() throws Exception {
        // Turning file logging on with tag "http" sends the request and response log lines to
        // files/log/http_0.log, as the path checked below shows.
        Logger.getInstance().init(new LogConfig.Builder(TestApp.app()).setFileEnabled(true).setTag("http").build());
        // The user is signed in first so the token header carries t1.
        LogicManager.getInstance().getUserService().setCurrentUser(user("u1", "t1"));
        TestApp.start();
        RecordedRequest request = TestApp.requests(TestApp.VERSION_PATH, 500).get(0);

        assertTrue(request.getHeader("User-Agent").startsWith("SXCGD/1.1.0 (Linux; Android "));
        assertEquals("1", request.getHeader("platform"));
        assertEquals("t1", request.getHeader("token"));
        assertEquals("mvimappper", request.getHeader("yame-source"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        // hp and lp are JSON objects carried as header values. The test checks only the field
        // values shown and that both objects carry the same D1.
        JSONObject hp = new JSONObject(request.getHeader("hp"));
        assertEquals(32, hp.getString("A1").length());
        assertEquals("1.1.0", hp.getString("A2"));
        assertEquals("official", hp.getString("A5"));
        assertEquals(360, hp.getDouble("A7"), 0);
        JSONObject lp = new JSONObject(request.getHeader("lp"));
        assertEquals(hp.getString("D1"), lp.getString("D1"));
        assertEquals(1, lp.getInt("D5"));
        assertTrue(lp.getInt("D2") > 0);

        File log = new File(TestApp.app().getFilesDir(), "log/http_0.log");
        // The response is logged after the request. Waiting for the reString marker therefore
        // means both lines are in the file before it is read again.
        TestApp.await(() -> log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("reString"));
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("request: url = " + request.getRequestUrl()));
    }

    @Test
    public void envelopeBecomesBeanOrError() throws Exception {
        // With downloadType 2 the bean keeps the download URL as sent.
        UpdateInfoBean bean = (UpdateInfoBean) check(TestApp.envelope("0000", String.format(UPDATE, 1, 2), "ok"));
        assertEquals(1, bean.getIsNew());
        assertEquals("https://webapp.example/app.apk", bean.getDownLoadUrl());
        // Data that is null, an empty string or an array still yields a bean, with isNew left at
        // 0.
        for (String data : new String[]{"null", "\"\"", "[{\"isNew\":1}]"}) {
            assertEquals(0, ((UpdateInfoBean) check(TestApp.envelope("0000", data, "ok"))).getIsNew());
        }
        ApiError business = (ApiError) check(TestApp.envelope("1005", "null", "维护中"));
        // A business code does not pass through: sta 1005 is reported as ApiError code 1001, with
        // the envelope's msg kept as the message.
        assertEquals(1001, business.getCode());
        assertEquals("维护中", business.getMessage());
        assertTrue(check(TestApp.envelope("", "null", "")) instanceof ApiError);
        // For an HTTP failure the ApiError code is the status code, here 503; a dropped connection
        // also ends in an ApiError.
        assertEquals(503, ((ApiError) check(new MockResponse().setResponseCode(503))).getCode());
        assertTrue(check(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) instanceof ApiError);

        LogicManager.getInstance().getUserService().setCurrentUser(user("u1", "t1"));
        // Both 9991 and 9992 sign the user out, which clears the token. The user is set again
        // between them so each code is tested on its own.
        check(TestApp.envelope("9991", "{}", "令牌失效"));
        assertNull(LogicManager.getInstance().getUserService().getToken());
        LogicManager.getInstance().getUserService().setCurrentUser(user("u1", "t1"));
        check(TestApp.envelope("9992", "null", "令牌失效"));
        assertNull(LogicManager.getInstance().getUserService().getToken());
    }

    /**
     * What the update check's listener received for the answer.
     */
    private static Object check(MockResponse answer) throws Exception {
        TestApp.answer(TestApp.VERSION_PATH, answer);
        // The list is synchronized because the listener may run on another thread while await
        // reads it on the test thread.
        List<Object> results = Collections.synchronizedList(new ArrayList<>());
        LogicManager.getInstance().getConfigService().checkUpdate(new UpdateListener() {
            @Override
            public void onSuccess(UpdateInfoBean bean) {
                results.add(bean);
            }

            @Override
            public void onError(ApiError error) {
                results.add(error);
            }
        });
        TestApp.await(() -> !results.isEmpty());
        // Only the first callback is returned; any later ones are ignored.
        return results.get(0);
    }

    private static UserInfo user(String userId, String token) {
        // Builds a UserInfo with only userId and token set, through the same Gson path the app
        // uses.
        return GsonUtil.fromJson("{\"userId\":\"" + userId + "\",\"token\":\"" + token + "\"}", UserInfo.class);
    }

    @Test
    public void signedInUserSurvivesRestartAndMarksLogs() {
        LogicManager.getInstance().getUserService().setCurrentUser(user("u7", "t7"));
        // A new manager reads the stored session, as a restarted process would, which shows that
        // setCurrentUser saved it.
        UserSessionManager restarted = new UserSessionManager();
        assertEquals("u7", restarted.getUserId());
        assertEquals("t7", restarted.getToken());

        // Running onCreate again sets the logger up anew, and every line it writes is then
        // prefixed with the signed-in user's id in brackets.
        TestApp.app().onCreate();
        Logger.getInstance().error("sxcgd_test", "after restart");
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("sxcgd_test").get(0);
        assertEquals(Log.ERROR, last.type);
        assertEquals("[u7] after restart", last.msg);
    }

    @Test
    public void logoutClearsUserCookiesAndHistory() throws Exception {
        MainActivity activity = TestApp.start();
        LogicManager.getInstance().getUserService().setCurrentUser(user("u1", "t1"));
        CookieManager.getInstance().setCookie("https://webapp.example/", "session=1");
        ShadowWebView page = shadowOf((android.webkit.WebView) activity.getWebView().getView());
        page.pushEntryToHistory("https://webapp.example/");
        page.pushEntryToHistory("https://webapp.example/account");

        // Logout clears cookies and the stored token at once. The web view's back history is left
        // until the next page load.
        LogicManager.getInstance().getUserService().logout();
        TestApp.idle();
        assertNull(CookieManager.getInstance().getCookie("https://webapp.example/"));
        assertNull(new UserSessionManager().getToken());
        assertTrue(activity.getWebView().canGoBack());
        // The page-load callbacks have to run before the router opens the login page; only then
        // does the history get cleared.
        page.performSuccessfulPageLoadClientCallbacks();
        WebUrlRouter.getInstance().open(activity, "https://webapp.example/login");
        TestApp.await(() -> page.wasClearHistoryCalled());
        assertFalse(activity.getWebView().canGoBack());
    }

    @Test
    public void buildParamsPairsKeysWithValues() {
        ApiService service = new ApiService();
        // Keys are paired with values by position.
        Map<String, String> params = service.buildParams(new String[]{"a", "b"}, "1", "2");
        assertEquals("1", params.get("a"));
        assertEquals("2", params.get("b"));
        // Null keys give an empty map instead of an error.
        assertTrue(service.buildParams(null, "1").isEmpty());
        try {
            // Arrays of unequal length throw IllegalArgumentException.
            service.buildParams(new String[]{"a"}, "1", "2");
            throw new AssertionError("unequal lengths must throw");
        } catch (IllegalArgumentException expected) {
        }
    }
}
