package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for the AIR runtime's FREContext. Status events go to the host side through
 * statusEventListener (code, level), which the host sets.
 */
public abstract class FREContext
{
	public BiConsumer<String, String> statusEventListener = null;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/**
	 * The activity that the host handed to the activity wrapper.
	 */
	public Activity getActivity()
	{
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	public void dispatchStatusEventAsync( String code, String level )
	{
		// This delivers synchronously, whereas AIR queues the event.
		if (statusEventListener != null)
		{
			statusEventListener.accept( code, level );
		}
	}
}
