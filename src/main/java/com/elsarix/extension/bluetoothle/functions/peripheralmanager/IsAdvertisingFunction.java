/*
 * Native function that reports the peripheral manager's advertising flag as a boolean.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class IsAdvertisingFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// Reported as false when ctx.v is false, so the caller cannot tell that case apart
			// from not advertising; an exception yields null instead.
			boolean isAdvertising = false;

			if (ctx.v) {
				isAdvertising = ctx.controller().peripheralManager().isAdvertising();
			}
			result = FREObject.newObject( isAdvertising );
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}
}
