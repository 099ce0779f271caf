/*
 * Native function that answers a pending request named by an id, passing a response string and a
 * byte payload to the peripheral manager.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class RespondToRequestFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			boolean success = false;

			if (ctx.v) {
				// Expects args[0] to be an object with an id property, args[1] a string and
				// args[2] a byte array; a missing argument or wrong type throws here and the
				// method returns null.
				String id = args[0].getProperty( "id" ).getAsString();
				String response = args[1].getAsString();
				byte[] data = FREUtils.byteArrayToBytes( (FREByteArray) args[2] );

				success = ctx.controller().peripheralManager().respondToRequest( id, response, data );
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}
}
