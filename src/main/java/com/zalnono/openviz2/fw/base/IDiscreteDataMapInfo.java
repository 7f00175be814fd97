package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;

/**
 * Interface for discrete data map information.
 */
public interface IDiscreteDataMapInfo
{
  /**
   * Return the number of discrete values in the map.
   * @return Number of values in map
   */
  public int getNumValues();

  /**
   * Return the set of discrete input values.
   * @return Input value set
   */
  public Result getInputValues();

  /**
   * Returns the output states associated with the input values.
   *
   * @return Output state values
   */
  public Result getOutputValues();

  /**
   * Contains the two arrays from getInputValues() and getOutputValues()
   */
  public static class Result
  {
    /**
     * Both references are stored as given with no check, so either may be null.
     */
    private NullMask _nullMask;
    private Array _array;

    /**
     * Constructor
     */
    public Result(Array array, NullMask nullMask)
    {
      // Neither argument is checked, so either may be null; callers must test both arrays before
      // use.
      _array = array;
      _nullMask = nullMask;
    }

    /**
     * @return an Array containing the input or output values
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
      // Can be null when the caller supplied no mask; callers must check before indexing.
      return _nullMask;
    }
  }
}
