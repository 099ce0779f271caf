/*
 * Builds the JSON payload for the Bluetooth state-changed event by wrapping the state string as a
 * "state" field, and returns "{}" if building the object throws.
 */
package com.elsarix.extension.bluetoothle.events;

import org.json.JSONObject;

public class BluetoothLEEvent
{
	
	public static final String  STATE_CHANGED			= "bluetooth:state:changed";
	
	
	public static String formatStateForEvent( String state )
	{
		String json = "{}";
		try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "state", state );
			json = jsonObj.toString();
		}
		catch (Exception e) {}
		return json;
	}


}
