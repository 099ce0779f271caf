package c.m.x.a.ep;

import android.os.Build;

public final class NotificationCompatImpl {
    static NotificationImpl impl = null;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            impl = new NotificationImplApi21();
        } else if (Build.VERSION.SDK_INT >= 20) {
            impl = new NotificationImplApi20();
        } else if (Build.VERSION.SDK_INT >= 19) {
            impl = new NotificationImplApi19();
        } else if (Build.VERSION.SDK_INT >= 16) {
            impl = new NotificationImplApi16();
        } else if (Build.VERSION.SDK_INT >= 14) {
            impl = new NotificationImplApi14();
        } else if (Build.VERSION.SDK_INT >= 11) {
            impl = new NotificationImplApi11();
        } else if (Build.VERSION.SDK_INT >= 9) {
            impl = new NotificationImplApi9();
        } else {
            // SDK levels below 9 fall through to the base implementation.
            impl = new NotificationImplBase();
        }
    }
}
