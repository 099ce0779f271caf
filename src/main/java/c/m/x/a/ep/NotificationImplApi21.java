/*
 * Builds notifications for Lollipop and later, which is the newest level the selector checks. It
 * uses an API 21 builder that also receives color, visibility, a public version and autoCancel.
 * Actions are added in order, and then at most one expanded style is applied by runtime type.
 */
package c.m.x.a.ep;

import android.app.Notification;

/**
 * Marked final, along with its method, so this class ends the chain of per-level overrides.
 */
final class NotificationImplApi21 extends NotificationImplApi20 {

    NotificationImplApi21() {
    }

    public final Notification buildNotification(NotificationParams params) {
        // color is placed after groupKey; visibility, publicVersion and autoCancel come after
        // sortKey. These are the parameters the earlier builders do not take.
        NotificationBuilderApi21 builder = new NotificationBuilderApi21(params.context, params.contentTitle, params.contentText, params.contentInfo, params.tickerText, params.number, params.contentIntent, params.deleteIntent, params.fullScreenIntent, params.largeIcon, params.progress, params.progressMax, params.progressIndeterminate, params.showWhen, params.usesChronometer, params.priority, params.category, params.groupKey, params.color, params.localOnly, params.sortKey, params.visibility, params.publicVersion, params.autoCancel, params.extras, params.vibrate, params.lights);
        for (NotificationAction action : params.actions) {
            builder.addAction(action);
        }
        // If the style is null or not one of the three handled types, no style is applied to the
        // builder.
        NotificationStyle style = params.style;
        if (style != null) {
            if (style instanceof BigTextStyle) {
                BigTextStyle textStyle = (BigTextStyle) params.style;
                StyleHelper.apply(builder, textStyle.title, textStyle.summary, textStyle.bigText, textStyle.expandedTitle);
            } else if (style instanceof BigPictureStyle) {
                BigPictureStyle pictureStyle = (BigPictureStyle) params.style;
                StyleHelper.apply(builder, pictureStyle.title, pictureStyle.summary, pictureStyle.picture, pictureStyle.expandedTitle);
            } else if (style instanceof InboxStyle) {
                InboxStyle inboxStyle = (InboxStyle) params.style;
                StyleHelper.apply(builder, inboxStyle.title, inboxStyle.summary, inboxStyle.lines, inboxStyle.expandedTitle, inboxStyle.moreText, inboxStyle.count);
            }
        }
        return builder.build();
    }
}
