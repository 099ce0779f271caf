/*
 * Builds the base notification, then sets its full-screen intent field directly.
 */
package c.m.x.a.ep;

import android.app.Notification;

/**
 * Adds the full-screen intent to the base fields.
 */
class NotificationImplApi9 extends NotificationImplBase {

    NotificationImplApi9() {
    }

    public Notification buildNotification(NotificationParams params) {
        Notification notification = super.buildNotification(params);
        // A null full-screen intent leaves the field null.
        notification.fullScreenIntent = params.fullScreenIntent;
        return notification;
    }
}
