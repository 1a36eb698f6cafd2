/*
 * Robolectric tests for startup and for push. They cover how the Application configures the logger
 * and context, the permission request and what follows a grant or a denial, uploading the push
 * registration for signed-in users, turning custom push messages into notifications that open
 * their URL, and the file logger's priority, size and rotation limits. Permission answers are fed
 * back through the intent that the activity started for its result. Push events come in through
 * JPushInterface.deliverRegistration and deliverMessage, followed by an idle of the main looper.
 */
package com.ym.ecpark.common.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.ym.ecpark.TestApp;
import com.ym.ecpark.common.context.AppContext;
import com.ym.ecpark.common.log.core.LogConfig;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.utils.GsonUtil;
import com.ym.ecpark.logic.base.manager.LogicManager;
import com.ym.ecpark.logic.user.bean.UserInfo;
import com.ym.ecpark.sxcgd.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndStartupTest {
    /**
     * The %s is the title. The doubled %% turn into single % when formatted, leaving wapp_url
     * percent-encoded inside the sx link that the tap test expects to open.
     */
    private static final String MESSAGE = "{\"title\":\"%s\",\"description\":\"您有一条新消息\",\"custom_content\":"
            + "{\"url\":\"sx://open.control.native?wapp_url=https%%3A%%2F%%2Fwebapp.example%%2F%%23%%2Fmsg\","
            + "\"msgId\":\"m1\",\"target\":\"2\",\"aps\":{\"sound\":\"default\"}}}";

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // A fixed ANDROID_ID makes the uploaded deviceId predictable.
        Settings.Secure.putString(TestApp.app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    private static void signIn() {
        LogicManager.getInstance().getUserService().setCurrentUser(
                GsonUtil.fromJson("{\"userId\":\"u1\",\"token\":\"t1\"}", UserInfo.class));
    }

    /**
     * MainActivity from the launcher intent with no permission granted yet, and its request.
     */
    private static ActivityController<MainActivity> launchAsking() {
        // Nothing is granted here, so setup leaves the activity waiting on a permission request.
        Intent launch = TestApp.app().getPackageManager().getLaunchIntentForPackage(TestApp.app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    private static void answer(Activity activity, int... results) {
        // This takes the permission request the activity started and checks that it asked for
        // exactly PERMISSIONS, in that order.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(TestApp.PERMISSIONS, asked);
        // The results are matched to the asked names by position, so the caller lists them in
        // PERMISSIONS order.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        // The grant or denial is handled through posted work, which idling runs before the caller
        // asserts.
        TestApp.idle();
    }

    @Test
    public void startConfiguresAppThenAsksForPermissions() throws Exception {
        assertSame(TestApp.app(), AppContext.getContext());
        Logger.getInstance().info("sxcgd_start", "below release priority");
        Logger.getInstance().error("sxcgd_start", "at release priority");
        // The default priority drops the info line and keeps the error line, so only one line is
        // logged under this tag.
        assertEquals(1, ShadowLog.getLogsForTag("sxcgd_start").size());

        MainActivity activity = launchAsking().get();
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED);
        // After all three grants the main page loads, one version check is sent, and push runs.
        assertEquals("https://webapp.example/", activity.getWebView().getUrl());
        assertEquals(1, TestApp.requests(TestApp.VERSION_PATH, 300).size());
        assertFalse(JPushInterface.isPushStopped(TestApp.app()));
    }

    @Test
    public void launchIntentPushUrlOpensAfterMainPage() {
        MainActivity activity = TestApp.launch("https://webapp.example/#/notice").get();
        // The push URL is loaded after the main page, so it is the web view's final URL.
        assertEquals("https://webapp.example/#/notice", activity.getWebView().getUrl());
    }

    @Test
    public void deniedPermissionLeadsToSettings() {
        MainActivity activity = launchAsking().get();
        // Denying any one permission, here the second, shows the settings prompt instead of the
        // web view.
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        // The web view is never created, because loading waits for every grant.
        assertNull(activity.getWebView());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestApp.idle();
        // The neutral button opens system settings and finishes the activity.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationIsUploadedOnlyForSignedInUser() throws Exception {
        TestApp.start();
        JPushInterface.deliverRegistration(TestApp.app(), "reg-1");
        TestApp.idle();
        // Before sign-in the registration is kept but not uploaded.
        assertTrue(TestApp.requests(TestApp.PUSH_PATH, 300).isEmpty());

        signIn();
        JPushInterface.deliverRegistration(TestApp.app(), "reg-2");
        TestApp.idle();
        List<RecordedRequest> sent = TestApp.requests(TestApp.PUSH_PATH, 1000);
        assertEquals(1, sent.size());
        String form = sent.get(0).getBody().readUtf8();
        // The body is a form, so the fields are checked as key=value fragments. "deviceModel="
        // checks only that the key is present, whatever the value.
        for (String field : Arrays.asList("userId=u1", "appId=14", "token=reg-2", "channel=1001", "deviceId=device-1",
                "deviceModel=", "deviceSystem=Android")) {
            assertTrue(form, form.contains(field));
        }
    }

    @Test
    public void startPushUploadsTheKnownRegistration() throws Exception {
        // The registration arrives before sign-in and before the activity starts, and start
        // uploads it once.
        JPushInterface.deliverRegistration(TestApp.app(), "reg-3");
        TestApp.idle();
        signIn();
        TestApp.start();
        List<RecordedRequest> sent = TestApp.requests(TestApp.PUSH_PATH, 1000);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getBody().readUtf8().contains("token=reg-3"));
        assertFalse(JPushInterface.isPushStopped(TestApp.app()));
    }

    @Test
    public void customMessageBecomesNotificationThatOpensItsUrl() {
        ActivityController<MainActivity> controller = TestApp.launch(null);
        NotificationManager manager = (NotificationManager) TestApp.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty message and a non-JSON message are dropped, so only the third of these posts a
        // notification.
        JPushInterface.deliverMessage(TestApp.app(), "");
        JPushInterface.deliverMessage(TestApp.app(), "not json");
        JPushInterface.deliverMessage(TestApp.app(), String.format(MESSAGE, ""));
        TestApp.idle();
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // With an empty title the notification falls back to SXCGD. The description fills both the
        // text and the expanded text.
        assertEquals("SXCGD", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一条新消息", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("您有一条新消息", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        JPushInterface.deliverMessage(TestApp.app(), String.format(MESSAGE, "提醒"));
        TestApp.idle();
        assertEquals("提醒", shadowOf(manager).getAllNotifications().get(1).extras.getString(Notification.EXTRA_TITLE));

        // A message with only a description still posts. A message whose url is a plain https link
        // puts that link as the push_url extra on its tap intent.
        JPushInterface.deliverMessage(TestApp.app(), "{\"description\":\"无链接\"}");
        JPushInterface.deliverMessage(TestApp.app(), "{\"custom_content\":{\"url\":\"https://webapp.example/#/n\"}}");
        TestApp.idle();
        posted = shadowOf(manager).getAllNotifications();
        assertEquals("无链接", posted.get(2).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("https://webapp.example/#/n", shadowOf(posted.get(3).contentIntent).getSavedIntent().getStringExtra("push_url"));

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // Delivering the tapped intent to the running activity makes it decode wapp_url out of the
        // sx link and load it.
        controller.newIntent(tapped);
        assertEquals("https://webapp.example/#/msg", controller.get().getWebView().getUrl());
    }

    @Test
    public void fileLoggingKeepsPriorityAndFileLimits() throws Exception {
        File dir = new File(TestApp.app().getFilesDir(), "log");
        // Without setFileEnabled nothing goes to files, not even an error line, so the log
        // directory is never created.
        Logger.getInstance().init(new LogConfig.Builder(TestApp.app()).build());
        Logger.getInstance().error("sxcgd_file", "console only");
        assertFalse(dir.exists());

        Logger.getInstance().init(new LogConfig.Builder(TestApp.app()).setTag("app").setPrefix("p_")
                .setFileEnabled(true).setPriority(Log.INFO).setMaxFileSize(200).setMaxFileCount(2).build());
        Logger.getInstance().debug("sxcgd_file", "debug line");
        Logger.getInstance().record("sxcgd_http", "recorded line");
        // The file name is the prefix, then the tag, then _0.log. The record line is written even
        // though the debug line falls below the INFO priority.
        String first = new String(Files.readAllBytes(new File(dir, "p_app_0.log").toPath()), "UTF-8");
        assertTrue(first.contains("recorded line"));
        assertFalse(first.contains("debug line"));

        for (int i = 0; i < 12; i++) {
            Logger.getInstance().info("sxcgd_file", "info line " + i);
        }
        // Twelve info lines overflow the 200-byte limit several times. Rotation keeps only two
        // files, so the newest line survives and the first recorded line is gone.
        File[] files = dir.listFiles();
        assertEquals(2, files.length);
        StringBuilder kept = new StringBuilder();
        for (File file : files) {
            assertTrue(file.getName().startsWith("p_app_"));
            assertTrue(file.length() <= 200);
            kept.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        assertTrue(kept.toString().contains("info line 11"));
        assertFalse(kept.toString().contains("recorded line"));
    }
}
