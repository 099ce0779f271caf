package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Service;
import com.elsarix.extension.bluetoothle.util.FREUtils;

/**
 * Native function that removes one service decoded from args[0]. Returns false when ctx.v is
 * unset, and null after an exception.
 */
public class RemoveServiceFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			boolean success = false;
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			if (ctx.v) {
				Service service = BLEFREUtils.serviceFromFREObject( args[0] );
				success = ctx.controller().peripheralManager().removeService( service );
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
