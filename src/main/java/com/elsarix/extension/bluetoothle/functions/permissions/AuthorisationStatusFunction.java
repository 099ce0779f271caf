/*
 * Native function that returns the controller's authorisation status as a string.
 */
package com.elsarix.extension.bluetoothle.functions.permissions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class AuthorisationStatusFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// Returned when ctx.v is false, without asking the controller.
			String status = "unknown";

			if (ctx.v) {
				status = ctx.controller().authorisationStatus();
			}
			result = FREObject.newObject( status );
		}
		catch (Exception e)
		{
			// Unlike the other functions shown, the handler is also given the context; result
			// stays null.
			FREUtils.handleException( context, e );
		}
		return result;
	}
}
