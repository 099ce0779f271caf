/*
 * Runs LE scans on the adapter and keeps a list of the peripherals found, giving each one a small
 * integer identifier that connect, disconnect and lookups use later. One LeScanCallback is shared
 * by scanForPeripherals and stopScan, so stopping removes the same callback that started the scan.
 * Each scan result is matched to an existing entry by device address, or added with a fresh
 * identifier, and then dispatched as a discovered event. The list grows across scans and is
 * emptied only in dispose.
 */
package com.elsarix.extension.bluetoothle.controller.central;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.controller.BluetoothLEController;
import com.elsarix.extension.bluetoothle.events.PeripheralEvent;
import com.elsarix.extension.bluetoothle.objects.Peripheral;
import com.elsarix.extension.bluetoothle.util.FREUtils;

import java.util.ArrayList;
import java.util.UUID;

public class CentralManager
{

    /**
     * tag used for identifying platform messages arising from this extension
     */
    public static final String TAG = CentralManager.class.getSimpleName();



    private       IExtensionContext   _extContext;
    /**
     * Entries are added only by the scan callback and never removed before dispose, so an
     * identifier keeps pointing at the same device across repeated scans.
     */
    private       ArrayList<Peripheral>      _peripherals;
    /**
     * Set by scanForPeripherals and cleared by stopScan; dispose reads it to decide whether a scan
     * must be stopped.
     */
    private       boolean             _isScanning             = false;


    // Construction
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------
    public CentralManager( IExtensionContext extensionContext )
    {
        _extContext        = extensionContext;
        _peripherals       = new ArrayList<Peripheral>();
    }


    public void dispose()
    {
        if (_isScanning)
        {
            stopScan();
        }
        _peripherals.clear();
        // After dispose the list is null, so any later lookup on this instance throws; a running
        // scan is stopped first, so no scan callback comes after.
        _peripherals = null;
    }


    public void initialise()
    {
        FREUtils.log( TAG, "initialise()" );
    }


    // Properties
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    public boolean isScanning()
    {
        FREUtils.log( TAG, "isScanning()" );
        return _isScanning;
    }



    // Functions

    public boolean scanForPeripherals( UUID[] UUIDs )
    {
        FREUtils.log( TAG, "scanForPeripherals()" );
        boolean result = true;
        BluetoothAdapter adapter = BluetoothLEController.getAdapter( _extContext.getActivity() );
        if (adapter != null)
        {
            // An empty array starts an unfiltered scan, and a non-empty one passes the service
            // UUIDs as a filter. A null array throws here.
            if (UUIDs.length > 0)   adapter.startLeScan( UUIDs, _leScanCallback );
            else                    adapter.startLeScan( _leScanCallback );
            _isScanning = true;
        }
        else
        {
            // False means only that no adapter was found; when an adapter exists the method
            // reports true.
            result = false;
        }
        return result;
    }



    public boolean stopScan()
    {
        FREUtils.log( TAG, "stopScan()" );
        BluetoothAdapter adapter = BluetoothLEController.getAdapter( _extContext.getActivity() );
        if (adapter != null) {
            // With no adapter the scanning flag stays as it was and false is returned.
            _isScanning = false;
            adapter.stopLeScan( _leScanCallback );
            return true;
        }
        return false;
    }



    public boolean connect( int identifier )
    {
        FREUtils.log( TAG, "connect( %d )", identifier );
        // An unknown identifier yields false; otherwise the Peripheral's own connect or disconnect
        // result is returned.
        Peripheral p = peripheralByIdentifier( identifier );
        if (p != null)
        {
            return p.connect();
        }
        return false;
    }



    public boolean disconnect( int identifier )
    {
        FREUtils.log( TAG, "disconnect( %d )", identifier );
        Peripheral p = peripheralByIdentifier( identifier );
        if (p != null)
        {
            return p.disconnect();
        }
        return false;
    }


    public Peripheral peripheralByIdentifier( int identifier )
    {
        FREUtils.log( TAG, "peripheralByIdentifier( %d )", identifier );
        // Linear search by the identifier assigned in the scan callback; it returns null when
        // nothing matches.
        for ( Peripheral p : _peripherals )
        {
            if (p.identifier == identifier)
            {
                return p;
            }
        }
        return null;
    }








    private Peripheral peripheralByBluetoothDevice( BluetoothDevice d )
    {
        if (d != null)
        {
            for (Peripheral p : _peripherals)
            {
                // Devices are matched by hardware address string, so the same device reported
                // through a different BluetoothDevice object still maps to a single entry.
                if (p.device != null && d.getAddress().equals(p.device.getAddress()))
                {
                    return p;
                }
            }
        }
        return null;
    }



    private int uniquePeripheralIdentifier()
    {
        // Counts up from 1 and returns the first value no listed peripheral uses. For example,
        // with identifiers 1, 2 and 3 present, the loop tests 1, 2 and 3 and returns 4. Each
        // attempt rescans the whole list.
        int id = 0;
        boolean unique = false;
        do
        {
            unique = true;
            id++;
            for ( Peripheral p : _peripherals )
            {
                if (p.identifier == id)
                {
                    unique = false;
                }
            }
        } while (!unique);
        return id;
    }




    // Listeners
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    private final BluetoothAdapter.LeScanCallback _leScanCallback = new BluetoothAdapter.LeScanCallback()
    {
        @Override
        public void onLeScan( final BluetoothDevice device, final int rssi, byte[] scanRecord )
        {
            FREUtils.log( TAG, "onLeScan( [%s [%d] %s], %d, ... )", device.getName(), device.getType(), device.getAddress(), rssi );

            // An existing entry keeps its identifier and only has its rssi refreshed. A new entry
            // gets the next free identifier and is appended before the event, so lookups by that
            // identifier work immediately.
            Peripheral p = peripheralByBluetoothDevice(device);
            if (p == null)
            {
                p = new Peripheral( _extContext );
                p.identifier = uniquePeripheralIdentifier();
                p.device     = device;
                p.rssi       = rssi;
                _peripherals.add( p );
            }
            p.rssi = rssi;

            // Sent for every advertisement received, including repeats from an already known
            // device.
            _extContext.dispatchEvent( PeripheralEvent.DISCOVERED,
                                       PeripheralEvent.formatForEvent( p ) );
        }
    };

}
