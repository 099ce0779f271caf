/*
 * Builds as at API 11, then adds the progress bar before building.
 */
package c.m.x.a.ep;

import android.app.Notification;

/**
 * Adds the progress bar to the API 11 build.
 */
@SuppressWarnings("deprecation")
class NotificationImplApi14 extends NotificationImplApi11 {

    NotificationImplApi14() {
    }

    public Notification buildNotification(NotificationParams params) {
        // Maximum first, then the current value, as in setProgress(100, 30, false).
        return builder(params).setProgress(params.progressMax, params.progress, params.progressIndeterminate).getNotification();
    }
}
