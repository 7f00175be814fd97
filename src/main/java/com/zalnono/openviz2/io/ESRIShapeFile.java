package com.zalnono.openviz2.io;

import java.io.IOException;

/*
** Class to read shape files.
*/
class ESRIShapeFile
	extends ESRIShapeFileBase
{
	/*
	** Member functions
	*/

	/**
	* Constructor.
	* Creates an ESRIShapeFile.
	*
	* @param s
	*
	* @exception IOException 
	*/
	public ESRIShapeFile (String s)
		throws IOException
	{
		// Callers pass the base name, and the ".shp" extension is added here.
		super (s + ".shp");
		readHeader();
		validateHeader();
	}	// ESRIShapeFile()

	/**
	* readPointShape
	*
	* Reads a point shape from the file.
	*
	* @param recOffset
	* @param recLen
	* @return
	*
	* @exception IOException 
	*/
	public PointData readPointShape (int recOffset, int recLen)
		throws IOException
	{
		// recOffset is a byte offset to the record header, such as an index record's offset.
		seek (recOffset);

		PointData data = new PointData();

		// The record header is 8 bytes, so the shape type starts at recOffset + 8 and the
		// coordinates at recOffset + 12.
		data.header = readRecordHeader();

		//
		// Shape type
		// Not used here, but read and skip over
		//
		skipBytes (4);

		data.x = getDouble();
		data.y = getDouble();

		return data;

	}	// readPointShape()

	/**
	* readArcShape
	*
	* Reads an arc shape from the file.
	*
	* @param recOffset
	* @param recLen
	* @return
	*
	* @exception IOException 
	*/
	public ArcData readArcShape (int recOffset, int recLen)
		throws IOException
	{
		seek (recOffset);

		ArcData data = new ArcData();
		data.header = readRecordHeader();
		//
		// Shape type
		// Not used here, but read and skip over
		//
		skipBytes (4);

		// The bounding box is read in the order xMin, yMin, xMax, yMax.
		data.xMin = getDouble();
		data.yMin = getDouble();
		data.xMax = getDouble();
		data.yMax = getDouble();
		data.numParts = getInt();
		data.numPoints = getInt();
		// Checked before the arrays are allocated, so a corrupt count throws IOException instead
		// of attempting a huge allocation.
		checkPartAndPointCounts (data.numParts, data.numPoints);

		data.partIndex = new int [data.numParts];
		for (int i = 0; i < data.numParts; i++) {
			data.partIndex [i] = getInt();
		}

		data.x = new double [data.numPoints];
		data.y = new double [data.numPoints];
		// Points are stored as interleaved x, y pairs.
		for (int i = 0; i < data.numPoints; i++) {
			data.x [i] = getDouble();
			data.y [i] = getDouble();
		}

		return data;

	}	// readArcShape()

	/**
	* readPolygonShape
	*
	* Reads a polygon shape from the file.
	*
	* @param recOffset
	* @param recLen
	* @return
	*
	* @exception IOException 
	*/
	public PolygonData readPolygonShape (int recOffset, int recLen)
		throws IOException
	{
		seek (recOffset);

		PolygonData data = new PolygonData();
		data.header = readRecordHeader();
		//
		// Shape type
		// Not used here, but read and skip over
		//
		skipBytes (4);

		data.xMin = getDouble();
		data.yMin = getDouble();
		data.xMax = getDouble();
		data.yMax = getDouble();
		data.numParts = getInt();
		data.numPoints = getInt();
		// Same check as for arcs, since the polygon layout matches the arc layout field for field.
		checkPartAndPointCounts (data.numParts, data.numPoints);

		data.partIndex = new int [data.numParts];
		for (int i = 0; i < data.numParts; i++) {
			data.partIndex [i] = getInt();
		}

		data.x = new double [data.numPoints];
		data.y = new double [data.numPoints];
		for (int i = 0; i < data.numPoints; i++) {
			data.x [i] = getDouble();
			data.y [i] = getDouble();
		}

		return data;

	}	// readPolygonShape()

	/**
	* readRecordHeader
	*
	* Reads a record header from the file.
	*
	* @return
	*
	* @exception IOException 
	*/
	private RecordHeader readRecordHeader() throws IOException
	{
		//
		// Read this record's number
		//
		RecordHeader rh = new RecordHeader();
		// Both header ints are big endian, unlike the coordinates. The length is in 16 bit words
		// and is doubled to bytes.
		rh.recordNumber = readInt();
		//
		// Record length
		//
		rh.recordBytes = readInt() * 2;

		return rh;

	}	// readRecordHeader()

	/**
	* checkPartAndPointCounts
	*
	* Verifies that the part and point counts are non-negative
	* and that their data fits in the rest of the file.
	*
	* @param numParts
	* @param numPoints
	*
	* @exception IOException 
	*/
	private void checkPartAndPointCounts (int numParts, int numPoints)
		throws IOException
	{
		// Must run right after the counts are read, while the file pointer is still at the part
		// indices.
		long remaining = length() - getFilePointer();
		// Each part index takes 4 bytes and each point 16. For example, 2 parts and 10 points need
		// 168 bytes. The long arithmetic keeps large counts from overflowing.
		if (numParts < 0 || numPoints < 0 ||
			4L * numParts + 16L * numPoints > remaining) {
			throw new IOException ("Invalid part or point count: " +
				numParts + ", " + numPoints);
		}
	}	// checkPartAndPointCounts()

	/**
	* This class represents a point record in a shape file.
	*/
	public class PointData
	{

		/**
		 * These inner classes aren't static, so every instance is tied to an ESRIShapeFile.
		 */
		RecordHeader header;
		public double x;
		public double y;

	}	// class PointData

	/**
	* This class represents an arc record in a shape file.
	*/
	public class ArcData
	{

		RecordHeader header;
		double xMin;
		double yMin;
		double xMax;
		double yMax;
		int numParts;
		int numPoints;
		int [] partIndex;
		double [] x;
		double [] y;

	}	// class ArcData

	/**
	* This class represents a polygon record in a shape file.
	*/
	public class PolygonData
	{

		RecordHeader header;
		double xMin;
		double yMin;
		double xMax;
		double yMax;
		int numParts;
		int numPoints;
		int [] partIndex;
		double [] x;
		double [] y;

	}	// class PolygonData

	/**
	* This class represents a record header in a shape file.
	*/
	public class RecordHeader
	{

		int recordNumber;
		int recordBytes;

	}	// class RecordHeader

}	// class ESRIShapeFile
