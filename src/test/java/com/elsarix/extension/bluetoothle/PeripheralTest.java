/*
 * Drives a connected peripheral's functions against Robolectric's BluetoothGatt shadow. Each test
 * starts from one scan sighting, connects through centralManager_connect, and answers GATT
 * operations with services that the shadow makes discoverable. Results come back as status events,
 * checked by code and JSON payload, while the shadow records the bytes written to the remote
 * device.
 */
package com.elsarix.extension.bluetoothle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

/** Connection and remote GATT. */
public class PeripheralTest extends ContextFixture
{
	static final String		HEART_RATE	= "0000180d-0000-1000-8000-00805f9b34fb";
	static final String		MEASUREMENT	= "00002a37-0000-1000-8000-00805f9b34fb";
	static final String		CONTROL		= "00002a39-0000-1000-8000-00805f9b34fb";

	/**
	 * The one device sighted before each test; as the first sighting it gets identifier 1, which
	 * is the identifier peripheral names.
	 */
	BluetoothDevice	device		= ShadowBluetoothDevice.newInstance( "00:11:22:33:44:55" );
	FREObject		peripheral	= object( "identifier", 1 );

	@Before
	public void sightDevice()
	{
		authorise();
		call( "centralManager_scanForPeripherals", array() );
		// One sighting registers the device under an identifier. Clearing the events afterwards
		// leaves each test only the events its own calls cause.
		shadowOf( adapter() ).getSingleLeScanCallback().onLeScan( device, -50, new byte[0] );
		events.clear();
	}

	BluetoothGatt connect()
	{
		assertTrue( call( "centralManager_connect", peripheral ).getAsBool() );
		// The shadow lists the gatts opened on the device, and the first is the one connect
		// opened; notifying the connection plays the remote side accepting it.
		BluetoothGatt gatt = shadowOf( device ).getBluetoothGatts().get( 0 );
		shadowOf( gatt ).notifyConnection( device.getAddress() );
		return gatt;
	}

	@Test
	public void connectAndDisconnectGiveTheirEvents() throws Exception
	{
		connect();
		assertEquals( 1, event( "peripheral:connect" ).getInt( "identifier" ) );
		assertTrue( call( "centralManager_disconnect", peripheral ).getAsBool() );
		// Disconnecting gives its event right after the connect event, with nothing between them.
		assertEquals( "[peripheral:connect, peripheral:disconnect]", codes().toString() );
	}

	@Test
	public void aConnectionNeverMadeIsAFailedConnect()
	{
		assertTrue( call( "centralManager_connect", peripheral ).getAsBool() );
		// A failed status while still disconnected yields only connect:fail, not a connect
		// followed by a disconnect.
		shadowOf( device ).simulateGattConnectionChange( BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED );
		assertEquals( "[peripheral:connect:fail]", codes().toString() );
	}

	@Test
	public void anIdentifierNeverSightedAnswersFalse()
	{
		FREObject unknown = object( "identifier", 9 );
		// Identifier 9 was never sighted, so each function that looks up a peripheral answers
		// false.
		assertFalse( call( "centralManager_connect", unknown ).getAsBool() );
		assertFalse( call( "centralManager_disconnect", unknown ).getAsBool() );
		assertFalse( call( "peripheral_discoverServices", unknown, array() ).getAsBool() );
	}

	@Test
	public void servicesCharacteristicsReadsWritesAndSubscriptions() throws Exception
	{
		BluetoothGatt gatt = connect();
		ShadowBluetoothGatt remote = shadowOf( gatt );
		BluetoothGattService heartRate = new BluetoothGattService( UUID.fromString( HEART_RATE ), BluetoothGattService.SERVICE_TYPE_PRIMARY );
		BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic( UUID.fromString( MEASUREMENT ),
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0 );
		measurement.addDescriptor( new BluetoothGattDescriptor( UUID.fromString( "00002902-0000-1000-8000-00805f9b34fb" ), 0 ) );
		BluetoothGattCharacteristic control = new BluetoothGattCharacteristic( UUID.fromString( CONTROL ), BluetoothGattCharacteristic.PROPERTY_WRITE, 0 );
		heartRate.addCharacteristic( measurement );
		heartRate.addCharacteristic( control );
		remote.addDiscoverableService( heartRate );
		remote.addDiscoverableService( new BluetoothGattService( UUID.fromString( "0000180f-0000-1000-8000-00805f9b34fb" ), BluetoothGattService.SERVICE_TYPE_SECONDARY ) );

		assertTrue( call( "peripheral_discoverServices", peripheral, array() ).getAsBool() );
		JSONArray services = event( "peripheral:discoverservices" ).getJSONObject( "peripheral" ).getJSONArray( "services" );
		// Discovery reports both the primary and the secondary service.
		assertEquals( 2, services.length() );

		// Passing CONTROL as the filter limits the reported characteristics to that one, so
		// measurement is left out of the list.
		assertTrue( call( "peripheral_discoverCharacteristics", peripheral, object( "uuid", "180d" ), array( CONTROL ) ).getAsBool() );
		// The device may list its services in any order.
		services = event( "peripheral:discovercharacteristics" ).getJSONObject( "peripheral" ).getJSONArray( "services" );
		JSONObject service = services.getJSONObject( HEART_RATE.equals( services.getJSONObject( 0 ).getString( "uuid" ) ) ? 0 : 1 );
		assertEquals( HEART_RATE, service.getString( "uuid" ) );
		assertTrue( service.getBoolean( "isPrimary" ) );
		// Permissions show as an empty array because the characteristic was built with permissions
		// 0.
		assertEquals( "[{\"uuid\":\"" + CONTROL + "\",\"properties\":[\"write\"],\"permissions\":[]}]", service.getJSONArray( "characteristics" ).toString() );

		measurement.setValue( new byte[] { 1, (byte) 200 } );
		assertTrue( call( "peripheral_readValueForCharacteristic", peripheral, object( "uuid", MEASUREMENT ) ).getAsBool() );
		// The byte (byte) 200, which Java holds as -56, reads back as 200, so values reach
		// ActionScript as unsigned numbers.
		assertEquals( "[1,200]", event( "characteristic:update" ).getJSONObject( "characteristic" ).getJSONArray( "value" ).toString() );

		assertTrue( call( "peripheral_writeValueForCharacteristic", peripheral, object( "uuid", CONTROL ), bytes( (byte) 7 ) ).getAsBool() );
		assertArrayEquals( new byte[] { 7 }, remote.getLatestWrittenBytes() );
		// The shadow reports the write as successful at once. The error case is then driven by
		// calling the callback with GATT_WRITE_NOT_PERMITTED, which comes back as errorCode.
		assertEquals( CONTROL, event( "characteristic:write:success" ).getJSONObject( "characteristic" ).getString( "uuid" ) );
		remote.getGattCallback().onCharacteristicWrite( gatt, control, BluetoothGatt.GATT_WRITE_NOT_PERMITTED );
		assertEquals( BluetoothGatt.GATT_WRITE_NOT_PERMITTED, event( "characteristic:write:error" ).getInt( "errorCode" ) );

		// Subscribing writes ENABLE_NOTIFICATION_VALUE to the measurement's configuration
		// descriptor, and unsubscribing later writes DISABLE_NOTIFICATION_VALUE.
		remote.allowCharacteristicNotification( measurement );
		assertTrue( call( "peripheral_subscribeToCharacteristic", peripheral, object( "uuid", MEASUREMENT ) ).getAsBool() );
		assertArrayEquals( BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, remote.getLatestWrittenBytes() );
		event( "characteristic:subscribe" );
		// Events are cleared so that the update checked next comes from the change callback, not
		// from the earlier read.
		events.clear();
		measurement.setValue( new byte[] { 9 } );
		remote.getGattCallback().onCharacteristicChanged( gatt, measurement, new byte[] { 9 } );
		assertEquals( "[9]", event( "characteristic:update" ).getJSONObject( "characteristic" ).getJSONArray( "value" ).toString() );

		assertTrue( call( "peripheral_unsubscribeToCharacteristic", peripheral, object( "uuid", MEASUREMENT ) ).getAsBool() );
		assertArrayEquals( BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, remote.getLatestWrittenBytes() );
		event( "characteristic:unsubscribe" );
	}

	@Test
	public void aCharacteristicThatRefusesNotificationIsNotSubscribed() throws Exception
	{
		BluetoothGatt gatt = connect();
		BluetoothGattService service = new BluetoothGattService( UUID.fromString( HEART_RATE ), BluetoothGattService.SERVICE_TYPE_PRIMARY );
		// This measurement has only the read property and no configuration descriptor.
		service.addCharacteristic( new BluetoothGattCharacteristic( UUID.fromString( MEASUREMENT ), BluetoothGattCharacteristic.PROPERTY_READ, 0 ) );
		shadowOf( gatt ).addDiscoverableService( service );
		call( "peripheral_discoverServices", peripheral, array() );

		assertFalse( call( "peripheral_subscribeToCharacteristic", peripheral, object( "uuid", MEASUREMENT ) ).getAsBool() );
		// CONTROL is not on the discovered service, so reading it answers false as well.
		assertFalse( call( "peripheral_readValueForCharacteristic", peripheral, object( "uuid", CONTROL ) ).getAsBool() );
	}
}
