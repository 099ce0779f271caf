/*
 * Expanded style that shows a longer block of text.
 */
package c.m.x.a.ep;

public class BigTextStyle extends NotificationStyle {
    public CharSequence bigText;
}
