package com.zalnono.openviz2.filter;

/**
 * Mapping information of a discrete data map, returned by
 * <code>DataMapInfo.getMappingInfo</code> when the map type is DISCRETE.
 * The values are returned as Java arrays, with nulls where the map holds null values.
 */
public interface IDiscreteMappingInfo
{
  /**
   * Return the number of discrete values in the map.
   * @return Number of values in map
   */
  public int getNumValues();

  /**
   * Return the set of discrete input values.
   * @return Java array of the input values
   */
  public Object getInputValues();

  /**
   * Returns the output values associated with the input values.
   * @return Java array of the output values
   */
  public Object getOutputValues();
}
