/*
 * Native function that asks the peripheral manager to initialise when ctx.v is true; it hands no
 * value back.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class InitialiseFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Never reassigned, so every call returns null whether initialisation ran, was skipped or
		// threw.
		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;

			if (ctx.v) {
				ctx.controller().peripheralManager().initialise();
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}
}
