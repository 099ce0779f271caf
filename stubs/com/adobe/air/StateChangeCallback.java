package com.adobe.air;

import android.content.res.Configuration;

/**
 * Stand-in for the AIR runtime's listener for the activity's state and configuration changes.
 */
public interface StateChangeCallback
{
	void onActivityStateChanged( AndroidActivityWrapper.ActivityState state );

	void onConfigurationChanged( Configuration config );
}
