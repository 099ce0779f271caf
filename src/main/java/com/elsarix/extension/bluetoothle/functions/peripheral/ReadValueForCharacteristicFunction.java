/*
 * Requests a read of one characteristic. It takes the peripheral identifier from the first
 * argument and the characteristic UUID from the second argument's uuid property, then calls
 * readValueForCharacteristic on the matching peripheral and returns its boolean result.
 */
package com.elsarix.extension.bluetoothle.functions.peripheral;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Peripheral;
import com.elsarix.extension.bluetoothle.util.FREUtils;

import java.util.UUID;

public class ReadValueForCharacteristicFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			final BluetoothLEContext ctx = ((BluetoothLEContext) context);
			boolean success = false;
			if (ctx.v)
			{
				int       identifier         = args[0].getProperty( "identifier" ).getAsInt();
				// Both arguments are read and converted before the peripheral lookup, so a failing
				// conversion aborts the call even when the identifier is valid.
				UUID      characteristicUUID = BLEFREUtils.uuidFromString( args[1].getProperty( "uuid" ).getAsString() );
				Peripheral p                 = ctx.controller().centralManager().peripheralByIdentifier( identifier );
				// When peripheralByIdentifier returns null, no read is requested and false is
				// returned.
				if (p != null)
				{
					success = p.readValueForCharacteristic( characteristicUUID );
				}
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			// A thrown exception leaves result null.
			FREUtils.handleException( e );
		}

		return result;
	}
}
