/*
 * Extends the API 19 builder. After its constructor, this class sets local-only, the group key and
 * the sort key, and adds the extras.
 */
package c.m.x.a.ep;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Adds localOnly, the group, the sort key and the extras.
 */
class NotificationBuilderApi20 extends NotificationBuilderApi19 {

    NotificationBuilderApi20(Context context, CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo, CharSequence tickerText, int number, PendingIntent contentIntent, PendingIntent deleteIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progress, int progressMax, boolean progressIndeterminate, boolean showWhen, boolean usesChronometer, int priority, String category, String groupKey, boolean localOnly, String sortKey, Bundle extras, long[] vibrate, int[] lights) {
        // Passes every argument through, since the API 19 constructor has the same parameter list.
        super(context, contentTitle, contentText, contentInfo, tickerText, number, contentIntent, deleteIntent, fullScreenIntent, largeIcon, progress, progressMax, progressIndeterminate, showWhen, usesChronometer, priority, category, groupKey, localOnly, sortKey, extras, vibrate, lights);
        // Set after the whole super chain, on the builder those constructors made.
        builder.setLocalOnly(localOnly)
                .setGroup(groupKey)
                .setSortKey(sortKey);
        // A null bundle is skipped; otherwise its entries are added to the builder's extras.
        if (extras != null) {
            builder.addExtras(extras);
        }
    }
}
