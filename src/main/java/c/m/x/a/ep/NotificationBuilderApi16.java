/*
 * Wraps the platform's Notification.Builder. The constructor creates it and sets every API 16
 * field in one chain, then subclass constructors set more on the same builder. addAction appends
 * buttons and build produces the notification, so build must come last, since it reads what was
 * set before.
 */
package c.m.x.a.ep;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Sets on the platform's builder what API 16 offers. Category, group, sort key and extras reach
 * the builder only from API 20 and 21, in the subclasses.
 */
@SuppressWarnings("deprecation")
class NotificationBuilderApi16 {
    /**
     * Package-visible so the subclasses and StyleHelper can set further values on this same
     * builder.
     */
    final Notification.Builder builder;

    NotificationBuilderApi16(Context context, CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo, CharSequence tickerText, int number, PendingIntent contentIntent, PendingIntent deleteIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progress, int progressMax, boolean progressIndeterminate, boolean usesChronometer, int priority, String category, String groupKey, String sortKey, Bundle extras, long[] vibrate, int[] lights) {
        builder = new Notification.Builder(context)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentInfo(contentInfo)
                .setTicker(tickerText)
                .setNumber(number)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setFullScreenIntent(fullScreenIntent, fullScreenIntent != null)
                .setLargeIcon(largeIcon)
                .setProgress(progressMax, progress, progressIndeterminate)
                .setUsesChronometer(usesChronometer)
                .setPriority(priority)
                .setVibrate(vibrate);
        if (lights != null) {
            // Needs at least three entries, the colour then the on and off times; with {colour,
            // 300, 1000} the LED is lit for 300 ms and dark for 1000 ms.
            builder.setLights(lights[0], lights[1], lights[2]);
        }
    }

    void addAction(NotificationAction action) {
        builder.addAction(action.icon, action.title, action.actionIntent);
    }

    Notification build() {
        return builder.build();
    }
}
