/*
 * Runs a GATT client session with one remote device and turns the platform's asynchronous
 * callbacks into extension events. connect stores the BluetoothGatt in _gatt, and the callback
 * closes and clears it on disconnect, so the other operations depend on a live connection. Service
 * discovery rebuilds services, filtered by the UUIDs kept in _serviceUUIDs. Characteristic
 * discovery then fills one of those services from data the platform already holds. Reads, writes
 * and subscriptions return whether the request started, and their outcomes come back through the
 * callback as characteristic events.
 */
package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.events.CharacteristicEvent;
import com.elsarix.extension.bluetoothle.events.PeripheralEvent;
import com.elsarix.extension.bluetoothle.util.FREUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * A remote peripheral found by scanning. Each operation starts on the device's GATT connection
 * and answers whether it started; the outcome arrives as an event from the GATT callback.
 */
@SuppressWarnings("deprecation")
public class Peripheral
{

	public static final String	TAG		= Peripheral.class.getSimpleName();


	public int					identifier;
	public BluetoothDevice		device;
	public int					rssi;
	public ArrayList<Service>	services	= new ArrayList<Service>();


	public Peripheral( IExtensionContext extensionContext )
	{
		_extContext = extensionContext;
	}



	//---- Connection

	public boolean connect()
	{
		FREUtils.log( TAG, "connect()" );
		// A second connect while a connection exists reuses it and does not open another;
		// autoConnect false asks for a direct connection.
		if (_gatt == null)
		{
			_gatt = device.connectGatt( _extContext.getActivity(), false, _gattCallback );
		}
		// True means only that the request began; CONNECT or CONNECT_FAIL follows from
		// onConnectionStateChange.
		return _gatt != null;
	}


	public boolean disconnect()
	{
		FREUtils.log( TAG, "disconnect()" );
		if (_gatt == null)
		{
			return false;
		}
		// _gatt stays set until the callback reports STATE_DISCONNECTED, which sends DISCONNECT
		// and closes the connection.
		_gatt.disconnect();
		return true;
	}



	//---- GATT client

	public boolean discoverServices( UUID[] UUIDs )
	{
		FREUtils.log( TAG, "discoverServices()" );
		// An empty array discovers every service.
		_serviceUUIDs = UUIDs;
		// Requires a live connection from connect, since _gatt is dereferenced directly; the
		// stored filter is applied later, in onServicesDiscovered.
		return _gatt.discoverServices();
	}


	public boolean discoverCharacteristics( UUID serviceUUID, UUID[] UUIDs )
	{
		FREUtils.log( TAG, "discoverCharacteristics( %s )", serviceUUID );
		BluetoothGattService gattService = _gatt.getService( serviceUUID );
		Service service = null;
		for (Service s : services)
		{
			if (s.uuid.equals( serviceUUID )) service = s;
		}
		// Fails when the platform does not know the service or when the last service discovery
		// filtered it out of services.
		if (gattService == null || service == null)
		{
			return false;
		}
		// The platform has found the characteristics with the services, so the event follows at
		// once.
		service.characteristics.clear();
		for (BluetoothGattCharacteristic c : gattService.getCharacteristics())
		{
			if (matches( UUIDs, c.getUuid() )) service.characteristics.add( new Characteristic( c ) );
		}
		_extContext.dispatchEvent( PeripheralEvent.DISCOVER_CHARACTERISTICS, PeripheralEvent.formatForEvent( this ) );
		return true;
	}


	public boolean readValueForCharacteristic( UUID uuid )
	{
		FREUtils.log( TAG, "readValueForCharacteristic( %s )", uuid );
		BluetoothGattCharacteristic c = BLEFREUtils.findCharacteristic( _gatt.getServices(), uuid );
		// The platform call answers whether the read was queued; the value arrives in
		// onCharacteristicRead.
		return c != null && _gatt.readCharacteristic( c );
	}


	public boolean writeValueForCharacteristic( UUID uuid, byte[] value )
	{
		FREUtils.log( TAG, "writeValueForCharacteristic( %s )", uuid );
		BluetoothGattCharacteristic c = BLEFREUtils.findCharacteristic( _gatt.getServices(), uuid );
		// Short-circuits, so setValue runs only when the characteristic exists, and the write is
		// sent only if setValue succeeds.
		return c != null && c.setValue( value ) && _gatt.writeCharacteristic( c );
	}


	public boolean subscribeToCharacteristic( UUID uuid )
	{
		FREUtils.log( TAG, "subscribeToCharacteristic( %s )", uuid );
		return setNotification( uuid, true );
	}


	public boolean unsubscribeToCharacteristic( UUID uuid )
	{
		FREUtils.log( TAG, "unsubscribeToCharacteristic( %s )", uuid );
		return setNotification( uuid, false );
	}



	//---- Helpers

	private static boolean matches( UUID[] UUIDs, UUID uuid )
	{
		// For example, an empty filter matches any UUID, while [A, B] matches only A or B.
		return UUIDs.length == 0 || Arrays.asList( UUIDs ).contains( uuid );
	}


	/**
	 * Turns notification on or off here, then writes the characteristic's client configuration
	 * descriptor so the peripheral starts or stops sending. Notify is preferred to indicate.
	 */
	private boolean setNotification( UUID uuid, boolean enable )
	{
		BluetoothGattCharacteristic c = BLEFREUtils.findCharacteristic( _gatt.getServices(), uuid );
		BluetoothGattDescriptor descriptor = c != null ? c.getDescriptor( Characteristic.CLIENT_CONFIGURATION ) : null;
		// The local notification state changes only when the client configuration descriptor
		// exists, so a characteristic without it cannot be subscribed.
		if (descriptor == null || !_gatt.setCharacteristicNotification( c, enable ))
		{
			return false;
		}
		// Properties NOTIFY|INDICATE with enable true write ENABLE_NOTIFICATION_VALUE, INDICATE
		// alone writes ENABLE_INDICATION_VALUE, and enable false writes
		// DISABLE_NOTIFICATION_VALUE.
		descriptor.setValue( !enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
				: (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
				: BluetoothGattDescriptor.ENABLE_INDICATION_VALUE );
		return _gatt.writeDescriptor( descriptor );
	}


	private void dispatchCharacteristicEvent( String code, BluetoothGattCharacteristic c, int status )
	{
		// A Characteristic is built from the platform object at dispatch time, and the error text
		// is set only for a status other than success.
		_extContext.dispatchEvent( code, CharacteristicEvent.formatForEvent( this, new Characteristic( c ),
				status == BluetoothGatt.GATT_SUCCESS ? null : "GATT operation failed", status ) );
	}



	//---- Listeners

	private final BluetoothGattCallback _gattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange( BluetoothGatt gatt, int status, int newState )
		{
			FREUtils.log( TAG, "onConnectionStateChange( %d, %d )", status, newState );
			// _connected is set before the event so that a later STATE_DISCONNECTED is reported as
			// DISCONNECT.
			if (newState == BluetoothProfile.STATE_CONNECTED)
			{
				_connected = true;
				_extContext.dispatchEvent( PeripheralEvent.CONNECT, PeripheralEvent.formatForEvent( Peripheral.this ) );
			}
			else if (newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				// Losing a connection is a disconnect; never reaching one is a failed connect.
				_extContext.dispatchEvent( _connected ? PeripheralEvent.DISCONNECT : PeripheralEvent.CONNECT_FAIL,
										   PeripheralEvent.formatForEvent( Peripheral.this ) );
				// Closing the connection and clearing _gatt lets the next connect open a fresh
				// one.
				_connected = false;
				gatt.close();
				_gatt = null;
			}
		}

		@Override
		public void onServicesDiscovered( BluetoothGatt gatt, int status )
		{
			FREUtils.log( TAG, "onServicesDiscovered( %d )", status );
			// The status is not checked: the list is rebuilt from gatt.getServices() and
			// DISCOVER_SERVICES is sent in every case.
			services.clear();
			for (BluetoothGattService service : gatt.getServices())
			{
				if (matches( _serviceUUIDs, service.getUuid() )) services.add( new Service( service ) );
			}
			_extContext.dispatchEvent( PeripheralEvent.DISCOVER_SERVICES, PeripheralEvent.formatForEvent( Peripheral.this ) );
		}

		@Override
		public void onCharacteristicRead( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status )
		{
			dispatchCharacteristicEvent( status == BluetoothGatt.GATT_SUCCESS ? CharacteristicEvent.UPDATE : CharacteristicEvent.UPDATE_ERROR, characteristic, status );
		}

		@Override
		public void onCharacteristicChanged( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic )
		{
			// A notification carries no status, so it is reported as a successful UPDATE, the same
			// code that a read sends.
			dispatchCharacteristicEvent( CharacteristicEvent.UPDATE, characteristic, BluetoothGatt.GATT_SUCCESS );
		}

		@Override
		public void onCharacteristicWrite( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status )
		{
			dispatchCharacteristicEvent( status == BluetoothGatt.GATT_SUCCESS ? CharacteristicEvent.WRITE_SUCCESS : CharacteristicEvent.WRITE_ERROR, characteristic, status );
		}

		@Override
		public void onDescriptorWrite( BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status )
		{
			if (Characteristic.CLIENT_CONFIGURATION.equals( descriptor.getUuid() ))
			{
				// The subscription state is read back from the written value. Anything other than
				// DISABLE_NOTIFICATION_VALUE counts as subscribed, so notify and indicate both
				// give SUBSCRIBE.
				boolean subscribed = !Arrays.equals( descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE );
				dispatchCharacteristicEvent( status != BluetoothGatt.GATT_SUCCESS ? CharacteristicEvent.SUBSCRIBE_ERROR
											 : subscribed ? CharacteristicEvent.SUBSCRIBE : CharacteristicEvent.UNSUBSCRIBE,
											 descriptor.getCharacteristic(), status );
			}
		}
	};



//*********
//	PRIV
//*********

	private IExtensionContext	_extContext;
	/**
	 * Null while no connection is open; connect sets it and onConnectionStateChange clears it.
	 */
	private BluetoothGatt		_gatt			= null;
	private boolean				_connected		= false;
	/**
	 * Empty by default, so onServicesDiscovered keeps every service until a filter is given.
	 */
	private UUID[]				_serviceUUIDs	= new UUID[0];

}
