/*
 * Holds an action button's icon, title and pending intent, which
 * NotificationBuilderApi16.addAction passes to the platform builder.
 */
package c.m.x.a.ep;

import android.app.PendingIntent;

/**
 * A button on the notification.
 */
public class NotificationAction {
    public int icon;
    public CharSequence title;
    public PendingIntent actionIntent;

    public NotificationAction(int icon, CharSequence title, PendingIntent actionIntent) {
        this.icon = icon;
        this.title = title;
        this.actionIntent = actionIntent;
    }
}
