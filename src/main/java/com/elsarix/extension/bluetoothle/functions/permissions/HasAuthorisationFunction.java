/*
 * Native function that reports whether the controller holds authorisation, as a boolean.
 */
package com.elsarix.extension.bluetoothle.functions.permissions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class HasAuthorisationFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// Stays false when ctx.v is false, so that case reads the same as lacking
			// authorisation; an exception yields null.
			boolean hasAuthorisation = false;

			if (ctx.v) {
				hasAuthorisation = ctx.controller().hasAuthorisation();
			}
			result = FREObject.newObject( hasAuthorisation );
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}
}
