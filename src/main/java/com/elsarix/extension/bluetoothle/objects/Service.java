package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.UUID;

public class Service
{

	public UUID							uuid;
	public boolean						isPrimary;
	public ArrayList<Characteristic>	characteristics		= new ArrayList<Characteristic>();


	/**
	 * Empty. uuid must be set before toGattService; isPrimary defaults to false.
	 */
	public Service()
	{
	}


	/**
	 * A remote service as discovered; its characteristics are filled when they are discovered.
	 */
	public Service( BluetoothGattService service )
	{
		uuid		= service.getUuid();
		// Any type other than primary leaves isPrimary false.
		isPrimary	= service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY;
	}


	/**
	 * The platform's service for the GATT server, with its characteristics.
	 */
	public BluetoothGattService toGattService()
	{
		BluetoothGattService service = new BluetoothGattService( uuid, isPrimary ? BluetoothGattService.SERVICE_TYPE_PRIMARY : BluetoothGattService.SERVICE_TYPE_SECONDARY );
		for (Characteristic characteristic : characteristics)
		{
			// Characteristics are built anew on each call, so every call returns a separate
			// platform service.
			service.addCharacteristic( characteristic.toGattCharacteristic() );
		}
		return service;
	}

}
