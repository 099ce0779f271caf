/*
 * Before each test the activity reaches the wrapper before the context is created, and the status
 * listener is replaced before any function runs, so events holds everything sent during a test.
 * Helpers turn plain Java values into FRE arguments, and codes and event read the recorded events
 * back.
 */
package com.elsarix.extension.bluetoothle;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.controller.BluetoothLEController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the runtime's part for the tests: an activity with Bluetooth LE handed to the wrapper, a
 * context from the initializer, its functions called by name, and the events it sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ContextFixture
{
	protected Activity				activity;
	protected BluetoothLEContext	ctx;
	/**
	 * Each entry is {code, data}, in the order sent; JUnit gives each test method a fresh instance
	 * and so a fresh list.
	 */
	protected final List<String[]>	events	= new ArrayList<String[]>();

	@Before
	public void startContext()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		// The LE feature is on by default; a test switches it off to reach the unsupported state.
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, true );
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
		ctx = (BluetoothLEContext) new BluetoothLEExtension().createContext( "" );
		ctx.statusEventListener = ( code, data ) -> events.add( new String[] { code, data } );
	}

	@After
	public void disposeContext()
	{
		ctx.dispose();
	}

	/** Passes the developer key check and grants the permissions that the controller checks. */
	protected void authorise()
	{
		ctx.v = true;
		// Together these three make hasAuthorisation true; AdapterTest shows that the first two
		// alone do not.
		shadowOf( activity.getApplication() ).grantPermissions( Manifest.permission.BLUETOOTH,
				Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION );
	}

	protected BluetoothAdapter adapter()
	{
		return BluetoothLEController.getAdapter( activity );
	}

	protected FREObject call( String name, FREObject... args )
	{
		// Uses the context's own map from name to function, so a misspelt name fails the test.
		return ctx.getFunctions().get( name ).call( ctx, args );
	}

	protected List<String> codes()
	{
		List<String> codes = new ArrayList<String>();
		for (String[] e : events) codes.add( e[0] );
		return codes;
	}

	/** The payload of the last event sent with this code. */
	protected JSONObject event( String code ) throws Exception
	{
		String data = null;
		// data keeps being overwritten, so when a code was sent several times the last payload
		// wins; if the code was never sent, the assertion fails with the code as its message.
		for (String[] e : events) if (e[0].equals( code )) data = e[1];
		assertNotNull( code, data );
		return new JSONObject( data );
	}

	protected static FREObject object( Object... namesAndValues )
	{
		FREObject object = FREObject.newObject( "Object", null );
		// Arguments alternate name and value: object("a", 1, "b", true) sets a to an int and b to
		// a Boolean, and any other value must already be an FREObject or the cast fails.
		for (int i = 0; i < namesAndValues.length; i += 2)
		{
			Object value = namesAndValues[i + 1];
			object.setProperty( (String) namesAndValues[i], value instanceof String ? FREObject.newObject( (String) value )
					: value instanceof Integer ? FREObject.newObject( (Integer) value )
					: value instanceof Boolean ? FREObject.newObject( (Boolean) value ) : (FREObject) value );
		}
		return object;
	}

	protected static FREArray array( Object... items )
	{
		FREArray array = FREArray.newArray( items.length );
		for (int i = 0; i < items.length; i++)
		{
			// Strings are wrapped, and anything else is cast to FREObject.
			array.setObjectAt( i, items[i] instanceof String ? FREObject.newObject( (String) items[i] ) : (FREObject) items[i] );
		}
		return array;
	}

	protected static FREByteArray bytes( byte... values )
	{
		FREByteArray bytes = FREByteArray.newByteArray();
		// The length is set before acquire so that the buffer has room for every value when they
		// are put.
		bytes.setProperty( "length", FREObject.newObject( values.length ) );
		bytes.acquire();
		bytes.getBytes().put( values );
		bytes.release();
		return bytes;
	}
}
