/*
 * Starts service discovery on one peripheral. It reads the peripheral identifier from the first
 * argument and converts the second argument, an array of UUID strings, into Java UUIDs. It then
 * calls discoverServices on the peripheral with that identifier and returns the boolean result.
 */
package com.elsarix.extension.bluetoothle.functions.peripheral;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Peripheral;
import com.elsarix.extension.bluetoothle.util.FREUtils;

import java.util.UUID;

public class DiscoverServicesFunction implements FREFunction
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
				int identifier = args[0].getProperty( "identifier" ).getAsInt();

				String[] uuidStrings = FREUtils.GetObjectAsArrayOfStrings( (FREArray) args[1] );
				UUID[]   uuids       = new UUID[uuidStrings.length];
				// Each string is converted to the UUID at the same index. An empty array gives an
				// empty filter, which is still passed on.
				for( int i = 0; i < uuidStrings.length; i++ )
				{
					uuids[i] = BLEFREUtils.uuidFromString( uuidStrings[i] );
				}


				Peripheral p = ctx.controller().centralManager().peripheralByIdentifier( identifier );
				// When peripheralByIdentifier returns null, nothing is discovered and false is
				// returned.
				if (p != null)
				{
					success = p.discoverServices( uuids );
				}
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			// A thrown exception leaves result null, so null is returned rather than false.
			FREUtils.handleException( e );
		}

		return result;
	}
}
