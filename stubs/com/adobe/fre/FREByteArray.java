package com.adobe.fre;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for the AIR runtime's FREByteArray: an ActionScript ByteArray. Its "length" property
 * sizes it, and between acquire() and release() getBytes() reads and writes its bytes.
 */
public class FREByteArray extends FREObject
{
	private byte[] _bytes = new byte[0];

	private FREByteArray()
	{
		super( null );
	}

	public static FREByteArray newByteArray()
	{
		return new FREByteArray();
	}

	@Override
	public void setProperty( String propertyName, FREObject propertyValue )
	{
		if ("length".equals( propertyName ))	_bytes = Arrays.copyOf( _bytes, propertyValue.getAsInt() );
		else									super.setProperty( propertyName, propertyValue );
	}

	public void acquire()
	{
	}

	public long getLength()
	{
		return _bytes.length;
	}

	public ByteBuffer getBytes()
	{
		return ByteBuffer.wrap( _bytes );
	}

	public void release()
	{
	}
}
