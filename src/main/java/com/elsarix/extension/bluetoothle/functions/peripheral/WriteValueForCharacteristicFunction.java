/*
 * Writes bytes to one characteristic. It reads the peripheral identifier from the first argument,
 * the characteristic UUID from the second argument's uuid property and the payload from the third
 * argument, an FREByteArray. It then calls writeValueForCharacteristic on the matching peripheral
 * and returns the boolean result.
 */
package com.elsarix.extension.bluetoothle.functions.peripheral;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Peripheral;
import com.elsarix.extension.bluetoothle.util.FREUtils;

import java.util.UUID;

public class WriteValueForCharacteristicFunction implements FREFunction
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
				UUID uuid       = BLEFREUtils.uuidFromString( args[1].getProperty( "uuid" ).getAsString() );
				// All three arguments are read and converted before the peripheral lookup, so a
				// bad third argument aborts the write even for a known peripheral.
				byte[]    data       = FREUtils.byteArrayToBytes( (FREByteArray) args[2] );
				Peripheral p = ctx.controller().centralManager().peripheralByIdentifier( identifier );
				// When peripheralByIdentifier returns null, the converted bytes are not written
				// and false is returned.
				if (p != null)
				{
					success = p.writeValueForCharacteristic( uuid, data );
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
