/*
 * Asks the central manager to stop scanning and returns its boolean result wrapped as an
 * FREObject.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class StopScanFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			final BluetoothLEContext ctx = ((BluetoothLEContext) context);
			// Stays false when ctx.v is false, because stopScan is then never called.
			boolean success = false;
			if (ctx.v)
			{
				success = ctx.controller().centralManager().stopScan();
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
