package com.elsarix.extension.bluetoothle.objects;

/**
 * A central's read or write of a local characteristic, waiting for its response.
 */
public class Request
{

	public Central			central;
	public Characteristic	characteristic;
	public int				offset;
	/**
	 * The bytes written; null for a read.
	 */
	public byte[]			value;


	/**
	 * The value array is stored as passed, not copied, so later changes to it show through.
	 */
	public Request( Central central, Characteristic characteristic, int offset, byte[] value )
	{
		this.central		= central;
		this.characteristic	= characteristic;
		this.offset			= offset;
		this.value			= value;
	}

}
