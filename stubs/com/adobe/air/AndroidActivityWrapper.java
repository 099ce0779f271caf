package com.adobe.air;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Stand-in for the AIR runtime's activity wrapper: it holds the app's activity, which the host
 * sets, and the listeners that contexts register for activity results and state changes.
 */
public class AndroidActivityWrapper
{
	/**
	 * The runtime's activity states; the project reads none of them.
	 */
	public enum ActivityState
	{
	}

	private static AndroidActivityWrapper _instance = null;

	private Activity _activity = null;
	private final ArrayList<ActivityResultCallback> _resultListeners = new ArrayList<ActivityResultCallback>();
	private final ArrayList<StateChangeCallback> _stateListeners = new ArrayList<StateChangeCallback>();

	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		if (_instance == null)
		{
			_instance = new AndroidActivityWrapper();
		}
		return _instance;
	}

	public Activity getActivity()
	{
		return _activity;
	}

	/**
	 * Host side: hands the app's activity to the wrapper.
	 */
	public void setActivity( Activity activity )
	{
		_activity = activity;
	}

	/**
	 * Host side: whether the listener is registered for results or state changes.
	 */
	public boolean hasListener( Object listener )
	{
		return _resultListeners.contains( listener ) || _stateListeners.contains( listener );
	}

	public void addActivityResultListener( ActivityResultCallback listener )
	{
		_resultListeners.add( listener );
	}

	public void removeActivityResultListener( ActivityResultCallback listener )
	{
		_resultListeners.remove( listener );
	}

	public void addActivityStateChangeListner( StateChangeCallback listener )
	{
		_stateListeners.add( listener );
	}

	public void removeActivityStateChangeListner( StateChangeCallback listener )
	{
		_stateListeners.remove( listener );
	}
}
