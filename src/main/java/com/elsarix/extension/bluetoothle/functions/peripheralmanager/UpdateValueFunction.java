/*
 * Native function that decodes a characteristic from args[0] and a byte payload from args[1], then
 * passes both to the peripheral manager's updateValue and returns its boolean result.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class UpdateValueFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			boolean success = false;

			if (ctx.v) {
				// Both arguments are decoded before updateValue is called, so a bad characteristic
				// or a second argument that is not a byte array throws first and the method
				// returns null.
				Characteristic characteristic = BLEFREUtils.characteristicFromFREObject( args[0] );
				byte[] data = FREUtils.byteArrayToBytes( (FREByteArray) args[1] );

				success = ctx.controller().peripheralManager().updateValue( characteristic, data );
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}
}
