package com.elsarix.core.utils;

/**
 * Stand-in for the maker's developer key validation, which can't be had here. It refuses every
 * key, so the extension's gated functions stay closed.
 */
public class DeveloperKey
{
	public static boolean isValid( String key )
	{
		return false;
	}
}
