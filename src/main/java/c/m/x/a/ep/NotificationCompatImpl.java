/*
 * Chooses, once when the class loads, the notification builder implementation that matches the
 * running Android API level, and keeps it in a static field that code in this package can read.
 * The checks go from the newest level down, so the first threshold the device meets decides the
 * choice. A device below every listed level gets the base implementation.
 */
package c.m.x.a.ep;

import android.os.Build;

public final class NotificationCompatImpl {
    /**
     * Starts as null and is set exactly once by the static block below, before any code can use
     * the class.
     */
    static NotificationImpl impl = null;

    static {
        // Example: an API 20 device fails the LOLLIPOP (21) test, so the chain stops at
        // KITKAT_WATCH (20) and picks the API 20 implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new NotificationImplApi21();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            impl = new NotificationImplApi20();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new NotificationImplApi19();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new NotificationImplApi16();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new NotificationImplApi14();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new NotificationImplApi11();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            impl = new NotificationImplApi9();
        } else {
            impl = new NotificationImplBase();
        }
    }
}
