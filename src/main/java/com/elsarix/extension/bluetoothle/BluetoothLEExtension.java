package com.elsarix.extension.bluetoothle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.elsarix.extension.bluetoothle.util.FREUtils;

/**
 * The extension's initializer, which the AIR runtime loads. Each context it creates is a new
 * BluetoothLEContext.
 */
public class BluetoothLEExtension implements FREExtension
{

	public static final String	TAG		= BluetoothLEExtension.class.getSimpleName();


	/**
	 * Only logs; nothing is prepared here before contexts are created.
	 */
	@Override
	public void initialize()
	{
		FREUtils.log( TAG, "initialize()" );
	}


	@Override
	public FREContext createContext( String contextType )
	{
		FREUtils.log( TAG, "createContext( %s )", contextType );
		// Every call returns a new context; contextType is only logged.
		return new BluetoothLEContext();
	}


	@Override
	public void dispose()
	{
		FREUtils.log( TAG, "dispose()" );
	}

}
