package com.ym.ecpark;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ym.ecpark.common.network.RetrofitClient;
import com.ym.ecpark.logic.base.manager.LogicManager;
import com.ym.ecpark.sxcgd.MainActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The API server on 127.0.0.1 for all tests (RetrofitClient keeps the first base URL, so one per
 * JVM), answering each path as the running test sets, and the app started as a phone starts it.
 */
public final class TestApp {
    public static final String VERSION_PATH = "/app/v1/common/version";
    public static final String PUSH_PATH = "/app/v1/push/collection/jpush";
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Concurrent because the dispatcher reads this map on the server's own threads while tests
     * write to it.
     */
    private static final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private static final MockWebServer server = new MockWebServer();

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = answers.get(request.getPath());
                // The fallback is the answer to every path the test left unset, which is why a
                // plain start shows no update dialog.
                return answer != null ? answer : envelope("0000", "{\"isNew\":0}", "ok");
            }
        });
        try {
            // Port 0 lets the system choose a free port, and server.url then reports the port it
            // chose.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Called here in the static initializer so the server's URL is the first base URL
        // RetrofitClient sees.
        RetrofitClient.getInstance().getRetrofit(server.url("/").toString());
    }

    /**
     * Forgets the last test's answers, requests and signed-in user.
     */
    public static void reset() throws InterruptedException {
        answers.clear();
        // Drains the request queue: each poll waits 50 ms, and the loop stops at the first poll
        // that gets nothing, so late requests from the last test are dropped.
        while (server.takeRequest(50, TimeUnit.MILLISECONDS) != null) {
        }
        LogicManager.getInstance().getUserService().clearUser();
    }

    /**
     * The data argument goes into the body as raw JSON text, so callers pass "null", "\"\"" or an
     * object literal. sta and msg are put between quotes exactly as given, so they must not
     * contain quotes or backslashes.
     */
    public static MockResponse envelope(String sta, String data, String msg) {
        return new MockResponse().setBody("{\"sta\":\"" + sta + "\",\"data\":" + data + ",\"msg\":\"" + msg + "\"}");
    }

    public static void answer(String path, MockResponse response) {
        answers.put(path, response);
    }

    /**
     * The requests that reached the path within the wait, in order.
     */
    public static List<RecordedRequest> requests(String path, long waitMillis) throws InterruptedException {
        List<RecordedRequest> found = new ArrayList<>();
        long end = System.currentTimeMillis() + waitMillis;
        // Pulls every request that arrives until the deadline passes, whatever its path, and keeps
        // only the matching ones. Requests to other paths are consumed and lost, so a later call
        // will not see them.
        for (long left = waitMillis; left > 0; left = end - System.currentTimeMillis()) {
            RecordedRequest request = server.takeRequest(left, TimeUnit.MILLISECONDS);
            if (request != null && path.equals(request.getPath())) {
                found.add(request);
            }
        }
        return found;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * MainActivity from the launcher intent, resumed, with the permissions granted.
     */
    public static ActivityController<MainActivity> launch(String pushUrl) {
        // Permissions are granted before the activity is built, so it skips the permission request
        // and goes straight to loading.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        intent.putExtra("push_url", pushUrl);
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static MainActivity start() {
        return launch(null).get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, as the app's callbacks arrive from the
     * network; fails after five seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // The looper is idled before each check so callbacks that the network threads posted
            // run first. A condition that throws ends the wait with that exception.
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The 10 ms sleep gives the OkHttp threads time to deliver the next response.
            Thread.sleep(10);
        }
    }
}
