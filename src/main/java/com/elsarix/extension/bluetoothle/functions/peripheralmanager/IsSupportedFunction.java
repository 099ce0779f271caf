/*
 * Native function that returns the peripheral manager's isSupported answer as a boolean.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class IsSupportedFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// Stays false when ctx.v is false, without asking the controller; if the query or the
			// conversion throws, the method returns null instead.
			boolean isSupported = false;

			if (ctx.v) {
				isSupported = ctx.controller().peripheralManager().isSupported();
			}
			result = FREObject.newObject( isSupported );
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}
}
