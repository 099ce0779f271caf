/*
 * Subscribes to one characteristic. It reads the peripheral identifier from the first argument and
 * the characteristic UUID from the second argument's uuid property, then calls
 * subscribeToCharacteristic on the matching peripheral and returns the boolean result.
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

public class SubscribeToCharacteristicFunction implements FREFunction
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
				int      identifier = args[0].getProperty( "identifier" ).getAsInt();
				// Converted before the lookup, so a conversion failure aborts the call regardless
				// of the identifier.
				UUID uuid       = BLEFREUtils.uuidFromString( args[1].getProperty( "uuid" ).getAsString() );
				Peripheral p = ctx.controller().centralManager().peripheralByIdentifier( identifier );
				// When peripheralByIdentifier returns null, nothing is subscribed and false is
				// returned.
				if (p != null)
				{
					success = p.subscribeToCharacteristic( uuid );
				}
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			// A thrown exception leaves result null rather than false.
			FREUtils.handleException( e );
		}

		return result;
	}
}
