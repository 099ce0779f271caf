/*
 * Calls the context's authorisation and adapter functions by name through ContextFixture. Each
 * test sets Robolectric permissions, system features or adapter state to walk a function through
 * its states. Each test sets ctx.v, directly or through authorise, before it calls any functions.
 */
package com.elsarix.extension.bluetoothle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Authorisation and the adapter. */
public class AdapterTest extends ContextFixture
{
	@Test
	public void authorisationGoesFromNotDeterminedToShouldExplainToAuthorised()
	{
		ctx.v = true;
		assertEquals( "not_determined", call( "authorisationStatus" ).getAsString() );
		assertFalse( call( "hasAuthorisation" ).getAsBool() );

		assertTrue( call( "requestAuthorisation" ).getAsBool() );
		// The last permission request made on the shadow activity lists what requestAuthorisation
		// asked for.
		String[] asked = shadowOf( activity ).getLastRequestedPermission().requestedPermissions;
		assertTrue( Arrays.asList( asked ).contains( Manifest.permission.ACCESS_COARSE_LOCATION ) );

		// A rationale for any one permission turns the status to should_explain before anything is
		// granted.
		shadowOf( activity.getPackageManager() ).setShouldShowRequestPermissionRationale( Manifest.permission.BLUETOOTH_ADMIN, true );
		assertEquals( "should_explain", call( "authorisationStatus" ).getAsString() );

		authorise();
		assertEquals( "authorised", call( "authorisationStatus" ).getAsString() );
		assertTrue( call( "hasAuthorisation" ).getAsBool() );
	}

	@Test
	public void authorisationNeedsEveryPermission()
	{
		ctx.v = true;
		// Granting two of the three permissions that authorise grants is not enough.
		shadowOf( activity.getApplication() ).grantPermissions( Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN );
		assertFalse( call( "hasAuthorisation" ).getAsBool() );
	}

	@Test
	public void stateIsUnsupportedThenUnauthorizedThenTheAdapters()
	{
		ctx.v = true;
		// The feature is checked before permissions: with it off, state reports unsupported even
		// though nothing was granted.
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, false );
		assertEquals( "unsupported", call( "state" ).getAsString() );
		assertFalse( call( "enable" ).getAsBool() );

		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, true );
		assertEquals( "unauthorized", call( "centralManager_state" ).getAsString() );

		authorise();
		// Once permissions are granted, the adapter's own state decides, and an adapter that is
		// turning off reads as resetting.
		shadowOf( adapter() ).setState( BluetoothAdapter.STATE_TURNING_OFF );
		assertEquals( "resetting", call( "peripheralManager_state" ).getAsString() );
	}

	@Test
	public void enableAndDisableActOnTheAdapter()
	{
		authorise();
		assertTrue( call( "disable" ).getAsBool() );
		assertFalse( call( "isEnabled" ).getAsBool() );
		assertTrue( call( "enable" ).getAsBool() );
		assertTrue( call( "isEnabled" ).getAsBool() );
	}

	@Test
	public void enableWithUIStartsTheSystemRequest()
	{
		authorise();
		assertTrue( call( "enableWithUI" ).getAsBool() );
		ShadowActivity.IntentForResult started = shadowOf( activity ).getNextStartedActivityForResult();
		assertEquals( BluetoothAdapter.ACTION_REQUEST_ENABLE, started.intent.getAction() );
		// This code differs from the request code that Authorisation uses for permissions.
		assertEquals( 55033, started.requestCode );
	}

	@Test
	public void oneAdapterBroadcastGivesThreeStateEvents() throws Exception
	{
		authorise();
		call( "state" );
		activity.sendBroadcast( new Intent( BluetoothAdapter.ACTION_STATE_CHANGED ).putExtra( BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF ) );
		// Broadcast delivery is queued on the main looper, so idling the looper runs the receiver
		// before the events are checked.
		shadowOf( Looper.getMainLooper() ).idle();

		// One STATE_CHANGED broadcast must produce exactly these three codes, in this order, and
		// each carries the same off state.
		assertArrayEquals( new String[] { "bluetooth:state:changed", "centralManager:state:changed", "peripheralManager:state:changed" }, codes().toArray() );
		for (String[] e : events) assertEquals( "{\"state\":\"off\"}", e[1] );
	}
}
