package com.elsarix.core.utils;

import android.app.Activity;

/**
 * An extension's native context as its controllers see it: the app's activity, and events sent
 * to the ActionScript side.
 */
public interface IExtensionContext
{
	Activity getActivity();

	/**
	 * code selects the event; data is its payload as a string.
	 */
	void dispatchEvent( String code, String data );
}
