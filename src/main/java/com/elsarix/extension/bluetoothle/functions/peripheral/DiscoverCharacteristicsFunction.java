/*
 * Starts characteristic discovery on one peripheral. It reads the peripheral identifier from the
 * first argument, the service UUID from the second argument's uuid property and characteristic
 * UUID strings from the third argument. It then looks up the peripheral and calls
 * discoverCharacteristics with the service UUID and the converted list, returning that call's
 * boolean result.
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

public class DiscoverCharacteristicsFunction implements FREFunction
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

				// The service comes from the uuid property of an object, while the characteristic
				// filter is a plain array of strings.
				UUID serviceUUID = BLEFREUtils.uuidFromString( args[1].getProperty( "uuid" ).getAsString() );


				String[] uuidStrings = FREUtils.GetObjectAsArrayOfStrings( (FREArray) args[2] );
				UUID[]   uuids       = new UUID[uuidStrings.length];
				// Each string is converted to the UUID at the same index, so an empty array passes
				// an empty filter.
				for (int i = 0; i < uuidStrings.length; i++)
				{
					uuids[i] = BLEFREUtils.uuidFromString( uuidStrings[i] );
				}


				Peripheral p = ctx.controller().centralManager().peripheralByIdentifier( identifier );
				// When peripheralByIdentifier returns null, discovery is skipped and false is
				// returned instead of an error.
				if (p != null)
				{
					success = p.discoverCharacteristics( serviceUUID, uuids );
				}
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			// Any failure leaves result null.
			FREUtils.handleException( e );
		}

		return result;
	}
}
