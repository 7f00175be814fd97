package com.zalnono.openviz2.filter;

/**
 * Mapping information of a binned data map, returned by
 * <code>DataMapInfo.getMappingInfo</code> when the map type is BINNED.
 * The values are returned as Java arrays.
 */
public interface IBinnedMappingInfo
{
  /**
   * Returns the number of bins.
   * @return The number of bins.
   */
  public int getNumBins();

  /**
   * Returns the input range for the bin specified by the index.
   * @param binNum the bin index.
   * @return Java array holding the minimum and maximum of the bin.
   */
  public Object getBinRange(int binNum);

  /**
   * Returns the input range for all bins.
   * @return Java array holding the minimums of all bins followed by their maximums.
   */
  public Object getBinRanges();

  /**
   * Returns the range of inputs.
   * @return Java array holding the input range.
   */
  public Object getRange();

  /**
   * Returns the bin values.
   * @return Java array of the bin values.
   */
  public Object getBinValues();
}
