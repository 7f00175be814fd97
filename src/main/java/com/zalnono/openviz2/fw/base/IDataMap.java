package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;

/**
* Interface for a data map that maps input values to output values.
**/
public interface IDataMap
{
  /*
   * Return the sequence number.
   */
  public int getSequenceNumber();

  /*
   * Return the outputDataType associated with an input type.
   */
  public Class getOutputDataType(Class inputDataType);
  
  /*
   * Check the outputDataType associated with an input type.
   */
  public DataCheckEnum checkOutputDataType(Class inputDataType);
  
  /*
   *  Returns the <b>Label</b> for the data associated with this map.
   *
   *  @return Name of the map
   */
  public String getLabel();

  /*
   *  Returns the <b>Unit</b> for the data associated with this map.
   *
   *  @return Unit of measure of the map.
   */
  public String getUnit();
  
  /**
   * Maps the given array to the output array. The map to be 
   * applied must be able to handle arrays of any type.  If the data cannot be
   * mapped, then null is returned.
   *
   * @param input   input array
   * @param inputNullMask mask of null input values
   */
  public Result mapValues (Array input, NullMask inputNullMask);
  	/*
	 * Contains the result of mapValues()
	*/
	public static class Result
	{
		/**
		 * Holds the array and null mask exactly as passed in; the reference is kept, so later
		 * changes to either object show through the getters.
		 */
		protected Array _array;
		protected NullMask _nullMask;
		
		/**
		 * Constructor; used when there is no NullMask
		*/
		public Result(Array array)
		{
			_array = array;
			// A null mask here stands for "no null values", so callers must check for null before
			// using the mask.
			_nullMask = null;
		}
		
		/**
		 * Constructor
		*/
		public Result(Array array, NullMask nullMask)
		{
			_array = array;
			_nullMask = nullMask;
		}
		
		/**
		 * @return an Array containing the resulting values
		*/
		public Array getArray()
		{
			// The array may be null, matching the mapValues contract that returns null when data
			// cannot be mapped.
			return _array;
		}
		
		/**
		 * @return the NullMask that tells which values are null
		*/
		public NullMask getNullMask()
		{
			return _nullMask;
		}
	}
  
}
