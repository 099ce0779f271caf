/*
 * Converts between Bluetooth LE identifiers, Android adapter and bond codes, and AIR
 * native-extension objects. Incoming FREObjects are turned into Service and Characteristic models,
 * 16-bit UUIDs are expanded to full form and extracted back, and a characteristic is looked up
 * across a list of services. Integer states are mapped to the strings that ActionScript sees.
 */
package com.elsarix.extension.bluetoothle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.objects.Service;
import com.elsarix.extension.bluetoothle.util.FREUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class BLEFREUtils
{
	
	public static int getAssignedNumber(UUID uuid)
	{
		// Keeps bits 32 to 47 of the high half, which is where the 16-bit short form sits in a
		// Bluetooth base UUID. For example, 0000abcd-0000-1000-8000-00805f9b34fb gives 0xABCD. The
		// result is at most 0xFFFF, so the int cast never goes negative.
		long assignedNumber = ( uuid.getMostSignificantBits() & 0x0000FFFF00000000l ) >> 32;	
		return (int) assignedNumber;
	}
	
	
	public static UUID uuidFromString( String strUUID )
	{
		// Only a 4-character string is expanded, for example "abcd" becomes
		// 0000abcd-0000-1000-8000-00805f9b34fb. Any other string goes to UUID.fromString
		// unchanged, which throws IllegalArgumentException if it is malformed. A null string
		// throws on length().
		if (strUUID.length() == 4)
		{
			strUUID = "0000"+strUUID+"-0000-1000-8000-00805f9b34fb";
		}
		return UUID.fromString(strUUID);
	}
	
	
	
	
	/**
	 * The first characteristic with this UUID in the services, or null.
	 */
	public static BluetoothGattCharacteristic findCharacteristic( List<BluetoothGattService> services, UUID uuid )
	{
		for (BluetoothGattService service : services)
		{
			// getCharacteristic returns null when a service does not contain the UUID, so the loop
			// moves on to the next service in list order.
			BluetoothGattCharacteristic c = service.getCharacteristic( uuid );
			if (c != null) return c;
		}
		return null;
	}
	
	
	
	
	public static Service serviceFromFREObject( FREObject sService )
	{
		Service service = new Service();
		// Any exception while reading properties is silently swallowed. The caller then gets a
		// partly filled Service: for example, a bad uuid stops the reading before isPrimary and
		// characteristics are set.
		try
		{
			service.uuid 		= uuidFromString(sService.getProperty("uuid").getAsString());
			service.isPrimary 	= sService.getProperty("isPrimary").getAsBool();
			
			FREArray characteristics = (FREArray) sService.getProperty("characteristics");
			for (int s = 0; s < characteristics.getLength(); ++s)
			{
				// Each element goes through characteristicFromFREObject, which catches its own
				// exceptions, so one malformed characteristic still gets added in its partial
				// form.
				service.characteristics.add( characteristicFromFREObject(characteristics.getObjectAt(s)) );
			}
		}
		catch (Exception e) {}
		
		return service;
	}
	
	
	
	
	public static Characteristic characteristicFromFREObject( FREObject sCharacteristic )
	{
		Characteristic characteristic = new Characteristic();
		// The same swallow-and-return-partial rule applies here. Fields are read in order (uuid,
		// properties, permissions, value), so a failure leaves every later field at its default.
		try
		{
			characteristic.uuid			= uuidFromString(sCharacteristic.getProperty("uuid").getAsString());
			// The result is wrapped in a new ArrayList because Arrays.asList gives a fixed-size
			// list; this keeps properties and permissions resizable.
			characteristic.properties	= new ArrayList<String>( Arrays.asList( FREUtils.GetObjectAsArrayOfStrings( (FREArray)sCharacteristic.getProperty("properties")) ) );
			characteristic.permissions	= new ArrayList<String>( Arrays.asList( FREUtils.GetObjectAsArrayOfStrings( (FREArray)sCharacteristic.getProperty("permissions")) ) );
			characteristic.value		= FREUtils.byteArrayToBytes( (FREByteArray)sCharacteristic.getProperty("value") );
		}
		catch (Exception e) {}
		
		return characteristic;
	}
	
	
	
	public static String stateToString( int state )
	{
		String strState = "";
		// Connection-related codes count as "on" in addition to STATE_ON. Both transitional
		// adapter states count as "resetting", and any other value becomes "unknown".
		if      (	state == BluetoothAdapter.STATE_ON ||
					state == BluetoothAdapter.STATE_DISCONNECTED ||
					state == BluetoothAdapter.STATE_CONNECTING ||
					state == BluetoothAdapter.STATE_CONNECTED ||
					state == BluetoothAdapter.STATE_DISCONNECTING	)
		{
			strState = "on";
		}
		else if (state == BluetoothAdapter.STATE_OFF) 
		{
			strState = "off";
		}
		else if (state == BluetoothAdapter.STATE_TURNING_ON || 
				 state == BluetoothAdapter.STATE_TURNING_OFF) 
		{
			strState = "resetting";
		}
		else
		{
			strState = "unknown";
		}
		return strState;
	}
	
	
	
	
	public static String peripheralBondStateToString( int state )
	{
		String strState = "unknown";
		// Bond states are reported using connection words (none is "disconnected", bonding is
		// "connecting", bonded is "connected"); any other code stays "unknown".
		switch( state )
		{
			case BluetoothDevice.BOND_NONE:		strState = "disconnected";	break;
			case BluetoothDevice.BOND_BONDING: 	strState = "connecting";	break;
			case BluetoothDevice.BOND_BONDED: 	strState = "connected";		break;
		}
		return strState;
	}
	
}
