/*
 * Turns the peripheral-side objects into org.json objects for event payloads. The conversion
 * nests: a peripheral holds its services, each service holds its characteristics, and a request
 * holds its central and characteristic. Each method therefore calls the one below it and builds a
 * fresh object every time. A JSONException from any put propagates to the caller.
 */
package com.elsarix.extension.bluetoothle;

import com.elsarix.extension.bluetoothle.objects.Central;
import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.objects.Peripheral;
import com.elsarix.extension.bluetoothle.objects.Request;
import com.elsarix.extension.bluetoothle.objects.Service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON forms of the objects sent in event payloads. Bytes go as an array of numbers from 0
 * to 255, and a null value is left out.
 */
public class BLEJSONUtils
{

	public static JSONObject peripheralToJSONObject( Peripheral peripheral ) throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put( "identifier",		peripheral.identifier );
		// getName can be null; putting a null value removes the key, so the name is then left out.
		json.put( "name",			peripheral.device.getName() );
		// The bond state reaches the JSON as the string BLEFREUtils gives for it.
		json.put( "state",			BLEFREUtils.peripheralBondStateToString( peripheral.device.getBondState() ) );
		JSONArray services = new JSONArray();
		for (Service s : peripheral.services)
		{
			services.put( serviceToJSONObject( s ) );
		}
		json.put( "services",		services );
		return json;
	}


	public static JSONObject serviceToJSONObject( Service service ) throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put( "uuid",			service.uuid.toString() );
		json.put( "isPrimary",		service.isPrimary );
		JSONArray characteristics = new JSONArray();
		for (Characteristic c : service.characteristics)
		{
			characteristics.put( characteristicToJSONObject( c ) );
		}
		json.put( "characteristics",	characteristics );
		return json;
	}


	public static JSONObject characteristicToJSONObject( Characteristic characteristic ) throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put( "uuid",			characteristic.uuid.toString() );
		// properties and permissions are wrapped as JSON arrays as they stand.
		json.put( "properties",		new JSONArray( characteristic.properties ) );
		json.put( "permissions",	new JSONArray( characteristic.permissions ) );
		json.put( "value",			bytesToJSONArray( characteristic.value ) );
		return json;
	}


	public static JSONObject centralToJSONObject( Central central ) throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put( "identifier",		central.identifier );
		return json;
	}


	public static JSONObject requestToJSONObject( Request request ) throws JSONException
	{
		JSONObject json = new JSONObject();
		// The central and characteristic are nested as the objects their own methods build.
		json.put( "central",		centralToJSONObject( request.central ) );
		json.put( "characteristic",	characteristicToJSONObject( request.characteristic ) );
		json.put( "offset",			request.offset );
		json.put( "value",			bytesToJSONArray( request.value ) );
		return json;
	}


	private static JSONArray bytesToJSONArray( byte[] bytes )
	{
		// A null value answers null, which the caller's put turns into a missing key.
		if (bytes == null) return null;
		JSONArray json = new JSONArray();
		for (byte b : bytes)
		{
			// Masking reads the signed byte as unsigned: -1 becomes 255, -128 becomes 128, and 5
			// stays 5.
			json.put( b & 0xFF );
		}
		return json;
	}

}
