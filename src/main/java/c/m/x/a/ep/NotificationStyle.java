package c.m.x.a.ep;

/**
 * The expanded form of a notification. expandedTitle, when set, is the title of the expanded
 * view in place of title; summary is the line below it.
 */
public abstract class NotificationStyle {
    public CharSequence title;
    public CharSequence summary;
    /**
     * Only a null check decides, so an empty expandedTitle still replaces title.
     */
    public CharSequence expandedTitle;
}
