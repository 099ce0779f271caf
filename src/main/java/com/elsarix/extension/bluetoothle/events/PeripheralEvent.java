/*
 * Names the peripheral lifecycle events: discovery, connect, connect failure, disconnect, and
 * service and characteristic discovery. It builds one payload for all of them from a Peripheral,
 * holding its identifier, the peripheral converted by BLEJSONUtils and its rssi value.
 */
package com.elsarix.extension.bluetoothle.events;

import com.elsarix.extension.bluetoothle.BLEJSONUtils;
import com.elsarix.extension.bluetoothle.objects.Peripheral;

import org.json.JSONObject;

public class PeripheralEvent
{
	
	public static final String  DISCOVERED          	= "peripheral:discovered";
	public static final String  CONNECT             	= "peripheral:connect";
	public static final String  CONNECT_FAIL    		= "peripheral:connect:fail";
	public static final String  DISCONNECT          	= "peripheral:disconnect";

	public static final String  DISCOVER_SERVICES       = "peripheral:discoverservices";
	public static final String  DISCOVER_CHARACTERISTICS= "peripheral:discovercharacteristics";
	
	
    public static String formatForEvent( Peripheral peripheral )
    {
    	String json = "{}";
    	try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "identifier",      peripheral.identifier );
			jsonObj.put( "peripheral", 		BLEJSONUtils.peripheralToJSONObject( peripheral ) );
			// RSSI here comes from the peripheral's own rssi field, not the empty string used by
			// characteristic events.
			jsonObj.put( "RSSI",			peripheral.rssi );
			json = jsonObj.toString();
		}
		catch (Exception e)
    	{
			// Unlike most formatters in this package, a failure prints a stack trace before the
			// "{}" default is returned.
			e.printStackTrace();
		}
		return json;
    }
    

}
