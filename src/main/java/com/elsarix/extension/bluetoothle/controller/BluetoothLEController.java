/*
 * Exposes Bluetooth LE control for the extension on Android. It checks and requests one fixed
 * permission set through Authorisation, reports whether BLE is supported and what state the
 * adapter is in, and turns the adapter on or off. It also lazily creates one CentralManager and
 * one PeripheralManager that share the same extension context. A receiver registered in the
 * constructor turns every system adapter state change into three events, one per event family.
 * dispose tears down both managers and unregisters that receiver, so it pairs with the
 * constructor.
 */
package com.elsarix.extension.bluetoothle.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.controller.central.CentralManager;
import com.elsarix.extension.bluetoothle.controller.peripheral.PeripheralManager;
import com.elsarix.extension.bluetoothle.events.BluetoothLEEvent;
import com.elsarix.extension.bluetoothle.events.CentralManagerEvent;
import com.elsarix.extension.bluetoothle.events.PeripheralManagerEvent;
import com.elsarix.extension.bluetoothle.permissions.Authorisation;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class BluetoothLEController
{

    /**
     * tag used for identifying platform messages arising from this extension
     */
    public static final String TAG = BluetoothLEController.class.getSimpleName();




    private       IExtensionContext _extContext;
    private       Authorisation     _auth;
    /**
     * The same array goes to every Authorisation call, so status, check and request all concern
     * this one set of three permissions.
     */
    private       String[]          _permissions;

    /**
     * Created on first access by centralManager() and peripheralManager(), then disposed and
     * nulled in dispose, so a later accessor call builds a fresh instance instead of returning a
     * disposed one.
     */
    private       CentralManager      _centralManager   = null;
    private       PeripheralManager   _peripheralManager   = null;
    /**
     * Request code handed to startActivityForResult by enableWithUI; this class does not read the
     * dialog result, so the outcome is seen only through the state receiver.
     */
    private final static int REQUEST_ENABLE_BT      = 55033;


    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------
    // Construction
    //--------------------------------------

    public BluetoothLEController( IExtensionContext extensionContext )
    {
        _extContext = extensionContext;
        _auth = new Authorisation( _extContext );
        _permissions = new String[] {
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // Registered at construction, so state events flow as soon as the controller exists, even
        // before either manager has been created.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        _extContext.getActivity().registerReceiver(_stateReceiver, filter);
    }


    public void dispose()
    {
        // The managers are disposed before the receiver is removed, and each reference is cleared
        // so the lazy accessors cannot hand out a disposed object.
        if (_centralManager != null)
        {
            _centralManager.dispose();
            _centralManager = null;
        }
        if (_peripheralManager != null)
        {
            _peripheralManager.dispose();
            _peripheralManager = null;
        }
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so a second dispose call on the same controller fails here.
        _extContext.getActivity().unregisterReceiver( _stateReceiver );
    }



    // Authorisation
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    public String authorisationStatus()
    {
        FREUtils.log( TAG, "authorisationStatus()" );
        // Yields "authorised" when the permissions are held. Otherwise it yields "should_explain"
        // if Authorisation reports that a rationale should be shown, and "not_determined" in every
        // other case.
        return _auth.hasPermissions( _permissions ) ? "authorised" : _auth.shouldExplainPermissions( _permissions ) ? "should_explain" : "not_determined";
    }

    public boolean hasAuthorisation()
    {
        FREUtils.log( TAG, "hasAuthorisation()" );
        return _auth.hasPermissions( _permissions );
    }

    public boolean requestAuthorisation()
    {
        FREUtils.log( TAG, "requestAuthorisation()" );
        return _auth.requestPermissions( _permissions );
    }




    // State
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    public boolean isSupported()
    {
        FREUtils.log( TAG, "isSupported()" );
        // Tests the package manager's BLE system feature rather than the adapter, so this can be
        // true while getAdapter still returns null.
        return _extContext.getActivity().getPackageManager().hasSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public String getState()
    {
        FREUtils.log( TAG, "getState()" );
        // The checks run in priority order: no BLE feature gives "unsupported", then missing
        // permissions give "unauthorized", then the adapter's own state code is converted by
        // BLEFREUtils. For example, a device that is supported and authorised but has a null
        // adapter keeps "unknown".
        String status = "unknown";
        if (!isSupported())                            status = "unsupported";
        else if (!hasAuthorisation())                  status = "unauthorized";
        else if (getAdapter( _extContext.getActivity() ) != null) {
            int state = getAdapter(_extContext.getActivity()).getState();
            status = BLEFREUtils.stateToString(state);
        }
        return status;
    }


    public boolean isEnabled()
    {
        FREUtils.log( TAG, "isEnabled()" );
        // A null adapter is reported as disabled rather than throwing.
        return getAdapter( _extContext.getActivity() ) != null ? getAdapter( _extContext.getActivity() ).isEnabled() : false;
    }

    public boolean enable()
    {
        FREUtils.log( TAG, "enable()" );
        // Returns false when BLE is unsupported or no adapter exists. Otherwise it returns the
        // adapter's own answer, which says whether the change was started; completion arrives
        // later through the state receiver. disable() follows the same pattern.
        boolean result  = false;
        if (isSupported())
        {
            BluetoothAdapter adapter = getAdapter( _extContext.getActivity() );
            if (adapter != null)
            {
                result = adapter.enable();
            }
        }
        return result;
    }

    public boolean enableWithUI()
    {
        FREUtils.log( TAG, "enableWithUI()" );
        boolean result  = false;

        // Unlike enable(), this does not look for an adapter. A true result means only that the
        // system enable dialog was launched, not that the user accepted it.
        if (isSupported())
        {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            _extContext.getActivity().startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            result = true;
        }

        return result;
    }



    public boolean disable()
    {
        FREUtils.log( TAG, "disable()" );
        boolean result  = false;
        if (isSupported())
        {
            BluetoothAdapter adapter = getAdapter( _extContext.getActivity() );
            if (adapter != null)
            {
                result = adapter.disable();
            }
        }
        return result;
    }



    // Properties
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    public CentralManager centralManager()
    {
        if ( _centralManager == null )
        {
            _centralManager = new CentralManager( _extContext );
        }
        return _centralManager;
    }


    public PeripheralManager peripheralManager()
    {
        if ( _peripheralManager == null )
        {
            _peripheralManager = new PeripheralManager( _extContext );
        }
        return _peripheralManager;
    }




    // Helper functions
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    public static @SuppressLint({"InlinedApi", "NewApi"}) BluetoothAdapter getAdapter(Activity activity)
    {
        FREUtils.log( TAG, "getAdapter()" );
        BluetoothAdapter adapter;
        // From API 18 the adapter comes from the BluetoothManager system service, and older
        // releases use the static default adapter. Either way the result may be null, which
        // callers treat as no adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bluetoothManager.getAdapter();
        }
        else
        {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        FREUtils.log( TAG, "adapter valid = %b", adapter != null );
        return adapter;
    }




    // Listeners
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    private final BroadcastReceiver _stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
            {
                // If the extra is missing, the value falls back to BluetoothAdapter.ERROR, which
                // is still converted and dispatched.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // The same state string is sent three times, once each for the general, central
                // and peripheral event types. Listeners of any one type therefore see every
                // change, whether or not the matching manager exists.
                _extContext.dispatchEvent( BluetoothLEEvent.STATE_CHANGED,
                                           BluetoothLEEvent.formatStateForEvent( BLEFREUtils.stateToString( state ) ) );

                _extContext.dispatchEvent( CentralManagerEvent.STATE_CHANGED,
                                           CentralManagerEvent.formatStateForEvent( BLEFREUtils.stateToString( state ) ) );

                _extContext.dispatchEvent( PeripheralManagerEvent.STATE_CHANGED,
                                           PeripheralManagerEvent.formatStateForEvent( BLEFREUtils.stateToString( state ) ) );
            }

        }
    };


}
