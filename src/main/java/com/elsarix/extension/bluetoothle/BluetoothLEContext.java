/*
 * Serves as the AIR extension context for Bluetooth LE. When it is created, it registers with the
 * AIR activity wrapper for activity results and state changes. It provides the table of native
 * functions that ActionScript can call, lazily creates a single controller bound to itself, and
 * forwards events to ActionScript as asynchronous status events. dispose removes the listener
 * registrations and tears down the controller.
 */
package com.elsarix.extension.bluetoothle;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.controller.BluetoothLEController;
import com.elsarix.extension.bluetoothle.util.FREUtils;

import java.util.HashMap;
import java.util.Map;

public class BluetoothLEContext 
extends FREContext
implements IExtensionContext, ActivityResultCallback, StateChangeCallback 
{

	/**
	 * Used as the log tag in dispatchEvent.
	 */
	public static final String	TAG						= BluetoothLEContext.class.getSimpleName();
	
	/**
	 * These public constants are not read anywhere inside this class.
	 */
	public static final String IMPLEMENTATION			= "Android";
	public static final String VERSION					= "1.0";
	
	
	public boolean		v			= false;
	
	
	
    /**
     * Registration happens right away, so wrapper callbacks can arrive before any function has
     * been called; the registrations are removed only in dispose.
     */
    public BluetoothLEContext()
    {
    	// The wrapper is kept in _aaw so that dispose unregisters from the same instance it
    	// registered with.
    	_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();	
		_aaw.addActivityResultListener(this);
		_aaw.addActivityStateChangeListner(this);
    }

	
	
	@Override
	public void dispose()
	{
		// The null checks make dispose safe to repeat: a second call finds both fields null and
		// does nothing.
		if (_aaw != null)
		{
			_aaw.removeActivityResultListener(this);
			_aaw.removeActivityStateChangeListner(this);
			_aaw = null;
		}
		if (_controller != null)
		{
			// The controller is disposed before its reference is cleared. A later controller()
			// call would build a new one.
			_controller.dispose();
			_controller = null;
		}
	}
	
	
	
    
    
    /**
     * Register the functions in AS3
     */
    @Override
    public Map<String, FREFunction> getFunctions()
    {
		// A new map is built on each call. Each key is the name ActionScript passes to invoke a
		// native function, so renaming a key breaks the matching ActionScript call.
		Map<String, FREFunction> functionMap = new HashMap<String,FREFunction>();
		
		// General capability and version queries.
		functionMap.put("isSupported",						new com.elsarix.extension.bluetoothle.functions.IsSupportedFunction());
        functionMap.put("version",      					new com.elsarix.extension.bluetoothle.functions.VersionFunction());
		functionMap.put("implementation",					new com.elsarix.extension.bluetoothle.functions.ImplementationFunction());
		functionMap.put("vV2",          					new com.elsarix.extension.bluetoothle.functions.VDKFunction());
		
		// Functions for checking and requesting the permission the extension needs.
		functionMap.put("hasAuthorisation",					new com.elsarix.extension.bluetoothle.functions.permissions.HasAuthorisationFunction());
		functionMap.put("authorisationStatus",				new com.elsarix.extension.bluetoothle.functions.permissions.AuthorisationStatusFunction());
		functionMap.put("requestAuthorisation",				new com.elsarix.extension.bluetoothle.functions.permissions.RequestAuthorisationFunction());
		
		// Functions that report and change the local adapter's state.
		functionMap.put("state",				 			new com.elsarix.extension.bluetoothle.functions.StateFunction());
		functionMap.put("isEnabled",				 		new com.elsarix.extension.bluetoothle.functions.IsEnabledFunction());
		functionMap.put("enable",				 			new com.elsarix.extension.bluetoothle.functions.EnableFunction());
		functionMap.put("enableWithUI",				 		new com.elsarix.extension.bluetoothle.functions.EnableWithUIFunction());
		functionMap.put("disable",				 			new com.elsarix.extension.bluetoothle.functions.DisableFunction());
		
		// Central-role functions: initialising, scanning for peripherals, and connecting to or
		// disconnecting from them.
		functionMap.put("centralManager_initialise",		new com.elsarix.extension.bluetoothle.functions.centralmanager.InitialiseFunction());
		functionMap.put("centralManager_state",				new com.elsarix.extension.bluetoothle.functions.centralmanager.StateFunction());
		functionMap.put("centralManager_isScanning",		new com.elsarix.extension.bluetoothle.functions.centralmanager.IsScanningFunction());
		functionMap.put("centralManager_scanForPeripherals",new com.elsarix.extension.bluetoothle.functions.centralmanager.ScanForPeripheralsFunction());
		functionMap.put("centralManager_stopScan",			new com.elsarix.extension.bluetoothle.functions.centralmanager.StopScanFunction());
		functionMap.put("centralManager_connect",			new com.elsarix.extension.bluetoothle.functions.centralmanager.ConnectFunction());
		functionMap.put("centralManager_disconnect",		new com.elsarix.extension.bluetoothle.functions.centralmanager.DisconnectFunction());
		
		// Functions on a connected peripheral: discovering services and characteristics, reading
		// and writing values, and turning characteristic subscriptions on or off.
		functionMap.put("peripheral_discoverServices",			new com.elsarix.extension.bluetoothle.functions.peripheral.DiscoverServicesFunction());
		functionMap.put("peripheral_discoverCharacteristics",	new com.elsarix.extension.bluetoothle.functions.peripheral.DiscoverCharacteristicsFunction());
		functionMap.put("peripheral_readValueForCharacteristic",	new com.elsarix.extension.bluetoothle.functions.peripheral.ReadValueForCharacteristicFunction());
		functionMap.put("peripheral_writeValueForCharacteristic",	new com.elsarix.extension.bluetoothle.functions.peripheral.WriteValueForCharacteristicFunction());
		functionMap.put("peripheral_subscribeToCharacteristic",		new com.elsarix.extension.bluetoothle.functions.peripheral.SubscribeToCharacteristicFunction());
		functionMap.put("peripheral_unsubscribeToCharacteristic",	new com.elsarix.extension.bluetoothle.functions.peripheral.UnsubscribeToCharacteristicFunction());
		
		
		// Peripheral-role (server) functions: managing hosted services, advertising, answering
		// requests and pushing value updates.
		functionMap.put("peripheralManager_isSupported",	new com.elsarix.extension.bluetoothle.functions.peripheralmanager.IsSupportedFunction());
		functionMap.put("peripheralManager_initialise",		new com.elsarix.extension.bluetoothle.functions.peripheralmanager.InitialiseFunction());
		functionMap.put("peripheralManager_state",			new com.elsarix.extension.bluetoothle.functions.peripheralmanager.StateFunction());
		functionMap.put("peripheralManager_addService",		new com.elsarix.extension.bluetoothle.functions.peripheralmanager.AddServiceFunction());
		functionMap.put("peripheralManager_removeService",	new com.elsarix.extension.bluetoothle.functions.peripheralmanager.RemoveServiceFunction());
		functionMap.put("peripheralManager_removeAllServices",new com.elsarix.extension.bluetoothle.functions.peripheralmanager.RemoveAllServicesFunction());
		functionMap.put("peripheralManager_isAdvertising",	new com.elsarix.extension.bluetoothle.functions.peripheralmanager.IsAdvertisingFunction());
		functionMap.put("peripheralManager_startAdvertising",new com.elsarix.extension.bluetoothle.functions.peripheralmanager.StartAdvertisingFunction());
		functionMap.put("peripheralManager_stopAdvertising",new com.elsarix.extension.bluetoothle.functions.peripheralmanager.StopAdvertisingFunction());
		functionMap.put("peripheralManager_respondToRequest",new com.elsarix.extension.bluetoothle.functions.peripheralmanager.RespondToRequestFunction());
		functionMap.put("peripheralManager_updateValue",	new com.elsarix.extension.bluetoothle.functions.peripheralmanager.UpdateValueFunction());
		

		
		return functionMap;
    }
    
    
    
    public BluetoothLEController controller()
    {
    	// The controller is created on the first call and cached; later calls return the same
    	// instance until dispose sets it back to null.
    	if (_controller == null)
    	{
    		_controller = new BluetoothLEController( this );
    	}
    	return _controller;
    }
    
    
    
    
	@Override
	public void dispatchEvent( String code, String data )
	{
		// The event is logged first, so every dispatched code and data pair also shows up in the
		// log under TAG.
		FREUtils.log( TAG, "dispatchEvent( %s, %s )", code, data );
		
		// Queues a StatusEvent to ActionScript, with code as its code and data as its level;
		// delivery does not block the calling thread.
		dispatchStatusEventAsync( code, data );
	}
	

    
    
    //**************************************************************************************************************************************************
    //
    //	ACTIVITY RESULT LISTENER
    //
    //**************************************************************************************************************************************************
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
	}




	/**
	 * Empty, so configuration changes reported by the wrapper have no effect here.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) 
	{
	}




	/**
	 * Also empty, so activity state changes from the wrapper reach no code in this class.
	 */
	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state)
	{
	}
    
    
    
    
	
//*********
//	PRIV
//*********
	
	private AndroidActivityWrapper _aaw 							= null;
	/**
	 * Null until controller() is first called, and null again after dispose.
	 */
	private BluetoothLEController _controller						= null;
	
}
