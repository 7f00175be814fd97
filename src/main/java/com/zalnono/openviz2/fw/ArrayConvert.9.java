package com.zalnono.openviz2.fw;

public class ArrayConvert {       
    /**
     * Pairs a converted array with its NullMask. The array is typed Object because its element
     * type depends on the requested target, so callers cast it according to the type they passed
     * to convertFrom.
     */
    public static class Result {
        /**
         * Both references are stored as given, with no copy and no null check.
         */
        public Result(Object array, NullMask nullMask) {
            _array = array;
            _nullMask = nullMask;
        }
        public Object getArray() { return _array; }
        public NullMask getNullMask() { return _nullMask; }
        private Object _array;
        private NullMask _nullMask;
    }
    /**
     * Maps the seven numeric and char wrapper classes to their primitive classes. Any other class
     * comes back unchanged, including Boolean.class, Void.class and classes that are already
     * primitive. That makes the call idempotent: Integer.class gives int.class, and int.class
     * gives int.class again.
     */
    public static Class getPrimitiveType(Class type) {
        // == is enough here because each of these classes has a single Class object.
        if (type == Character.class)
            return char.class;
        else if (type == Byte.class)
            return byte.class;
        else if (type == Short.class)
            return short.class;
        else if (type == Integer.class)
            return int.class;
        else if (type == Long.class)
            return long.class;
        else if (type == Float.class)
            return float.class;
        else if (type == Double.class)
            return double.class;
        else
            return type;
    }
    /**
     * True only for the seven primitives listed. boolean.class and void.class give false, unlike
     * Class.isPrimitive(). Wrapper classes also give false, so normalise them through
     * getPrimitiveType first, e.g. Integer.class becomes int.class, which gives true.
     */
    public static boolean isPrimitiveType(Class type) {
        boolean result;
        // Seven primitive classes are accepted in all. Anything else, including null, reaches the
        // final branch and gives false.
        if (type == char.class)
            result = true;
        else if (type == byte.class)
            result = true;
        else if (type == short.class)
            result = true;
        else if (type == int.class)
            result = true;
        else if (type == long.class)
            result = true;
        else if (type == float.class)
            result = true;
        else if (type == double.class)
            result = true;
        else
            result = false;
        return result;        
    }
    
    /**
     * Types are matched by Class identity, so only the exact classes listed are accepted. Wrapper
     * types such as Double.class fall through to the Error, so map them with getPrimitiveType
     * first. char.class and boolean.class are not listed and also fall through. An unsupported
     * type throws java.lang.Error rather than an Exception, so catch (Exception) blocks will not
     * intercept it. A null type throws NullPointerException from building the message instead.
     */
    public static Result convertFrom(Class type, double[] inArray, Object nullValue) {
        if (type == double.class)
            return convertToDouble(inArray, nullValue);
        else if (type == float.class)
            return convertToFloat(inArray, nullValue);
        else if (type == long.class)
            return convertToLong(inArray, nullValue);
        else if (type == int.class)
            return convertToInt(inArray, nullValue);
        else if (type == short.class)
            return convertToShort(inArray, nullValue);
        else if (type == byte.class)
            return convertToByte(inArray, nullValue);
        else if (type == PointFloat2.class)
            return convertToPointFloat2(inArray, nullValue);
        else if (type == PointFloat3.class)
            return convertToPointFloat3(inArray, nullValue);
        else if (type == PointFloat4.class)
            return convertToPointFloat4(inArray, nullValue);
        else if (type == String.class)
            return convertToString(inArray, nullValue);
        else if (type == java.awt.Color.class)
            return convertToColor(inArray, nullValue);
        else if (type == java.util.Date.class)
            return convertToDate(inArray, nullValue);
        else if (type == java.math.BigDecimal.class)
            return convertToBigDecimal(inArray, nullValue);
        else
            throw new java.lang.Error("unsupported conversion type " + type.toString());
    }
    /**
     * Same type table as the nullValue overload, for callers that have no null marker. Keep the
     * two lists in step so a target accepted by one is accepted by the other.
     */
    public static Result convertFrom(Class type, double[] inArray) {
        if (type == double.class)
            return convertToDouble(inArray);
        else if (type == float.class)
            return convertToFloat(inArray);
        else if (type == long.class)
            return convertToLong(inArray);
        else if (type == int.class)
            return convertToInt(inArray);
        else if (type == short.class)
            return convertToShort(inArray);
        else if (type == byte.class)
            return convertToByte(inArray);
        else if (type == PointFloat2.class)
            return convertToPointFloat2(inArray);
        else if (type == PointFloat3.class)
            return convertToPointFloat3(inArray);
        else if (type == PointFloat4.class)
            return convertToPointFloat4(inArray);
        else if (type == String.class)
            return convertToString(inArray);
        else if (type == java.awt.Color.class)
            return convertToColor(inArray);
        else if (type == java.util.Date.class)
            return convertToDate(inArray);
        else if (type == java.math.BigDecimal.class)
            return convertToBigDecimal(inArray);
        else
            throw new java.lang.Error("unsupported conversion type " + type.toString());
    }
    /**
     * Same dispatch as the double[] overloads. Only the source element type differs, and nullValue
     * is passed through unchanged.
     */
    public static Result convertFrom(Class type, float[] inArray, Object nullValue) {
        if (type == double.class)
            return convertToDouble(inArray, nullValue);
        else if (type == float.class)
            return convertToFloat(inArray, nullValue);
        else if (type == long.class)
            return convertToLong(inArray, nullValue);
        else if (type == int.class)
            return convertToInt(inArray, nullValue);
        else if (type == short.class)
            return convertToShort(inArray, nullValue);
        else if (type == byte.class)
            return convertToByte(inArray, nullValue);
        else if (type == PointFloat2.class)
            return convertToPointFloat2(inArray, nullValue);
        else if (type == PointFloat3.class)
            return convertToPointFloat3(inArray, nullValue);
        else if (type == PointFloat4.class)
            return convertToPointFloat4(inArray, nullValue);
        else if (type == String.class)
            return convertToString(inArray, nullValue);
        else if (type == java.awt.Color.class)
            return convertToColor(inArray, nullValue);
        else if (type == java.util.Date.class)
            return convertToDate(inArray, nullValue);
        else if (type == java.math.BigDecimal.class)
            return convertToBigDecimal(inArray, nullValue);
        else
            throw new java.lang.Error("unsupported conversion type " + type.toString());
    }
    /**
     * float[] source with no null marker. The type table matches the other overloads.
     */
    public static Result convertFrom(Class type, float[] inArray) {
        if (type == double.class)
            return convertToDouble(inArray);
        else if (type == float.class)
            return convertToFloat(inArray);
        else if (type == long.class)
            return convertToLong(inArray);
        else if (type == int.class)
            return convertToInt(inArray);
        else if (type == short.class)
            return convertToShort(inArray);
        else if (type == byte.class)
            return convertToByte(inArray);
        else if (type == PointFloat2.class)
            return convertToPointFloat2(inArray);
        else if (type == PointFloat3.class)
            return convertToPointFloat3(inArray);
        else if (type == PointFloat4.class)
            return convertToPointFloat4(inArray);
        else if (type == String.class)
            return convertToString(inArray);
        else if (type == java.awt.Color.class)
            return convertToColor(inArray);
        else if (type == java.util.Date.class)
            return convertToDate(inArray);
        else if (type == java.math.BigDecimal.class)
            return convertToBigDecimal(inArray);
        else
            throw new java.lang.Error("unsupported conversion type " + type.toString());
    }
    /**
     * long[] source. The type table and the Error on unknown types match the double[] overloads.
     */
    public static Result convertFrom(Class type, long[] inArray, Object nullValue) {
        if (type == double.class)
            return convertToDouble(inArray, nullValue);
        else if (type == float.class)
            return convertToFloat(inArray, nullValue);
        else if (type == long.class)
            return convertToLong(inArray, nullValue);
        else if (type == int.class)
            return convertToInt(inArray, nullValue);
        else if (type == short.class)
            return convertToShort(inArray, nullValue);
        else if (type == byte.class)
            return convertToByte(inArray, nullValue);
        else if (type == PointFloat2.class)
            return convertToPointFloat2(inArray, nullValue);
        else if (type == PointFloat3.class)
            return convertToPointFloat3(inArray, nullValue);
        else if (type == PointFloat4.class)
            return convertToPointFloat4(inArray, nullValue);
        else if (type == String.class)
            return convertToString(inArray, nullValue);
        else if (type == java.awt.Color.class)
            return convertToColor(inArray, nullValue);
        else if (type == java.util.Date.class)
            return convertToDate(inArray, nullValue);
        else if (type == java.math.BigDecimal.class)
            return convertToBigDecimal(inArray, nullValue);
        else
            throw new java.lang.Error("unsupported conversion type " + type.toString());
    }
    /**
     * long[] source with no null marker. The type table matches the other overloads.
     */
    public static Result convertFrom(Class type, long[] inArray) {
        if (type == double.class)
            return convertToDouble(inArray);
        else if (type == float.class)
            return convertToFloat(inArray);
        else if (type == long.class)
            return convertToLong(inArray);
        else if (type == int.class)
            return convertToInt(inArray);
        else if (type == short.class)
            return convertToShort(inArray);
        else if (type == byte.class)
            return convertToByte(inArray);
        else if (type == PointFloat2.class)
            return convertToPointFloat2(inArray);
        else if (type == PointFloat3.class)
            return convertToPointFloat3(inArray);
        else if (type == PointFloat4.class)
            return convertToPointFloat4(inArray);
        else if (type == String.class)
            return convertToString(inArray);
        else if (type == java.awt.Color.class)
            return convertToColor(inArray);
        else if (type == java.util.Date.class)
            return convertToDate(inArray);
        else if (type == java.math.BigDecimal.class)
            return convertToBigDecimal(inArray);
        else
            throw new java.lang.Error("unsupported conversion type " + type.toString());
    }
    /**
     * int[] source. The type table and the Error on unknown types match the double[] overloads.
     */
    public static Result convertFrom(Class type, int[] inArray, Object nullValue) {
        if (type == double.class)
            return convertToDouble(inArray, nullValue);
        else if (type == float.class)
            return convertToFloat(inArray, nullValue);
        else if (type == long.class)
            return convertToLong(inArray, nullValue);
        else if (type == int.class)
            return convertToInt(inArray, nullValue);
        else if (type == short.class)
            return convertToShort(inArray, nullValue);
        else if (type == byte.class)
            return convertToByte(inArray, nullValue);
        else if (type == PointFloat2.class)
            return convertToPointFloat2(inArray, nullValue);
        else if (type == PointFloat3.class)
            return convertToPointFloat3(inArray, nullValue);
        else if (type == PointFloat4.class)
            return convertToPointFloat4(inArray, nullValue);
        else if (type == String.class)
            return convertToString(inArray, nullValue);
        else if (type == java.awt.Color.class)
            return convertToColor(inArray, nullValue);
        else if (type == java.util.Date.class)
            return convertToDate(inArray, nullValue);
        else if (type == java.math.BigDecimal.class)
            return convertToBigDecimal(inArray, nullValue);
        else
            throw new java.lang.Error("unsupported conversion type " + type.toString());
    }
    /**
     * int[] source with no null marker. The type table matches the other overloads.
     */
    public static Result convertFrom(Class type, int[] inArray) {
        if (type == double.class)
            return convertToDouble(inArray);
        else if (type == float.class)
            return convertToFloat(inArray);
        else if (type == long.class)
            return convertToLong(inArray);
        else if (type == int.class)
            return convertToInt(inArray);
        else if (type == short.class)
            return convertToShort(inArray);
        else if (type == byte.class)
            return convertToByte(inArray);
        else if (type == PointFloat2.class)
            return convertToPointFloat2(inArray);
        else if (type == PointFloat3.class)
            return convertToPointFloat3(inArray);
        else if (type == PointFloat4.class)
            return convertToPointFloat4(inArray);
        else if (type == String.class)
            return convertToString(inArray);
        else if (type == java.awt.Color.class)
            return convertToColor(inArray);
        else if (type == java.util.Date.class)
            return convertToDate(inArray);
        else if (type == java.math.BigDecimal.class)
            return convertToBigDecimal(inArray);
        else
            throw new java.lang.Error("unsupported conversion type " + type.toString());
    }
}
