package com.zalnono.openviz2.io;

import java.io.IOException;

/**
* This class represents a field in a DBF file.
*/
class DBFFieldDescriptor
{

	/** Character field type */
	public static final int CHARACTER_TYPE = 1;
	/** Date field type */
	public static final int DATE_TYPE = 2;
	/** Logical field type */
	public static final int LOGICAL_TYPE = 3;
	/** Numeric field type */
	public static final int NUMERIC_TYPE = 4;
	/** Memo field type */
	public static final int MEMO_TYPE = 5;

	/**
	* Constructor.
	* Creates a DBFFieldDescriptor.
	*
	* @exception IOException 
	*/
	DBFFieldDescriptor (
		ESRIRandomAccessFile dataFile,
		int fieldIndex
	)
		throws IOException
	{
		//
		// Jump to this field's descriptor: the descriptors follow
		// the 32 byte file header and are 32 bytes each
		//
		dataFile.seek (32 + fieldIndex * 32);

		//
		// Get field's index (first field is 0)
		//
		index = fieldIndex;

		//
		// Read field name
		//
		byte [] nameBytes = new byte [11];
		dataFile.read (nameBytes);
		// Names shorter than 11 bytes are padded, and the trim below removes that padding, NUL
		// bytes included, since String.trim drops every character up to and including a space. The
		// bytes are decoded with the platform default charset.
		name = new String (nameBytes);

		//
		// Strip off any blanks on the end
		//
		name = name.trim();

		//
		// Get field type
		//
		char type = (char) dataFile.readUnsignedByte();
		// Only these five type letters are accepted, and the match is case-sensitive.
		switch (type) {
		  case 'C':
			this.type = CHARACTER_TYPE;
			break;

		  case 'D':
			this.type = DATE_TYPE;
			break;

		  case 'L':
			this.type = LOGICAL_TYPE;
			break;

		  case 'M':
			this.type = MEMO_TYPE;
			break;

		  case 'N':
			this.type = NUMERIC_TYPE;
			break;

		  default:
			// An unknown type ends the read here, so type, length and decimal count stay 0.
			// Callers must check isGoodToGo before using the descriptor.
			System.err.println ("Unrecognized attribute type: " + (int) type);
			_goodToGo = false;
			return;
		}

		// Skips descriptor bytes 12 to 15, which this reader doesn't use.
		dataFile.skipBytes (4);

		//
		// Get field length and decimal count
		//
		fieldLength = dataFile.readUnsignedByte();
		// Both are single unsigned bytes, so each lies in the range 0 to 255.
		fieldDecimalCount = dataFile.readUnsignedByte();

		_goodToGo = true;

	}	// DBFFieldDescriptor()

	/**
	* isGoodToGo
	*
	* Returns true if this is a valid field descriptor.
	*
	* @return
	*/
	public boolean isGoodToGo()
	{
		return _goodToGo;
	}	// isGoodToGo()

	/**
	* getIndex
	*
	* Returns the field index.
	*
	* @return
	*/
	public int getIndex()
	{
		return index;
	}	// getIndex()

	/**
	* getName
	*
	* Returns the field name.
	*
	* @return
	*/
	public String getName()
	{
		return name;
	}	// getName()

	/**
	* getType
	*
	* Returns the field type.
	*
	* @return
	*/
	public int getType()
	{
		return type;
	}	// getType()

	/**
	* getFieldLength
	*
	* Returns the field length.
	*
	* @return
	*/
	public int getFieldLength()
	{
		return fieldLength;
	}	// getFieldLength()

	/**
	* getDecimalCount
	*
	* Returns the field decimal count.
	*
	* @return
	*/
	public int getDecimalCount()
	{
		return fieldDecimalCount;
	}	// getDecimalCount()

	/**
	* toString
	*
	* Returns a string representation of this object.
	*
	* @return
	*/
	public String toString()
	{
		String s = "Index: " + index + ", ";
		s += "Name: " + name + ", ";

		// A descriptor with an unrecognized type has type 0 and gets no type entry.
		switch (type) {
		  case CHARACTER_TYPE:
			s += "Type: Character, ";
			break;

		  case DATE_TYPE:
			s += "Type: Date, ";
			break;

		  case LOGICAL_TYPE:
			s += "Type: Logical, ";
			break;

		  case MEMO_TYPE:
			s += "Type: Memo, ";
			break;

		  case NUMERIC_TYPE:
			s += "Type: Numeric, ";
			break;
		}
		s += "Field length: " + fieldLength + ", ";
		s += "Field decimal count: " + fieldDecimalCount;

		return s;
	}	// toString()

	/*
	** Member data
	*/

	/** Index into record (first field is index 0) */
	int index;

	/** Field name */
	String name;

	/** Field type (Character, Date, Logical, Memo, Numeric) */
	int type;

	/** Width of field */
	int fieldLength;

	/** Number of decimal places */
	int fieldDecimalCount;

	/** Set to true if this is a valid field descriptor */
	boolean _goodToGo;


}	// class DBFFieldDescriptor
