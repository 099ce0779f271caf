/*
 * Unlike the runtime's FREArray, these methods declare none of its checked exceptions.
 */
package com.adobe.fre;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for the AIR runtime's FREArray: an ActionScript Array of FREObjects.
 */
public class FREArray extends FREObject
{
	private final ArrayList<FREObject> _elements;

	private FREArray( int numElements )
	{
		super( null );
		_elements = new ArrayList<FREObject>( Collections.<FREObject>nCopies( numElements, null ) );
	}

	public static FREArray newArray( int numElements )
	{
		return new FREArray( numElements );
	}

	public long getLength()
	{
		return _elements.size();
	}

	public FREObject getObjectAt( long index )
	{
		return _elements.get( (int) index );
	}

	public void setObjectAt( long index, FREObject value )
	{
		_elements.set( (int) index, value );
	}
}
