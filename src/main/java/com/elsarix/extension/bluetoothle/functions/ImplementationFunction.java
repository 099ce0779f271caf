/*
 * Returns BluetoothLEContext.IMPLEMENTATION to the ActionScript caller as a new FREObject and
 * ignores its arguments; if conversion throws, the exception is logged.
 */
package com.elsarix.extension.bluetoothle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class ImplementationFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Stays null when conversion fails, so the caller gets null.
		FREObject result = null;
		try
		{
			result = FREObject.newObject( BluetoothLEContext.IMPLEMENTATION );
		}
		catch (Exception e)
		{
			FREUtils.handleException(e);
		}
		return result;
	}

}
