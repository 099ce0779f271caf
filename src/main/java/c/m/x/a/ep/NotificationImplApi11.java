/*
 * One step in a chain where each API level's implementation extends the one below. From API 11 the
 * platform's builder makes the notification, and this class never calls the field-setting versions
 * above it. builder is kept as a separate method so the API 14 level can add to it before
 * building.
 */
package c.m.x.a.ep;

import android.app.Notification;

/**
 * From API 11 the platform's builder sets the content, without actions or styles.
 */
@SuppressWarnings("deprecation")
class NotificationImplApi11 extends NotificationImplApi9 {

    NotificationImplApi11() {
    }

    public Notification buildNotification(NotificationParams params) {
        // getNotification is the builder's way to build before API 16, hence the deprecation
        // warning is kept off.
        return builder(params).getNotification();
    }

    Notification.Builder builder(NotificationParams params) {
        Notification.Builder builder = new Notification.Builder(params.context)
                .setContentTitle(params.contentTitle)
                .setContentText(params.contentText)
                .setContentInfo(params.contentInfo)
                .setTicker(params.tickerText)
                .setNumber(params.number)
                .setContentIntent(params.contentIntent)
                .setDeleteIntent(params.deleteIntent)
                .setFullScreenIntent(params.fullScreenIntent, params.fullScreenIntent != null)
                .setLargeIcon(params.largeIcon)
                .setVibrate(params.vibrate);
        // Needs at least three entries: the colour, then the on and off times in milliseconds.
        if (params.lights != null) {
            builder.setLights(params.lights[0], params.lights[1], params.lights[2]);
        }
        return builder;
    }
}
