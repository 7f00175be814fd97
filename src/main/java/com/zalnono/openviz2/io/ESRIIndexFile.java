package com.zalnono.openviz2.io;

import java.io.IOException;

/*
** Class to read shape index (.shx) files.
*/
class ESRIIndexFile
	extends ESRIShapeFileBase
{

	/** Size in bytes of each index record */
	private final int IndexRecordLength = 8;

	/*
	** Member functions
	*/

	/**
	* Constructor.
	* Creates an ESRIIndexFile.
	*
	* @param s
	*
	* @exception IOException 
	*/
	public ESRIIndexFile (String s)
		throws IOException
	{
		super (s + ".shx");
		readHeader();
		validateHeader();
	}	// ESRIIndexFile()

	/**
	* getNumberOfDataRecords
	*
	* Returns the number of data records in the file.
	*
	* @return
	*/
	public int getNumberOfDataRecords()
	{
		// Each index record is two 4 byte ints after the 100 byte header. For example, a 180 byte
		// file holds 10 records.
		return (getFileLength() - getHeaderLength()) /
			IndexRecordLength;
	}	// getNumberOfDataRecords()

	/**
	* readIndexRecord
	*
	* Reads a single index record from the file.
	*
	* @param recNum
	* @return
	*
	* @exception IOException 
	*/
	public IndexRecordData readIndexRecord (int recNum)
		throws IOException
	{
		// recNum is 0-based, so record 0 is at byte 100.
		seek (getHeaderLength() + recNum * IndexRecordLength);
		IndexRecordData recData = new IndexRecordData();

		//
		// These values are read in as words (two bytes).
		//

		recData.offset = readInt() * 2;	// offset from start of file in bytes
		// Both values are big endian counts of 16 bit words, so a stored 50 becomes 100 bytes.
		recData.length = readInt() * 2;	// length in bytes

		return recData;

	}	// readIndexRecord()

	/**
	* This class represents a index record in a .shx file.
	*/
	public class IndexRecordData
	{

		public int offset;
		public int length;

	}	// class IndexRecordData

}	// class ESRIIndexFile
