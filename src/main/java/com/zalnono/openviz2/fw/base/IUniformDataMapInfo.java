package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;

/**
 * Contains the information related to the ranges of values that
 * a uniform map must transform between.
 */
public interface IUniformDataMapInfo
{
  /**
   * Applies the map to the specified range of input values.
   *
   * @param input   input array
   * @param method  enumeration of how to handle out of range input values
   * @return        the result of the mapping
   */
  public Result mapUniformRange (Array input, int method);

  /**
   * Contains the result of mapUniformRange()
  */
  public static class Result
  {
    /**
     * The array holds mapped values, which may be RGB or indexed. The mask, when present, flags
     * entries that could not be mapped.
     */
    protected Array _array;
    protected NullMask _nullMask;

    /**
     * Constructor; used when there is no NullMask
    */
    public Result(Array array)
    {
      _array = array;
      // A null mask means every output value is valid.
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
     * @return an Array containing the resulting values (RGB or indexed)
    */
    public Array getArray()
    {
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

  /**
   * Returns the data range of the map.
   *
   * @return range of data
   */
  public Array getRange();

  /**
   * Returns the source ranges of the map.
   *
   * @return source range
   */
  public Range getSourceRanges();

  /**
   * Returns the destination ranges of the map.
   *
   * @return destination range
   */
  public Range getDestinationRanges();

  /**
   * Contains the result of getSourceRanges() and getDestinationRanges()
  */
  public static class Range
  {
    /**
     * The min and max arrays are stored as given. The constructor does not require them to have
     * the same length or min <= max.
     */
    protected Array _min;
    protected Array _max;

    /**
     * Constructor
    */
    public Range(Array min, Array max)
    {
      // The same Range type serves both source and destination ranges; which one it is depends
      // only on the getter that returned it.
      _min = min;
      _max = max;
    }

    /**
     * @return an Array containing the minimum value
    */
    public Array getMinArray()
    {
      return _min;
    }

    /**
     * @return an Array containing the maximum value
    */
    public Array getMaxArray()
    {
      return _max;
    }
  }
}
