/*
 * Runs the device as a Bluetooth LE peripheral for the extension context. initialise opens the
 * GATT server, which the service, request and update methods then use, so it must be called first.
 * Services go to the server one at a time, and the server callback sends the next queued one after
 * the previous one is reported. Centrals' reads and writes are stored by the platform's request id
 * and passed on as events, and the app answers through respondToRequest. Writes to a
 * characteristic's client configuration track subscribers, whom updateValue notifies.
 */
package com.elsarix.extension.bluetoothle.controller.peripheral;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.ParcelUuid;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.controller.BluetoothLEController;
import com.elsarix.extension.bluetoothle.events.CentralEvent;
import com.elsarix.extension.bluetoothle.events.PeripheralManagerEvent;
import com.elsarix.extension.bluetoothle.events.RequestEvent;
import com.elsarix.extension.bluetoothle.objects.Central;
import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.objects.Request;
import com.elsarix.extension.bluetoothle.objects.Service;
import com.elsarix.extension.bluetoothle.util.FREUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * The local peripheral: a GATT server with the added services, and the LE advertiser. Centrals'
 * requests are kept under their id until respondToRequest answers them.
 */
@SuppressWarnings("deprecation")
public class PeripheralManager
{

    /**
     * tag used for identifying platform messages arising from this extension
     */
    public static final String TAG = PeripheralManager.class.getSimpleName();



    /**
     * Supplies the activity for system services and the adapter, and receives every event this
     * class dispatches.
     */
    private       IExtensionContext   _extContext;
    /**
     * Null until initialise and again after dispose; the service, request and update methods
     * dereference it.
     */
    private       BluetoothGattServer _server               = null;
    /**
     * True from a start request until a stop or a failed start; it does not confirm that
     * advertising is running.
     */
    private       boolean             _isAdvertising        = false;
    /**
     * The app's services by UUID, used to report the app's own object when the server confirms an
     * addition; a later service with the same UUID replaces the earlier one.
     */
    private       HashMap<UUID, Service>  _services         = new HashMap<UUID, Service>();
    /**
     * Requests awaiting an answer, keyed by the platform's request id; respondToRequest removes
     * each one as it answers it.
     */
    private       HashMap<Integer, Request> _requests       = new HashMap<Integer, Request>();
    private       HashMap<UUID, HashSet<BluetoothDevice>> _subscribers = new HashMap<UUID, HashSet<BluetoothDevice>>();
    /**
     * True while the server is adding a service, until onServiceAdded arrives.
     */
    private       boolean             _isAddingService      = false;
    /**
     * Services queued while another one is being added, first in, first out.
     */
    private       ArrayList<Service>  _waitingServices      = new ArrayList<Service>();
    /**
     * Parts of long writes for each central, kept until that central's execute write.
     */
    private       HashMap<BluetoothDevice, ArrayList<Request>> _preparedWrites = new HashMap<BluetoothDevice, ArrayList<Request>>();


    // Construction
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------
    public PeripheralManager( IExtensionContext extensionContext )
    {
        // Only stores the context; nothing touches Bluetooth until initialise.
        _extContext = extensionContext;
    }


    /**
     * Stops advertising if the flag is set, then closes the server and nulls it so initialise can
     * open a new one; the stored services, requests and subscribers are not cleared.
     */
    public void dispose()
    {
        if (_isAdvertising)
        {
            stopAdvertising();
        }
        if (_server != null)
        {
            _server.close();
            _server = null;
        }
    }


    public void initialise()
    {
        FREUtils.log( TAG, "initialise()" );
        if (_server == null)
        {
            BluetoothManager bluetoothManager = (BluetoothManager) _extContext.getActivity().getSystemService( Context.BLUETOOTH_SERVICE );
            // The server callback below receives every event from this server.
            _server = bluetoothManager.openGattServer( _extContext.getActivity(), _serverCallback );
        }
    }


    public boolean isSupported()
    {
        FREUtils.log( TAG, "isSupported()" );
        BluetoothAdapter adapter = BluetoothLEController.getAdapter( _extContext.getActivity() );
        // Needs both an adapter and support for multiple advertisements.
        return adapter != null && adapter.isMultipleAdvertisementSupported();
    }



    // Services
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    public boolean addService( Service service )
    {
        FREUtils.log( TAG, "addService( %s )", service.uuid );
        // The outcome arrives in onServiceAdded, which reports this service. The server takes one
        // service at a time: while one is being added, the next ones wait here, in order.
        _services.put( service.uuid, service );
        if (_isAddingService)
        {
            // ArrayList.add always answers true, so a queued service reports success here; its
            // real outcome comes only in the event.
            return _waitingServices.add( service );
        }
        // The server's answer says whether it accepted the request; false leaves the flag down, so
        // the next call goes straight to the server.
        _isAddingService = _server.addService( service.toGattService() );
        return _isAddingService;
    }


    public boolean removeService( Service service )
    {
        FREUtils.log( TAG, "removeService( %s )", service.uuid );
        // Dropped from the map even when the server does not hold the service, in which case the
        // method answers false.
        _services.remove( service.uuid );
        BluetoothGattService gattService = _server.getService( service.uuid );
        return gattService != null && _server.removeService( gattService );
    }


    public boolean removeAllServices()
    {
        FREUtils.log( TAG, "removeAllServices()" );
        // The queue is emptied too, so queued services are never added.
        _services.clear();
        _waitingServices.clear();
        _server.clearServices();
        return true;
    }



    // Advertising
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    public boolean isAdvertising()
    {
        FREUtils.log( TAG, "isAdvertising()" );
        return _isAdvertising;
    }


    public boolean startAdvertising( String localName, ArrayList<Service> services )
    {
        FREUtils.log( TAG, "startAdvertising( %s )", localName );
        BluetoothLeAdvertiser advertiser = advertiser();
        if (advertiser == null)
        {
            return false;
        }
        // The platform advertises the adapter's name as the local name.
        if (localName != null)
        {
            // This renames the local adapter itself, not just this advertisement.
            BluetoothLEController.getAdapter( _extContext.getActivity() ).setName( localName );
        }
        // The name goes into the advertisement only when one was given; a null localName keeps the
        // adapter's current name and leaves it out.
        AdvertiseData.Builder data = new AdvertiseData.Builder().setIncludeDeviceName( localName != null );
        // services must not be null; each one adds its UUID whether or not it was added to the
        // server, and an empty list advertises none.
        for (Service service : services)
        {
            data.addServiceUuid( new ParcelUuid( service.uuid ) );
        }
        // Connectable so centrals can connect to the GATT server; the outcome arrives in
        // _advertiseCallback.
        advertiser.startAdvertising( new AdvertiseSettings.Builder().setConnectable( true ).build(), data.build(), _advertiseCallback );
        // Marked as advertising once requested; a failure to start clears it again.
        _isAdvertising = true;
        return true;
    }


    public boolean stopAdvertising()
    {
        FREUtils.log( TAG, "stopAdvertising()" );
        BluetoothLeAdvertiser advertiser = advertiser();
        if (advertiser == null)
        {
            return false;
        }
        advertiser.stopAdvertising( _advertiseCallback );
        // Cleared once stop is requested; with no advertiser the method returns false and the flag
        // stays as it was.
        _isAdvertising = false;
        return true;
    }



    // Requests
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    /**
     * Answers the request kept under id: "success", or any other response as a failure. An id
     * that no request is waiting under answers false.
     */
    public boolean respondToRequest( String id, String response, byte[] data )
    {
        FREUtils.log( TAG, "respondToRequest( %s, %s )", id, response );
        // The id comes as text; one that is not a decimal integer throws NumberFormatException.
        int requestId = Integer.parseInt( id );
        // Removed before answering, so each request is answered at most once; a second call with
        // the same id returns false.
        Request request = _requests.remove( requestId );
        if (request == null)
        {
            return false;
        }
        // Only the exact, case-sensitive "success" maps to GATT_SUCCESS; "Success", null or any
        // other text maps to GATT_FAILURE.
        int status = "success".equals( response ) ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE;
        // The stored central and offset go back with the data; the result is whether the platform
        // sent the response.
        return _server.sendResponse( request.central.device, requestId, status, request.offset, data );
    }


    /**
     * Sets the local characteristic's value and notifies the centrals subscribed to it.
     */
    public boolean updateValue( Characteristic characteristic, byte[] data )
    {
        FREUtils.log( TAG, "updateValue( %s )", characteristic.uuid );
        // Looked up by UUID among the server's services; an unknown UUID returns false with
        // nothing sent.
        BluetoothGattCharacteristic c = BLEFREUtils.findCharacteristic( _server.getServices(), characteristic.uuid );
        if (c == null)
        {
            return false;
        }
        // notifyCharacteristicChanged sends the characteristic's current value, so the value is
        // set first.
        c.setValue( data );
        // confirm asks for an indication: a characteristic with the NOTIFY property is notified
        // without confirmation, while one without it, such as INDICATE only, gets confirm true.
        boolean confirm = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
        HashSet<BluetoothDevice> subscribers = _subscribers.get( c.getUuid() );
        // With no subscribers nothing is sent and true is still returned; the result of each
        // notify is not checked.
        if (subscribers != null)
        {
            for (BluetoothDevice device : subscribers)
            {
                _server.notifyCharacteristicChanged( device, c, confirm );
            }
        }
        return true;
    }



    // Helper functions
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    private BluetoothLeAdvertiser advertiser()
    {
        BluetoothAdapter adapter = BluetoothLEController.getAdapter( _extContext.getActivity() );
        // Null when there is no adapter; the platform can also return null, for example when
        // Bluetooth is off.
        return adapter != null ? adapter.getBluetoothLeAdvertiser() : null;
    }



    // Listeners
    //--------------------------------------------------------------------------
    //
    //
    //
    //--------------------------------------------------------------------------

    private final BluetoothGattServerCallback _serverCallback = new BluetoothGattServerCallback()
    {
        @Override
        public void onServiceAdded( int status, BluetoothGattService service )
        {
            FREUtils.log( TAG, "onServiceAdded( %d, %s )", status, service.getUuid() );
            boolean added = status == BluetoothGatt.GATT_SUCCESS;
            // The payload uses the app's Service stored under the reported UUID, with an error
            // message only on failure.
            _extContext.dispatchEvent( added ? PeripheralManagerEvent.SERVICE_ADD : PeripheralManagerEvent.SERVICE_ADD_ERROR,
                                       PeripheralManagerEvent.formatServiceForEvent( _services.get( service.getUuid() ),
                                                                                     added ? null : "service could not be added", status ) );
            // The next waiting service goes to the server now; one it does not take is reported in turn.
            _isAddingService = false;
            if (!_waitingServices.isEmpty())
            {
                // remove(0) keeps the order in which the services were queued.
                Service next = _waitingServices.remove( 0 );
                // Worked example: A is being added while B and C wait. A's callback sends B; if
                // the server refuses B, B is reported through this same method as
                // SERVICE_ADD_ERROR, and that nested call sends C.
                if (!addService( next ))
                {
                    onServiceAdded( BluetoothGatt.GATT_FAILURE, next.toGattService() );
                }
            }
        }

        @Override
        public void onCharacteristicReadRequest( BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic )
        {
            FREUtils.log( TAG, "onCharacteristicReadRequest( %s, %d )", device.getAddress(), requestId );
            // A read carries no value; the offset is kept for the response.
            Request request = new Request( new Central( device ), new Characteristic( characteristic ), offset, null );
            // Held until the app calls respondToRequest with this id.
            _requests.put( requestId, request );
            _extContext.dispatchEvent( RequestEvent.READ, RequestEvent.formatRequestForEvent( requestId, request ) );
        }

        @Override
        public void onCharacteristicWriteRequest( BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
                                                  boolean preparedWrite, boolean responseNeeded, int offset, byte[] value )
        {
            FREUtils.log( TAG, "onCharacteristicWriteRequest( %s, %d )", device.getAddress(), requestId );
            Request request = new Request( new Central( device ), new Characteristic( characteristic ), offset, value );
            if (preparedWrite)
            {
                // A part of a long write: kept until the central's execute write, each part answered as it comes.
                ArrayList<Request> parts = _preparedWrites.get( device );
                // A central's first part starts its list.
                if (parts == null)
                {
                    parts = new ArrayList<Request>();
                    _preparedWrites.put( device, parts );
                }
                parts.add( request );
                if (responseNeeded)
                {
                    // The part's value and offset are echoed back as acknowledgement.
                    _server.sendResponse( device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value );
                }
                return;
            }
            // A plain write waits for respondToRequest like a read, and the event carries it as a
            // one-element list.
            _requests.put( requestId, request );
            _extContext.dispatchEvent( RequestEvent.WRITE, RequestEvent.formatWriteRequestsForEvent( requestId, Arrays.asList( request ) ) );
        }

        @Override
        public void onExecuteWrite( BluetoothDevice device, int requestId, boolean execute )
        {
            FREUtils.log( TAG, "onExecuteWrite( %s, %d, %b )", device.getAddress(), requestId, execute );
            // Removed in every case, so a cancelled long write leaves nothing behind.
            ArrayList<Request> parts = _preparedWrites.remove( device );
            if (execute && parts != null)
            {
                // The parts go out together under the execute write's id, and respondToRequest answers it.
                _requests.put( requestId, parts.get( 0 ) );
                _extContext.dispatchEvent( RequestEvent.WRITE, RequestEvent.formatWriteRequestsForEvent( requestId, parts ) );
            }
            else
            {
                // A cancel, or an execute with no parts held, is answered with success at once.
                _server.sendResponse( device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null );
            }
        }

        @Override
        public void onDescriptorWriteRequest( BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                              boolean preparedWrite, boolean responseNeeded, int offset, byte[] value )
        {
            FREUtils.log( TAG, "onDescriptorWriteRequest( %s, %s )", device.getAddress(), descriptor.getUuid() );
            // Other descriptors change no state but still get the response below.
            if (Characteristic.CLIENT_CONFIGURATION.equals( descriptor.getUuid() ))
            {
                // A central subscribes by writing the characteristic's client configuration.
                BluetoothGattCharacteristic c = descriptor.getCharacteristic();
                HashSet<BluetoothDevice> subscribers = _subscribers.get( c.getUuid() );
                if (subscribers == null)
                {
                    subscribers = new HashSet<BluetoothDevice>();
                    _subscribers.put( c.getUuid(), subscribers );
                }
                // Only the exact disable bytes unsubscribe; the enable-notification value, the
                // enable-indication value or any other bytes subscribe.
                boolean subscribe = !Arrays.equals( value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE );
                // The set ignores a repeat subscribe from the same central, but the event is still
                // dispatched.
                if (subscribe)  subscribers.add( device );
                else            subscribers.remove( device );
                _extContext.dispatchEvent( subscribe ? CentralEvent.SUBSCRIBE : CentralEvent.UNSUBSCRIBE,
                                           CentralEvent.formatForEvent( new Central( device ), new Characteristic( c ) ) );
            }
            if (responseNeeded)
            {
                // Every descriptor write that needs a response is answered with success, echoing
                // the value.
                _server.sendResponse( device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value );
            }
        }
    };


    private final AdvertiseCallback _advertiseCallback = new AdvertiseCallback()
    {
        @Override
        public void onStartSuccess( AdvertiseSettings settingsInEffect )
        {
            FREUtils.log( TAG, "onStartSuccess()" );
            _extContext.dispatchEvent( PeripheralManagerEvent.START_ADVERTISING, "{}" );
        }

        @Override
        public void onStartFailure( int errorCode )
        {
            FREUtils.log( TAG, "onStartFailure( %d )", errorCode );
            // Only the flag is cleared; no event reports the failure.
            _isAdvertising = false;
        }
    };

}
