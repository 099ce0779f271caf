/*
 * Converts a GATT characteristic between the platform's BluetoothGattCharacteristic and a plain
 * form whose properties and permissions are lists of ActionScript names. Both directions use the
 * same parallel name and flag tables. namesOf turns a bit mask into the names whose flags are set,
 * and flagsOf ORs together the flags of the names present. A remote characteristic is read into
 * this form when it is discovered, and toGattCharacteristic builds one for the local GATT server.
 */
package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class Characteristic
{

	/**
	 * The client characteristic configuration descriptor, which a central writes to subscribe.
	 */
	public static final UUID	CLIENT_CONFIGURATION	= UUID.fromString( "00002902-0000-1000-8000-00805f9b34fb" );

	// The ActionScript names of the platform's property and permission flags, side by side.
	private static final String[]	PROPERTY_NAMES		= { "broadcast", "read", "writeWithoutResponse", "write", "notify", "indicate", "authenticatedSignedWrites", "extendedProperties" };
	/**
	 * Must keep the same length and order as PROPERTY_NAMES, because entry i of one pairs with
	 * entry i of the other.
	 */
	private static final int[]		PROPERTY_FLAGS		= { BluetoothGattCharacteristic.PROPERTY_BROADCAST, BluetoothGattCharacteristic.PROPERTY_READ,
															BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PROPERTY_WRITE,
															BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PROPERTY_INDICATE,
															BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS };
	private static final String[]	PERMISSION_NAMES	= { "readable", "readEncryptionRequired", "writeable", "writeEncryptionRequired" };
	/**
	 * Paired by index with PERMISSION_NAMES in the same way.
	 */
	private static final int[]		PERMISSION_FLAGS	= { BluetoothGattCharacteristic.PERMISSION_READ, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED,
															BluetoothGattCharacteristic.PERMISSION_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED };


	public UUID					uuid;
	public ArrayList<String>	properties		= new ArrayList<String>();
	public ArrayList<String>	permissions		= new ArrayList<String>();
	public byte[]				value;


	public Characteristic()
	{
	}


	public Characteristic( BluetoothGattCharacteristic characteristic )
	{
		uuid		= characteristic.getUuid();
		properties	= namesOf( characteristic.getProperties(), PROPERTY_NAMES, PROPERTY_FLAGS );
		permissions	= namesOf( characteristic.getPermissions(), PERMISSION_NAMES, PERMISSION_FLAGS );
		value		= characteristic.getValue();
	}


	/**
	 * The platform's characteristic for the GATT server. One that notifies or indicates gets the
	 * client configuration descriptor, so centrals can subscribe to it.
	 */
	public BluetoothGattCharacteristic toGattCharacteristic()
	{
		int flags = flagsOf( properties, PROPERTY_NAMES, PROPERTY_FLAGS );
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic( uuid, flags, flagsOf( permissions, PERMISSION_NAMES, PERMISSION_FLAGS ) );
		characteristic.setValue( value );
		// Either bit adds the descriptor. For example, properties ["read", "notify"] give flags
		// PROPERTY_READ|PROPERTY_NOTIFY, and the characteristic gets one descriptor with read and
		// write permission.
		if ((flags & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0)
		{
			characteristic.addDescriptor( new BluetoothGattDescriptor( CLIENT_CONFIGURATION,
					BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE ) );
		}
		return characteristic;
	}



	private static ArrayList<String> namesOf( int flags, String[] names, int[] values )
	{
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < names.length; i++)
		{
			// Names come out in table order, not in the order of the mask, and set bits that have
			// no table entry are dropped.
			if ((flags & values[i]) != 0) result.add( names[i] );
		}
		return result;
	}


	private static int flagsOf( List<String> names, String[] allNames, int[] values )
	{
		int flags = 0;
		for (int i = 0; i < allNames.length; i++)
		{
			// Unknown names are ignored, and a duplicate name ORs the same bit again, so it
			// changes nothing.
			if (names.contains( allNames[i] )) flags |= values[i];
		}
		return flags;
	}

}
