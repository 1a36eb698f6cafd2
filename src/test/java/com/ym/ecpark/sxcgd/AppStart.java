/*
 * Runs the app's first launch once against ApiServer. It sets the Retrofit base URL from the
 * server's start, builds MainActivity, and answers its permission request with every permission
 * granted. It then pumps the main looper until an alert dialog appears or ten seconds pass, and
 * prints the web view's URL and the dialog's message and buttons before stopping the server.
 */
package com.ym.ecpark.sxcgd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.ym.ecpark.common.network.RetrofitClient;
import com.ym.ecpark.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone does, Robolectric doing the phone's part: the stand-in API server on
 * 127.0.0.1, the Application of the manifest, MainActivity from the launcher intent, the user
 * tapping allow, then prints what the screen shows. Run by the README's start command; it is not a
 * test and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * These are the platform's extra keys for a permission request and its results, which the
     * activity reads when its request returns.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer("1.2.0", 2, "新版本 1.2.0：修复已知问题", 2,
                "https://webapp.example/download/sxcgd-1.2.0.apk");
        // server.start() gives the URL that becomes the base URL. This has to happen before the
        // activity is built, since setup already sends the version check.
        RetrofitClient.getInstance().getRetrofit(server.start());

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(NAMES);
        System.out.println("Permission request: " + String.join(", ", asked) + " -> the user taps allow");
        // Granting through the shadow as well makes later permission checks pass, not just the
        // result delivered below.
        shadowOf(app).grantPermissions(asked);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, asked).putExtra(RESULTS, new int[asked.length]));

        // The loop stops at the first dialog or after ten seconds. Reaching the deadline is not
        // treated as a failure; the code simply prints whatever is on screen.
        for (long end = System.currentTimeMillis() + 10000;
             ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", web view showing "
                + activity.getWebView().getUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage() + " [" + text(dialog, DialogInterface.BUTTON_NEGATIVE)
                    + " | " + text(dialog, DialogInterface.BUTTON_POSITIVE) + "]");
        }
        server.stop();
    }

    private static CharSequence text(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        // A button the dialog does not have comes back null and is printed as an empty string.
        return button == null ? "" : button.getText();
    }
}
