package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.filter.NodeDataSetupEnum;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 *  This is the base class that represents a factory which, when invoked, creates the
 *  corresponding <code>Aggregator</code>s for that factory.
 */
public abstract class AggregatorFactory
{
	/**
	 * Codes returned by getFactoryType; these are public and non-final, so callers rely on them
	 * staying unchanged.
	 */
	public static int nodeDataFactory	= 1;
	public static int fieldIndexFactory	= 2;
	public static int axisFactory	= 3;

	/**
	 * Codes returned by Aggregator.getAggregatorType, one for each abstract aggregator subclass
	 * below.
	 */
	public static int oneShotAggregator	= 1;
	public static int sortedAggregator	= 2;
	public static int fieldIndexAggregator	= 3;

	/** 
	 *  This method returns this aggregator factory's output array index.
	 *
	 *  @return The output array index as an int
	 */
  public int getOutputArrayIndex()
  {
    return _outputArrayIndex;
  }

	/** 
	 *  This protected field contains the output array index.
	 *
	 */
  protected int	_outputArrayIndex;

	/** 
	 *  This method returns an int that represents this object's factory type.
	 *
	 *  @return int
	 */
  public abstract int getFactoryType ();


  /**
   * Opaque, aggregator-specific setting passed through unchanged from createAggregatorFactory.
   */
  protected Object _parameter;
  protected DataArray _outputDataArray;


	/** 
	 *  This method starts the "Binning" for this aggregator factory.
	 *
	 *  @param dataClass The <code>Class</code> for the input data type.
	 * 
	 *  @return void
	 */
  public abstract void startBinning (Class dataClass, int count);

	/** 
	 *   This method completes the "Binning" for this aggregator factory.
	 *
	 *  @return void
	 */
  public abstract void endBinning();

	/** 
	 *   This method creates an <code>Aggregator</code> for this aggregator factory.
	 *
	 *   @return Aggregator the newly created aggregator.
	 */
  public abstract Aggregator createAggregator();

  /**
   * Output array and output type start as null; the output array is attached later through
   * setOutputDataArray.
   */
  public AggregatorFactory(int outputArrayIndex, Object parameter)
  {
    this._outputArrayIndex = outputArrayIndex;
    this._parameter = parameter;   
    _outputDataArray = null;
    _outputType = null;
  }

  /** 
   *  This method returns this aggregator factory's output type.
   *
   *  @return The output type
   */
  public Class getOutputType()
  {
     return _outputType;
  }

  protected Class _outputType;

  public DataArray getOutputDataArray ()
	{
		return this._outputDataArray;
	}

	public void setOutputDataArray(DataArray dataArray)
  {
    this._outputDataArray = dataArray;
  }

  /**
   * Maps each setup value to its factory. Any value not listed here, such as the BIN_ values
   * handled by AxisBinArray, returns null, so callers must check for null.
   */
  public static AggregatorFactory createAggregatorFactory(NodeDataSetupEnum ndse, int outputArrayIndex, int axisIndex, Object parameter)
  {
    AggregatorFactory rt = null;
    // Data based aggregation
     if (ndse == NodeDataSetupEnum.SUM)
     {
      rt = new SumAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.MEAN)
     {
      rt = new MeanAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.MINIMUM)
     {
      rt = new MinAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.MAXIMUM)
     {
      rt =  new MaxAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.MEDIAN)
     {
      rt =  new MedianAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.COUNT)
     {
      rt = new CountAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.FIRST)
     {
      rt = new FirstAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.LAST)
     {
      rt = new LastAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.STANDARD_DEVIATION)
     {
      rt = new StandardDeviationAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.PERCENTILE)
     {
      rt = new PercentileAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.MEAN_PLUS_N_STDDEV)
     {
      rt = new MeanPlusNStdDevAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.MEDIAN_PLUS_N_STDDEV)
     {
      rt = new MedianPlusNStdDevAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.CONFIDENCE_LIMIT)
     {
      rt = new ConfidenceLimitAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.HISTOGRAM)
     {
      rt = new HistogramAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     } 
     else if (ndse == NodeDataSetupEnum.USER_DEFINED)
     {
      rt = new UserDefinedAggregatorFactory(outputArrayIndex, axisIndex, parameter);
     }

    return rt;
  }

	/**
	 * Turns a wrapper class such as Integer into its primitive type such as int. Any other class,
	 * including null, is returned unchanged.
	 */
	protected static Class convertToPrimitiveType (Class outputType)
  {
    Class rt;
    // The wrapper Class objects are resolved by name once and cached in the static fields below.
    if (outputType == ((byteClass == null) ? byteClass = classForName("java.lang.Byte") : byteClass))
      rt = Byte.TYPE;
    else if (outputType == ((shortClass == null) ? shortClass = classForName("java.lang.Short") : shortClass))
      rt = Short.TYPE;
    else if (outputType == ((integerClass == null) ? integerClass = classForName("java.lang.Integer") : integerClass))
      rt = Integer.TYPE;
    else if (outputType == ((longClass == null) ? longClass = classForName("java.lang.Long") : longClass))
      rt = Long.TYPE;
    else if (outputType == ((floatClass == null) ? floatClass = classForName("java.lang.Float") : floatClass))
      rt = Float.TYPE;
    else if (outputType == ((doubleClass == null) ? doubleClass = classForName("java.lang.Double") : doubleClass))
      rt = Double.TYPE;
    else rt = outputType;
    return rt;
  }

  /**
   * Only null counts as an empty value.
   */
  protected static boolean isValueEmpty(Object value)
  {
    return value == null;
  }

  protected static boolean isValueDouble(Object value)
  {
    // Any Number passes this check, including Integer and BigDecimal, not only Double.
    return value instanceof Number;
  }

  protected static boolean isValueBoolean(Object value)
  {
    return value instanceof Boolean;
  }

	/**
     * An <code>OneShotAggregator</code> is the abstract class that represents an
     * aggregator of one or more values.
     */
    static abstract public class OneShotAggregator extends Aggregator
    {

        /**
         *  This method returns an int that represents this object's aggregator type.
         *
         *  @return int  This return an int that represents this object's aggregator type.
         */
        public int getAggregatorType()
        {
            return oneShotAggregator;
        }

        /**
         * Every bin method here is an empty no-op, so subclasses override only the types they
         * support; values of other types are silently ignored.
         */
        public void binFirstValue(byte value)
        {
        }

        public void binFirstValue(short value)
        {
        }

        public void binFirstValue(int value)
        {
        }


        public void binFirstValue(long value)
        {
        }

        public void binFirstValue(float value)
        {
        }

        public void binFirstValue(double value)
        {
        }

        public void binFirstValue(Date value)
        {
        }

        public void binFirstValue(String value)
        {
        }

        public void binFirstValue(BigDecimal value)
        {
        }

        public void binFirstValue(PointFloat2 value)
        {
        }

        public void binFirstValue(PointFloat3 value)
        {
        }

        public void binFirstValue(Color value)
        {
        }


        public void binValue(byte value)
        {
        }

        public void binValue(short value)
        {
        }

        public void binValue(int value)
        {
        }


        public void binValue(long value)
        {
        }

        public void binValue(float value)
        {
        }

        public void binValue(double value)
        {
        }

        public void binValue(Date value)
        {
        }

        public void binValue(String value)
        {
        }

        public void binValue(BigDecimal value)
        {
        }

        public void binValue(PointFloat2 value)
        {
        }

        public void binValue(PointFloat3 value)
        {
        }

        public void binValue(Color value)
        {
        }

        /**
         * No-op by default; aggregators that must account for null entries override this.
         */
        public void putNullCount(int count)
        {
        }


    }

     /**
     *  A <code>SortedAggregator</code> is an aggregator that is given whole arrays
     *  of values, together with their null count, to bin.
     */
    static abstract public class SortedAggregator extends Aggregator
    {

        /**
         *  This method returns an int that represents this object's aggregator type.
         *
         *  @return int  This return an int that represents this object's aggregator type.
         */
        public int getAggregatorType()
        {
            return sortedAggregator;
        }

        /**
         * Unlike OneShotAggregator, unsupported element types fail with an Error here instead of
         * being silently ignored.
         */
        public void binValues(int count, byte[] data)
        {
            throw new Error ("binValues(int nullCount, byte[] values) not implemented");
        }

        public void binValues(int count, short[] data)
        {
            throw new Error ("binValues(int nullCount, short[] values) not implemented");
        }

        public void binValues(int count, int[] data)
        {
            throw new Error ("binValues(int nullCount, int[] values) not implemented");
        }

        public void binValues(int count, long[] data)
        {
            throw new Error ("binValues(int nullCount, long[] values) not implemented");
        }

        public void binValues(int count, float[] data)
        {
            throw new Error ("binValues(int nullCount, float[] values) not implemented");
        }

        public void binValues(int count, double[] data)
        {
            throw new Error ("binValues(int nullCount, double[] values) not implemented");
        }

        public void binValues(int count, java.util.Date[] data)
        {
            throw new Error ("binValues(int nullCount, java.util.Date[] values) not implemented");
        }

        public void binValues(int count, String[] data)
        {
            throw new Error ("binValues(int nullCount, String[] values) not implemented");
        }

        public void binValues(int count, BigDecimal[] data)
        {
            throw new Error ("binValues(int nullCount, BigDecimal[] values) not implemented");
        }
    }

    /**
     * An <code>Aggregator</code> is the abstract class that represents an aggregator
     * of one or more values.
     */
    static public abstract class Aggregator
    {

       /**
         *  This method returns an int that represents this object's aggregator type
         *  among one of "oneShotAggregator", "sortedAggregator", or "fieldIndexAggregator".
         *
         *  @return int  This return an int that represents this object's aggregator type.
         */
        abstract public int getAggregatorType();

        /** This method returns true if there is a result available or false if there is not.
         *
         *  @return Returns true if there is a result.
         */
        abstract public boolean hasResult();

         /** This method returns the aggregator result as a byte.
         *
         *  @return the result as a byte.
         */
        public byte getByteResult()
        {
            // Each result getter throws unless a subclass overrides it, so callers must request
            // the getter that matches the output type.
            throw new Error ("getByteResult() not implemented");
        }

        public short getShortResult()
        {
            throw new Error ("getShortResult() not implemented");
        }
        public int getIntResult()
        {
            throw new Error ("getIntResult() not implemented");
        }
        public long getLongResult()
        {
            throw new Error ("getLongResult() not implemented");
        }
        public float getFloatResult()
        {
            throw new Error ("getFloatResult() not implemented");
        }
        public double getDoubleResult()
        {
            throw new Error ("getDoubleResult() not implemented");
        }
        public Date getDateResult()
        {
            throw new Error ("getDateResult() not implemented");
        }
        public String getStringResult()
        {
            throw new Error ("getStringResult() not implemented");
        }

        public BigDecimal getCurrencyResult()
        {
            throw new Error ("getCurrencyResult() not implemented");
        }

        public Color getColorResult()
        {
            throw new Error ("getColorResult() not implemented");
        }

        public PointFloat2 getPointFloat2Result()
        {
            throw new Error ("getPointFloat2Result() not implemented");
        }

        public PointFloat3 getPointFloat3Result()
        {
            throw new Error ("getPointFloat3Result() not implemented");
        }


    }
    // end of inner Aggregator class

    /**
     *  A <code>FieldIndexAggregator</code> is an aggregator that bins field indices.
     */
    static abstract public class FieldIndexAggregator extends Aggregator
    {
        /**
         *  This method returns an int that represents this object's aggregator type.
         *
         *  @return int  This return an int that represents this object's aggregator type.
         */
        public int getAggregatorType()
        {
            return fieldIndexAggregator;
        }

        /**
         * No-op defaults; an index aggregator is driven in the order initAggregation, then
         * binFieldIndex for each index, then endAggregation.
         */
        public void binFieldIndex(int fieldIndex)
        {
        }

        public void  initAggregation(
            int outputArrayIndex,
            IDataArrayCollection dataArrayCollection)
        {
        }

        public void endAggregation()
        {
        }

    }

  static Class byteClass;
  static Class shortClass;
  static Class integerClass;
  static Class longClass;
  static Class floatClass;
  static Class doubleClass;

  /**
   * A missing class is rethrown as NoClassDefFoundError, so the static helpers need no throws
   * clause.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Is this how to propagate this error?
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
