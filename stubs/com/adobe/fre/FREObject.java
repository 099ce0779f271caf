package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AIR runtime's FREObject (the runtime is a host program that no registry
 * serves): an ActionScript value, either a Boolean, int or String, or an Object with named
 * properties.
 */
public class FREObject
{
	private final Object _value;
	private final Map<String, FREObject> _properties = new HashMap<String, FREObject>();

	protected FREObject( Object value )
	{
		_value = value;
	}

	public static FREObject newObject( boolean value )
	{
		return new FREObject( value );
	}

	public static FREObject newObject( int value )
	{
		return new FREObject( value );
	}

	public static FREObject newObject( String value )
	{
		return new FREObject( value );
	}

	/**
	 * A new ActionScript object of the given class, with no properties set.
	 */
	public static FREObject newObject( String className, FREObject[] constructorArgs )
	{
		// This ignores both arguments, whereas AIR constructs the named class.
		return new FREObject( null );
	}

	/**
	 * An unset property reads as null, the way ActionScript reads undefined.
	 */
	public FREObject getProperty( String propertyName )
	{
		return _properties.get( propertyName );
	}

	public void setProperty( String propertyName, FREObject propertyValue )
	{
		_properties.put( propertyName, propertyValue );
	}

	// A value of another type throws, as the runtime's type mismatch does.
	public boolean getAsBool()
	{
		return (Boolean) _value;
	}

	public int getAsInt()
	{
		return (Integer) _value;
	}

	public String getAsString()
	{
		return (String) _value;
	}
}
