package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IUniformDataMapInfo;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps input values onto the destination bounds of _dataMap. The output array's element type is
 * the destination data type. Each public method rewrites the per-call fields below before mapping,
 * so an instance serves one mapping at a time: two overlapping calls would share _dims,
 * _numInputValues and the null masks.
 */
public class LinearMapper
{
   private LinearDataMap.DataMap  _dataMap;
   
   //
   // these are set by the mapping methods before the values are mapped:
   //
   Dimensions _dims;
   /**
    * Number of values to map. For uniform ranges it is the count argument; for explicit values it
    * is the product of the dimensions, e.g. dims 4 x 3 gives 12.
    */
   int _numInputValues;
   /**
    * Null mask of the input values. It is null for uniform ranges, which have no input array to
    * mark.
    */
   NullMask _inNullMask;
   /**
    * None of the public methods here assigns this field, yet each returns it as the result's mask
    * after the per-type mapping has run. Callers therefore see whatever that mapping leaves in it.
    */
   NullMask _outNullMask;

   
   /**
    * Maps count evenly spaced inputs, described by an int offset and range, without any input
    * array. The output is one-dimensional with count entries.
    */
   public IUniformDataMapInfo.Result mapUniformRange(int count, int offset, int range)
   {
      // Must stay ahead of the assignments below. If it were moved after them, anything it resets
      // would overwrite this call's dimensions, count and mask.
      initGlobals(); // initialize the globals used during the mapping

      _dims = new Dimensions(count);
      _numInputValues = count;
      _inNullMask = null; // just for readability, makes it obvious ...

      Array result = null;
      // The data type is compared by identity with class literals. A boxed type such as
      // Double.class matches no branch and reaches the Error, which a catch of Exception does not
      // catch. Each branch casts the bounds' native array to its own array type, so bounds stored
      // as another type raise ClassCastException.
      Class type = _dataMap.getDstBounds().getDataType() ;

      // create the output array matching the destination type
      if (type == double.class) 
      {
         ArrayDouble out = new ArrayDouble(_dims);
         mapUniformRange(
               offset,
               range,
               (double[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDouble(),
               out.getNativeArrayDouble());
         result = out;
      }
      else if (type == float.class) 
      {
         ArrayFloat out = new ArrayFloat(_dims);
         mapUniformRange(
               offset,
               range,
               (float[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultFloat(),
               out.getNativeArrayFloat());
         result = out;
      }
      else if (type == long.class) 
      {
         ArrayLong out = new ArrayLong(_dims);
         mapUniformRange(
               offset,
               range,
               (long[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultLong(),
               out.getNativeArrayLong());
         result = out;
      }
      else if (type == int.class) 
      {
         ArrayInt out = new ArrayInt(_dims);
         mapUniformRange(
               offset,
               range,
               (int[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultInt(),
               out.getNativeArrayInt());
         result = out;
      }
      else if (type == short.class) 
      {
         ArrayShort out = new ArrayShort(_dims);
         mapUniformRange(
               offset,
               range,
               (short[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultShort(),
               out.getNativeArrayShort());
         result = out;
      }
      else if (type == byte.class) 
      {
         ArrayByte out = new ArrayByte(_dims);
         mapUniformRange(
               offset,
               range,
               (byte[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultByte(),
               out.getNativeArrayByte());
         result = out;
      }
      else if (type == PointFloat3.class)
      {
         ArrayPointFloat3 out = new ArrayPointFloat3(_dims);
         mapUniformRange(
               offset,
               range,
               (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat3(),
               out.getNativeArrayPointFloat3());
         result = out;
      }
     else if (type == PointFloat2.class)
      {
         ArrayPointFloat2 out = new ArrayPointFloat2(_dims);
         mapUniformRange(
               offset,
               range,
               (PointFloat2[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat2(),
               out.getNativeArrayPointFloat2());
         result = out;
      }
      else if (type == Color.class)
      {
         // Color is the only branch that passes no destination bounds array, just the default
         // colour and the output.
         ArrayColor out = new ArrayColor(_dims);
         mapUniformRange(
               offset,
               range,
               getDefaultColor(),
               out.getNativeArrayColor());
         result = out;
      }
      else if (type == Date.class)
      {
         ArrayDate out = new ArrayDate(_dims);
         mapUniformRange(
               offset,
               range,
               (Date[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDate(),
               out.getNativeArrayDate());
         result = out;
      }
      else if (type == BigDecimal.class)
      {
         ArrayBigDecimal out = new ArrayBigDecimal(_dims);
         mapUniformRange(
               offset,
               range,
               (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultBigDecimal(),
               out.getNativeArrayBigDecimal());
         result = out;
      }
      else
         throw new Error ("unknown or unsupported destination mapping type");

      // The output array and _outNullMask are returned together, so the mask must match the shape
      // built from count.
      return new IUniformDataMapInfo.Result(result, _outNullMask );
   }

   
   /**
    * Maps explicit long inputs shaped by dims. nullMask is kept as given for the per-type mapping
    * to read.
    */
   public IDataMap.Result mapValues(Dimensions dims, long[] inVals, NullMask nullMask)
   {
      initGlobals(); // initialize the globals used during the mapping
      
      _dims = dims;
      // The count comes from dims, not from inVals.length. Only the first product-of-dims entries
      // are described by this shape.
      _numInputValues = _dims.calculateProduct();
      _inNullMask = nullMask;
      
      Array result = null;
      Class type = _dataMap.getDstBounds().getDataType() ;

      // create the output array matching the destination type
      if (type == double.class) 
      {
         ArrayDouble out = new ArrayDouble(_dims);
         mapValues(
               inVals,
               (double[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDouble(),
               out.getNativeArrayDouble());
         result = out;
      }
      else if (type == float.class) 
      {
         ArrayFloat out = new ArrayFloat(_dims);
         mapValues(
               inVals,
               (float[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultFloat(),
               out.getNativeArrayFloat());
         result = out;
      }
      else if (type == long.class) 
      {
         ArrayLong out = new ArrayLong(_dims);
         mapValues(
               inVals,
               (long[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultLong(),
               out.getNativeArrayLong());
         result = out;
      }
      else if (type == int.class) 
      {
         ArrayInt out = new ArrayInt(_dims);
         mapValues(
               inVals,
               (int[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultInt(),
               out.getNativeArrayInt());
         result = out;
      }
      else if (type == short.class) 
      {
         ArrayShort out = new ArrayShort(_dims);
         mapValues(
               inVals,
               (short[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultShort(),
               out.getNativeArrayShort());
         result = out;
      }
      else if (type == byte.class) 
      {
         ArrayByte out = new ArrayByte(_dims);
         mapValues(
               inVals,
               (byte[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultByte(),
               out.getNativeArrayByte());
         result = out;
      }
      else if (type == PointFloat3.class)
      {
         ArrayPointFloat3 out = new ArrayPointFloat3(_dims);
         mapValues(
               inVals,
               (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat3(),
               out.getNativeArrayPointFloat3());
         result = out;
      }
     else if (type == PointFloat2.class)
      {
         ArrayPointFloat2 out = new ArrayPointFloat2(_dims);
         mapValues(
               inVals,
               (PointFloat2[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat2(),
               out.getNativeArrayPointFloat2());
         result = out;
      }
      else if (type == Color.class)
      {
         ArrayColor out = new ArrayColor(_dims);
         // As in the other entry points, the Color mapping takes no bounds array, only the inputs,
         // the default colour and the output.
         mapValues(
               inVals,
               getDefaultColor(),
               out.getNativeArrayColor());
         result = out;
      }
      else if (type == Date.class)
      {
         ArrayDate out = new ArrayDate(_dims);
         mapValues(
               inVals,
               (Date[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDate(),
               out.getNativeArrayDate());
         result = out;
      }
      else if (type == BigDecimal.class)
      {
         ArrayBigDecimal out = new ArrayBigDecimal(_dims);
         mapValues(
               inVals,
               (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultBigDecimal(),
               out.getNativeArrayBigDecimal());
         result = out;
      }
      else
         throw new Error ("unknown or unsupported destination mapping type");

      // The result pairs the mapped array with the mask state left after mapping, not with the
      // input mask.
      return new IDataMap.Result(result, _outNullMask );
   }
   
   
   
   /**
    * Same dispatch as the long[] overload for int inputs. The int[] argument selects the int forms
    * of the per-type mapping methods.
    */
   public IDataMap.Result mapValues(Dimensions dims, int[] inVals, NullMask nullMask)
   {
      initGlobals(); // initialize the globals used during the mapping
      
      _dims = dims;
      // As with long inputs, the count is the product of dims, e.g. 2 x 5 gives 10.
      _numInputValues = _dims.calculateProduct();
      _inNullMask = nullMask;
      
      Array result = null;
      Class type = _dataMap.getDstBounds().getDataType() ;

      // create the output array matching the destination type
      if (type == double.class) 
      {
         ArrayDouble out = new ArrayDouble(_dims);
         mapValues(
               inVals,
               (double[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDouble(),
               out.getNativeArrayDouble());
         result = out;
      }
      else if (type == float.class) 
      {
         ArrayFloat out = new ArrayFloat(_dims);
         mapValues(
               inVals,
               (float[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultFloat(),
               out.getNativeArrayFloat());
         result = out;
      }
      else if (type == long.class) 
      {
         ArrayLong out = new ArrayLong(_dims);
         mapValues(
               inVals,
               (long[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultLong(),
               out.getNativeArrayLong());
         result = out;
      }
      else if (type == int.class) 
      {
         ArrayInt out = new ArrayInt(_dims);
         mapValues(
               inVals,
               (int[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultInt(),
               out.getNativeArrayInt());
         result = out;
      }
      else if (type == short.class) 
      {
         ArrayShort out = new ArrayShort(_dims);
         mapValues(
               inVals,
               (short[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultShort(),
               out.getNativeArrayShort());
         result = out;
      }
      else if (type == byte.class) 
      {
         ArrayByte out = new ArrayByte(_dims);
         mapValues(
               inVals,
               (byte[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultByte(),
               out.getNativeArrayByte());
         result = out;
      }
      else if (type == PointFloat3.class)
      {
         ArrayPointFloat3 out = new ArrayPointFloat3(_dims);
         mapValues(
               inVals,
               (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat3(),
               out.getNativeArrayPointFloat3());
         result = out;
      }
     else if (type == PointFloat2.class)
      {
         ArrayPointFloat2 out = new ArrayPointFloat2(_dims);
         mapValues(
               inVals,
               (PointFloat2[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat2(),
               out.getNativeArrayPointFloat2());
         result = out;
      }
      else if (type == Color.class)
      {
         ArrayColor out = new ArrayColor(_dims);
         mapValues(
               inVals,
               getDefaultColor(),
               out.getNativeArrayColor());
         result = out;
      }
      else if (type == Date.class)
      {
         ArrayDate out = new ArrayDate(_dims);
         mapValues(
               inVals,
               (Date[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDate(),
               out.getNativeArrayDate());
         result = out;
      }
      else if (type == BigDecimal.class)
      {
         ArrayBigDecimal out = new ArrayBigDecimal(_dims);
         mapValues(
               inVals,
               (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultBigDecimal(),
               out.getNativeArrayBigDecimal());
         result = out;
      }
      else
         throw new Error ("unknown or unsupported destination mapping type");

      return new IDataMap.Result(result, _outNullMask );
   }

   
   /**
    * Long form of the uniform range. A long offset and range select the long forms of the per-type
    * mapping methods. count stays an int, so one call yields at most Integer.MAX_VALUE values.
    */
   public IUniformDataMapInfo.Result mapUniformRange(int count, long offset, long range)
   { 
      initGlobals(); // initialize the globals used during the mapping

      _dims = new Dimensions(count);
      _numInputValues = count;
      // No input mask for a generated range, so any nulls in the result come only from the mapping
      // itself.
      _inNullMask = null; // just for readability, makes it obvious ...

      Array result = null;
      Class type = _dataMap.getDstBounds().getDataType() ;

      // create the output array matching the destination type
      if (type == double.class) 
      {
         ArrayDouble out = new ArrayDouble(_dims);
         mapUniformRange(
               offset,
               range,
               (double[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDouble(),
               out.getNativeArrayDouble());
         result = out;
      }
      else if (type == float.class) 
      {
         ArrayFloat out = new ArrayFloat(_dims);
         mapUniformRange(
               offset,
               range,
               (float[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultFloat(),
               out.getNativeArrayFloat());
         result = out;
      }
      else if (type == long.class) 
      {
         ArrayLong out = new ArrayLong(_dims);
         mapUniformRange(
               offset,
               range,
               (long[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultLong(),
               out.getNativeArrayLong());
         result = out;
      }
      else if (type == int.class) 
      {
         ArrayInt out = new ArrayInt(_dims);
         mapUniformRange(
               offset,
               range,
               (int[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultInt(),
               out.getNativeArrayInt());
         result = out;
      }
      else if (type == short.class) 
      {
         ArrayShort out = new ArrayShort(_dims);
         mapUniformRange(
               offset,
               range,
               (short[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultShort(),
               out.getNativeArrayShort());
         result = out;
      }
      else if (type == byte.class) 
      {
         ArrayByte out = new ArrayByte(_dims);
         mapUniformRange(
               offset,
               range,
               (byte[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultByte(),
               out.getNativeArrayByte());
         result = out;
      }
      else if (type == PointFloat3.class)
      {
         ArrayPointFloat3 out = new ArrayPointFloat3(_dims);
         mapUniformRange(
               offset,
               range,
               (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat3(),
               out.getNativeArrayPointFloat3());
         result = out;
      }
     else if (type == PointFloat2.class)
      {
         ArrayPointFloat2 out = new ArrayPointFloat2(_dims);
         mapUniformRange(
               offset,
               range,
               (PointFloat2[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat2(),
               out.getNativeArrayPointFloat2());
         result = out;
      }
      else if (type == Color.class)
      { 
         ArrayColor out = new ArrayColor(_dims);
         // Color again passes no bounds array; the offset and range alone drive it.
         mapUniformRange(
               offset,
               range,
               getDefaultColor(),
               out.getNativeArrayColor());
         result = out;
      }
      else if (type == Date.class)
      { 
         ArrayDate out = new ArrayDate(_dims);
         mapUniformRange(
               offset,
               range,
               (Date[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDate(),
               out.getNativeArrayDate());
         result = out;
      }
      else if (type == BigDecimal.class)
      { 
         ArrayBigDecimal out = new ArrayBigDecimal(_dims);
         mapUniformRange(
               offset,
               range,
               (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultBigDecimal(),
               out.getNativeArrayBigDecimal());
         result = out;
      }
      else
         throw new Error ("unknown or unsupported destination mapping type");

      // As in the int form, the mask returned is the one left by the mapping, with shape equal to
      // the one-dimensional count.
      return new IUniformDataMapInfo.Result(result, _outNullMask );
   }

}
