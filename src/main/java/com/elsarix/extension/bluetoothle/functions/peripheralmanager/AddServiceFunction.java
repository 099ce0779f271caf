/*
 * Native function that decodes one service from args[0] and hands it to the peripheral manager's
 * addService, returning its boolean result to the runtime.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Service;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class AddServiceFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Stays null if anything below throws, so the caller receives null rather than false after
		// a failure.
		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			boolean success = false;

			if (ctx.v) {
				Service service = BLEFREUtils.serviceFromFREObject( args[0] );
				success = ctx.controller().peripheralManager().addService( service );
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
