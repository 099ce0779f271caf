package com.adobe.air;

import android.content.Intent;

/**
 * Stand-in for the AIR runtime's listener for the activity's results.
 */
public interface ActivityResultCallback
{
	void onActivityResult( int requestCode, int resultCode, Intent intent );
}
