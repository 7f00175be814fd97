package com.zalnono.openviz2.io;

import java.io.IOException;

/*
** Base class to read shape and index files.
*/
class ESRIShapeFileBase
	extends ESRIRandomAccessFile
{

	/*
	** Public constants for the shape types
	*/

	/** Indicates a null shape */
	public final static int NullShape = 00;
	/** point shape ID */
	public final static int PointShape = 01;
	/** Arc shape ID */
	public final static int ArcShape = 03;
	/** polygon shape ID */
	public final static int PolygonShape = 05;
	/** multipoint shape ID */
	public final static int MultiPointShape = 8;

	/*
	** Member functions
	*/

	/**
	* Constructor.
	* Creates an ESRIShapeFileBase.
	*
	* @param s
	*
	* @exception IOException 
	*/
	public ESRIShapeFileBase (String s)
		throws IOException
	{
		super (s);
	}	// ESRIShapeFileBase()

	/**
	* readHeader
	*
	* Reads the header of a Shape or Index files.
	*/
	public void readHeader()
	{
		try {

			// The file code and length are big endian, read through readInt. The rest of the
			// header is little endian.
			seek (0);	_FileCode = readInt();

			// The length is in 16 bit words, so a stored 50 means a 100 byte file. Bytes 4 to 23
			// aren't read.
			seek (24);	_FileLength =  readInt() * 2;

			seek (28);	_Version    =  getInt();

			seek (32);	_ShapeType  =  getInt();

			seek (36);	_XMin       =  getDouble();

			seek (44);	_YMin       =  getDouble();

			seek (52);	_XMax       =  getDouble();

			seek (60);	_YMax       =  getDouble();

		}	// try

		catch (Exception ex) {
			// A failed read only prints a message. Fields not yet read keep their default of 0.
			System.err.println ("Unable to read file header");
		}	// catch

	}	// readHeader()

	/**
	* validateHeader
	*
	* Returns true if the file header is valid, false if
	* not.
	*
	* @return
	*/
	public boolean validateHeader()
	{
		//
		// Check the magic number
		//
		if (_FileCode != 9994) {
			// 9994 only matches when read big endian.
			System.err.println ("Invalid magic number: " + _FileCode);
			return false;
		}

		//
		// Validate the version
		//
		if (_Version != 1000) {
			System.err.println ("Invalid file version: " + _Version);
			return false;
		}

		//
		// Check the shape type
		switch (_ShapeType) {
		  // Only these five types pass; any other type fails.
		  case NullShape:
		  case PointShape:
		  case ArcShape:
		  case PolygonShape:
		  case MultiPointShape:
			break;
		
		  default:
			System.err.println ("Invalid shape type: " + _ShapeType);
			return false;
		}	// switch

		//
		// There's no point in verifying the min/max values
		// since they can be "negative" values
		//
		return true;

	}	// validateHeader()

	/**
	* toString
	*
	* Returns a string representation of this object.
	*
	* @return
	*/
	public String toString()
	{
		String s = "File Code: " + _FileCode + "\n";
		s += "File Length: " + _FileLength + "\n";
		s += "Version: " + _Version + "\n";
		s += "Shape Type: " + _ShapeType + "\n";
		s += "X Min: " + _XMin + "\n";
		s += "Y Min: " + _YMin + "\n";
		s += "X Max: " + _XMax + "\n";
		s += "Y Max: " + _YMax + "\n";

		return s;
	}	// toString()

	/*
	** Member access functions
	*/

	public int getFileCode()
	{
		return _FileCode;
	}	// getFileCode()

	public int getFileLength()
	{
		return _FileLength;
	}	// getFileLength()

	public int getHeaderLength()
	{
		// The main header is always 100 bytes, and index records start right after it.
		return 100;
	}	// getHeaderLength()

	public int getVersion()
	{
		return _Version;
	}	// getVersion()

	public int getShapeType()
	{
		return _ShapeType;
	}	// getShapeType()

	public double getXMin()
	{
		return _XMin;
	}	// getXMin()

	public double getYMin()
	{
		return _YMin;
	}	// getYMin()

	public double getXMax()
	{
		return _XMax;
	}	// getXMax()

	public double getYMax()
	{
		return _YMax;
	}	// getYMax()

	/*
	** Member data
	*/

	/** Magic number for an ESRI shape file */
	int _FileCode;		// offset 0-3 Cointains the value 9994.
	int _FileLength;	// offset 24-27
	int _Version;		// offset 28-31
	int _ShapeType;    // offset 32-35
	double _XMin;		// offset 36-43
	double _YMin;		// offset 44-51
	double _XMax;		// offset 52-59
	double _YMax;		// offset 60-67

	/*
	  offset 68-75 not used (optional Z-value range)
	  offset 76-83 not used (optinal M-value range)
	*/

}	// class ESRIShapeFileBase
