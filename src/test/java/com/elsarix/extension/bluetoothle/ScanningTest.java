/*
 * Checks scanning through the LeScan callback that Robolectric's adapter shadow records. It covers
 * the identifier each device keeps, the RSSI carried by each sighting, and stopping by stopScan or
 * by dispose.
 */
package com.elsarix.extension.bluetoothle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Scanning. */
public class ScanningTest extends ContextFixture
{
	@Before
	public void initialise()
	{
		authorise();
		call( "centralManager_initialise" );
	}

	@Test
	public void eachSightingIsAnEventAndADeviceKeepsItsIdentifier() throws Exception
	{
		// The filter accepts a short and a full UUID in one list.
		assertTrue( call( "centralManager_scanForPeripherals", array( "180d", "00002a37-0000-1000-8000-00805f9b34fb" ) ).getAsBool() );
		assertTrue( call( "centralManager_isScanning" ).getAsBool() );

		BluetoothAdapter.LeScanCallback callback = shadowOf( adapter() ).getSingleLeScanCallback();
		BluetoothDevice first = ShadowBluetoothDevice.newInstance( "00:11:22:33:44:55" );
		// Identifiers go by first sighting: this device gets 1 and the next one gets 2.
		callback.onLeScan( first, -70, new byte[0] );
		callback.onLeScan( ShadowBluetoothDevice.newInstance( "66:77:88:99:AA:BB" ), -60, new byte[0] );
		assertEquals( 2, event( "peripheral:discovered" ).getInt( "identifier" ) );

		// Seeing the first device again still gives an event, the third, under identifier 1 with
		// the new RSSI of -40.
		callback.onLeScan( first, -40, new byte[0] );
		assertEquals( 3, events.size() );
		JSONObject again = event( "peripheral:discovered" );
		assertEquals( 1, again.getInt( "identifier" ) );
		assertEquals( -40, again.getInt( "RSSI" ) );
		assertEquals( 1, again.getJSONObject( "peripheral" ).getInt( "identifier" ) );

		assertTrue( call( "centralManager_stopScan" ).getAsBool() );
		assertFalse( call( "centralManager_isScanning" ).getAsBool() );
		assertTrue( shadowOf( adapter() ).getLeScanCallbacks().isEmpty() );
	}

	@Test
	public void disposeStopsARunningScan()
	{
		call( "centralManager_scanForPeripherals", array() );
		// Disposing the context while a scan is running removes its callback from the adapter.
		ctx.dispose();
		assertTrue( shadowOf( adapter() ).getLeScanCallbacks().isEmpty() );
	}

	@Test
	public void aScanWithoutUUIDsIsUnfiltered()
	{
		assertTrue( call( "centralManager_scanForPeripherals", array() ).getAsBool() );
		// An empty list still starts a scan, with one callback registered.
		assertEquals( 1, shadowOf( adapter() ).getLeScanCallbacks().size() );
	}

	@Test
	public void aMalformedUUIDAnswersNullAndStartsNoScan()
	{
		// A bad UUID makes the function fail, answering null before any scan is started.
		assertNull( call( "centralManager_scanForPeripherals", array( "not-a-uuid" ) ) );
		assertFalse( call( "centralManager_isScanning" ).getAsBool() );
		assertTrue( shadowOf( adapter() ).getLeScanCallbacks().isEmpty() );
	}
}
