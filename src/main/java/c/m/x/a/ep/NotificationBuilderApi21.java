/*
 * Extends the API 20 builder. After its constructor, this class sets the category, the accent
 * colour and the lock-screen visibility. It also sets the public version shown in place of a
 * hidden notification, and auto-cancel.
 */
package c.m.x.a.ep;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Adds the category, colour, visibility, public version and auto-cancel.
 */
class NotificationBuilderApi21 extends NotificationBuilderApi20 {

    NotificationBuilderApi21(Context context, CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo, CharSequence tickerText, int number, PendingIntent contentIntent, PendingIntent deleteIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progress, int progressMax, boolean progressIndeterminate, boolean showWhen, boolean usesChronometer, int priority, String category, String groupKey, int color, boolean localOnly, String sortKey, int visibility, Notification publicVersion, boolean autoCancel, Bundle extras, long[] vibrate, int[] lights) {
        // The API 20 constructor lacks color, visibility, publicVersion and autoCancel; every
        // other argument goes through in the same order.
        super(context, contentTitle, contentText, contentInfo, tickerText, number, contentIntent, deleteIntent, fullScreenIntent, largeIcon, progress, progressMax, progressIndeterminate, showWhen, usesChronometer, priority, category, groupKey, localOnly, sortKey, extras, vibrate, lights);
        // visibility takes one of Notification's VISIBILITY_ constants; with autoCancel true, the
        // notification is removed when its content intent is tapped.
        builder.setCategory(category)
                .setColor(color)
                .setVisibility(visibility)
                .setPublicVersion(publicVersion)
                .setAutoCancel(autoCancel);
    }
}
