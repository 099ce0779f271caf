/*
 * Expanded style that shows a picture, given as a bitmap.
 */
package c.m.x.a.ep;

import android.graphics.Bitmap;

public class BigPictureStyle extends NotificationStyle {
    public Bitmap picture;
}
