/*
 * Exposes getState as a native function and returns the controller's state string to the runtime.
 * When ctx.v is false, the controller is not asked and the default "unknown" is returned.
 */
package com.elsarix.extension.bluetoothle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class StateFunction implements FREFunction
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
            String state = "unknown";
            if (ctx.v)
            {
                state = ctx.controller().getState();
            }
 			result = FREObject.newObject( state );
		}
		catch (Exception e)
		{
			// A failure, including a context that is not a BluetoothLEContext, is passed to
			// FREUtils and null is returned instead of a string.
			FREUtils.handleException(e);
		}
		return result;
	}

	
	
}
