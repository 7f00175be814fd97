package com.zalnono.openviz2.filter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Mapping information of a uniform data map, returned by
 * <code>DataMapInfo.getMappingInfo</code> when the map type is UNIFORM.
 * The values are returned as Java arrays.
 */
public interface IUniformMappingInfo
{
  /**
   * Maps count values spread evenly from min to max.
   * @return Java array of the mapped values
   */
  public Object mapUniformRange(double min, double max, int count);

  /**
   * Maps count dates spread evenly from min to max.
   * @return Java array of the mapped values
   */
  public Object mapUniformRange(Date min, Date max, int count);

  /**
   * Maps count values spread evenly from min to max.
   * @return Java array of the mapped values
   */
  public Object mapUniformRange(BigDecimal min, BigDecimal max, int count);

  /**
   * Returns the data range of the map.
   * @return Java array holding the range.
   */
  public Object getRange();

  /**
   * Returns the source ranges of the map.
   * @return Java array holding the minimums followed by the maximums.
   */
  public Object getSourceRanges();

  /**
   * Returns the destination ranges of the map.
   * @return Java array holding the minimums followed by the maximums.
   */
  public Object getDestinationRanges();
}
