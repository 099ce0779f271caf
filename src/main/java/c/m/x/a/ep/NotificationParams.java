package c.m.x.a.ep;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * What a notification shows and does, for NotificationImpl.buildNotification. Each level uses
 * the fields that it offers.
 */
public class NotificationParams {
    /**
     * Needed at every level: the builder and setLatestEventInfo both take it.
     */
    public Context context;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence contentInfo;
    public CharSequence tickerText;
    public int number;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    public PendingIntent fullScreenIntent;
    public Bitmap largeIcon;
    /**
     * Counts up to progressMax; when progressIndeterminate is true, both values are ignored.
     */
    public int progress;
    public int progressMax;
    public boolean progressIndeterminate;
    public boolean showWhen;
    public boolean usesChronometer;
    public int priority;
    public String category;
    public String groupKey;
    public int color;
    public boolean localOnly;
    public String sortKey;
    public int visibility;
    public Notification publicVersion;
    public boolean autoCancel;
    public Bundle extras;
    public long[] vibrate;
    /** The LED's colour (ARGB), then its on and off times in milliseconds; null leaves it off. */
    public int[] lights;
    /**
     * Starts empty, so callers can add to it without a null check.
     */
    public ArrayList<NotificationAction> actions = new ArrayList<NotificationAction>();
    public NotificationStyle style;
}
