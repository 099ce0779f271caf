/*
 * Returns the controller's state string to ActionScript, or the literal "unknown" when ctx.v is
 * false.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class StateFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			final BluetoothLEContext ctx   = ((BluetoothLEContext) context);
			// Fallback string. When ctx.v is false, getState is never called.
			String                   state = "unknown";
			if (ctx.v)
			{
				state = ctx.controller().getState();
			}
			result = FREObject.newObject( state );
		}
		catch (Exception e)
		{
			// If anything throws, result stays null, so the caller gets null rather than
			// "unknown".
			FREUtils.handleException( e );
		}

		return result;
	}
}
