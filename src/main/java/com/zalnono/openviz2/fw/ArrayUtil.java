package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The ArrayUtil class contains various useful utility functions
 * for dealing with primitive arrays of a Array and Java
 * arrays of user specified data.
 * <p/>
 * There are functions to create Array based on the input, 
 * to append one array onto the other and to check the data
 * type of Array.
 */


public class ArrayUtil
{
  /**
   * Creates an new Array of the same size and data type.
   *
   * @param source  DataArrayAdapter to clone.
   */
  public static Array pseudoCloneArray(DataArrayAdapter source)
  {
    Class dataType = source.getDataClass();

    // Types are matched by exact class; any type not listed falls through to the exception.
    if (dataType == double.class)
      return new ArrayDouble(source.getDimensions());
    else if (dataType == float.class)
      return new ArrayFloat(source.getDimensions());
    else if (dataType == long.class)
      return new ArrayLong(source.getDimensions());
    else if (dataType == int.class)
      return new ArrayInt(source.getDimensions());
    else if (dataType == short.class)
      return new ArrayShort(source.getDimensions());
    else if (dataType == byte.class)
      return new ArrayByte(source.getDimensions());
    else if (dataType == pointFloat4Class)
      return new ArrayPointFloat4(source.getDimensions());
    else if (dataType == pointFloat3Class)
      return new ArrayPointFloat3(source.getDimensions());
    else if (dataType == pointFloat2Class)
      return new ArrayPointFloat2(source.getDimensions());
    else if (dataType == colorClass)
      return new ArrayColor(source.getDimensions());
    else if (dataType == stringClass)
      return new ArrayString(source.getDimensions());
    else if (dataType == dateClass)
      return new ArrayDate(source.getDimensions());
    else if (dataType == matrix4x4Class)
      return new ArrayMatrix4x4(source.getDimensions());
    else if (dataType == objectClass)
      return new ArrayObject(source.getDimensions());
    else if (dataType == bigDecimalClass)
      return new ArrayBigDecimal(source.getDimensions());
    else
      throw new IllegalArgumentException("Unknown data type");
  }


  /**
   * Create a empty array similar to the one passed in but of a specific capacity.
   *
   * @param source    The array to pseudo clone.
   * @param capacity  The maximum size of the array.
   */
  public static Array pseudoCloneArray(DataArrayAdapter source, int capacity)
  {
    // A capacity of n gives a one-dimensional array of n values with the source's type.
    return createArray(source.getDataClass(), new Dimensions(capacity));
  }


  /**
   * Create a empty array similar to the one passed in but of a specific capacity.
   *
   * @param source    The array to pseudo clone.
   * @param dims      The maximum size of the array.
   */
  public static Array pseudoCloneArray(DataArrayAdapter source, Dimensions dims)
  {
    return createArray(source.getDataClass(), dims);
  }


  /**
   * Appends all the values of one array onto the other.
   * @param	dest		The array to append onto.
   * @param	source	The array to append.
   */
  public static void appendArray(Array dest, Array source)
  {
    // The count is read from the source before any append, so passing the same array as dest and
    // source copies only its original values once.
    int numVals = source.getNumValues();

    // The branch is chosen by dest's type, and the source is rewrapped as that same type; dest
    // must actually be an instance of the matching subclass or the cast in the loop fails.
    Class dataType = dest.getDataClass();
    if (dataType == double.class) {
      ArrayDouble srcArray = new ArrayDouble(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayDouble) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == float.class) {
      ArrayFloat srcArray = new ArrayFloat(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayFloat) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == long.class) {
      ArrayLong srcArray = new ArrayLong(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayLong) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == int.class) {
      ArrayInt srcArray = new ArrayInt(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayInt) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == short.class) {
      ArrayShort srcArray = new ArrayShort(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayShort) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == byte.class) {
      ArrayByte srcArray = new ArrayByte(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayByte) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == pointFloat4Class) {
      ArrayPointFloat4 srcArray = new ArrayPointFloat4(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayPointFloat4) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == pointFloat3Class) {
      ArrayPointFloat3 srcArray = new ArrayPointFloat3(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayPointFloat3) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == pointFloat2Class) {
      ArrayPointFloat2 srcArray = new ArrayPointFloat2(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayPointFloat2) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == colorClass) {
      ArrayColor srcArray = new ArrayColor(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayColor) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == stringClass) {
      ArrayString srcArray = new ArrayString(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayString) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == dateClass) {
      ArrayDate srcArray = new ArrayDate(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayDate) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == matrix4x4Class) {
      ArrayMatrix4x4 srcArray = new ArrayMatrix4x4(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayMatrix4x4) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == bigDecimalClass) {
      ArrayBigDecimal srcArray = new ArrayBigDecimal(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayBigDecimal) dest).pushBack(srcArray.getValue(i));
      }
    }
    else if (dataType == objectClass) {
      ArrayObject srcArray = new ArrayObject(source);
      for (int i = 0; i < numVals; i++) {
        ((ArrayObject) dest).pushBack(srcArray.getValue(i));
      }
    }
    else {
      throw new IllegalArgumentException("Unknown data type");
    }
  }


  /**
   * Appends all the values of one array onto the other. Also appends
   * the null mask <code>nm</code> to the null mask of <code>dest</code>,
   * creating an empty mask for whichever side lacks one when the other has one.
   * @param	dest		The array to append onto.
   * @param	source	The array to append.
   * @param	nm		The null mask of <code>source</code>, if any.
   */
  public static void appendArray(DataArray dest, Array source, NullMask nm)
  {
    Array dests = dest.getValues();
    NullMask destm = dest.getNullMask();

    // A mask is created for dest before the values are appended, so it is sized to dest's current
    // count and lines up with the values already there.
    if ((destm == null) && (nm != null)) {
      destm = new NullMask(dest.getNumValues());
      dest.setNullMask(destm);
    }

    // The append must come after the mask is sized from dest.getNumValues(), otherwise the new
    // mask would also cover the appended values and end up too long.
    appendArray(dests, source);

    // When dest has a mask but the source has none, an all-clear mask of the source length is
    // appended so the mask keeps the same length as the values.
    if ((destm != null) && (nm == null)) {
      nm = new NullMask(source.getNumValues());
    }

    // No mask is kept when neither side has one; the values alone are appended.
    if (destm != null) {
      destm.appendNullMask(nm);
    }
  }


  //--- INQUIRY ---//

  /**
   * Check to see if the array has a numeric type.
   *
   * @param adapter   DataArrayAdapter to check.
   *
   * @return true	    if array is of a numeric type.
   */
  public static boolean isNumericType(DataArrayAdapter adapter)
  {
    Class dataType = adapter.getDataClass();

    // PointFloat2/3 count as numeric, but PointFloat4 and Matrix4x4 do not.
    if (dataType == double.class)
      return true;
    else if (dataType == float.class)
      return true;
    else if (dataType == long.class)
      return true;
    else if (dataType == int.class)
      return true;
    else if (dataType == short.class)
      return true;
    else if (dataType == byte.class)
      return true;
    else if (dataType == pointFloat3Class)
      return true;
    else if (dataType == pointFloat2Class)
      return true;
    else if (dataType == bigDecimalClass)
      return true;
    else
      return false;
  }


  /**
   * Check to see if the array has a numeric scalar type.
   *
   * @param adapter   DataArrayAdapter to check.
   *
   * @return true      if array is of a numeric type.
   */
  public static boolean isNumericScalarType(DataArrayAdapter adapter)
  {
    Class dataType = adapter.getDataClass();

    if (dataType == double.class)
      return true;
    else if (dataType == float.class)
      return true;
    else if (dataType == long.class)
      return true;
    else if (dataType == int.class)
      return true;
    else if (dataType == short.class)
      return true;
    else if (dataType == byte.class)
      return true;
    else if (dataType == bigDecimalClass)
      return true;
    else
      return false;
  }


  //--- OPERATIONS ---//


  /**
   * Reverses the order of the entries of a NullMask.
   *
   * For example, if the index values are (0, 1, 2, 3, 4) they will be
   * changed to (4, 3, 2, 1, 0).
   *
   * @param nm   Null mask to invert.
   */
  public static void invertNullMask(NullMask nm)
  {
    // A null mask is ignored so callers can pass an absent mask without checking.
    if (nm == null) {
      return;
    }

    int numValues = nm.getNumValues();
    // For an odd count the middle entry stays where it is; for example 5 values give numHalf 2,
    // swapping 0<->4 and 1<->3. A count of 0 or 1 skips the loop.
    int numHalf = numValues/2;
    int last = numValues - 1;

    boolean t;
    for (int i = 0; i < numHalf; i++) {
      t = nm.getNull(i);
      nm.setNull(i, nm.getNull(last - i));
      nm.setNull(last - i, t);
    }
  }


  /**
   * Reverses the order of the values of an Array.
   *
   * For example, if the index values are (0, 1, 2, 3, 4) they will be
   * changed to (4, 3, 2, 1, 0).
   *
   * @param array   Native data array to invert.
   */
  public static void invertArray(Array array)
  {
    if (array == null) {
      return;
    }

    int numValues = array.getNumValues();
    // Same pairing as invertNullMask: only the first half is walked, each index i swapped with
    // last - i, so the middle of an odd-length array is left alone.
    int numHalf = numValues/2;
    int last = numValues - 1;

    // Reversal works on the backing native array in place, so every wrapper sharing that storage
    // sees the new order.
    Class adt = array.getDataType();

    if (adt == double.class) {
      double[] data = (double[]) array.getNativeArray();
      double t;
      for (int i = 0; i < numHalf; i++) {
        t = data[i];
        data[i] = data[last - i];
        data[last - i] = t;
      }
    }
    else if (adt == float.class) {
      float[] data = (float[]) array.getNativeArray();
      float t;
      for (int i = 0; i < numHalf; i++) {
        t = data[i];
        data[i] = data[last - i];
        data[last - i] = t;
      }
    }
    else if (adt == long.class) {
      long[] data = (long[]) array.getNativeArray();
      long t;
      for (int i = 0; i < numHalf; i++) {
        t = data[i];
        data[i] = data[last - i];
        data[last - i] = t;
      }
    }
    else if (adt == int.class) {
      int[] data = (int[]) array.getNativeArray();
      int t;
      for (int i = 0; i < numHalf; i++) {
        t = data[i];
        data[i] = data[last - i];
        data[last - i] = t;
      }
    }
    else if (adt == short.class) {
      short[] data = (short[]) array.getNativeArray();
      short t;
      for (int i = 0; i < numHalf; i++) {
        t = data[i];
        data[i] = data[last - i];
        data[last - i] = t;
      }
    }
    else if (adt == byte.class) {
      byte[] data = (byte[]) array.getNativeArray();
      byte t;
      for (int i = 0; i < numHalf; i++) {
        t = data[i];
        data[i] = data[last - i];
        data[last - i] = t;
      }
    }
    else if (adt == bigDecimalClass) {
      BigDecimal[] data = (BigDecimal[]) array.getNativeArray();
      BigDecimal t;
      for (int i = 0; i < numHalf; i++) {
        t = data[i];
        data[i] = data[last - i];
        data[last - i] = t;
      }
    }
    else {
      // All remaining types are assumed to be backed by an object array; a primitive type not
      // listed above would fail this cast.
      Object[] data = (Object[]) array.getNativeArray();
      Object t;
      for (int i = 0; i < numHalf; i++) {
        t = data[i];
        data[i] = data[last - i];
        data[last - i] = t;
      }
    }
  }


  //--- CONVERSIONS ---//


  /**
   * Wrapps a Array with an appropriate descendant class.
   *
   * @param array  Native data array to wrapp.
   *
   * @return The wrapper Array.
   */
  public static Array wrappArray(Array array)
  {
    Class adt = array.getDataClass();

    if (adt == double.class)
      return new ArrayDouble(array);
    else if (adt == float.class)
      return new ArrayFloat(array);
    else if (adt == long.class)
      return new ArrayLong(array);
    else if (adt == int.class)
      return new ArrayInt(array);
    else if (adt == short.class)
      return new ArrayShort(array);
    else if (adt == byte.class)
      return new ArrayByte(array);
    else if (adt == pointFloat4Class)
      return new ArrayPointFloat4(array);
    else if (adt == pointFloat3Class)
      return new ArrayPointFloat3(array);
    else if (adt == pointFloat2Class)
      return new ArrayPointFloat2(array);
    else if (adt == colorClass)
      return new ArrayColor(array);
    else if (adt == stringClass)
      return new ArrayString(array);
    else if (adt == dateClass)
      return new ArrayDate(array);
    else if (adt == matrix4x4Class)
      return new ArrayMatrix4x4(array);
    else if (adt == bigDecimalClass)
      return new ArrayBigDecimal(array);
    else if (adt == objectClass)
      return new ArrayObject(array);
    else
      throw new IllegalArgumentException("Unknown data type");
  }


  /**
   * Clones a Array.
   *
   * @param source  Native data array to clone.
   *
   * @return The cloned array.
   */
  public static Array clone(Array source)
  {
    Array clone = (Array) source.clone();

    // The clone is given its own Dimensions object so later changes to its shape do not alter the
    // source's dimensions.
    clone.setDimensions(new Dimensions(clone.getDimensions()));

    // Rewrapped so the caller gets the typed subclass matching the data class instead of a plain
    // Array.
    return wrappArray(clone);
  }


  /**
   * Creates a basic Array of the specified type and size.
   *
   * @param	dataType	The class of the data type.
   * @param	dims			Number of elements.
   *
   * @return The created array.
   */
  public static Array createArray(Class dataType, Dimensions dims)
  {
    if (dataType == double.class)
      return new ArrayDouble(dims);
    else if (dataType == float.class)
      return new ArrayFloat(dims);
    else if (dataType == long.class)
      return new ArrayLong(dims);
    else if (dataType == int.class)
      return new ArrayInt(dims);
    else if (dataType == short.class)
      return new ArrayShort(dims);
    else if (dataType == byte.class)
      return new ArrayByte(dims);
    else if (dataType == pointFloat4Class)
      return new ArrayPointFloat4(dims);
    else if (dataType == pointFloat3Class)
      return new ArrayPointFloat3(dims);
    else if (dataType == pointFloat2Class)
      return new ArrayPointFloat2(dims);
    else if (dataType == colorClass)
      return new ArrayColor(dims);
    else if (dataType == stringClass)
      return new ArrayString(dims);
    else if (dataType == dateClass)
      return new ArrayDate(dims);
    else if (dataType == matrix4x4Class)
      return new ArrayMatrix4x4(dims);
    else if (dataType == bigDecimalClass)
      return new ArrayBigDecimal(dims);
    else if (dataType == objectClass)
      return new ArrayObject(dims);
    else
      throw new IllegalArgumentException("Unknown data type");
  }


  //--- CREATE FROM JAVA ---//


  /**
   * This inner class is used to return Java object arrays converted from
   *   other data types into a Array with a corresponding null mask.
   */
  public static class Result
  {
    private Array _array;
    private NullMask _nullMask;


    /**
     * Constructor.
     */
    public Result(Array data, NullMask nm)
    {
      _array = data;
      _nullMask = nm;
    }


    /**
     * Constructor with conversion result.
     */
    public Result(ArrayConvert.Result result)
    {
      Object data = result.getArray();

      // The branch follows the element type of the converted Java array rather than the requested
      // type.
      Class adt = data.getClass().getComponentType();
      if (adt == double.class)
        _array = new ArrayDouble((double[]) data, false);
      else if (adt == float.class)
        _array = new ArrayFloat((float[]) data, false);
      else if (adt == long.class)
        _array = new ArrayLong((long[]) data, false);
      else if (adt == int.class)
        _array = new ArrayInt((int[]) data, false);
      else if (adt == short.class)
        _array = new ArrayShort((short[]) data, false);
      else if (adt == byte.class)
        _array = new ArrayByte((byte[]) data, false);
      else if (adt == pointFloat4Class)
        _array = new ArrayPointFloat4((PointFloat4[]) data, false);
      else if (adt == pointFloat3Class)
        _array = new ArrayPointFloat3((PointFloat3[]) data, false);
      else if (adt == pointFloat2Class)
        _array = new ArrayPointFloat2((PointFloat2[]) data, false);
      else if (adt == colorClass)
        _array = new ArrayColor((Color[]) data, false);
      else if (adt == stringClass)
        _array = new ArrayString((String[]) data, false);
      else if (adt == dateClass)
        _array = new ArrayDate((Date[]) data, false);
      else if (adt == matrix4x4Class)
        _array = new ArrayMatrix4x4((Matrix4x4[]) data, false);
      else if (adt == objectClass)
        _array = new ArrayObject((Object[]) data, false);
      else if (adt == bigDecimalClass)
        _array = new ArrayBigDecimal((BigDecimal[]) data, false);
      else
        _array = new Array(data, false);

      // The mask comes straight from the conversion and may be null when no values were flagged.
      _nullMask = result.getNullMask();
    }


    /**
     * Returns the converted array.
     * @return	The converted array.
     */
    public Array getArray()
    {
      return _array;
    }


    /**
     * Returns the null mask for the array.
     * @return The null mask for the array.
     */
    public NullMask getNullMask()
    {
      return _nullMask;
    }
  }


  /**
   * Create a Array from a java object.
   *
   * @param	data	java array to be converted into a Array.
   *
   * @return a Result object with the converted array and its null mask.
   */
  public static Result createArray(Object data)
  {
    // The element type of the passed Java array picks the target type; data must be a Java array,
    // since a non-array has a null component type.
    return createArray( ArrayConvert.getPrimitiveType(data.getClass().getComponentType()),
          data);
  }


  /**
   * Create a Array from a java object.
   *
   * @param	data	java array to be converted into a Array.
   * @param	fillValue  Second argument passed on to the conversion.
   *
   * @return a Result object with the converted array and its null mask.
   */
  public static Result createArray(Object data, Object fillValue)
  {
    return createArray(ArrayConvert.getPrimitiveType(data.getClass().getComponentType()),
      data, fillValue);
  }


  /**
   * Create a Array from a java object.
   *
   * @param	dataType	The class of the data type.
   * @param	data	java array to be converted into a Array.
   * @param	fillValue  Second argument passed on to the conversion.
   *
   * @return a Result object with the converted array and its null mask.
   */
  public static Result createArray(Class dataType, Object data, Object fillValue)
  {
    Object result = null;
    ArrayConvert.Result convResult;
    try {
      convResult =
        ArrayConvert.convertArray(dataType, data, fillValue);
    }
    catch (Error e) {
      throw new IllegalArgumentException(e.getMessage());
    }
    return new Result(convResult);
  }


  /**
   * Create a Array from a java object.
   *
   * @param	dataType	The class of the data type.
   * @param	data	java array to be converted into a Array.
   *
   * @return a Result object with the converted array and its null mask.
   */
  public static Result createArray(Class dataType, Object data)
  {
    Object result = null;
    ArrayConvert.Result convResult;
    try {
      convResult =
        ArrayConvert.convertArray(dataType, data);
    }
    catch (Error e) {
      throw new IllegalArgumentException(e.getMessage());
    }
    return new Result(convResult);
  }


  /**
   * A special array creation function used to create a basic array with a single element.
   *
   * @param    data  The data.
   */
  public static Array createArrayFromScalar(Object data)
  {
    // Null and array input throw Error rather than IllegalArgumentException, unlike the
    // unknown-type case at the end.
    if (data == null) {
      throw new Error("input data must be a non-null value");
    }
    if (data.getClass().isArray()) {
      throw new Error("value must be scalar, not an array");
    }

    // Matched against the boxed wrapper classes, so a Double yields an ArrayDouble of one element,
    // such as {2.5} for 2.5.
    Class dataType = data.getClass();

    if (dataType == doubleClass) {
      double[] values = {((Double) data).doubleValue()};
      return new ArrayDouble(values);
    }
    else if (dataType == floatClass) {
      float[] values = {((Float) data).floatValue()};
      return new ArrayFloat(values);
    }
    else if (dataType == longClass) {
      long[] values = {((Long) data).longValue()};
      return new ArrayLong(values);
    }
    else if (dataType == integerClass) {
      int[] values = {((Integer) data).intValue()};
      return new ArrayInt(values);
    }
    else if (dataType == shortClass) {
      short[] values = {((Short) data).shortValue()};
      return new ArrayShort(values);
    }
    else if (dataType == byteClass) {
      byte[] values = {((Byte) data).byteValue()};
      return new ArrayByte(values);
    }
    else if (dataType == pointFloat2Class) {
      // Mutable values are copied so the new array does not share the caller's object.
      PointFloat2[] values = {new PointFloat2((PointFloat2) data)};
      return new ArrayPointFloat2(values);
    }
    else if (dataType == pointFloat3Class) {
      PointFloat3[] values = {new PointFloat3((PointFloat3) data)};
      return new ArrayPointFloat3(values);
    }
    else if (dataType == pointFloat4Class) {
      PointFloat4[] values = {new PointFloat4((PointFloat4) data)};
      return new ArrayPointFloat4(values);
    }
    else if (dataType == stringClass) {
      String[] values = {new String((String) data)};
      return new ArrayString(values);
    }
    else if (dataType == colorClass) {
      Color[] values = {new Color(((Color) data).getRGB(), true)};
      return new ArrayColor(values);
    }
    else if (dataType == dateClass) {
      Date[] values = {new Date(((Date) data).getTime())};
      return new ArrayDate(values);
    }
    else if (dataType == bigDecimalClass) {
      BigDecimal[] values = {new BigDecimal(((BigDecimal) data).toString())};
      return new ArrayBigDecimal(values);
    }

    // Matrix4x4 and plain Object scalars are not handled here and end up as unknown types.
    throw new IllegalArgumentException("Unknown data type");
  }


  //--- CREATE JAVA FROM CUBES ---//

  /**
   * Creates a Java array containing the data of the array.
   *
   * @param array      Array to create the Java array from.
   *
   * @return The Java array.
   */
  public static Object createJavaArray(Array array)
  {
    return  createJavaArray(array, null);
  }


  /**
   * Creates a Java array containing the data of the array,
   * where values flagged in the null mask are converted to Java null.
   *
   * @param array      Array to create the Java array from.
   * @param nm    The null mask of the array.
   *
   * @return The Java array.
   */
  public static Object createJavaArray(Array array, NullMask nm)
  {
    return  createJavaArray(array, nm, false);
  }


  /**
   * Creates a Java array containing the data of the array,
   * where values flagged in the null mask are converted to Java null.
   *
   *
   * @param array      Array to create the Java array from.
   * @param nullMask  Null mask, if any.
   * @param alwaysConvert True to always build a new array of objects (PointFloat data
   *                    stays PointFloat); false to copy primitive data directly when
   *                    there are no nulls and to convert PointFloat data to float arrays.
   *
   * @return The Java array, or null for an unknown data type.
   */
  public static Object createJavaArray(Array array, NullMask nullMask, boolean alwaysConvert)
  {
    int numValues = array.getNumValues();
    Class dataType = array.getDataClass();

    // Primitive arrays
    if (!alwaysConvert && ArrayConvert.isPrimitiveType(dataType)
      && (nullMask == null || !nullMask.hasNullValues())) {
      Object jArray = java.lang.reflect.Array.newInstance(dataType, numValues);
      // Only numValues elements are copied, so any spare capacity in the native array is left out.
      System.arraycopy(array.getNativeArray(), 0, jArray, 0, numValues);
      return jArray;
    }

    else if (dataType == double.class) {
      double[] values = (double[]) array.getNativeArray();
      Double[] doubles = new Double[numValues];
      for (int i = 0; i < numValues; ++i) {
        if (nullMask == null || !nullMask.getNull(i))
          doubles[i] = new Double(values[i]);
        else
          doubles[i] = null;
      }

      return doubles;
    }
    else if (dataType == float.class) {
      float[] values = (float[]) array.getNativeArray();
      Float[] floats = new Float[numValues];
      for (int i = 0; i < numValues; ++i) {
        if (nullMask == null || !nullMask.getNull(i))
          floats[i] = new Float(values[i]);
        else
          floats[i] = null;
      }

      return floats;
    }
    else if (dataType == long.class) {
      long[] values = (long[]) array.getNativeArray();
      Long[] longs = new Long[numValues];
      for (int i = 0; i < numValues; ++i) {
        if (nullMask == null || !nullMask.getNull(i))
          longs[i] = new Long(values[i]);
        else
          longs[i] = null;
      }

      return longs;
    }
    else if (dataType == int.class) {
      int[] values = (int[]) array.getNativeArray();
      Integer[] integers = new Integer[numValues];
      for (int i = 0; i < numValues; ++i) {
        if (nullMask == null || !nullMask.getNull(i))
          integers[i] = new Integer(values[i]);
        else
          integers[i] = null;
      }

      return integers;
    }
    else if (dataType == short.class) {
      short[] values = (short[]) array.getNativeArray();
      Short[] shorts = new Short[numValues];
      for (int i = 0; i < numValues; ++i) {
        if (nullMask == null || !nullMask.getNull(i))
          shorts[i] = new Short(values[i]);
        else
          shorts[i] = null;
      }

      return shorts;
    }
    else if (dataType == byte.class) {
      byte[] values = (byte[]) array.getNativeArray();
      Byte[] bytes = new Byte[numValues];
      for (int i = 0; i < numValues; ++i) {
        if (nullMask == null || !nullMask.getNull(i))
          bytes[i] = new Byte(values[i]);
        else
          bytes[i] = null;
      }

      return bytes;
    }
    else if (dataType == pointFloat4Class) {
      PointFloat4[] values = (PointFloat4[]) array.getNativeArray();
      if (alwaysConvert) {
        PointFloat4[] newValues = new PointFloat4[numValues];
        for (int i = 0; i < numValues; ++i) {
          // && binds tighter than ||, so an entry becomes null when it is masked or when the
          // stored point itself is null.
          if ((nullMask != null) && nullMask.getNull(i) || (values[i] == null))
            newValues[i] = null;
          else
            newValues[i] = new PointFloat4(values[i]);
        }
        return newValues;
      }
      else {
        // Without alwaysConvert each point becomes a float[4] of its components, with null rows
        // for masked entries.
        float[][] flfl = new float[numValues][];

        for (int i = 0; i < numValues; ++i) {
          if ((nullMask != null) && nullMask.getNull(i) || (values[i] == null))
            flfl[i] = null;
          else {
            float[] fl = new float[4];
            for (int j = 0; j < 4; ++j) {
              fl[j] = values[i].getValue(j);
            }
            flfl[i] = fl;
          }
        }
        return flfl;
      }
    }
    else if (dataType == pointFloat3Class) {
      PointFloat3[] values = (PointFloat3[]) array.getNativeArray();
      if (alwaysConvert) {
        PointFloat3[] newValues = new PointFloat3[numValues];
        for (int i = 0; i < numValues; ++i) {
          if ((nullMask != null) && nullMask.getNull(i) || (values[i] == null))
            newValues[i] = null;
          else
            newValues[i] = new PointFloat3(values[i]);
        }
        return newValues;
      }
      else {
        float[][] flfl = new float[numValues][];

        for (int i = 0; i < numValues; ++i) {
          if ((nullMask != null) && nullMask.getNull(i) || (values[i] == null))
            flfl[i] = null;
          else {
            float[] fl = new float[3];
            for (int j = 0; j < 3; ++j) {
              fl[j] = values[i].getValue(j);
            }
            flfl[i] = fl;
          }
        }
        return flfl;
      }
    }
    else if (dataType == pointFloat2Class) {
      PointFloat2[] values = (PointFloat2[]) array.getNativeArray();
      if (alwaysConvert) {
        PointFloat2[] newValues = new PointFloat2[numValues];
        for (int i = 0; i < numValues; ++i) {
          if ((nullMask != null) && nullMask.getNull(i) || (values[i] == null))
            newValues[i] = null;
          else
            newValues[i] = new PointFloat2(values[i]);
        }
        return newValues;
      }
      else {
        float[][] flfl = new float[numValues][];

        for (int i = 0; i < numValues; ++i) {
          if ((nullMask != null) && nullMask.getNull(i) || (values[i] == null))
            flfl[i] = null;
          else {
            float[] fl = new float[2];
            for (int j = 0; j < 2; ++j) {
              fl[j] = values[i].getValue(j);
            }
            flfl[i] = fl;
          }
        }
        return flfl;
      }
    }
    else if (dataType == colorClass) {
      Color[] values = (Color[]) array.getNativeArray();
      Color[] newValues = new Color[numValues];
      for (int i = 0; i < numValues; ++i) {
        if ((nullMask != null) && nullMask.getNull(i) || (values[i] == null))
          newValues[i] = null;
        else
          newValues[i] = new Color(values[i].getRGB(), true);
      }
      return newValues;
    }
    else if (dataType == stringClass) {
      String[] values = (String[]) array.getNativeArray();
      String[] newValues = new String[numValues];
      for (int i = 0; i < numValues; ++i) {
        if ((nullMask != null) && nullMask.getNull(i) || (values[i] == null))
          newValues[i] = null;
        else
          newValues[i] =  new String(values[i]);
      }
      return newValues;
    }
    else if (dataType == dateClass) {
      Date[] values = (Date[]) array.getNativeArray();
      Date[] newValues = new Date[numValues];
      for (int i = 0; i < numValues; ++i) {
        if ((nullMask != null) && nullMask.getNull(i) || (values[i] == null))
          newValues[i] = null;
        else
          newValues[i] = new Date(values[i].getTime());
      }
      return newValues;
    }
    else if (dataType == bigDecimalClass) {
      BigDecimal[] values = (BigDecimal[]) array.getNativeArray();
      BigDecimal[] newValues = new BigDecimal[numValues];
      for (int i = 0; i < numValues; ++i) {
        if ((nullMask != null) && nullMask.getNull(i) || (values[i] == null))
          newValues[i] = null;
        else
          newValues[i] = values[i];
      }
      return newValues;
    }
    else if (dataType == matrix4x4Class) {
      Matrix4x4[] values = (Matrix4x4[]) array.getNativeArray();
      // Each matrix is flattened to 16 doubles, in the order of its native array.
      double[][] flfl = new double[numValues][];

      for (int i = 0; i < numValues; ++i) {
        if ((nullMask != null) && nullMask.getNull(i) || (values[i] == null))
          flfl[i] = null;
        else {
          double[] fl = new double[16];
          for (int j = 0; j < 16; ++j) {
            fl[j] = values[i].getNativeArray()[j];
          }
          flfl[i] = fl;
        }
      }
      return flfl;
    }
    else if (dataType == bigDecimalClass) {
      BigDecimal[] values = (BigDecimal[]) array.getNativeArray();
      BigDecimal[] newValues = new BigDecimal[numValues];
      for (int i = 0; i < numValues; ++i) {
        if ((nullMask != null) && nullMask.getNull(i))
          newValues[i] = null;
        else
          newValues[i] = new BigDecimal(values[i].toString());
      }
      return newValues;
    }
    else if (dataType == objectClass) {
      Object[] values = (Object[]) array.getNativeArray();
      Object[] newValues = new Object[numValues];
      for (int i = 0; i < numValues; ++i) {
        // Plain objects are passed through by reference; only masked entries are set to null.
        if ((nullMask != null) && nullMask.getNull(i))
          newValues[i] = null;
        else
          newValues[i] = values[i];
      }
      return newValues;
    }

    // Unknown data type.
    return null;
  }


  /** Convenience method that loads a class and throws a NoClassDefFoundError instead of
   * a checked exception if the class is not found.
   * @param className The fully qualified name of the class to load.
   * @return the requested class.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // Converted to an Error so the static initialisers below can call this without a try block;
      // a missing class makes the whole ArrayUtil class fail to initialise.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  // Classes the data types are compared against.
  static Class pointFloat4Class = loadClass("com.zalnono.openviz2.fw.PointFloat4");
  static Class pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3");
  static Class pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2");
  static Class colorClass = loadClass("java.awt.Color");
  static Class stringClass = loadClass("java.lang.String");
  static Class dateClass = loadClass("java.util.Date");
  static Class matrix4x4Class = loadClass("com.zalnono.openviz2.fw.Matrix4x4");
  /**
   * Compared by identity, so an array whose data class is a subclass of Object (other than the
   * types listed above) matches none of these constants and is rejected as an unknown data type.
   */
  static Class objectClass = loadClass("java.lang.Object");
  static Class bigDecimalClass = loadClass("java.math.BigDecimal");

  // For use in createArrayFromScalar.
  static Class doubleClass = loadClass("java.lang.Double");
  static Class floatClass = loadClass("java.lang.Float");
  static Class longClass = loadClass("java.lang.Long");
  static Class integerClass = loadClass("java.lang.Integer");
  static Class shortClass = loadClass("java.lang.Short");
  static Class byteClass = loadClass("java.lang.Byte");
}
