/*
 * Stand-in for JPush's Android SDK (served by no registry): the push cloud is not rebuilt. Push
 * counts as stopped until init or resumePush starts it; the registration id is only what the
 * stand-in was handed through deliverRegistration, and deliverRegistration and deliverMessage
 * broadcast to the app's JPushMessageReceiver as the SDK would when its cloud answers.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_REGISTRATION = "cn.jpush.android.stub.REGISTRATION";
    public static final String ACTION_MESSAGE = "cn.jpush.android.stub.MESSAGE";
    public static final String EXTRA_VALUE = "value";

    private static boolean running;
    private static String registrationId;

    /**
     * Ignores the flag; in JPush this turns on the SDK's debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static boolean isPushStopped(Context context) {
        return !running;
    }

    public static void resumePush(Context context) {
        running = true;
    }

    /**
     * Only marks push as running; JPush's init also connects to its cloud and registers the
     * device.
     */
    public static void init(Context context) {
        running = true;
    }

    /**
     * The id the push cloud gave this device, or "" before it gave one.
     */
    public static String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    /**
     * The push cloud registers this device under the id.
     */
    public static void deliverRegistration(Context context, String id) {
        registrationId = id;
        deliver(context, ACTION_REGISTRATION, id);
    }

    /**
     * The push cloud sends the app a custom message.
     */
    public static void deliverMessage(Context context, String message) {
        deliver(context, ACTION_MESSAGE, message);
    }

    private static void deliver(Context context, String action, String value) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_VALUE, value));
    }
}
