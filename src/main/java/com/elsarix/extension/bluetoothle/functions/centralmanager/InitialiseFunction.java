/*
 * Calls initialise on the central manager when ctx.v is true and ignores the arguments.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class InitialiseFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			final BluetoothLEContext ctx = ((BluetoothLEContext) context);
			// With ctx.v false nothing happens.
			if (ctx.v)
			{
				ctx.controller().centralManager().initialise();
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}

		// result is never assigned, so null comes back on every path, whether initialise ran, was
		// skipped or threw.
		return result;
	}
}
