package com.zalnono.openviz2.io;

import java.io.IOException;
import java.io.RandomAccessFile;

/*
** A specialized access file which inherits from 
** RandomAccessFile. This class is used for both
** the .shp and .dbf files and adds reads of
** little endian values.
*/
class ESRIRandomAccessFile extends RandomAccessFile
{
	/**
	* Constructor.
	* Creates an ESRIRandomAccessFile.
	*
	* @param filename
	*
	* @exception IOException 
	*/
	public ESRIRandomAccessFile (
		String filename
	) throws IOException {

		// Opened read only, so any write through this class throws IOException.
		super (filename, ("r")); // read only

	}	// ESRIRandomAccessFile()

	/**
	* getShort
	*
	* This function implements a read on a two byte quantity
	* assuming it is in little endian order. Arrays are
	* always read big endian independent of the platform.
	*
	* @return
	*
	* @exception IOException 
	*/
	public int getShort() throws IOException
	{

		byte [] buffer = new byte [2];

		read (buffer);

		// Masking with 0xff stops sign extension. Bytes 0x41, 0x01 give 0x0141, or 321, and the
		// result is always 0 to 65535.
		return (buffer[1] & 0xff) << 8 | (buffer[0] & 0xff);

	}	// getShort()

	/**
	* getInt
	*
	* This function implements a read on a four byte integer
	* assuming it is in little endian order. Arrays are
	* always read big endian independent of the platform.
	*
	* @return
	*
	* @exception IOException 
	*/
	public int getInt() throws IOException
	{

		byte [] buffer = new byte [4];

		read (buffer);

		// The top byte lands in bit 31, so a high bit in buffer[3] gives a negative int, as a
		// signed value should.
		return (buffer[3] & 0xff) << 24 | (buffer[2] & 0xff) << 16 |
			(buffer[1] & 0xff) << 8 | (buffer[0] & 0xff);

	}	// getInt()

	/**
	* getDouble
	*
	* This function implements a read on an eight byte double
	* assuming it is in little endian order. Arrays are
	* always read big endian independent of the platform.
	*
	* @return
	*
	* @exception IOException 
	*/
	public double getDouble() throws IOException
	{

		byte [] buffer = new byte [8];

		read (buffer);

		// Each byte is widened to long before shifting, because an int shift by 32 or more would
		// wrap around.
		long value = (buffer[7] & 0xffL) << 56 | (buffer[6] & 0xffL) << 48 |
					 (buffer[5] & 0xffL) << 40 | (buffer[4] & 0xffL) << 32 |
					 (buffer[3] & 0xffL) << 24 | (buffer[2] & 0xffL) << 16 |
					 (buffer[1] & 0xffL) << 8 | (buffer[0] & 0xffL);
		// The assembled bits are taken as the IEEE 754 pattern; they are reinterpreted, not
		// converted.
		double d = Double.longBitsToDouble (value);
		return d;
	
	}	// getDouble()

}	// class ESRIRandomAccessFile
