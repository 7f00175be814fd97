package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
* This class represents a DBF file.
*/
class DBFFile extends DBFHeader
{
	/**
	* Constructor.
	* Creates a DBFFile.
	*
	* @param s
	*
	* @exception FileNotFoundException 
	* @exception IOException 
	*/
	public DBFFile (String s)
		throws FileNotFoundException, IOException
	{
		// Callers pass the base name, and the ".dbf" extension is added here.
		super (s + ".dbf");

		//
		// Read the data file's header
		//

		readHeader();

		//
		// Keep track of offsets to rows, but don't include
		// rows that have been marked to be deleted. Deleted
		// rows have an asterisk as their first character.
		//

		int numPhysicalRows = getNumberOfRows();
		// Sized for every physical row, then trimmed to the visible count below.
		_rowOffsets = new int [getNumberOfRows()];
		int numVisibleRows = 0;

		int rowOffset;
		int rowByte;

		for (int i = 0; i < numPhysicalRows; i++) {
			// For example, with a 161 byte header and 25 byte rows, row 2 starts at byte 211.
			rowOffset = getHeaderSize() + i * getRowSize();
			seek (rowOffset);
			rowByte = readByte();
			// Only the first byte of each row is read here, because that byte is the deletion
			// flag.
			if (rowByte != '*') {
				_rowOffsets [numVisibleRows++] = rowOffset;
			}
		}

		// Copying to an exact-length array makes _rowOffsets.length the visible row count, which
		// loadAttribute uses as its number of values.
		int [] visibleOffsets = new int [numVisibleRows];
		System.arraycopy (_rowOffsets, 0, visibleOffsets, 0, numVisibleRows);
		_rowOffsets = visibleOffsets;

		//
		// Save the DBFFieldDescriptor objects, and keep
		// track of the offsets to the fields. Don't keep
		// fields that aren't well formed.
		//

		_theDescriptors = new Vector();

		int fieldOffset = 1;	// 1: don't count deleted character
		int numFields = getNumberOfColumns();

		// Indexed by physical field position, so a skipped field still has a slot, left at 0.
		_fieldOffsets = new int [numFields];

		DBFFieldDescriptor fd;

		for (int i = 0; i < numFields; i++) {

			// Each descriptor seeks to its own place in the header, so the file pointer left by
			// the row scan doesn't matter.
			fd = new DBFFieldDescriptor (this, i);

			if (fd.isGoodToGo()) {
				// For example, fields of width 10 and 5 start at bytes 1 and 11 of a row.
				_fieldOffsets [i] = fieldOffset;
				_theDescriptors.addElement (fd);
			}
			fieldOffset += fd.getFieldLength();
		}

	}	// DBFFile()

	/**
	* loadAttribute
	*
	* Loads an attribute array from the file.
	*
	* @param attributeName
	* @return
	*
	* @exception IOException 
	*/
	public Array loadAttribute (
		String attributeName
	)
		throws IOException
	{
		return loadAttribute (attributeName, false);
	
	}	// loadAttribute(1)

	/**
	* loadAttributeAsStrings
	*
	* Loads an attribute string array from the file.
	*
	* @param attributeName
	* @return
	*
	* @exception IOException 
	*/
	public Array loadAttributeAsStrings (
		String attributeName
	)
		throws IOException
	{
		return loadAttribute (attributeName, true);
	
	}	// loadAttributeAsStrings(1)

	/**
	* loadAttribute
	*
	* Loads an attribute array from the file.
	*
	* @param attributeName
	* @param forceStrings
	* @return
	*
	* @exception IOException 
	*/
	private Array loadAttribute (String attributeName, boolean forceStrings)
		throws IOException
	{
		DBFFieldDescriptor fd = getAttributeDescriptor (attributeName);

		if (fd != null) {

			int columnIndex = fd.getIndex();
			int numRows = _rowOffsets.length;

			Array attributeData;

			// Numeric fields become floats unless strings are forced. Every other type, dates and
			// logicals included, loads as raw strings.
			if (!forceStrings && (fd.getType() == DBFFieldDescriptor.NUMERIC_TYPE)) {
				attributeData = new ArrayFloat (new Dimensions (numRows));
			}
			else {
				attributeData = new ArrayString (new Dimensions (numRows));
			}

			String value;
			int rowOffset, dataOffset;

			for (int i = 0; i < numRows; i++) {

				rowOffset = _rowOffsets [i];
				// fd.getIndex() is the physical field position, which matches how _fieldOffsets
				// was filled.
				dataOffset = rowOffset + _fieldOffsets [columnIndex];

				byte [] valueBytes = new byte [fd.getFieldLength()];
				seek (dataOffset);
				read (valueBytes);
				// String values keep their padding; only the numeric path trims.
				value = new String (valueBytes);

				// A blank numeric cell becomes NaN. Float.valueOf ignores surrounding whitespace
				// but throws NumberFormatException on any other non-numeric text.
				if (!forceStrings && (fd.getType() == DBFFieldDescriptor.NUMERIC_TYPE)) {
					((ArrayFloat) attributeData).setValue (i, value.trim().length() == 0 ? Float.NaN : Float.valueOf (value).floatValue());
				}
				else {
					((ArrayString) attributeData).setValue (i, value);
				}
			}

			return attributeData;
		}
		else {
			// No kept field has this name. The match is exact and case-sensitive against the
			// trimmed name.
			return null;
		}

	}	// loadAttribute(2)

	/**
	* getFieldNames
	*
	* Returns an array of all of the field (attribute) names.
	*
	* @return
	*/
	public String [] getFieldNames()
	{
		// Names come back in file order, without descriptors that weren't good to go.
		String [] fieldNames = new String [_theDescriptors.size()];

		int i = 0;
		DBFFieldDescriptor fd;
		Enumeration en = _theDescriptors.elements();
		while (en.hasMoreElements()) {
			fd = (DBFFieldDescriptor) en.nextElement();
			fieldNames [i++] = fd.getName();
		}

		return fieldNames;

	}	// getFieldNames()

	/**
	* getNumericFieldNames
	*
	* Returns an array of the numeric field (attribute)
	* names.
	*
	* @return
	*/
	public String [] getNumericFieldNames()
	{

		//
		// Find out how many there are
		//
		int numNumericFields = 0;
		// Counted first so that the result array has exactly the right size.
		Enumeration en = _theDescriptors.elements();
		while (en.hasMoreElements()) {
			if (((DBFFieldDescriptor) en.nextElement()).getType() == DBFFieldDescriptor.NUMERIC_TYPE) {
				numNumericFields++;
			}
		}

		//
		// Grab their names
		//
		String [] fieldNames = new String [numNumericFields];

		int i = 0;
		DBFFieldDescriptor fd;
		en = _theDescriptors.elements();
		while (en.hasMoreElements()) {
			fd = (DBFFieldDescriptor) en.nextElement();
			if (fd.getType() == DBFFieldDescriptor.NUMERIC_TYPE) {
				fieldNames [i++] = fd.getName();
			}
		}

		return fieldNames;

	}	// getNumericFieldNames()

	/**
	* getAttributeColumn
	*
	* Returns the column for the given attribute, or -1
	* if it doesn't exist.
	* The first column is 0.
	*
	* @param attributeName
	* @return
	*/
	public int getAttributeColumn (
		String attributeName
	)
	{
		// Only kept descriptors are counted, so after a skipped field this differs from the
		// field's position in the file.
		int i = 0;
		Enumeration en = _theDescriptors.elements();
		while (en.hasMoreElements()) {
			if (((DBFFieldDescriptor) en.nextElement()).getName().equals (attributeName)) {
				return i;
			}
			i++;
		}

		return -1;

	}	// getAttributeColumn()

	/**
	* getAttributeDescriptor
	*
	* Returns the DBFFieldDescriptor object for the
	* given attribute, or null if it doesn't exist.
	*
	* @param attributeName
	* @return
	*/
	public DBFFieldDescriptor getAttributeDescriptor (
		String attributeName
	)
	{
		Enumeration en = _theDescriptors.elements();
		DBFFieldDescriptor fd;
		while (en.hasMoreElements()) {
			fd = (DBFFieldDescriptor) en.nextElement();
			// If names repeat, the first matching field wins.
			if (fd.getName().equals (attributeName)) {
				return fd;
			}
		}

		return null;

	}	// getAttributeDescriptor()

	/*
	** Member data
	*/

	/** Descriptors for each of the fields in this file */
	Vector _theDescriptors;

	/** Array giving the byte offset of each row in the file */
	int [] _rowOffsets;

	/** Array giving the number of bytes from the start of a row to each field */
	int [] _fieldOffsets;


}	// class DBFFile
