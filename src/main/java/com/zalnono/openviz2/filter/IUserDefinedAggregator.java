package com.zalnono.openviz2.filter;

/**
 * Interface implemented by the caller to compute a node data value per bin, when
 * <code>NodeDataSetupEnum.USER_DEFINED</code> is given to <code>addNodeData</code> with an
 * instance of this interface as the parameter.
 * <p>
 * For each binning pass <code>startBinning</code> is called once, then
 * <code>getAggregatedValueForBin</code> once for each bin, then <code>endBinning</code>.
 */
public interface IUserDefinedAggregator
{
  /**
   * Called before any bin is aggregated.
   * @param inputArrayIndex the input node data array index given to addNodeData
   * @param outputArrayIndex the index of the output node data array this aggregator fills
   * @param numBins the number of bins
   */
  public void startBinning(int inputArrayIndex, int outputArrayIndex, int numBins);

  /**
   * Returns the value for one bin.
   * @param binInfo the bin: its index, the field indices that fall in it and their values
   * @return the value for the bin (a Number, Date, String, BigDecimal, Color, PointFloat2 or
   * PointFloat3), or null if the bin has no value
   */
  public Object getAggregatedValueForBin(IBinInfo binInfo);

  /**
   * Called after all bins are aggregated.
   * @return the type of the values returned by getAggregatedValueForBin (a primitive type such as
   * double or its wrapper class, Date, String, BigDecimal, Color, PointFloat2 or PointFloat3)
   */
  public Class endBinning();

  /**
   * The bin handed to getAggregatedValueForBin.
   */
  public interface IBinInfo
  {
    /**
     * @return the index of the bin
     */
    public int getBinIndex();

    /**
     * @return the indices into the input field of the values that fall in the bin
     */
    public int[] getFieldIndices();

    /**
     * Returns the values of one input node data array at the bin's field indices, null values
     * included as null.
     * @param dataArrayIndex the index of the input node data array
     * @return the values, in the order of getFieldIndices, or null if the bin is empty
     */
    public Object[] getDataValuesForBin(int dataArrayIndex);

    /**
     * @param dataArrayIndex the index of the input node data array
     * @return the data type of the input node data array
     */
    public Class getDataType(int dataArrayIndex);
  }
}
