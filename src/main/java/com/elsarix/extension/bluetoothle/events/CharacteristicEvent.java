/*
 * Holds the characteristic event names and formats one payload for all of them. The payload
 * carries the peripheral's identifier, the peripheral and characteristic converted by
 * BLEJSONUtils, and an empty RSSI field. Error text and a code are added only for error events.
 * The two-argument overload delegates with no message, so success events carry no error keys.
 */
package com.elsarix.extension.bluetoothle.events;

import com.elsarix.extension.bluetoothle.BLEJSONUtils;
import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.objects.Peripheral;

import org.json.JSONObject;

public class CharacteristicEvent
{
    
    public static final String  UPDATE              	= "characteristic:update";
    public static final String  UPDATE_ERROR        	= "characteristic:update:error";
    public static final String  WRITE_SUCCESS       	= "characteristic:write:success";
    public static final String  WRITE_ERROR         	= "characteristic:write:error";
    public static final String  SUBSCRIBE           	= "characteristic:subscribe";
    public static final String  SUBSCRIBE_ERROR			= "characteristic:subscribe:error";
    public static final String  UNSUBSCRIBE         	= "characteristic:unsubscribe";
    
    public static String formatForEvent( Peripheral peripheral, Characteristic characteristic )
    {
    	// With a null message the error branch below is skipped, so the -1 code never reaches the
    	// output.
    	return formatForEvent( peripheral, characteristic, null, -1 );
    }
    
    
    public static String formatForEvent( Peripheral peripheral, Characteristic characteristic, String message, int code )
    {
    	String json = "{}";
    	try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "identifier",      peripheral.identifier );
			jsonObj.put( "peripheral", 		BLEJSONUtils.peripheralToJSONObject( peripheral ) );
			// RSSI is always an empty string here, whereas peripheral events take it from the
			// peripheral's rssi field.
			jsonObj.put( "RSSI",			"" );
			
			jsonObj.put( "characteristic",	BLEJSONUtils.characteristicToJSONObject( characteristic ) );
									
			// Error and errorCode are written together only when a message is given, and the code
			// is written as passed, including zero or negative values.
			if (message != null)
			{
				jsonObj.put( "error",		message );
				jsonObj.put( "errorCode",	code );
			}
			json = jsonObj.toString();
		}
		catch (Exception e) {}
		return json;
    }
    

}
