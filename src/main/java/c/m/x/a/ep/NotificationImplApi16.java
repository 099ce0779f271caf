/*
 * Builds a Notification from a params object for API 16 devices. It passes the shared fields to an
 * API 16 builder, adds each action in list order, and then applies at most one expanded style,
 * chosen by the style's runtime type.
 */
package c.m.x.a.ep;

import android.app.Notification;

class NotificationImplApi16 extends NotificationImplBase {

    NotificationImplApi16() {
    }

    public Notification buildNotification(NotificationParams params) {
        // No showWhen or localOnly values are passed at this level, and the arguments must stay in
        // the exact order the builder constructor declares.
        NotificationBuilderApi16 builder = new NotificationBuilderApi16(params.context, params.contentTitle, params.contentText, params.contentInfo, params.tickerText, params.number, params.contentIntent, params.deleteIntent, params.fullScreenIntent, params.largeIcon, params.progress, params.progressMax, params.progressIndeterminate, params.usesChronometer, params.priority, params.category, params.groupKey, params.sortKey, params.extras, params.vibrate, params.lights);
        // Iterating a null actions list throws a NullPointerException; an empty list simply adds
        // no actions.
        for (NotificationAction action : params.actions) {
            builder.addAction(action);
        }
        // A null style, or a style that is none of the three handled types, leaves the
        // notification with only its basic content.
        if (params.style != null) {
            if (params.style instanceof BigTextStyle) {
                BigTextStyle textStyle = (BigTextStyle) params.style;
                StyleHelper.apply(builder, textStyle.title, textStyle.summary, textStyle.bigText, textStyle.expandedTitle);
            } else if (params.style instanceof BigPictureStyle) {
                BigPictureStyle pictureStyle = (BigPictureStyle) params.style;
                StyleHelper.apply(builder, pictureStyle.title, pictureStyle.summary, pictureStyle.picture, pictureStyle.expandedTitle);
            } else if (params.style instanceof InboxStyle) {
                InboxStyle inboxStyle = (InboxStyle) params.style;
                // Inbox style is the only one that also passes the line list, the overflow text
                // and the count.
                StyleHelper.apply(builder, inboxStyle.title, inboxStyle.summary, inboxStyle.lines, inboxStyle.expandedTitle, inboxStyle.moreText, inboxStyle.count);
            }
        }
        return builder.build();
    }
}
