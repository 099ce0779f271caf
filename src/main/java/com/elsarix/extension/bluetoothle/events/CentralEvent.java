/*
 * Defines the event names for a central subscribing to or unsubscribing from a characteristic, and
 * builds their shared payload. The payload nests the central and the characteristic as JSON
 * objects converted by BLEJSONUtils.
 */
package com.elsarix.extension.bluetoothle.events;

import com.elsarix.extension.bluetoothle.BLEJSONUtils;
import com.elsarix.extension.bluetoothle.objects.Central;
import com.elsarix.extension.bluetoothle.objects.Characteristic;

import org.json.JSONObject;

public class CentralEvent
{
	
	public static final String  SUBSCRIBE           	= "central:subscribe";
	public static final String  UNSUBSCRIBE          	= "central:unsubscribe";
	
	public static String formatForEvent( Central central, Characteristic characteristic )
    {
    	// If either conversion or put throws, the exception is swallowed and the caller gets this
    	// "{}" default.
    	String json = "{}";
    	try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "central", 		    BLEJSONUtils.centralToJSONObject( central ) );
			jsonObj.put( "characteristic",		BLEJSONUtils.characteristicToJSONObject( characteristic ) );
			json = jsonObj.toString();
		}
		catch (Exception e) {}
		return json;
    }

}
