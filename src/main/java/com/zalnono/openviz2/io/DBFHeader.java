package com.zalnono.openviz2.io;

import java.io.IOException;

/**
* This class reads the header of a DBF file.
*/
class DBFHeader
	extends ESRIRandomAccessFile
{

	/**
	* Constructor.
	* Creates a DBFHeader.
	*
	* @param s
	*
	* @exception IOException 
	*/
	DBFHeader (String s)
		throws IOException
	{
		super (s);

	}	// DBFHeader()

	/**
	* readHeader
	*
	* Reads the header of a DBF file.
	*
	* @exception IOException 
	*/
	public void readHeader()
		throws IOException
	{
		// Always reads from byte 0, wherever the file pointer was left.
		seek (0L);

		version = readUnsignedByte();
		year = readUnsignedByte();
		month = readUnsignedByte();
		day = readUnsignedByte();
		// Read little endian through getInt. The count includes deleted rows, which DBFFile
		// filters out.
		numberOfRows = getInt();
		// Both sizes are unsigned 16 bit little endian values, 0 to 65535.
		headerSize = getShort();
		rowSize = getShort();

	}	// readHeader()

	/**
	* getVersion
	*
	* Returns the DBF file version this file was written with.
	*
	* @return
	*/
	public int getVersion()
	{
		return version;
	}	// getVersion()

	/**
	* getYear
	*
	* Returns the year a DBF file was created, counted from
	* 1900. For example, 94 = 1994.
	*
	* @return
	*/
	public int getYear()
	{
		return year;
	}	// getYear()

	/**
	* getMonth
	*
	* Returns the month that a DBF file was created. This is a
	* number, where 1 = January.
	*
	* @return
	*/
	public int getMonth()
	{
		return month;
	}	// getMonth()

	/**
	* getDay
	*
	* Returns the day of the month a DBF file was created.
	*
	* @return
	*/
	public int getDay()
	{
		return day;
	}	// getDay()

	/**
	* getDate
	*
	* Returns a date string for a file.
	*
	* @return
	*/
	public String getDate()
	{
		// Day comes first, for example 5/3/1994 for day 5, month 3, year 94.
		return day + "/" + month + "/" + (1900 + year);
	}	// getDate()

	/**
	* getNumberOfRows
	*
	* Returns the number of rows for this file.
	*
	* @return
	*/
	public int getNumberOfRows()
	{
		return numberOfRows;
	}	// getNumberOfRows()

	/**
	* getHeaderSize
	*
	* Returns the number of byte in this file's header.
	*
	* @return
	*/
	public int getHeaderSize()
	{
		return headerSize;
	}	// getHeaderSize()

	/**
	* getRowSize
	*
	* Returns the size of each row in this file.
	*
	* @return
	*/
	public int getRowSize()
	{
		return rowSize;
	}	// getRowSize()

	/**
	* getNumberOfColumns
	*
	* Returns the number of columns in this file.
	*
	* @return
	*/
	public int getNumberOfColumns()
	{
		// The header holds a 32 byte file header plus one
		// 32 byte descriptor per field
		return ((headerSize / 32) - 1);
	}	// getNumberOfColumns()

	/**
	* toString
	*
	* Returns a string representation of this object.
	*
	* @return
	*/
	public String toString()
	{
		String s = "Version: " + version + "\n";
		s += "Date: " + getDate() + "\n";
		s += "Number of rows: " + numberOfRows + "\n";
		s += "Header size: " + headerSize + "\n";
		s += "Row size: " + rowSize + "\n";

		return s;
	}	// toString()

	/*
	** Member data
	*/

	/** The DBF file version this file was written with */
	int version;	// byte 0

	/** Year the DBF file was created. */
	int year;		// byte 1

	/** Month the DBF file was created. January = 1. */
	int month;		// byte 2

	/** Day of the month the DBF file was created. */
	int day;		// byte 3

	/** Number of actual rows in this dBASE III file */
	int numberOfRows;	// bytes 4-7

	/** Size of the header in a dBASE III file */
	int headerSize;		// bytes 8-9

	/** Size of records in a dBASE III file */
	int rowSize;		// bytes 10-11

	/*
	** The rest of the file header is unused
	*/


}	// class DBFHeader
