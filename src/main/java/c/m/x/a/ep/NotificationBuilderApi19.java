/*
 * Builds on the API 16 builder, then turns the notification's time stamp on or off with
 * setShowWhen.
 */
package c.m.x.a.ep;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Adds showWhen. localOnly reaches the builder from API 20.
 */
class NotificationBuilderApi19 extends NotificationBuilderApi16 {

    NotificationBuilderApi19(Context context, CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo, CharSequence tickerText, int number, PendingIntent contentIntent, PendingIntent deleteIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progress, int progressMax, boolean progressIndeterminate, boolean showWhen, boolean usesChronometer, int priority, String category, String groupKey, boolean localOnly, String sortKey, Bundle extras, long[] vibrate, int[] lights) {
        // The API 16 constructor takes the same arguments in the same order, less showWhen and
        // localOnly.
        super(context, contentTitle, contentText, contentInfo, tickerText, number, contentIntent, deleteIntent, fullScreenIntent, largeIcon, progress, progressMax, progressIndeterminate, usesChronometer, priority, category, groupKey, sortKey, extras, vibrate, lights);
        // Runs after super, once the builder exists, and sets whether the notification's time is
        // shown.
        builder.setShowWhen(showWhen);
    }
}
