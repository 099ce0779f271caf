/*
 * Reads the integer identifier property of the first argument, passes it to the central manager's
 * disconnect, and returns disconnect's boolean result wrapped as an FREObject.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class DisconnectFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			final BluetoothLEContext ctx = ((BluetoothLEContext) context);
			boolean success = false;
			// When ctx.v is false, disconnect is never called and false is returned.
			if (ctx.v)
			{
				int identifier = args[0].getProperty( "identifier" ).getAsInt();
				success = ctx.controller().centralManager().disconnect( identifier );
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			// If the cast, the argument read or disconnect throws, result is still null, so the
			// caller gets null rather than false.
			FREUtils.handleException( e );
		}

		return result;
	}
}
