/*
 * Drives the peripheral-manager functions against Robolectric's GATT server. The test adds
 * services, advertises and plays a remote central through the server's callback, then reads back
 * the events the context dispatches and the responses the server sent. Each test starts
 * authorised, with the manager initialised and its server registered by hand. Where the real
 * stack's part matters, stackCalls swaps the server's binder for a proxy that records calls and
 * answers 0.
 */
package com.elsarix.extension.bluetoothle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.IBluetoothGatt;
import android.bluetooth.IBluetoothGattServerCallback;
import android.bluetooth.le.AdvertiseData;
import android.os.ParcelUuid;

import com.adobe.fre.FREObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Local services, advertising and requests. */
public class PeripheralManagerTest extends ContextFixture
{
	/**
	 * Full forms of the short UUIDs used in the service object; finding the service and
	 * characteristics under these shows that the manager expands 180d, 2a37 and 2a39 to full
	 * UUIDs.
	 */
	static final UUID	HEART_RATE	= UUID.fromString( "0000180d-0000-1000-8000-00805f9b34fb" );
	static final UUID	MEASUREMENT	= UUID.fromString( "00002a37-0000-1000-8000-00805f9b34fb" );
	static final UUID	CONTROL		= UUID.fromString( "00002a39-0000-1000-8000-00805f9b34fb" );

	/**
	 * The remote central that sends requests and subscribes; its address is what events report as
	 * the central's identifier.
	 */
	BluetoothDevice	central	= ShadowBluetoothDevice.newInstance( "00:11:22:33:44:55" );
	/**
	 * A primary service with a readable, notifying characteristic holding the byte 60, and a
	 * writeable one with no value.
	 */
	FREObject		service	= object( "uuid", "180d", "isPrimary", true, "characteristics", array(
			object( "uuid", "2a37", "properties", array( "read", "notify" ), "permissions", array( "readable" ), "value", bytes( (byte) 60 ) ),
			object( "uuid", "2a39", "properties", array( "write" ), "permissions", array( "writeable" ) ) ) );

	@Before
	public void initialise()
	{
		authorise();
		call( "peripheralManager_initialise" );
		// The Bluetooth stack registers the server and its callback, which it needs before it sends anything.
		ReflectionHelpers.setField( server(), "mServerIf", 1 );
		ReflectionHelpers.setField( server(), "mCallback", device() );
	}

	/** The GATT server that the peripheral manager opened, as the device sees it. */
	BluetoothGattServer server()
	{
		// Reads the manager's private _server by reflection, so renaming that field breaks every
		// test here.
		return ReflectionHelpers.getField( ctx.controller().peripheralManager(), "_server" );
	}

	BluetoothGattServerCallback device()
	{
		// Robolectric's shadow holds the callback that the manager passed when it opened the
		// server; calling it directly plays a central or the stack without a binder.
		return shadowOf( server() ).getGattServerCallback();
	}

	/** Plays the Bluetooth stack's side of the server, recording the second argument of each call to the named method. */
	@SuppressWarnings("unchecked")
	<T> List<T> stackCalls( String name )
	{
		// The list stays live: calls made after this returns are appended to it. Each proxied call
		// answers 0 whatever its name, and only calls made once the proxy is in place are
		// recorded.
		List<T> calls = new ArrayList<T>();
		ReflectionHelpers.setField( server(), "mService", Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { IBluetoothGatt.class },
				( proxy, method, args ) -> { if (method.getName().equals( name )) calls.add( (T) args[1] ); return 0; } ) );
		return calls;
	}

	BluetoothGattCharacteristic characteristic( UUID uuid )
	{
		return server().getService( HEART_RATE ).getCharacteristic( uuid );
	}

	@Test
	public void aServiceStandsOnTheServerUntilRemoved() throws Exception
	{
		assertTrue( call( "peripheralManager_addService", service ).getAsBool() );
		BluetoothGattService added = server().getService( HEART_RATE );
		assertEquals( BluetoothGattService.SERVICE_TYPE_PRIMARY, added.getType() );
		BluetoothGattCharacteristic measurement = characteristic( MEASUREMENT );
		// The properties array read and notify maps to the OR of the two Android property bits,
		// and readable maps to PERMISSION_READ.
		assertEquals( BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, measurement.getProperties() );
		assertEquals( BluetoothGattCharacteristic.PERMISSION_READ, measurement.getPermissions() );
		assertArrayEquals( new byte[] { 60 }, measurement.getValue() );
		// The notify property gives the characteristic a Client Characteristic Configuration
		// descriptor (0x2902), through which a central subscribes.
		assertNotNull( measurement.getDescriptor( UUID.fromString( "00002902-0000-1000-8000-00805f9b34fb" ) ) );
		assertEquals( BluetoothGattCharacteristic.PERMISSION_WRITE, characteristic( CONTROL ).getPermissions() );

		device().onServiceAdded( BluetoothGatt.GATT_SUCCESS, added );
		JSONObject reported = event( "peripheralManager:service:add" ).getJSONObject( "service" );
		assertEquals( "[\"read\",\"notify\"]", reported.getJSONArray( "characteristics" ).getJSONObject( 0 ).getJSONArray( "properties" ).toString() );
		// A failing status gives the error event, with that status as errorCode, instead of a
		// service.
		device().onServiceAdded( BluetoothGatt.GATT_FAILURE, added );
		assertEquals( BluetoothGatt.GATT_FAILURE, event( "peripheralManager:service:add:error" ).getInt( "errorCode" ) );

		assertTrue( call( "peripheralManager_removeService", service ).getAsBool() );
		assertNull( server().getService( HEART_RATE ) );
		// Removing a service that is no longer on the server answers false.
		assertFalse( call( "peripheralManager_removeService", service ).getAsBool() );

		call( "peripheralManager_addService", service );
		assertTrue( call( "peripheralManager_removeAllServices" ).getAsBool() );
		assertTrue( server().getServices().isEmpty() );
	}

	@Test
	public void servicesAddedInARowEachReachTheServer() throws Exception
	{
		// The Bluetooth stack: it takes the services sent and answers each through the server's own callback.
		List<BluetoothGattService> sent = stackCalls( "addService" );
		IBluetoothGattServerCallback stack = ReflectionHelpers.getField( server(), "mBluetoothGattServerCallback" );
		UUID other = UUID.fromString( "a1b2c3d4-0001-1000-8000-00805f9b34fb" );

		assertTrue( call( "peripheralManager_addService", service ).getAsBool() );
		assertTrue( call( "peripheralManager_addService", object( "uuid", other.toString(), "isPrimary", true, "characteristics", array(
				object( "uuid", "2a39", "properties", array( "write" ), "permissions", array( "writeable" ) ) ) ) ).getAsBool() );
		// Only the first service has gone to the stack. The second waits until onServiceAdded
		// answers the first and then goes out, as the count going from 1 to 2 shows.
		assertEquals( 1, sent.size() );
		stack.onServiceAdded( BluetoothGatt.GATT_SUCCESS, sent.get( 0 ) );
		assertEquals( 2, sent.size() );
		stack.onServiceAdded( BluetoothGatt.GATT_SUCCESS, sent.get( 1 ) );

		List<String> reported = new ArrayList<String>();
		for (String[] e : events) if (e[0].equals( "peripheralManager:service:add" )) reported.add( new JSONObject( e[1] ).getJSONObject( "service" ).getString( "uuid" ) );
		// Add events come in the order the services were added.
		assertEquals( "[" + HEART_RATE + ", " + other + "]", reported.toString() );
		assertNotNull( server().getService( HEART_RATE ) );
		assertNotNull( server().getService( other ) );
	}

	@Test
	public void advertisingCarriesTheLocalNameAndServiceUUIDs()
	{
		assertTrue( call( "peripheralManager_isSupported" ).getAsBool() );
		// The local name is applied by renaming the adapter, and the advertisement includes the
		// device name along with the service UUIDs.
		assertTrue( call( "peripheralManager_startAdvertising", FREObject.newObject( "Heart" ), array( service ) ).getAsBool() );
		assertTrue( call( "peripheralManager_isAdvertising" ).getAsBool() );
		AdvertiseData data = shadowOf( adapter().getBluetoothLeAdvertiser() ).getLastAdvertisingData();
		assertEquals( "[" + new ParcelUuid( HEART_RATE ) + "]", data.getServiceUuids().toString() );
		assertTrue( data.getIncludeDeviceName() );
		assertEquals( "Heart", adapter().getName() );

		assertTrue( call( "peripheralManager_stopAdvertising" ).getAsBool() );
		assertFalse( call( "peripheralManager_isAdvertising" ).getAsBool() );
	}

	@Test
	public void aReadRequestIsAnsweredUnderItsId() throws Exception
	{
		call( "peripheralManager_addService", service );
		// Request id 7 reaches ActionScript as the string 7, and respondToRequest finds the
		// pending request by that string.
		device().onCharacteristicReadRequest( central, 7, 0, characteristic( MEASUREMENT ) );
		JSONObject read = event( "request:read" );
		assertEquals( "7", read.getString( "id" ) );
		assertEquals( central.getAddress(), read.getJSONObject( "request" ).getJSONObject( "central" ).getString( "identifier" ) );

		assertTrue( call( "peripheralManager_respondToRequest", object( "id", "7" ), FREObject.newObject( "success" ), bytes( (byte) 61 ) ).getAsBool() );
		assertArrayEquals( new byte[] { 61 }, shadowOf( server() ).getResponses().get( 0 ) );
		// A request that has already been answered is gone, so a second response under id 7
		// answers false.
		assertFalse( call( "peripheralManager_respondToRequest", object( "id", "7" ), FREObject.newObject( "success" ), bytes() ).getAsBool() );
	}

	@Test
	public void aWriteRequestCarriesItsBytes() throws Exception
	{
		call( "peripheralManager_addService", service );
		// A plain write with responseNeeded true at offset 0 gives one request event whose value
		// lists the bytes.
		shadowOf( server() ).notifyOnCharacteristicWriteRequest( central, 9, characteristic( CONTROL ), false, true, 0, new byte[] { 1, 2 } );
		JSONObject write = event( "request:write" );
		assertEquals( "9", write.getString( "id" ) );
		assertEquals( "[1,2]", write.getJSONArray( "requests" ).getJSONObject( 0 ).getJSONArray( "value" ).toString() );
	}

	@Test
	public void aSubscribedCentralIsNotifiedOfUpdates() throws Exception
	{
		call( "peripheralManager_addService", service );
		BluetoothGattCharacteristic measurement = characteristic( MEASUREMENT );
		// Writing 1,0 to the configuration descriptor turns notifications on, which gives a
		// subscribe event for the measurement.
		device().onDescriptorWriteRequest( central, 10, measurement.getDescriptors().get( 0 ), false, true, 0, new byte[] { 1, 0 } );
		assertEquals( MEASUREMENT.toString(), event( "central:subscribe" ).getJSONObject( "characteristic" ).getString( "uuid" ) );

		// Recording starts after subscribing, so the list holds only sendNotification calls; their
		// second argument is the central's address.
		List<String> notified = stackCalls( "sendNotification" );

		assertTrue( call( "peripheralManager_updateValue", object( "uuid", "2a37" ), bytes( (byte) 72 ) ).getAsBool() );
		assertArrayEquals( new byte[] { 72 }, measurement.getValue() );
		assertEquals( "[" + central.getAddress() + "]", notified.toString() );

		// Writing 0,0 turns notifications off, so the next update notifies no one and the count
		// stays at 1.
		device().onDescriptorWriteRequest( central, 11, measurement.getDescriptors().get( 0 ), false, true, 0, new byte[] { 0, 0 } );
		event( "central:unsubscribe" );
		call( "peripheralManager_updateValue", object( "uuid", "2a37" ), bytes( (byte) 73 ) );
		assertEquals( 1, notified.size() );
		// An update for a characteristic that is not on the server answers false.
		assertFalse( call( "peripheralManager_updateValue", object( "uuid", "2a38" ), bytes() ).getAsBool() );
	}

	@Test
	public void aLongWriteGoesOutWholeUnderTheExecuteWritesId() throws Exception
	{
		call( "peripheralManager_addService", service );
		// A cancelled long write is dropped, and its execute write answered.
		device().onCharacteristicWriteRequest( central, 18, characteristic( CONTROL ), true, false, 0, new byte[] { 9 } );
		device().onExecuteWrite( central, 19, false );
		device().onCharacteristicWriteRequest( central, 20, characteristic( CONTROL ), true, true, 0, new byte[] { 1, 2 } );
		device().onCharacteristicWriteRequest( central, 21, characteristic( CONTROL ), true, true, 2, new byte[] { 3 } );
		// The three responses are for the cancelling execute write 19 and the prepared writes 20
		// and 21; write 18 needed no response. There is no write event yet, because prepared parts
		// are held until they are executed.
		assertEquals( 3, shadowOf( server() ).getResponses().size() );
		assertFalse( codes().contains( "request:write" ) );

		// Executing gives one event under the execute write's id 22, listing the parts at offsets
		// 0 and 2 in order.
		device().onExecuteWrite( central, 22, true );
		JSONObject write = event( "request:write" );
		assertEquals( "22", write.getString( "id" ) );
		assertEquals( 2, write.getJSONArray( "requests" ).length() );
		assertEquals( "[1,2]", write.getJSONArray( "requests" ).getJSONObject( 0 ).getJSONArray( "value" ).toString() );
		assertEquals( "[3]", write.getJSONArray( "requests" ).getJSONObject( 1 ).getJSONArray( "value" ).toString() );
		// Answering id 22 sends the fourth response, the one for the execute write.
		assertTrue( call( "peripheralManager_respondToRequest", object( "id", "22" ), FREObject.newObject( "success" ), bytes() ).getAsBool() );
		assertEquals( 4, shadowOf( server() ).getResponses().size() );
	}
}
