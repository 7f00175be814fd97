package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * provides static class methods to convert Java language arrays between types
 *
 */
public class ArrayConvert
{
  /** Converts the specified source array to an array of the specified element type.
   * <p>
   * If the requested type is the type of the specified array, then the specified array is returned.
   * </p>
   * <p>
   * Only arrays of one of the following types may be converted:
   * <ul>
   * <li> <code>int, float, long, double, short, byte</code>
   * <li> <code>java.awt.Color</code>
   * <li> <code>java.util.Date</code>
   * <li> <code>java.math.BigDecimal</code>
   * <li> <code>com.zalnono.openviz2.fw.PointFloat3</code>
   * <li> <code>com.zalnono.openviz2.fw.PointFloat4</code>
   * </ul>
   * </p>
   * Each of these array types can be converted to any of the others.
   * 
   * @param data The data to be converted
   * @param returnType The element type of the array returned by this method.
   */
  public static Object convert(Object data, Class returnType)
  {
    // f only aliases data; every branch reads the caller's array through this reference.
    Object f = data;
    // Every block below relies on this value for its cast: the block for double.class casts data
    // to double[]. The element type reported here must therefore agree with the array's real
    // runtime type, or the cast throws ClassCastException.
    Class arrayType = getArrayClass(f);
    // Class objects are compared by identity, and the source is matched by element type, so
    // returnType must be the element class, for example float.class, and not float[].class. An
    // array class such as float[].class matches none of the target tests below and ends at the
    // Error.
    if (arrayType == returnType)
    {
      // The caller's own array comes back, not a copy, so writing into the result also changes
      // data. Code that needs an independent array must copy it itself.
      return f;
    }

    // Converting a primitive array using the source-type-specific
    // convertToX methods.
    if (arrayType == double.class)
    {
      // Each source block tests every one of the eleven target types. Adding a new supported type
      // means adding a new source block plus a new case in every existing block; otherwise that
      // pair falls through to the Error at the end.
      if (returnType == double.class)
      {
        return convertToDouble((double[]) f).getArray();
      }
      if (returnType == float.class)
      {
        return convertToFloat((double[]) f).getArray();
      }
      if (returnType == long.class)
      {
        return convertToLong((double[]) f).getArray();
      }
      if (returnType == int.class)
      {
        return convertToInt((double[]) f).getArray();
      }
      if (returnType == short.class)
      {
        return convertToShort((double[]) f).getArray();
      }
      if (returnType == byte.class)
      {
        return convertToByte((double[]) f).getArray();
      }
      if (returnType == PointFloat3.class)
      {
        return convertToPointFloat3((double[]) f).getArray();
      }
      if (returnType == PointFloat4.class)
      {
        return convertToPointFloat4((double[]) f).getArray();
      }
      if (returnType == Color.class)
      {
        return convertToColor((double[]) f).getArray();
      }
      if (returnType == Date.class)
      {
        return convertToDate((double[]) f).getArray();
      }
      if (returnType == BigDecimal.class)
      {
        return convertToBigDecimal((double[]) f).getArray();
      }
    }
    // A source block whose target tests all fail does not return. Control passes over the
    // remaining source blocks, none of which can match because arrayType holds a single value, and
    // lands on the Error.
    if (arrayType == float.class)
    {
      if (returnType == double.class)
      {
        return convertToDouble((float[]) f).getArray();
      }
      if (returnType == float.class)
      {
        return convertToFloat((float[]) f).getArray();
      }
      if (returnType == long.class)
      {
        return convertToLong((float[]) f).getArray();
      }
      if (returnType == int.class)
      {
        return convertToInt((float[]) f).getArray();
      }
      if (returnType == short.class)
      {
        return convertToShort((float[]) f).getArray();
      }
      if (returnType == byte.class)
      {
        return convertToByte((float[]) f).getArray();
      }
      if (returnType == PointFloat3.class)
      {
        return convertToPointFloat3((float[]) f).getArray();
      }
      if (returnType == PointFloat4.class)
      {
        return convertToPointFloat4((float[]) f).getArray();
      }
      if (returnType == Color.class)
      {
        return convertToColor((float[]) f).getArray();
      }
      if (returnType == Date.class)
      {
        return convertToDate((float[]) f).getArray();
      }
      if (returnType == BigDecimal.class)
      {
        return convertToBigDecimal((float[]) f).getArray();
      }
    }
    if (arrayType == long.class)
    {
      if (returnType == double.class)
      {
        return convertToDouble((long[]) f).getArray();
      }
      if (returnType == float.class)
      {
        return convertToFloat((long[]) f).getArray();
      }
      if (returnType == long.class)
      {
        return convertToLong((long[]) f).getArray();
      }
      if (returnType == int.class)
      {
        return convertToInt((long[]) f).getArray();
      }
      if (returnType == short.class)
      {
        return convertToShort((long[]) f).getArray();
      }
      if (returnType == byte.class)
      {
        return convertToByte((long[]) f).getArray();
      }
      if (returnType == PointFloat3.class)
      {
        return convertToPointFloat3((long[]) f).getArray();
      }
      if (returnType == PointFloat4.class)
      {
        return convertToPointFloat4((long[]) f).getArray();
      }
      if (returnType == Color.class)
      {
        return convertToColor((long[]) f).getArray();
      }
      if (returnType == Date.class)
      {
        return convertToDate((long[]) f).getArray();
      }
      if (returnType == BigDecimal.class)
      {
        return convertToBigDecimal((long[]) f).getArray();
      }
    }
    if (arrayType == int.class)
    {
      if (returnType == double.class)
      {
        return convertToDouble((int[]) f).getArray();
      }
      if (returnType == float.class)
      {
        return convertToFloat((int[]) f).getArray();
      }
      if (returnType == long.class)
      {
        return convertToLong((int[]) f).getArray();
      }
      if (returnType == int.class)
      {
        return convertToInt((int[]) f).getArray();
      }
      if (returnType == short.class)
      {
        return convertToShort((int[]) f).getArray();
      }
      if (returnType == byte.class)
      {
        return convertToByte((int[]) f).getArray();
      }
      if (returnType == PointFloat3.class)
      {
        return convertToPointFloat3((int[]) f).getArray();
      }
      if (returnType == PointFloat4.class)
      {
        return convertToPointFloat4((int[]) f).getArray();
      }
      if (returnType == Color.class)
      {
        return convertToColor((int[]) f).getArray();
      }
      if (returnType == Date.class)
      {
        return convertToDate((int[]) f).getArray();
      }
      if (returnType == BigDecimal.class)
      {
        return convertToBigDecimal((int[]) f).getArray();
      }
    }
    if (arrayType == short.class)
    {
      if (returnType == double.class)
      {
        return convertToDouble((short[]) f).getArray();
      }
      if (returnType == float.class)
      {
        return convertToFloat((short[]) f).getArray();
      }
      if (returnType == long.class)
      {
        return convertToLong((short[]) f).getArray();
      }
      if (returnType == int.class)
      {
        return convertToInt((short[]) f).getArray();
      }
      if (returnType == short.class)
      {
        return convertToShort((short[]) f).getArray();
      }
      if (returnType == byte.class)
      {
        return convertToByte((short[]) f).getArray();
      }
      if (returnType == PointFloat3.class)
      {
        return convertToPointFloat3((short[]) f).getArray();
      }
      if (returnType == PointFloat4.class)
      {
        return convertToPointFloat4((short[]) f).getArray();
      }
      if (returnType == Color.class)
      {
        return convertToColor((short[]) f).getArray();
      }
      if (returnType == Date.class)
      {
        return convertToDate((short[]) f).getArray();
      }
      if (returnType == BigDecimal.class)
      {
        return convertToBigDecimal((short[]) f).getArray();
      }
    }
    if (arrayType == byte.class)
    {
      if (returnType == double.class)
      {
        return convertToDouble((byte[]) f).getArray();
      }
      if (returnType == float.class)
      {
        return convertToFloat((byte[]) f).getArray();
      }
      if (returnType == long.class)
      {
        return convertToLong((byte[]) f).getArray();
      }
      if (returnType == int.class)
      {
        return convertToInt((byte[]) f).getArray();
      }
      if (returnType == short.class)
      {
        return convertToShort((byte[]) f).getArray();
      }
      if (returnType == byte.class)
      {
        return convertToByte((byte[]) f).getArray();
      }
      if (returnType == PointFloat3.class)
      {
        return convertToPointFloat3((byte[]) f).getArray();
      }
      if (returnType == PointFloat4.class)
      {
        return convertToPointFloat4((byte[]) f).getArray();
      }
      if (returnType == Color.class)
      {
        return convertToColor((byte[]) f).getArray();
      }
      if (returnType == Date.class)
      {
        return convertToDate((byte[]) f).getArray();
      }
      if (returnType == BigDecimal.class)
      {
        return convertToBigDecimal((byte[]) f).getArray();
      }
    }

    // Converting an object type array (e.g. PointFloat3) to any of the
    // supported array types
    if (arrayType == PointFloat3.class)
    {
      // Object element arrays such as PointFloat3[] are dispatched the same way. The cast selects
      // the convertToX overload at compile time, so each cast must name the same type that this
      // block's test checks.
      if (returnType == double.class)
      {
        return convertToDouble((PointFloat3[]) f).getArray();
      }
      if (returnType == float.class)
      {
        return convertToFloat((PointFloat3[]) f).getArray();
      }
      if (returnType == long.class)
      {
        return convertToLong((PointFloat3[]) f).getArray();
      }
      if (returnType == int.class)
      {
        return convertToInt((PointFloat3[]) f).getArray();
      }
      if (returnType == short.class)
      {
        return convertToShort((PointFloat3[]) f).getArray();
      }
      if (returnType == byte.class)
      {
        return convertToByte((PointFloat3[]) f).getArray();
      }
      if (returnType == PointFloat3.class)
      {
        return convertToPointFloat3((PointFloat3[]) f).getArray();
      }
      if (returnType == PointFloat4.class)
      {
        return convertToPointFloat4((PointFloat3[]) f).getArray();
      }
      if (returnType == Color.class)
      {
        return convertToColor((PointFloat3[]) f).getArray();
      }
      if (returnType == Date.class)
      {
        return convertToDate((PointFloat3[]) f).getArray();
      }
      if (returnType == BigDecimal.class)
      {
        return convertToBigDecimal((PointFloat3[]) f).getArray();
      }
    }
    if (arrayType == PointFloat4.class)
    {
      if (returnType == double.class)
      {
        return convertToDouble((PointFloat4[]) f).getArray();
      }
      if (returnType == float.class)
      {
        return convertToFloat((PointFloat4[]) f).getArray();
      }
      if (returnType == long.class)
      {
        return convertToLong((PointFloat4[]) f).getArray();
      }
      if (returnType == int.class)
      {
        return convertToInt((PointFloat4[]) f).getArray();
      }
      if (returnType == short.class)
      {
        return convertToShort((PointFloat4[]) f).getArray();
      }
      if (returnType == byte.class)
      {
        return convertToByte((PointFloat4[]) f).getArray();
      }
      if (returnType == PointFloat3.class)
      {
        return convertToPointFloat3((PointFloat4[]) f).getArray();
      }
      if (returnType == PointFloat4.class)
      {
        return convertToPointFloat4((PointFloat4[]) f).getArray();
      }
      if (returnType == Color.class)
      {
        return convertToColor((PointFloat4[]) f).getArray();
      }
      if (returnType == Date.class)
      {
        return convertToDate((PointFloat4[]) f).getArray();
      }
      if (returnType == BigDecimal.class)
      {
        return convertToBigDecimal((PointFloat4[]) f).getArray();
      }
    }
    // Color sources follow the same pattern as the numeric ones: the cast picks the overload, and
    // every target listed in the class comment has a case.
    if (arrayType == Color.class)
    {
      if (returnType == double.class)
      {
        return convertToDouble((Color[]) f).getArray();
      }
      if (returnType == float.class)
      {
        return convertToFloat((Color[]) f).getArray();
      }
      if (returnType == long.class)
      {
        return convertToLong((Color[]) f).getArray();
      }
      if (returnType == int.class)
      {
        return convertToInt((Color[]) f).getArray();
      }
      if (returnType == short.class)
      {
        return convertToShort((Color[]) f).getArray();
      }
      if (returnType == byte.class)
      {
        return convertToByte((Color[]) f).getArray();
      }
      if (returnType == PointFloat3.class)
      {
        return convertToPointFloat3((Color[]) f).getArray();
      }
      if (returnType == PointFloat4.class)
      {
        return convertToPointFloat4((Color[]) f).getArray();
      }
      if (returnType == Color.class)
      {
        return convertToColor((Color[]) f).getArray();
      }
      if (returnType == Date.class)
      {
        return convertToDate((Color[]) f).getArray();
      }
      if (returnType == BigDecimal.class)
      {
        return convertToBigDecimal((Color[]) f).getArray();
      }
    }
    // Date sources use the same layout; the cast to Date[] is what routes each call to the Date
    // overload of the matching convertToX method.
    if (arrayType == Date.class)
    {
      if (returnType == double.class)
      {
        return convertToDouble((Date[]) f).getArray();
      }
      if (returnType == float.class)
      {
        return convertToFloat((Date[]) f).getArray();
      }
      if (returnType == long.class)
      {
        return convertToLong((Date[]) f).getArray();
      }
      if (returnType == int.class)
      {
        return convertToInt((Date[]) f).getArray();
      }
      if (returnType == short.class)
      {
        return convertToShort((Date[]) f).getArray();
      }
      if (returnType == byte.class)
      {
        return convertToByte((Date[]) f).getArray();
      }
      if (returnType == PointFloat3.class)
      {
        return convertToPointFloat3((Date[]) f).getArray();
      }
      if (returnType == PointFloat4.class)
      {
        return convertToPointFloat4((Date[]) f).getArray();
      }
      if (returnType == Color.class)
      {
        return convertToColor((Date[]) f).getArray();
      }
      if (returnType == Date.class)
      {
        return convertToDate((Date[]) f).getArray();
      }
      if (returnType == BigDecimal.class)
      {
        return convertToBigDecimal((Date[]) f).getArray();
      }
    }
    // BigDecimal is the last source checked. Because the source blocks are mutually exclusive,
    // their order affects no result, only how many comparisons run before a match.
    if (arrayType == BigDecimal.class)
    {
      if (returnType == double.class)
      {
        return convertToDouble((BigDecimal[]) f).getArray();
      }
      if (returnType == float.class)
      {
        return convertToFloat((BigDecimal[]) f).getArray();
      }
      if (returnType == long.class)
      {
        return convertToLong((BigDecimal[]) f).getArray();
      }
      if (returnType == int.class)
      {
        return convertToInt((BigDecimal[]) f).getArray();
      }
      if (returnType == short.class)
      {
        return convertToShort((BigDecimal[]) f).getArray();
      }
      if (returnType == byte.class)
      {
        return convertToByte((BigDecimal[]) f).getArray();
      }
      if (returnType == PointFloat3.class)
      {
        return convertToPointFloat3((BigDecimal[]) f).getArray();
      }
      if (returnType == PointFloat4.class)
      {
        return convertToPointFloat4((BigDecimal[]) f).getArray();
      }
      if (returnType == Color.class)
      {
        return convertToColor((BigDecimal[]) f).getArray();
      }
      if (returnType == Date.class)
      {
        return convertToDate((BigDecimal[]) f).getArray();
      }
      if (returnType == BigDecimal.class)
      {
        return convertToBigDecimal((BigDecimal[]) f).getArray();
      }
    }
    // Reached when the source element type or returnType is not one of the eleven listed types. It
    // is also reached when returnType names a wrapper such as Integer.class, because the Class
    // objects for int and Integer differ. This throws java.lang.Error, which a catch of Exception
    // does not intercept, so callers passing arbitrary types must check them beforehand.
    throw new Error("we should never get here");
  }
}
