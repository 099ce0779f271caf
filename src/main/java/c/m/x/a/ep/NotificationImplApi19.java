/*
 * Builds notifications for KitKat-level devices through an API 19 builder that also receives
 * showWhen and localOnly. Action and style handling are otherwise the same as at API 16.
 */
package c.m.x.a.ep;

import android.app.Notification;

/**
 * Extends the API 16 class but replaces buildNotification entirely, so none of the superclass's
 * building code runs.
 */
class NotificationImplApi19 extends NotificationImplApi16 {

    NotificationImplApi19() {
    }

    public Notification buildNotification(NotificationParams params) {
        // showWhen comes right after progressIndeterminate, and localOnly comes right after
        // groupKey; moving either one shifts every later argument.
        NotificationBuilderApi19 builder = new NotificationBuilderApi19(params.context, params.contentTitle, params.contentText, params.contentInfo, params.tickerText, params.number, params.contentIntent, params.deleteIntent, params.fullScreenIntent, params.largeIcon, params.progress, params.progressMax, params.progressIndeterminate, params.showWhen, params.usesChronometer, params.priority, params.category, params.groupKey, params.localOnly, params.sortKey, params.extras, params.vibrate, params.lights);
        for (NotificationAction action : params.actions) {
            builder.addAction(action);
        }
        // The style branches match the API 16 version, so a change to one style's handling has to
        // be repeated in each subclass.
        if (params.style != null) {
            if (params.style instanceof BigTextStyle) {
                BigTextStyle textStyle = (BigTextStyle) params.style;
                StyleHelper.apply(builder, textStyle.title, textStyle.summary, textStyle.bigText, textStyle.expandedTitle);
            } else if (params.style instanceof BigPictureStyle) {
                BigPictureStyle pictureStyle = (BigPictureStyle) params.style;
                StyleHelper.apply(builder, pictureStyle.title, pictureStyle.summary, pictureStyle.picture, pictureStyle.expandedTitle);
            } else if (params.style instanceof InboxStyle) {
                InboxStyle inboxStyle = (InboxStyle) params.style;
                StyleHelper.apply(builder, inboxStyle.title, inboxStyle.summary, inboxStyle.lines, inboxStyle.expandedTitle, inboxStyle.moreText, inboxStyle.count);
            }
        }
        return builder.build();
    }
}
