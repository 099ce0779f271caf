/*
 * Converts the first argument, an ActionScript array of UUID strings, into Java UUIDs and starts a
 * peripheral scan filtered by them. It returns scanForPeripherals' boolean result.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

import java.util.UUID;

public class ScanForPeripheralsFunction implements FREFunction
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
				String[] uuidStrings = FREUtils.GetObjectAsArrayOfStrings( (FREArray) args[0] );
				// Each string is converted to the UUID at the same index. An empty input array
				// gives an empty UUID array, which is still passed to scanForPeripherals.
				UUID[]   uuids       = new UUID[uuidStrings.length];
				for (int i = 0; i < uuidStrings.length; i++)
				{
					uuids[i] = BLEFREUtils.uuidFromString( uuidStrings[i] );
				}

				success = ctx.controller().centralManager().scanForPeripherals( uuids );
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			// A failed cast or a failed conversion of any element stops the call before scanning
			// starts, and null is returned instead of false.
			FREUtils.handleException( e );
		}

		return result;
	}
}
