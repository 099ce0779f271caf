/*
 * Native function that starts advertising under the local name in args[0] with the services listed
 * in the array at args[1], returning the peripheral manager's boolean result.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Service;
import com.elsarix.extension.bluetoothle.util.FREUtils;

import java.util.ArrayList;

public class StartAdvertisingFunction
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
				String localName = args[0].getAsString();
				// Services keep the array's order; an empty array gives an empty list, and if any
				// element fails to decode the whole call stops before startAdvertising is reached
				// and returns null.
				ArrayList<Service> services = new ArrayList<>();
				FREArray servicesObject = (FREArray) args[1];
				for (int i = 0; i < servicesObject.getLength(); i++) {
					services.add( BLEFREUtils.serviceFromFREObject( servicesObject.getObjectAt( i ) ) );
				}

				success = ctx.controller().peripheralManager().startAdvertising( localName, services );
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
