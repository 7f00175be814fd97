package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;

/**
 *
 * Provides methods which perform array type conversion with
 * null value support.
 *
 */
public class ArrayConvert {
    /**
     * Pairs a converted array with its null mask. The mask is null when no element was marked, so
     * readers must check for null before using it.
     */
    public static class Result {
        public Result(Object array, NullMask nullMask) {
            _array = array;
            _nullMask = nullMask;
        }

        public Object getArray() {
            return _array;
        }

        public NullMask getNullMask() {
            return _nullMask;
        }
        
        private NullMask _nullMask;
        private Object _array;
    }

	/**
     * Get the null mask value as a Number.
     *
     * @param nullValue null mask value
     */
    public static Number getNullAsNumber(Object nullValue) {
        if (Number.class.isInstance(nullValue)) {
            return (Number)nullValue;
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            // Only element 0 of an array null value is used, and nested arrays are unwrapped
            // recursively. An empty array makes Array.get throw ArrayIndexOutOfBoundsException
            // rather than the Error below.
            return getNullAsNumber(Array.get(nullValue, 0));
        }
        else {
            // A null argument fails isInstance and is not an array, so it ends up here. Callers
            // get an Error, not a checked exception.
            throw new Error("failed to extract Number from nullValue");
        }
    }

	/**
     * Get the null mask value as a String.
     *
     * @param nullValue null mask value
     */
    public static String getNullAsString(Object nullValue) {
        if (nullValue == null) {
			throw new Error("failed to extract String from nullValue");
		}
       else if (nullValue.getClass().isArray()) {
            // Array null values are unwrapped to element 0 the same way as in the numeric getters.
            // An empty array throws from Array.get.
            return getNullAsString(Array.get(nullValue, 0));
        }
        else {
            // Any non-array object is accepted through toString, so a Number null value yields its
            // text form, such as "1.0" for Double 1.0.
            return nullValue.toString();
        }
    }

	/**
     * Get the null mask value as a double.
     *
     * @param nullValue null mask value
     */
    public static double getNullAsDouble(Object nullValue) {
        if (Number.class.isInstance(nullValue)) {
            return ((Number)nullValue).doubleValue();
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsDouble(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract double from nullValue");
        }
    }

	/**
     * Get the null mask value as a float.
     *
     * @param nullValue null mask value
     */
    public static float getNullAsFloat(Object nullValue) {
        if (Number.class.isInstance(nullValue)) {
            return ((Number)nullValue).floatValue();
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsFloat(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract float from nullValue");
        }
    }

	/**
     * Get the null mask value as a long.
     *
     * @param nullValue null mask value
     */
    public static long getNullAsLong(Object nullValue) {
        if (Number.class.isInstance(nullValue)) {
            // longValue truncates fractional values: a Double 2.9 null value gives 2.
            return (long)((Number)nullValue).longValue();
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsLong(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract long from nullValue");
        }
    }

	/**
     * Get the null mask value as an int.
     *
     * @param nullValue null mask value
     */
    public static int getNullAsInt(Object nullValue) {
        if (Number.class.isInstance(nullValue)) {
            // intValue truncates and may wrap. For example, a Long 4294967297 null value gives 1.
            return (int)((Number)nullValue).intValue();
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsInt(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract int from nullValue");
        }
    }

	/**
     * Get the null mask value as a short.
     *
     * @param nullValue null mask value
     */
    public static short getNullAsShort(Object nullValue) {
        if (Number.class.isInstance(nullValue)) {
            // shortValue keeps the low 16 bits, so an Integer 70000 null value gives 4464.
            return (short)((Number)nullValue).shortValue();
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsShort(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract short from nullValue");
        }
    }

	/**
     * Get the null mask value as a byte.
     *
     * @param nullValue null mask value
     */
    public static byte getNullAsByte(Object nullValue) {
        if (Number.class.isInstance(nullValue)) {
            // byteValue keeps the low 8 bits, so an Integer 200 null value gives -56.
            return (byte)((Number)nullValue).byteValue();
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsByte(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract byte from nullValue");
        }
    }

	/**
     * Get the null mask value as a PointFloat2.
     *
     * @param nullValue null mask value
     */
    public static PointFloat2 getNullAsPointFloat2(Object nullValue) {
        if (PointFloat2.class.isInstance(nullValue)) {
            return (PointFloat2)nullValue;
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsPointFloat2(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract PointFloat2 from nullValue");
        }
    }

	/**
     * Get the null mask value as a PointFloat3.
     *
     * @param nullValue null mask value
     */
    public static PointFloat3 getNullAsPointFloat3(Object nullValue) {
        if (PointFloat3.class.isInstance(nullValue)) {
            return (PointFloat3)nullValue;
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsPointFloat3(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract PointFloat3 from nullValue");
        }
    }

	/**
     * Get the null mask value as a PointFloat4.
     *
     * @param nullValue null mask value
     */
    public static PointFloat4 getNullAsPointFloat4(Object nullValue) {
        if (PointFloat4.class.isInstance(nullValue)) {
            return (PointFloat4)nullValue;
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsPointFloat4(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract PointFloat4 from nullValue");
        }
    }

	/**
     * Get the null mask value as a Color.
     *
     * @param nullValue null mask value
     */
    public static Color getNullAsColor(Object nullValue) {
        if (Color.class.isInstance(nullValue)) {
            return (Color)nullValue;
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsColor(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract Color from nullValue");
        }
    }

	/**
     * Get the null mask value as a Date.
     *
     * @param nullValue null mask value
     */
    public static Date getNullAsDate(Object nullValue) {
        if (Date.class.isInstance(nullValue)) {
            return (Date)nullValue;
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsDate(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract Date from nullValue");
        }
    }

	/**
     * Get the null mask value as a BigDecimal.
     *
     * @param nullValue null mask value
     */
    public static BigDecimal getNullAsBigDecimal(Object nullValue) {
        if (BigDecimal.class.isInstance(nullValue)) {
            return (BigDecimal)nullValue;
        }
        else if ((nullValue != null) && (nullValue.getClass().isArray())) {
            return getNullAsBigDecimal(Array.get(nullValue, 0));
        }
        else {
            throw new Error("failed to extract BigDecimal from nullValue");
        }
    }

	/**
     * Get the Class of the array.
     *
     * @param array array to get component class for.
     * @return the class of the array entries.
     */
    public static Class getArrayClass(Object array) {
        // Returns null when the argument is not an array, and throws NullPointerException when it
        // is null.
        return array.getClass().getComponentType();
    }

	/**
     * Convert a Number array to PointFloat2 values.
     *
     * @param numberArray number array
     * @return Result
     */
     public static Result convertToPointFloat2(Number[] numberArray) {
        // The length must be a multiple of 2. For example, 6 numbers give 3 points, while 5
        // numbers throw. An empty array gives an empty result with a null mask.
        if ((numberArray.length % 2) != 0) {
            throw new Error("number array must make a complete set of pointfloat2 values to convert ");
        }
        int numValues = numberArray.length / 2;
        PointFloat2[] pointFloat2Array = new PointFloat2[numValues];
        // The mask is created only when the first null element is found. Input with no null
        // elements returns a null mask rather than an empty one.
        NullMask nullMask = null;
        for (int i = 0; i < numValues; i++) {
            // One missing component marks the whole point null. Point i reads components 2i and
            // 2i+1, so point 2 uses indices 4 and 5.
            if ((numberArray[i*2] == null) || (numberArray[i*2+1] == null)) {
                if (nullMask == null) {
                    // The mask is sized to the number of output points, not to the input length.
                    // With 6 numbers it covers 3 points.
                    nullMask = new NullMask(new Dimensions(numValues));
                }
                // Masked slots stay null in the output array, so readers must consult the mask
                // before dereferencing an element.
                nullMask.setNull(i, true);
            }
            else {
                pointFloat2Array[i] =
                    new PointFloat2(numberArray[i*2].floatValue(),
                                    numberArray[i*2+1].floatValue());
            }
        }
        return new Result(pointFloat2Array, nullMask);
    }

	/**
     * Convert a Number array to PointFloat2 values.
     *
     * @param numberArray number array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToPointFloat2(Number[] numberArray,
                                               Object nullMaskObject) {
        if ((numberArray.length % 2) != 0) {
            throw new Error("number array must make a complete set of pointfloat2 values to convert ");
        }
        int numValues = numberArray.length / 2;
        PointFloat2[] pointFloat2Array = new PointFloat2[numValues];
        // The null value is resolved before the loop, so an unusable null value throws even for an
        // empty input array.
        Number nullMaskValue = getNullAsNumber(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < numValues; i++) {
            if ((numberArray[i*2] == null) ||
                (numberArray[i*2+1] == null) ||
                (numberArray[i*2].equals(nullMaskValue)) ||
                (numberArray[i*2+1].equals(nullMaskValue))) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(numValues));
                }
                nullMask.setNull(i, true);
            }
            else {
                pointFloat2Array[i] =
                    new PointFloat2(numberArray[i*2].floatValue(),
                                    numberArray[i*2+1].floatValue());
            }
        }
        return new Result(pointFloat2Array, nullMask);
    }

	/**
     * Convert a Number array to PointFloat3 values.
     *
     * @param numberArray number array
     * @return Result
     */
     public static Result convertToPointFloat3(Number[] numberArray) {
        if ((numberArray.length % 3) != 0) {
            throw new Error("number array must make a complete set of pointfloat3 values to convert ");
        }
        // The length must be a multiple of 3. For example, 9 numbers give 3 points, with point i
        // at indices 3i to 3i+2.
        int numValues = numberArray.length / 3;
        PointFloat3[] pointFloat3Array = new PointFloat3[numValues];
        NullMask nullMask = null;
        for (int i = 0; i < numValues; i++) {
            if ((numberArray[i*3] == null) ||
                (numberArray[i*3+1] == null) ||
                (numberArray[i*3+2] == null)) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(numValues));
                }
                nullMask.setNull(i, true);
            }
            else {
                pointFloat3Array[i] =
                    new PointFloat3(numberArray[i*3].floatValue(),
                                    numberArray[i*3+1].floatValue(),
                                    numberArray[i*3+2].floatValue());
            }
        }
        return new Result(pointFloat3Array, nullMask);
    }

	/**
     * Convert a Number array to PointFloat3 values.
     *
     * @param numberArray number array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToPointFloat3(Number[] numberArray,
                                               Object nullMaskObject) {
        if ((numberArray.length % 3) != 0) {
            throw new Error("number array must make a complete set of pointfloat3 values to convert ");
        }
        int numValues = numberArray.length / 3;
        PointFloat3[] pointFloat3Array = new PointFloat3[numValues];
        Number nullMaskValue = getNullAsNumber(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < numValues; i++) {
            if ((numberArray[i*3] == null) ||
                (numberArray[i*3+1] == null) ||
                (numberArray[i*3+2] == null) ||
                (numberArray[i*3].equals(nullMaskValue)) ||
                (numberArray[i*3+1].equals(nullMaskValue)) ||
                (numberArray[i*3+2].equals(nullMaskValue))) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(numValues));
                }
                nullMask.setNull(i, true);
            }
            else {
                pointFloat3Array[i] =
                    new PointFloat3(numberArray[i*3].floatValue(),
                                    numberArray[i*3+1].floatValue(),
                                    numberArray[i*3+2].floatValue());
            }
        }
        return new Result(pointFloat3Array, nullMask);
    }

	/**
     * Convert a Number array to PointFloat4 values.
     *
     * @param numberArray number array
     * @return Result
     */
     public static Result convertToPointFloat4(Number[] numberArray) {
        if ((numberArray.length % 4) != 0) {
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
        }
        // The length must be a multiple of 4. For example, 8 numbers give 2 points, with point i
        // at indices 4i to 4i+3.
        int numValues = numberArray.length / 4;
        PointFloat4[] pointFloat4Array = new PointFloat4[numValues];
        NullMask nullMask = null;
        for (int i = 0; i < numValues; i++) {
            if ((numberArray[i*4] == null) ||
                (numberArray[i*4+1] == null) ||
                (numberArray[i*4+2] == null) ||
                (numberArray[i*4+3] == null)) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(numValues));
                }
                nullMask.setNull(i, true);
            }
            else {
                pointFloat4Array[i] =
                    new PointFloat4(numberArray[i*4].floatValue(),
                                    numberArray[i*4+1].floatValue(),
                                    numberArray[i*4+2].floatValue(),
                                    numberArray[i*4+3].floatValue());
            }
        }
        return new Result(pointFloat4Array, nullMask);
    }

	/**
     * Convert a Number array to PointFloat4 values.
     *
     * @param numberArray number array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToPointFloat4(Number[] numberArray,
                                               Object nullMaskObject) {
        if ((numberArray.length % 4) != 0) {
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
        }
        int numValues = numberArray.length / 4;
        PointFloat4[] pointFloat4Array = new PointFloat4[numValues];
        Number nullMaskValue = getNullAsNumber(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < numValues; i++) {
            if ((numberArray[i*4] == null) ||
                (numberArray[i*4+1] == null) ||
                (numberArray[i*4+2] == null) ||
                (numberArray[i*4+3] == null) ||
                (numberArray[i*4].equals(nullMaskValue)) ||
                (numberArray[i*4+1].equals(nullMaskValue)) ||
                (numberArray[i*4+2].equals(nullMaskValue)) ||
                (numberArray[i*4+3].equals(nullMaskValue))) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(numValues));
                }
                nullMask.setNull(i, true);
            }
            else {
                pointFloat4Array[i] =
                    new PointFloat4(numberArray[i*4].floatValue(),
                                    numberArray[i*4+1].floatValue(),
                                    numberArray[i*4+2].floatValue(),
                                    numberArray[i*4+3].floatValue());
            }
        }
        return new Result(pointFloat4Array, nullMask);
    }

	/**
     * Convert a Number array to string values.
     *
     * @param numberArray number array
     * @return Result
     */
    public static Result convertToString(Number[] numberArray) {
        String[] stringArray = new String[numberArray.length];
        NullMask nullMask = null;
        for (int i = 0; i < numberArray.length; i++) {
            if (numberArray[i] == null) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(numberArray.length));
                }
                nullMask.setNull(i, true);
            }
            else {
                // Uses each Number's own toString. A Double 1 gives "1.0" and an Integer 1 gives
                // "1", so output text depends on the boxed type.
                stringArray[i] = numberArray[i].toString();
            }
        }
        return new Result(stringArray, nullMask);
    }

	/**
     * Convert a Number array to string values.
     *
     * @param numberArray number array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToString(Number[] numberArray,
                                          Object nullMaskObject) {
        String[] stringArray = new String[numberArray.length];
        Number nullMaskValue = getNullAsNumber(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < numberArray.length; i++) {
            if ((numberArray[i] == null) ||
                (numberArray[i].equals(nullMaskValue))) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(numberArray.length));
                }
                nullMask.setNull(i, true);
            }
            else {
                stringArray[i] = numberArray[i].toString();
            }
        }
        return new Result(stringArray, nullMask);
    }

	/**
     * Convert a Number array to color values.
     *
     * @param numberArray number array
     * @return Result
     */
     public static Result convertToColor(Number[] numberArray) {
        Color[] colorArray = new Color[numberArray.length];
        NullMask nullMask = null;
        for (int i = 0; i < numberArray.length; i++) {
            if (numberArray[i] == null) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(numberArray.length));
                }
                nullMask.setNull(i, true);
            }
            else {
                // One number becomes a gray color with equal red, green and blue. The float Color
                // constructor requires 0 to 1 and throws IllegalArgumentException outside it. For
                // example, 0.5 gives (128, 128, 128).
                colorArray[i] = new Color(numberArray[i].floatValue(),
                                          numberArray[i].floatValue(),
                                          numberArray[i].floatValue());
            }
        }
        return new Result(colorArray, nullMask);
    }

	/**
     * Convert a Number array to color values.
     *
     * @param numberArray number array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToColor(Number[] numberArray,
                                          Object nullMaskObject) {
        Color[] colorArray = new Color[numberArray.length];
        Number nullMaskValue = getNullAsNumber(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < numberArray.length; i++) {
            if ((numberArray[i] == null) ||
                (numberArray[i].equals(nullMaskValue))) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(numberArray.length));
                }
                nullMask.setNull(i, true);
            }
            else {
                // Uses the same gray mapping and 0 to 1 range as the overload without a null
                // value. Masked slots stay null.
                colorArray[i] = new Color(numberArray[i].floatValue(),
                                          numberArray[i].floatValue(),
                                          numberArray[i].floatValue());
            }
        }
        return new Result(colorArray, nullMask);
    }

	/**
     * Convert a Number array to date values.
     * No automatic conversion from numbers to dates is defined.
     *
     * @param numberArray number array
     * @return Result
     */
    public static Result convertToDate(Number[] numberArray) {
        // Always throws, for every input, including an empty array.
        throw new Error("Can't automatically convert from value to date");
    }

	/**
     * Convert a Number array to date values.
     * No automatic conversion from numbers to dates is defined.
     *
     * @param numberArray number array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
    public static Result convertToDate(Number[] numberArray,
                                       Object nullMaskObject) {
        // Always throws before the null value is examined, so even a bad null value yields this
        // Error.
        throw new Error("Can't automatically convert from value to date");
    }

	/**
     * Convert a double array to double values.
     *
     * @param doubleArray double array
     * @return Result
     */
    public static Result convertToDouble(double[] doubleArray) {
        // Writes into a fresh array, so the result never shares storage with the input.
        double[] outArray = new double[doubleArray.length];
        for (int i = 0; i < doubleArray.length; i++) {
            outArray[i] = doubleArray[i];
        }
        // Without a null value nothing can be marked, so the mask is always null.
        return new Result(outArray, null);
    }

	/**
     * Convert a double array to double values.
     *
     * @param doubleArray double array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToDouble(double[] doubleArray,
                                          Object nullMaskObject) {
        double[] outArray = new double[doubleArray.length];
        double nullMaskValue = getNullAsDouble(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < doubleArray.length; i++) {
            // Primitive == behaves differently from the Number overloads. A NaN null value never
            // matches anything, because NaN != NaN, while 0.0 and -0.0 compare equal.
            if (doubleArray[i] == nullMaskValue) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(doubleArray.length));
                }
                nullMask.setNull(i, true);
            }
            else {
                // Masked slots keep the array default of 0.0, which cannot be told apart from a
                // real 0.0 without the mask.
                outArray[i] = doubleArray[i];
            }
        }
        return new Result(outArray, nullMask);
    }

	/**
     * Convert a double array to float values.
     *
     * @param doubleArray double array
     * @return Result
     */
    public static Result convertToFloat(double[] doubleArray) {
        float[] outArray = new float[doubleArray.length];
        for (int i = 0; i < doubleArray.length; i++) {
            // Narrowing rounds to the nearest float. Values beyond the float range become an
            // infinity, and precision past about 7 digits is lost.
            outArray[i] = (float)doubleArray[i];
        }
        return new Result(outArray, null);
    }

	/**
     * Convert a double array to float values.
     *
     * @param doubleArray double array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToFloat(double[] doubleArray,
                                          Object nullMaskObject) {
        float[] outArray = new float[doubleArray.length];
        double nullMaskValue = getNullAsDouble(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < doubleArray.length; i++) {
            // The null test runs on the double input before narrowing. Two inputs that round to
            // the same float are therefore told apart, and only the exact double null value is
            // masked.
            if (doubleArray[i] == nullMaskValue) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(doubleArray.length));
                }
                nullMask.setNull(i, true);
            }
            else {
                outArray[i] = (float)doubleArray[i];
            }
        }
        return new Result(outArray, nullMask);
    }

	/**
     * Convert a double array to long values.
     *
     * @param doubleArray double array
     * @return Result
     */
    public static Result convertToLong(double[] doubleArray) {
        long[] outArray = new long[doubleArray.length];
        for (int i = 0; i < doubleArray.length; i++) {
            // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and
            // values beyond the long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
            outArray[i] = (long)doubleArray[i];
        }
        return new Result(outArray, null);
    }

	/**
     * Convert a double array to long values.
     *
     * @param doubleArray double array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToLong(double[] doubleArray,
                                          Object nullMaskObject) {
        long[] outArray = new long[doubleArray.length];
        double nullMaskValue = getNullAsDouble(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < doubleArray.length; i++) {
            if (doubleArray[i] == nullMaskValue) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(doubleArray.length));
                }
                nullMask.setNull(i, true);
            }
            else {
                // Masked slots keep 0, so the mask alone distinguishes them from inputs that
                // truncated to 0.
                outArray[i] = (long)doubleArray[i];
            }
        }
        return new Result(outArray, nullMask);
    }

	/**
     * Convert a double array to int values.
     *
     * @param doubleArray double array
     * @return Result
     */
    public static Result convertToInt(double[] doubleArray) {
        int[] outArray = new int[doubleArray.length];
        for (int i = 0; i < doubleArray.length; i++) {
            // The cast truncates toward zero and clamps out-of-range values. For example, 3.0e9
            // gives Integer.MAX_VALUE, and NaN gives 0.
            outArray[i] = (int)doubleArray[i];
        }
        return new Result(outArray, null);
    }

	/**
     * Convert a double array to int values.
     *
     * @param doubleArray double array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToInt(double[] doubleArray,
                                          Object nullMaskObject) {
        int[] outArray = new int[doubleArray.length];
        double nullMaskValue = getNullAsDouble(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < doubleArray.length; i++) {
            if (doubleArray[i] == nullMaskValue) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(doubleArray.length));
                }
                nullMask.setNull(i, true);
            }
            else {
                outArray[i] = (int)doubleArray[i];
            }
        }
        return new Result(outArray, nullMask);
    }

	/**
     * Convert a double array to short values.
     *
     * @param doubleArray double array
     * @return Result
     */
    public static Result convertToShort(double[] doubleArray) {
        short[] outArray = new short[doubleArray.length];
        for (int i = 0; i < doubleArray.length; i++) {
            // The cast truncates toward zero into int, then keeps the low 16 bits. For example,
            // 70000.7 gives 70000, then 70000 - 65536 = 4464. -1.9 gives -1, and NaN gives 0.
            outArray[i] = (short)(int)doubleArray[i];
        }
        return new Result(outArray, null);
    }

	/**
     * Convert a double array to short values.
     *
     * @param doubleArray double array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToShort(double[] doubleArray,
                                          Object nullMaskObject) {
        short[] outArray = new short[doubleArray.length];
        double nullMaskValue = getNullAsDouble(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < doubleArray.length; i++) {
            if (doubleArray[i] == nullMaskValue) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(doubleArray.length));
                }
                nullMask.setNull(i, true);
            }
            else {
                outArray[i] = (short)(int)doubleArray[i];
            }
        }
        return new Result(outArray, nullMask);
    }

	/**
     * Convert a double array to byte values.
     *
     * @param doubleArray double array
     * @return Result
     */
    public static Result convertToByte(double[] doubleArray) {
        byte[] outArray = new byte[doubleArray.length];
        for (int i = 0; i < doubleArray.length; i++) {
            // The cast truncates into int, then keeps the low 8 bits. For example, 300.0 gives
            // 300, then 300 - 256 = 44. 200.0 gives -56, and NaN gives 0.
            outArray[i] = (byte)(int)doubleArray[i];
        }
        return new Result(outArray, null);
    }

	/**
     * Convert a double array to byte values.
     *
     * @param doubleArray double array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToByte(double[] doubleArray,
                                          Object nullMaskObject) {
        byte[] outArray = new byte[doubleArray.length];
        double nullMaskValue = getNullAsDouble(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < doubleArray.length; i++) {
            if (doubleArray[i] == nullMaskValue) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(doubleArray.length));
                }
                nullMask.setNull(i, true);
            }
            else {
                outArray[i] = (byte)(int)doubleArray[i];
            }
        }
        return new Result(outArray, nullMask);
    }

	/**
     * Convert a float array to double values.
     *
     * @param floatArray float array
     * @return Result
     */
    public static Result convertToDouble(float[] floatArray) {
        double[] outArray = new double[floatArray.length];
        for (int i = 0; i < floatArray.length; i++) {
            outArray[i] = (double)floatArray[i];
        }
        return new Result(outArray, null);
    }

	/**
     * Convert a float array to double values.
     *
     * @param floatArray float array
     * @param nullMaskObject null value to consider null
     * @return Result
     */
     public static Result convertToDouble(float[] floatArray,
                                          Object nullMaskObject) {
        double[] outArray = new double[floatArray.length];
        float nullMaskValue = getNullAsFloat(nullMaskObject);
        NullMask nullMask = null;
        for (int i = 0; i < floatArray.length; i++) {
            // The null value is narrowed to float before the test, so a Double 0.1 null value
            // matches 0.1f entries. Widening the entries to double instead would miss them, since
            // (double)0.1f != 0.1.
            if (floatArray[i] == nullMaskValue) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(floatArray.length));
                }
                nullMask.setNull(i, true);
            }
            else {
                outArray[i] = (double)floatArray[i];
            }
        }
        return new Result(outArray, nullMask);
    }

	/**
     * Convert a float array to float values.
     *
     * @param floatArray float array
     * @return Result
     */
    public static Result convertToFloat(float[] floatArray) {
        float[] outArray = new float[floatArray.length];
        for (int i = 0; i < floatArray.length; i++) {
            outArray[i] = floatArray[i];
        }
        return new Result(outArray, null);
    }
}
