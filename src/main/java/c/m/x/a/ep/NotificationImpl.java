package c.m.x.a.ep;

import android.app.Notification;

/**
 * Builds a notification with what the device's API level offers.
 */
interface NotificationImpl {
    /**
     * Each call makes a new Notification; params is read and never changed.
     */
    Notification buildNotification(NotificationParams params);
}
