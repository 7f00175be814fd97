package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.util.Date;

/**
 * Maps input values to destination values through the bins of _dataMap, with one overload for each
 * pair of input and output element types. Every overload loads the destination values and their
 * null mask, coerces the default value to the output type, then picks source bounds by bin
 * mapping.
 */
public class BinnedMapper {
  private BinnedDataMap.DataMap _dataMap;
  /**
   * Overwritten by every mapValues call, so it only describes the most recent call.
   */
  int _numDstValues;
  /**
   * Like _numDstValues, these fields hold per-call state, so one instance must not run two
   * mappings at the same time.
   */
  NullMask _dstNullMask = null;
  NullMask _outNullMask;
  /**
   * Short input, long output. The same steps repeat in every overload below; only the element
   * types change, along with the boxed type a scalar default must have.
   */
  public NullMask mapValues(short[] inArray, long[] outArray) {
    Array destArray = _dataMap.getDstValues();
    // The destination values must already be stored as long; any other element type makes this
    // cast throw ClassCastException before anything is mapped.
    long[] destArr = (long[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    long[] dvDest = null;
    // With no default value, dvDest stays null for the mapping step.
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayLong temp;
        // An array default is converted to a long array through the Array wrapper, and a scalar
        // default becomes a one-element array, so the mapping step always receives an array or
        // null.
        if (dv.getClass().isArray())
          temp = new ArrayLong(new Array(dv));
        else {
          temp = new ArrayLong(new Dimensions(1));
          // A scalar default must already be a boxed Long; an Integer or any other wrapper fails
          // this cast even when its value would fit.
          temp.setValue(0, ((Long)dv).longValue());
        }
        dvDest = temp.getNativeArrayLong();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    // Reset before mapping so a mask left by an earlier call is never returned; the result is
    // whatever the mapping call leaves in this field.
    _outNullMask = null;
    // Relative mapping takes the remapped source bounds and absolute mapping takes the raw source
    // bounds; both must be stored as double or the cast throws. Any other bin mapping takes its
    // bounds from getDblBounds().
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(short[] inArray, int[] outArray) {
    Array destArray = _dataMap.getDstValues();
    int[] destArr = (int[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    int[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayInt temp;
        if (dv.getClass().isArray())
          temp = new ArrayInt(new Array(dv));
        else {
          temp = new ArrayInt(new Dimensions(1));
          // A scalar default must be a boxed Integer; a Long or Short default ends in the Error
          // below.
          temp.setValue(0, ((Integer)dv).intValue());
        }
        dvDest = temp.getNativeArrayInt();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(short[] inArray, short[] outArray) {
    Array destArray = _dataMap.getDstValues();
    short[] destArr = (short[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    short[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayShort temp;
        if (dv.getClass().isArray())
          temp = new ArrayShort(new Array(dv));
        else {
          temp = new ArrayShort(new Dimensions(1));
          // A scalar default must be a boxed Short.
          temp.setValue(0, ((Short)dv).shortValue());
        }
        dvDest = temp.getNativeArrayShort();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(short[] inArray, byte[] outArray) {
    Array destArray = _dataMap.getDstValues();
    byte[] destArr = (byte[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    byte[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayByte temp;
        if (dv.getClass().isArray())
          temp = new ArrayByte(new Array(dv));
        else {
          temp = new ArrayByte(new Dimensions(1));
          // A scalar default must be a boxed Byte.
          temp.setValue(0, ((Byte)dv).byteValue());
        }
        dvDest = temp.getNativeArrayByte();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, double[] outArray) {
    Array destArray = _dataMap.getDstValues();
    double[] destArr = (double[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    double[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayDouble temp;
        if (dv.getClass().isArray())
          temp = new ArrayDouble(new Array(dv));
        else {
          temp = new ArrayDouble(new Dimensions(1));
          // A scalar default must be a boxed Double, so a Float or Integer default ends in the
          // Error below.
          temp.setValue(0, ((Double)dv).doubleValue());
        }
        dvDest = temp.getNativeArrayDouble();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, float[] outArray) {
    Array destArray = _dataMap.getDstValues();
    float[] destArr = (float[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    float[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayFloat temp;
        if (dv.getClass().isArray())
          temp = new ArrayFloat(new Array(dv));
        else {
          temp = new ArrayFloat(new Dimensions(1));
          // A scalar default must be a boxed Float; a Double default fails this cast.
          temp.setValue(0, ((Float)dv).floatValue());
        }
        dvDest = temp.getNativeArrayFloat();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, long[] outArray) {
    Array destArray = _dataMap.getDstValues();
    long[] destArr = (long[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    long[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayLong temp;
        if (dv.getClass().isArray())
          temp = new ArrayLong(new Array(dv));
        else {
          temp = new ArrayLong(new Dimensions(1));
          // A scalar default must be a boxed Long, as in the short-input overload.
          temp.setValue(0, ((Long)dv).longValue());
        }
        dvDest = temp.getNativeArrayLong();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, int[] outArray) {
    Array destArray = _dataMap.getDstValues();
    int[] destArr = (int[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    int[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayInt temp;
        if (dv.getClass().isArray())
          temp = new ArrayInt(new Array(dv));
        else {
          temp = new ArrayInt(new Dimensions(1));
          // A scalar default must be a boxed Integer.
          temp.setValue(0, ((Integer)dv).intValue());
        }
        dvDest = temp.getNativeArrayInt();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, short[] outArray) {
    Array destArray = _dataMap.getDstValues();
    short[] destArr = (short[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    short[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayShort temp;
        if (dv.getClass().isArray())
          temp = new ArrayShort(new Array(dv));
        else {
          temp = new ArrayShort(new Dimensions(1));
          // A scalar default must be a boxed Short.
          temp.setValue(0, ((Short)dv).shortValue());
        }
        dvDest = temp.getNativeArrayShort();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, byte[] outArray) {
    Array destArray = _dataMap.getDstValues();
    byte[] destArr = (byte[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    byte[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayByte temp;
        if (dv.getClass().isArray())
          temp = new ArrayByte(new Array(dv));
        else {
          temp = new ArrayByte(new Dimensions(1));
          // A scalar default must be a boxed Byte.
          temp.setValue(0, ((Byte)dv).byteValue());
        }
        dvDest = temp.getNativeArrayByte();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(double[] inArray, PointFloat2[] outArray) {
    Array destArray = _dataMap.getDstValues();
    // The destination values must be stored as PointFloat2 objects, or this cast throws.
    PointFloat2[] destArr = (PointFloat2[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    PointFloat2[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayPointFloat2 temp;
        if (dv.getClass().isArray())
          temp = new ArrayPointFloat2(new Array(dv));
        else {
          temp = new ArrayPointFloat2(new Dimensions(1));
          // A scalar default must itself be a PointFloat2 and is stored as given.
          temp.setValue(0, ((PointFloat2)dv));
        }
        dvDest = temp.getNativeArrayPointFloat2();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(double[] inArray, PointFloat3[] outArray) {
    Array destArray = _dataMap.getDstValues();
    // The destination values must be stored as PointFloat3 objects, or this cast throws.
    PointFloat3[] destArr = (PointFloat3[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    PointFloat3[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayPointFloat3 temp;
        if (dv.getClass().isArray())
          temp = new ArrayPointFloat3(new Array(dv));
        else {
          temp = new ArrayPointFloat3(new Dimensions(1));
          // A scalar default must itself be a PointFloat3 and is stored as given.
          temp.setValue(0, ((PointFloat3)dv));
        }
        dvDest = temp.getNativeArrayPointFloat3();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(double[] inArray, Date[] outArray) {
    Array destArray = _dataMap.getDstValues();
    // The destination values must be stored as Date objects, or this cast throws.
    Date[] destArr = (Date[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    Date[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayDate temp;
        if (dv.getClass().isArray())
          temp = new ArrayDate(new Array(dv));
        else {
          temp = new ArrayDate(new Dimensions(1));
          // A scalar default must itself be a Date and is stored as given.
          temp.setValue(0, ((Date)dv));
        }
        dvDest = temp.getNativeArrayDate();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
}
