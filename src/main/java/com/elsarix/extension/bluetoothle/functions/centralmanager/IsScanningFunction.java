/*
 * Reports to ActionScript whether the central manager is scanning, wrapped as a boolean FREObject.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.util.FREUtils;

public class IsScanningFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			final BluetoothLEContext ctx = ((BluetoothLEContext) context);
			// Defaults to false, so a context whose ctx.v is false reports that it is not scanning
			// without asking the manager.
			boolean isScanning = false;
			if (ctx.v)
			{
				isScanning = ctx.controller().centralManager().isScanning();
			}
			result = FREObject.newObject( isScanning );
		}
		catch (Exception e)
		{
			// If anything throws, result stays null rather than false.
			FREUtils.handleException( e );
		}

		return result;
	}
}
