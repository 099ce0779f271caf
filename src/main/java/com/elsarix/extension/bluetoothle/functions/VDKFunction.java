package com.elsarix.extension.bluetoothle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.DeveloperKey;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

/**
 * Checks the developer key in args[0]. The result opens or closes every gated function of the
 * context through ctx.v, and is returned.
 */
public class VDKFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = ((BluetoothLEContext) context);
			// A missing or non-string args[0] throws before ctx.v is assigned, so the gate keeps
			// its previous state and null is returned.
			ctx.v = DeveloperKey.isValid( args[0].getAsString() );
			result = FREObject.newObject( ctx.v );
		}
		catch (Exception e)
		{
			FREUtils.handleException(e);
		}
		return result;
	}

}
