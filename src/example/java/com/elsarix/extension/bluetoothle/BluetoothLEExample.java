/*
 * Drives the extension under Robolectric the way the AIR runtime would. It makes an activity that
 * reports Bluetooth LE and hands it to the activity wrapper. It then creates the extension and one
 * context, calls five of the context's functions by name and prints each result, then disposes of
 * both.
 */
package com.elsarix.extension.bluetoothle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The example: does the AIR runtime's part, under Robolectric, and prints what comes back.
 * Run it with: mvn -B test -Dtest=BluetoothLEExample
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLEExample
{
	@Test
	public void run()
	{
		// The host hands its activity, on a device with Bluetooth LE, to the activity wrapper.
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		// Marks Bluetooth LE as a system feature on Robolectric's shadow package manager, so a
		// feature check made through this activity finds it.
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, true );
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );

		FREExtension extension = new BluetoothLEExtension();
		extension.initialize();
		FREContext context = extension.createContext( "" );
		// Prints each status event the context dispatches, code first, then level.
		context.statusEventListener = ( code, level ) -> System.out.println( "event " + code + " " + level );
		Map<String, FREFunction> functions = context.getFunctions();

		// A name missing from the map gives null and the call throws; functions that take nothing
		// get an empty argument array.
		System.out.println( "isSupported    = " + functions.get( "isSupported" ).call( context, new FREObject[0] ).getAsBool() );
		System.out.println( "version        = " + functions.get( "version" ).call( context, new FREObject[0] ).getAsString() );
		System.out.println( "implementation = " + functions.get( "implementation" ).call( context, new FREObject[0] ).getAsString() );
		System.out.println( "vV2            = " + functions.get( "vV2" ).call( context, new FREObject[] { FREObject.newObject( "made-up-developer-key" ) } ).getAsBool() );
		System.out.println( "state          = " + functions.get( "state" ).call( context, new FREObject[0] ).getAsString() );

		// Disposed in the reverse order of creation: the context, then the extension.
		context.dispose();
		extension.dispose();
	}
}
