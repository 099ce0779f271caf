package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREExtension: the initializer the runtime loads, which hands it
 * the extension's contexts.
 */
public interface FREExtension
{
	void initialize();

	FREContext createContext( String contextType );

	void dispose();
}
