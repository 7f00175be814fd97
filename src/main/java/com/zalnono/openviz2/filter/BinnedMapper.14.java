package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each source bin index to a destination value held by the BinnedDataMap. There is one
 * mapValues overload per index width (short or byte) and destination type, and they all follow the
 * same order: read the destination values, coerce the default value, clear the output mask, then
 * choose the source bounds by bin mapping mode.
 */
public class BinnedMapper
{
  // tx mapping
  private BinnedDataMap.DataMap _dataMap;

  // output null mask
  NullMask _outNullMask;

  // intermediate values
  int _numDstValues;
  /**
   * Both intermediates are overwritten at the start of every mapValues call, so an instance holds
   * the state of one mapping at a time. Concurrent calls on the same instance would overwrite each
   * other's values.
   */
  NullMask _dstNullMask;

  //
  // ------------------------------------------------------------------------
  // uniform mapper Map values
  //  ------------------------------------------------------------------------
  //
  public NullMask mapValues(short[] srcInd, PointFloat3[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    // Throws ClassCastException if the map's destination values are not PointFloat3. This cast is
    // outside the try below, so it is not turned into the coercion Error.
    PointFloat3[] dstValues = (PointFloat3[])tempDstValues.getNativeArray();
    // The count comes from getNumValues, not dstValues.length. It is kept in a field along with
    // the destination null mask for the later steps of this call.
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    PointFloat3[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    // A null default is passed on as a null array, not as an empty one.
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        // An array default is wrapped and converted by ArrayPointFloat3. A single value becomes a
        // one-element array, so the mapping always receives either an array or null.
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayPointFloat3 intermediatePoint = new ArrayPointFloat3(tempDefVal);
          defVal = (PointFloat3[])intermediatePoint.getNativeArrayPointFloat3();
        }
        else
        {
          ArrayPointFloat3 intermediatePoint = new ArrayPointFloat3(new Dimensions(1));
          intermediatePoint.setValue(0, (PointFloat3)defaultValue);
          defVal = (PointFloat3[])intermediatePoint.getNativeArrayPointFloat3();
        }
      }
      catch(Throwable t)
      {
        // Any failure during coercion, including a default of the wrong type failing the cast in
        // the single-value branch, is reported as this Error with a fixed message. The original
        // exception is not kept.
        throw new Error("failed to coerce the default value");
      }
    }
    // Cleared before mapping so that a mask from an earlier call is never returned for this one.
    _outNullMask = null;

    // The enum constants are compared by identity. NONUNIFORM_RELATIVE uses the remapped source
    // bounds and NONUNIFORM_ABSOLUTE uses the raw source bounds. Every other mode falls through to
    // getDblBounds(). The three branches differ only in the bounds they pass.
    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      // The bounds must be backed by double[]. Any other native type fails this cast with
      // ClassCastException, outside the try.
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short/PointFloat3 overload, for Date destinations.
   */
  public NullMask mapValues(short[] srcInd, Date[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    // Throws ClassCastException if the destination values are not Date.
    Date[] dstValues = (Date[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Date[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayDate intermediatePoint = new ArrayDate(tempDefVal);
          defVal = (Date[])intermediatePoint.getNativeArrayDate();
        }
        else
        {
          ArrayDate intermediatePoint = new ArrayDate(new Dimensions(1));
          // A non-Date single default fails this cast and is reported as the coercion Error.
          intermediatePoint.setValue(0, (Date)defaultValue);
          defVal = (Date[])intermediatePoint.getNativeArrayDate();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short/PointFloat3 overload, for Color destinations.
   */
  public NullMask mapValues(short[] srcInd, Color[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    Color[] dstValues = (Color[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Color[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayColor intermediatePoint = new ArrayColor(tempDefVal);
          defVal = (Color[])intermediatePoint.getNativeArrayColor();
        }
        else
        {
          ArrayColor intermediatePoint = new ArrayColor(new Dimensions(1));
          // A non-Color single default fails this cast and is reported as the coercion Error.
          intermediatePoint.setValue(0, (Color)defaultValue);
          defVal = (Color[])intermediatePoint.getNativeArrayColor();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short/PointFloat3 overload, for String destinations.
   */
  public NullMask mapValues(short[] srcInd, String[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    String[] dstValues = (String[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    String[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayString intermediatePoint = new ArrayString(tempDefVal);
          defVal = (String[])intermediatePoint.getNativeArrayString();
        }
        else
        {
          ArrayString intermediatePoint = new ArrayString(new Dimensions(1));
          // A non-String single default fails this cast and is reported as the coercion Error. It
          // is not converted to text.
          intermediatePoint.setValue(0, (String)defaultValue);
          defVal = (String[])intermediatePoint.getNativeArrayString();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short/PointFloat3 overload, for BigDecimal destinations.
   */
  public NullMask mapValues(short[] srcInd, BigDecimal[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    BigDecimal[] dstValues = (BigDecimal[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    BigDecimal[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayBigDecimal intermediatePoint = new ArrayBigDecimal(tempDefVal);
          defVal = (BigDecimal[])intermediatePoint.getNativeArrayBigDecimal();
        }
        else
        {
          ArrayBigDecimal intermediatePoint = new ArrayBigDecimal(new Dimensions(1));
          // A single default that is not a BigDecimal (for example a Double) fails this cast and
          // is reported as the coercion Error.
          intermediatePoint.setValue(0, (BigDecimal)defaultValue);
          defVal = (BigDecimal[])intermediatePoint.getNativeArrayBigDecimal();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short/PointFloat3 overload, for arbitrary object destinations.
   */
  public NullMask mapValues(short[] srcInd, Object[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    // Any native array of a reference type passes this cast, since for example String[] is an
    // Object[]. Only a primitive-backed array fails it.
    Object[] dstValues = (Object[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        // Any non-array default is accepted as a single value here, because the cast to Object
        // below cannot fail.
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayObject intermediatePoint = new ArrayObject(tempDefVal);
          defVal = (Object[])intermediatePoint.getNativeArrayObject();
        }
        else
        {
          ArrayObject intermediatePoint = new ArrayObject(new Dimensions(1));
          intermediatePoint.setValue(0, (Object)defaultValue);
          defVal = (Object[])intermediatePoint.getNativeArrayObject();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short overloads, with byte indices and PointFloat2 destinations. Only the
   * index array type differs from the short versions.
   */
  public NullMask mapValues(byte[] srcInd, PointFloat2[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    // Throws ClassCastException if the destination values are not PointFloat2.
    PointFloat2[] dstValues = (PointFloat2[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    PointFloat2[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayPointFloat2 intermediatePoint = new ArrayPointFloat2(tempDefVal);
          defVal = (PointFloat2[])intermediatePoint.getNativeArrayPointFloat2();
        }
        else
        {
          ArrayPointFloat2 intermediatePoint = new ArrayPointFloat2(new Dimensions(1));
          // A PointFloat3 or other non-PointFloat2 single default fails this cast and is reported
          // as the coercion Error.
          intermediatePoint.setValue(0, (PointFloat2)defaultValue);
          defVal = (PointFloat2[])intermediatePoint.getNativeArrayPointFloat2();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/PointFloat3 overload. Its body is identical apart from the
   * type of srcInd.
   */
  public NullMask mapValues(byte[] srcInd, PointFloat3[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    PointFloat3[] dstValues = (PointFloat3[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    PointFloat3[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayPointFloat3 intermediatePoint = new ArrayPointFloat3(tempDefVal);
          defVal = (PointFloat3[])intermediatePoint.getNativeArrayPointFloat3();
        }
        else
        {
          ArrayPointFloat3 intermediatePoint = new ArrayPointFloat3(new Dimensions(1));
          intermediatePoint.setValue(0, (PointFloat3)defaultValue);
          defVal = (PointFloat3[])intermediatePoint.getNativeArrayPointFloat3();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/Date overload.
   */
  public NullMask mapValues(byte[] srcInd, Date[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    Date[] dstValues = (Date[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Date[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayDate intermediatePoint = new ArrayDate(tempDefVal);
          defVal = (Date[])intermediatePoint.getNativeArrayDate();
        }
        else
        {
          ArrayDate intermediatePoint = new ArrayDate(new Dimensions(1));
          intermediatePoint.setValue(0, (Date)defaultValue);
          defVal = (Date[])intermediatePoint.getNativeArrayDate();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/Color overload.
   */
  public NullMask mapValues(byte[] srcInd, Color[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    Color[] dstValues = (Color[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Color[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayColor intermediatePoint = new ArrayColor(tempDefVal);
          defVal = (Color[])intermediatePoint.getNativeArrayColor();
        }
        else
        {
          ArrayColor intermediatePoint = new ArrayColor(new Dimensions(1));
          intermediatePoint.setValue(0, (Color)defaultValue);
          defVal = (Color[])intermediatePoint.getNativeArrayColor();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/String overload.
   */
  public NullMask mapValues(byte[] srcInd, String[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    String[] dstValues = (String[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    String[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayString intermediatePoint = new ArrayString(tempDefVal);
          defVal = (String[])intermediatePoint.getNativeArrayString();
        }
        else
        {
          ArrayString intermediatePoint = new ArrayString(new Dimensions(1));
          intermediatePoint.setValue(0, (String)defaultValue);
          defVal = (String[])intermediatePoint.getNativeArrayString();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/BigDecimal overload.
   */
  public NullMask mapValues(byte[] srcInd, BigDecimal[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    BigDecimal[] dstValues = (BigDecimal[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    BigDecimal[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayBigDecimal intermediatePoint = new ArrayBigDecimal(tempDefVal);
          defVal = (BigDecimal[])intermediatePoint.getNativeArrayBigDecimal();
        }
        else
        {
          ArrayBigDecimal intermediatePoint = new ArrayBigDecimal(new Dimensions(1));
          intermediatePoint.setValue(0, (BigDecimal)defaultValue);
          defVal = (BigDecimal[])intermediatePoint.getNativeArrayBigDecimal();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/Object overload. Any non-array default becomes a
   * one-element array, and only a primitive-backed destination array fails the cast below.
   */
  public NullMask mapValues(byte[] srcInd, Object[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    Object[] dstValues = (Object[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayObject intermediatePoint = new ArrayObject(tempDefVal);
          defVal = (Object[])intermediatePoint.getNativeArrayObject();
        }
        else
        {
          ArrayObject intermediatePoint = new ArrayObject(new Dimensions(1));
          intermediatePoint.setValue(0, (Object)defaultValue);
          defVal = (Object[])intermediatePoint.getNativeArrayObject();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    // Cleared here for the same reason as in every overload: the returned mask must come only from
    // this call.
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

}
