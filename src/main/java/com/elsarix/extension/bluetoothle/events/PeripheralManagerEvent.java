/*
 * Supplies the peripheral-manager event names for state changes, adding a service, and starting
 * advertising. It has two payload builders: one wraps a state string, and the other nests a
 * service converted by BLEJSONUtils, with optional error details. Both return "{}" if building the
 * object throws.
 */
package com.elsarix.extension.bluetoothle.events;

import com.elsarix.extension.bluetoothle.BLEJSONUtils;
import com.elsarix.extension.bluetoothle.objects.Service;

import org.json.JSONObject;

public class PeripheralManagerEvent
{
	
	public static final String  STATE_CHANGED			= "peripheralManager:state:changed";
	
    public static final String  SERVICE_ADD             = "peripheralManager:service:add";
    public static final String  SERVICE_ADD_ERROR       = "peripheralManager:service:add:error";
    
    public static final String  START_ADVERTISING       = "peripheralManager:startAdvertising";
	
	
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
	
	
	public static String formatServiceForEvent( Service service, String error, int code )
	{
		String json = "{}";
		try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "service", BLEJSONUtils.serviceToJSONObject( service ) );
			
			// The code is written only alongside a non-null error, so a success payload holds the
			// service alone whatever code is passed.
			if (error != null)
			{
				jsonObj.put( "error",               error );
				jsonObj.put( "errorCode",           code );
			}
			json = jsonObj.toString();
		}
		catch (Exception e) {}
		return json;
	}


}
