package c.m.x.a.ep;

import java.util.ArrayList;

/**
 * Lines of an inbox. count is the number of items in all; when it is more than the lines shown,
 * moreText follows them as the last line.
 */
public class InboxStyle extends NotificationStyle {
    public ArrayList<CharSequence> lines = new ArrayList<CharSequence>();
    public CharSequence moreText;
    /**
     * Compared with lines.size(): moreText is added only when count is larger.
     */
    public int count;
}
