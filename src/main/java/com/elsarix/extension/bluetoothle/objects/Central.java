package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothDevice;

/**
 * A remote central connected to the local GATT server, identified by its address.
 */
public class Central
{

	public String			identifier;
	public BluetoothDevice	device;


	public Central( BluetoothDevice device )
	{
		this.device		= device;
		// The identifier is copied once from the address; assigning another device later does not
		// update it.
		this.identifier	= device.getAddress();
	}

}
