/*
 * Logging and conversion helpers shared by the extension's functions: debug and error logging
 * through Android Log, and copying ActionScript string arrays and byte arrays into Java arrays.
 */
package com.elsarix.extension.bluetoothle.util;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;

public class FREUtils
{

	public static final String	TAG		= FREUtils.class.getSimpleName();


	public static void log( String tag, String format, Object... args )
	{
		Log.d( tag, String.format( format, args ) );
	}


	public static void handleException( Exception e )
	{
		Log.e( TAG, "handleException()", e );
	}


	/**
	 * Also reports the exception to the ActionScript side as an "error" status event.
	 */
	public static void handleException( FREContext context, Exception e )
	{
		handleException( e );
		// String.valueOf turns a null message into the text "null" instead of failing.
		context.dispatchStatusEventAsync( "error", String.valueOf( e.getMessage() ) );
	}


	public static String[] GetObjectAsArrayOfStrings( FREArray array )
	{
		String[] strings = new String[ (int) array.getLength() ];
		for (int i = 0; i < strings.length; i++)
		{
			strings[i] = array.getObjectAt( i ).getAsString();
		}
		return strings;
	}


	public static byte[] byteArrayToBytes( FREByteArray byteArray )
	{
		// The byte buffer can be read only between acquire and release, so the copy happens inside
		// that window.
		byteArray.acquire();
		byte[] bytes = new byte[ (int) byteArray.getLength() ];
		byteArray.getBytes().get( bytes );
		byteArray.release();
		return bytes;
	}

}
