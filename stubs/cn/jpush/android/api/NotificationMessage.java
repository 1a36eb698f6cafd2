/*
 * Stand-in for JPush's notification message (served by no registry); the stand-in sends none.
 */
package cn.jpush.android.api;

/**
 * Empty here; JPush's class carries the notification's title and content.
 */
public class NotificationMessage {
}
