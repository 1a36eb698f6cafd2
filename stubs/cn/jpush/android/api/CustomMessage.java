/*
 * Stand-in for JPush's custom message (served by no registry): the text the app was sent.
 */
package cn.jpush.android.api;

/**
 * Only message is kept; JPush's class also carries a title and extras.
 */
public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
