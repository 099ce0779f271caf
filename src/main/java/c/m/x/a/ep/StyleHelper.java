/*
 * Three overloads, picked by the type of the content argument (text, bitmap or list of lines),
 * each construct the matching platform style on the wrapped builder. A style built with a builder
 * attaches itself to it, so nothing is returned. Call one before build so the style is part of the
 * notification.
 */
package c.m.x.a.ep;

import android.app.Notification;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Puts a style on a builder. The expanded view's title is expandedTitle when set, else title.
 */
final class StyleHelper {

    private StyleHelper() {
    }

    static void apply(NotificationBuilderApi16 b, CharSequence title, CharSequence summary, CharSequence bigText, CharSequence expandedTitle) {
        new Notification.BigTextStyle(b.builder).setBigContentTitle(bigContentTitle(title, expandedTitle)).setSummaryText(summary).bigText(bigText);
    }

    static void apply(NotificationBuilderApi16 b, CharSequence title, CharSequence summary, Bitmap picture, CharSequence expandedTitle) {
        new Notification.BigPictureStyle(b.builder).setBigContentTitle(bigContentTitle(title, expandedTitle)).setSummaryText(summary).bigPicture(picture);
    }

    static void apply(NotificationBuilderApi16 b, CharSequence title, CharSequence summary, ArrayList<CharSequence> lines, CharSequence expandedTitle, CharSequence moreText, int count) {
        Notification.InboxStyle style = new Notification.InboxStyle(b.builder).setBigContentTitle(bigContentTitle(title, expandedTitle)).setSummaryText(summary);
        for (CharSequence line : lines) {
            style.addLine(line);
        }
        // Worked example: 3 lines, count 5 and a moreText make 4 lines; count 3, or no moreText,
        // leaves 3.
        if (moreText != null && count > lines.size()) {
            style.addLine(moreText);
        }
    }

    private static CharSequence bigContentTitle(CharSequence title, CharSequence expandedTitle) {
        return expandedTitle != null ? expandedTitle : title;
    }
}
