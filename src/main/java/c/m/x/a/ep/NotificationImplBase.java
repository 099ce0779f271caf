/*
 * Fills a bare Notification field by field: the time, ticker, count, intents, vibration and LED,
 * then the title and text through setLatestEventInfo.
 */
package c.m.x.a.ep;

import android.app.Notification;

/**
 * Below API 9: the notification's own fields, with no builder, actions or style.
 */
class NotificationImplBase implements NotificationImpl {

    NotificationImplBase() {
    }

    public Notification buildNotification(NotificationParams params) {
        Notification notification = new Notification();
        // when is the current time in milliseconds since the epoch, the time the notification
        // shows.
        notification.when = System.currentTimeMillis();
        notification.tickerText = params.tickerText;
        notification.number = params.number;
        notification.contentIntent = params.contentIntent;
        notification.deleteIntent = params.deleteIntent;
        notification.vibrate = params.vibrate;
        if (params.lights != null) {
            notification.ledARGB = params.lights[0];
            notification.ledOnMS = params.lights[1];
            notification.ledOffMS = params.lights[2];
            // OR keeps any flags already set while turning the LED on.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        notification.setLatestEventInfo(params.context, params.contentTitle, params.contentText, params.contentIntent);
        return notification;
    }
}
