/*
 * Builds notifications for API 20 devices with an API 20 builder. The arguments are the same as at
 * API 19; only the builder class is different. Actions are added first, and then at most one
 * expanded style is applied by runtime type.
 */
package c.m.x.a.ep;

import android.app.Notification;

/**
 * Replaces the inherited buildNotification completely instead of calling super, so the API 19
 * builder is never created here.
 */
class NotificationImplApi20 extends NotificationImplApi19 {

    NotificationImplApi20() {
    }

    public Notification buildNotification(NotificationParams params) {
        // The argument list matches the API 19 call exactly, so if the builders' constructor
        // parameters change, both calls have to change together.
        NotificationBuilderApi20 builder = new NotificationBuilderApi20(params.context, params.contentTitle, params.contentText, params.contentInfo, params.tickerText, params.number, params.contentIntent, params.deleteIntent, params.fullScreenIntent, params.largeIcon, params.progress, params.progressMax, params.progressIndeterminate, params.showWhen, params.usesChronometer, params.priority, params.category, params.groupKey, params.localOnly, params.sortKey, params.extras, params.vibrate, params.lights);
        for (NotificationAction action : params.actions) {
            builder.addAction(action);
        }
        // The style is stored in a local for the type checks, but the casts below still read
        // params.style, which holds the same reference.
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
        // The result comes only from the API 20 builder; a null or unrecognised style adds
        // nothing.
        return builder.build();
    }
}
