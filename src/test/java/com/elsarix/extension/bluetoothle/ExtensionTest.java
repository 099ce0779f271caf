/*
 * Checks a context's lifecycle and info functions: how many functions it registers, what
 * isSupported, version and implementation answer, and the null answer and error event when a
 * function fails. It also checks how a refused developer key leaves gated functions answering
 * their defaults.
 */
package com.elsarix.extension.bluetoothle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;

import java.util.Map;

/** Start and stop, info and the developer key. */
public class ExtensionTest extends ContextFixture
{
	@Test
	public void contextHoldsEveryFunctionAndDisposeUnregistersIt()
	{
		Map<String, FREFunction> functions = ctx.getFunctions();
		// The context registers 36 functions, each one non-null, so adding or removing a function
		// changes this count.
		assertEquals( 36, functions.size() );
		for (FREFunction function : functions.values()) assertNotNull( function );

		AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		Intent stateChanged = new Intent( BluetoothAdapter.ACTION_STATE_CHANGED );
		// The listener and receiver checks come after a call, so they hold whether registration
		// happens when the context is built or on first use.
		call( "isSupported" );
		assertTrue( wrapper.hasListener( ctx ) );
		assertTrue( shadowOf( activity.getApplication() ).hasReceiverForIntent( stateChanged ) );

		ctx.dispose();
		assertFalse( wrapper.hasListener( ctx ) );
		assertFalse( shadowOf( activity.getApplication() ).hasReceiverForIntent( stateChanged ) );
	}

	@Test
	public void infoAnswersTheFeatureVersionAndImplementation()
	{
		assertTrue( call( "isSupported" ).getAsBool() );
		assertEquals( "1.0", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );

		// Clearing Robolectric's BLE system feature is enough to turn isSupported false.
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, false );
		assertFalse( call( "isSupported" ).getAsBool() );
	}

	@Test
	public void aFailingFunctionAnswersNullAndIsSupportedReportsTheError()
	{
		// With no activity on the wrapper, isSupported fails: it answers null and the first status
		// event has the code error.
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( null );
		assertNull( call( "isSupported" ) );
		assertEquals( "error", events.get( 0 )[0] );
	}

	@Test
	public void madeUpKeyIsRefusedAndKeepsGatedFunctionsClosed()
	{
		authorise();
		shadowOf( adapter() ).setState( BluetoothAdapter.STATE_ON );
		assertEquals( "on", call( "state" ).getAsString() );

		// An unknown key answers false and leaves v false, after which state falls back from on to
		// unknown even though the adapter is still on.
		assertFalse( call( "vV2", FREObject.newObject( "made-up-developer-key" ) ).getAsBool() );
		assertFalse( ctx.v );
		assertEquals( "unknown", call( "state" ).getAsString() );
		assertEquals( "unknown", call( "authorisationStatus" ).getAsString() );
		assertFalse( call( "isEnabled" ).getAsBool() );
		assertFalse( call( "centralManager_scanForPeripherals", array() ).getAsBool() );
		assertTrue( shadowOf( adapter() ).getLeScanCallbacks().isEmpty() );
	}
}
