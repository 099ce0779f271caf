/*
 * Exposes isSupported as a native function and returns the controller's answer to the runtime as a
 * boolean. Unlike the other functions here, it calls the controller without first checking ctx.v.
 */
package com.elsarix.extension.bluetoothle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class IsSupportedFunction implements FREFunction
{
	public static String TAG = IsSupportedFunction.class.getSimpleName();
	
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
 			result = FREObject.newObject( ctx.controller().isSupported() );
		}
		catch (Exception e)
		{
			// This handler also receives the context, unlike the single-argument FREUtils calls in
			// the sibling functions, and null is returned after it runs.
			FREUtils.handleException( context, e );
		}
		return result;
	}

	
	
}
