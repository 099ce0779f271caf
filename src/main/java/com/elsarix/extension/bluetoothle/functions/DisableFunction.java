/*
 * Exposes disable as a native function. It calls disable on the context's controller and returns
 * the result to the runtime as a boolean. When ctx.v is false, the controller is not called and
 * false is returned.
 */
package com.elsarix.extension.bluetoothle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class DisableFunction implements FREFunction
{
	
	/* (non-Javadoc)
	 * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext, com.adobe.fre.FREObject[])
	 */
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = ((BluetoothLEContext) context);
			boolean disabled = false;
			if (ctx.v)
			{
				disabled = ctx.controller().disable();
			}
 			result = FREObject.newObject( disabled );
		}
		catch (Exception e)
		{
			// A failure, including a context that is not a BluetoothLEContext, is passed to
			// FREUtils and null is returned instead of a boolean.
			FREUtils.handleException(e);
		}
		return result;
	}

	
	
}
