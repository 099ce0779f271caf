/*
 * Checks, explains and requests a set of runtime permissions for the extension's current activity.
 * hasPermissions asks the activity about each permission and fails on the first one not granted.
 * The other two calls act only on API level 23 or later and return false below it.
 */
package com.elsarix.extension.bluetoothle.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

/**
 * Runtime permissions of the app's activity. Before Android 6.0 permissions are granted at
 * install, so there is nothing to explain or request.
 */
@SuppressLint("NewApi")
public class Authorisation
{

    public static final String TAG = Authorisation.class.getSimpleName();

    /**
     * Request code passed to requestPermissions; the activity's permission result arrives tagged
     * with it.
     */
    private final static int REQUEST_PERMISSIONS    = 55034;

    private       IExtensionContext _extContext;


    public Authorisation( IExtensionContext extensionContext )
    {
        _extContext = extensionContext;
    }


    public boolean hasPermissions( String[] permissions )
    {
        FREUtils.log( TAG, "hasPermissions()" );
        Activity activity = _extContext.getActivity();
        // An empty array passes, since no permission is checked.
        for (String permission : permissions)
        {
            if (activity.checkPermission( permission, Process.myPid(), Process.myUid() ) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }


    public boolean shouldExplainPermissions( String[] permissions )
    {
        FREUtils.log( TAG, "shouldExplainPermissions()" );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            for (String permission : permissions)
            {
                if (_extContext.getActivity().shouldShowRequestPermissionRationale( permission ))
                {
                    // True as soon as any one permission needs a rationale.
                    return true;
                }
            }
        }
        return false;
    }


    public boolean requestPermissions( String[] permissions )
    {
        FREUtils.log( TAG, "requestPermissions()" );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            _extContext.getActivity().requestPermissions( permissions, REQUEST_PERMISSIONS );
            // True means the system request was started, not that the permissions were granted;
            // the answer comes asynchronously.
            return true;
        }
        return false;
    }

}
