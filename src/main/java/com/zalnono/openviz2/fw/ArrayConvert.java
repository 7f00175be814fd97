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

   // ---------
   // float[]
   // ---------
   public static Result convertToFloat(
      float[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to float[].
       */
      float[] newB = new float[b.length];

      // A null input array has already thrown NullPointerException when b.length was read above.
      // The initial 0 is always overwritten by the next line. The null value is resolved once, in
      // the source type, before the loop.
      float actualNullNumber = 0;
      actualNullNumber = getNullAsFloat(nullNumber);
      NullMask nullMask = null;

      // Counts down from length - 1 to 0. Each index is handled on its own, so the order does not
      // matter. An empty input skips the loop and yields an empty array with a null mask.
      for (int i = b.length; --i >= 0;)
      {
         float f = b[i];
         // Exact float equality. A null value of NaN never matches anything, since NaN != NaN. A
         // null value of 0 matches both 0.0f and -0.0f.
         if (f == actualNullNumber)
         {
            // The mask is created lazily on the first match. An input that never contains the null
            // value therefore allocates no mask and returns a null mask.
            if (nullMask == null)
            {
               // A one-dimensional mask with one entry per input element, so mask index i refers
               // to array index i.
               nullMask = new NullMask(new Dimensions(b.length));
            }
            // The output slot is left at its default of 0. A 0 in the result is a real value only
            // if the mask does not mark it.
            nullMask.setNull(i, true);
         }
         else
         {
            // float to float needs no cast. The result is still a fresh array, never the input.
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToLong(
      float[] b)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Narrowing float to long truncates toward zero and saturates. For example, 2.7f becomes
         // 2, -2.7f becomes -2, NaN becomes 0 and 1e30f becomes Long.MAX_VALUE.
         newB[i] = (long) b[i];
      }

      // The overloads without a null value never build a mask, so every element is converted,
      // including ones a caller might treat as null.
      return new Result(newB, null);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToLong(
      float[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      float actualNullNumber = 0;
      actualNullNumber = getNullAsFloat(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         float f = b[i];
         // The comparison is made on the source float before the cast. A value that merely
         // converts to the same long as the null value is not masked: a null value of 5.0f masks
         // 5.0f but not 5.5f, even though both become 5.
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same truncating, saturating cast as the overload without a mask.
            newB[i] = (long) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToInt(
      float[] b)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // float to int truncates toward zero and saturates at Integer.MIN_VALUE and
         // Integer.MAX_VALUE. NaN becomes 0.
         newB[i] = (int) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToInt(
      float[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      float actualNullNumber = 0;
      actualNullNumber = getNullAsFloat(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         float f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same truncating, saturating cast. Masked slots stay 0.
            newB[i] = (int) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToShort(
      float[] b)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // float to short first converts to int, then keeps the low 16 bits, so it wraps rather
         // than saturates. For example, 70000.0f becomes 70000, then 70000 - 65536 = 4464.
         newB[i] = (short) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToShort(
      float[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      float actualNullNumber = 0;
      actualNullNumber = getNullAsFloat(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         float f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same int-then-low-16-bits path as the overload without a mask.
            newB[i] = (short) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToByte(
      float[] b)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // float to byte goes through int and keeps the low 8 bits. For example, 300.0f becomes
         // 300, then 300 - 256 = 44; 200.0f becomes -56.
         newB[i] = (byte) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToByte(
      float[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      float actualNullNumber = 0;
      actualNullNumber = getNullAsFloat(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         float f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same int-then-low-8-bits path. Masked slots stay 0.
            newB[i] = (byte) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToDouble(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // long to double is exact only up to 2^53. For example, 9007199254740993L becomes
         // 9007199254740992.0.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToDouble(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      // Resolved as a long, so the null test is exact on the integer values before any rounding to
      // double.
      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         // Comparing longs before conversion means two distinct longs that round to the same
         // double are told apart. Only the exact null value is masked.
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToFloat(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to float[]. The null mask will be null.
       */
      float[] newB = new float[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // long to float keeps only 24 bits of precision. For example, 16777217L becomes
         // 16777216.0f.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToFloat(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to float[].
       */
      float[] newB = new float[b.length];

      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same rounding to float as the overload without a mask. The null test above was made
            // on the unrounded long.
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToLong(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents as long[]. The null mask will be null.
       */
      long[] newB = new long[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Copies into a new array, so the Result never shares storage with the input even when no
         // conversion is needed.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToLong(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Values are copied unchanged. Only the masked slots differ from the input: they hold
            // 0.
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToInt(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // long to int keeps the low 32 bits. For example, 4294967297L (2^32 + 1) becomes 1, and
         // 2147483648L becomes -2147483648.
         newB[i] = (int) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToInt(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same low-32-bit truncation. The null test was made on the full long value.
            newB[i] = (int) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToShort(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // long to short keeps the low 16 bits. For example, 65537L becomes 1 and 32768L becomes
         // -32768.
         newB[i] = (short) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToShort(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = (short) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToByte(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // long to byte keeps the low 8 bits. For example, 257L becomes 1 and 128L becomes -128.
         newB[i] = (byte) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToByte(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = (byte) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToDouble(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // int to double is always exact, since every int fits in the 53-bit significand.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToDouble(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      // The initial 0 is always overwritten by the next line. The comparison below is on the int
      // source values.
      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToFloat(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to float[]. The null mask will be null.
       */
      float[] newB = new float[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // int to float rounds above 2^24. For example, 16777217 becomes 16777216.0f.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToFloat(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to float[].
       */
      float[] newB = new float[b.length];

      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same rounding to float. The null test above was made on the exact int.
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToLong(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Widening int to long is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToLong(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToInt(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents as int[]. The null mask will be null.
       */
      int[] newB = new int[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Copies into a new array, so the Result never shares storage with the input.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToInt(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToShort(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // int to short keeps the low 16 bits. For example, 70000 becomes 4464 and 32768 becomes
         // -32768.
         newB[i] = (short) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToShort(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = (short) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToByte(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // int to byte keeps the low 8 bits. For example, 300 becomes 44 and 255 becomes -1.
         newB[i] = (byte) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToByte(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = (byte) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToDouble(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Widening short to double is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToDouble(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         // Both shorts are promoted to int for the comparison, which is exact.
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToFloat(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to float[]. The null mask will be null.
       */
      float[] newB = new float[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // short to float is always exact, since 16 bits fit in the 24-bit float significand.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToFloat(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to float[].
       */
      float[] newB = new float[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToLong(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Widening short to long is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToLong(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToInt(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      for (int i = b.length; --i >= 0;)
      {
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToInt(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToShort(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents as short[]. The null mask will be null.
       */
      short[] newB = new short[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Copies into a new array, so the Result never shares storage with the input.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToShort(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToByte(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // short to byte keeps the low 8 bits. For example, 200 becomes -56 and 256 becomes 0.
         newB[i] = (byte) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToByte(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same low-8-bit truncation. The null test was made on the full short value.
            newB[i] = (byte) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToDouble(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Widening byte to double is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToDouble(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         // Both bytes are promoted to int for the comparison, which is exact.
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToFloat(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to float[]. The null mask will be null.
       */
      float[] newB = new float[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // byte to float is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToFloat(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to float[].
       */
      float[] newB = new float[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToLong(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      for (int i = b.length; --i >= 0;)
      {
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToLong(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToInt(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      for (int i = b.length; --i >= 0;)
      {
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToInt(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToShort(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Widening byte to short is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToShort(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToByte(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents as byte[]. The null mask will be null.
       */
      byte[] newB = new byte[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Copies into a new array, so the Result never shares storage with the input.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToByte(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // double[]
   // ---------
   public static Result convertToBigDecimal(
      double[] b)
   {
      /*
       * Takes a array of double primitives and returns a Result with the array
       * contents converted (if needed) to BigDecimal[]. The null mask will be
       * null.
       */
      BigDecimal[] newB = new BigDecimal[b.length];

      // An empty input skips the loop and yields an empty BigDecimal array.
      for (int i = b.length; --i >= 0;)
      {
         // BigDecimal(double) keeps the exact binary value. For example, 0.1 gives
         // 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1. A NaN or
         // infinite element throws NumberFormatException, so no Result is returned.
         newB[i] = new BigDecimal(b[i]);
      }

      // No null value is checked here, so the mask is always null.
      return new Result(newB, null);
   }

	/**
	 * Converts array of doubles into an array of BigDecimal.
	 * @param data the array of doubles to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(double[] data,
			Object noDataValueAsObject) {
		// Elements equal to the no-data value leave a null slot in the returned array and a set
		// bit in the mask, as do NaN and infinite elements. The mask is only allocated at the
		// first such element, so an input without any returns a null mask. An empty input returns
		// an empty array and a null mask.
		BigDecimal[] temp = new BigDecimal[data.length];
		double noDataValue = getNullAsDouble(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// NaN never compares equal, not even to a NaN no-data value. Such an element falls
				// through to the constructor below, which throws NumberFormatException, and the
				// catch masks it instead.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						// The mask covers the whole input so that any later index can be set in
						// it.
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					// The double constructor keeps the exact binary value, so 0.1 becomes
					// 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
					temp[i] = new BigDecimal(data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				// values that cannot be represented (NaN, infinity) are masked
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}

		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of float into an array of BigDecimal.
	 * @param data the array of float to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(float[] data) {
		// The mask here is never assigned, so the result mask is always null. Elements are not
		// checked, so a NaN or infinite float makes the BigDecimal constructor throw
		// NumberFormatException out of this method.
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			// The float is widened to double before conversion, so 0.1f becomes
			// 0.100000001490116119384765625.
			temp[i] = new BigDecimal(data[i]);
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of float into an array of BigDecimal.
	 * @param data the array of float to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(float[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		float noDataValue = getNullAsFloat(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// The match is done in float, before any widening, so the no-data value must equal
				// the element as a float. NaN elements are masked through the catch, not here.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal(data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}

		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of long into an array of BigDecimal.
	 * @param data the array of long to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(long[] data) {
		// The mask here is never assigned, so the result mask is always null.
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			temp[i] = new BigDecimal((double) data[i]);
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of long into an array of BigDecimal.
	 * @param data the array of long to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(long[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		long noDataValue = getNullAsLong(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// The match is done on the original long, so it is exact regardless of what the
				// later cast to double produces.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of int into an array of BigDecimal.
	 * @param data the array of int to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(int[] data) {
		// The mask here is never assigned, so the result mask is always null. Every int fits
		// exactly in a double, so the cast does not change the value.
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			temp[i] = new BigDecimal((double) data[i]);
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of int into an array of BigDecimal.
	 * @param data the array of int to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(int[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		int noDataValue = getNullAsInt(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// The match is done on the original int before the cast.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of short into an array of BigDecimal.
	 * @param data the array of short to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(short[] data) {
		// The mask here is never assigned, so the result mask is always null. Every short fits
		// exactly in a double.
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			temp[i] = new BigDecimal((double) data[i]);
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of short into an array of BigDecimal.
	 * @param data the array of short to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(short[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		short noDataValue = getNullAsShort(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Both operands are promoted to int for the comparison, so the match is exact.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of byte into an array of BigDecimal.
	 * @param data the array of byte to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(byte[] data) {
		// The mask here is never assigned, so the result mask is always null. Every byte fits
		// exactly in a double.
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			temp[i] = new BigDecimal((double) data[i]);
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of byte into an array of BigDecimal.
	 * @param data the array of byte to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(byte[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		byte noDataValue = getNullAsByte(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Both operands are promoted to int for the comparison, so the match is exact.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Double into an array of BigDecimal.
	 * @param data the array of Double to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Double[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Only null elements and values the constructor rejects (NaN, infinity) are
				// masked. All other values are converted with their exact binary expansion.
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal(data[i].doubleValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Double into an array of BigDecimal.
	 * @param data the array of Double to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Double[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		double noDataValue = getNullAsDouble(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison.
				// Only elements equal to the no-data value are masked here, and NaN or infinite
				// ones are masked by the catch.
				if (data[i].doubleValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal(data[i].doubleValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Float into an array of BigDecimal.
	 * @param data the array of Float to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Float[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					// The float is widened to double before conversion, just as in the primitive
					// float overload.
					temp[i] = new BigDecimal(data[i].floatValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Float into an array of BigDecimal.
	 * @param data the array of Float to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Float[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		float noDataValue = getNullAsFloat(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison. The
				// match is done in float.
				if (data[i].floatValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal(data[i].floatValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Long into an array of BigDecimal.
	 * @param data the array of Long to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Long[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].longValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Long into an array of BigDecimal.
	 * @param data the array of Long to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Long[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		long noDataValue = getNullAsLong(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison. The
				// match is done on the long value before the cast to double.
				if (data[i].longValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].longValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Short into an array of BigDecimal.
	 * @param data the array of Short to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Short[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].shortValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Short into an array of BigDecimal.
	 * @param data the array of Short to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Short[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		short noDataValue = getNullAsShort(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison.
				if (data[i].shortValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].shortValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Byte into an array of BigDecimal.
	 * @param data the array of Byte to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Byte[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].byteValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Byte into an array of BigDecimal.
	 * @param data the array of Byte to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Byte[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		byte noDataValue = getNullAsByte(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison.
				if (data[i].byteValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].byteValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Integer into an array of BigDecimal.
	 * @param data the array of Integer to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Integer[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].intValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Integer into an array of BigDecimal.
	 * @param data the array of Integer to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Integer[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		int noDataValue = getNullAsInt(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison. The
				// match is done on the int value before the cast.
				if (data[i].intValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].intValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of String into an array of BigDecimal. If the String
	 * object is not convertible to a BigDecimal, a null is set.
	 * @param data the array of String to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(String[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {

			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					// Strings the BigDecimal parser rejects, such as "abc", are masked through the
					// catch rather than failing the call. A string like "1.5e3" is accepted and
					// parses to 1.5E+3.
					temp[i] = new BigDecimal(data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of String into an array of BigDecimal. If the String
	 * object is not convertible to a BigDecimal, a null is set.
	 * @param data the array of Stirng to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(String[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		String noDataValue = getNullAsString(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal(data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Object into an array of Object. This conversion is a
	 * copy and is created for consistency.
	 * @param data the array of Object to be converted.
	 * @return the array of Object.
	 */
	public static Result convertToObject(Object[] data) {
		Object[] temp = new Object[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			// Null elements are both masked and copied into the result as null. The copy is
			// shallow, so the result shares its element objects with the input.
			if (data[i] == null) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
			temp[i] = data[i];
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Date into an array of Date.
	 * @param data the array of Date to be converted.
	 * @return the array of Date.
	 */
	public static Result convertToDate(Date[] data) {
		Date[] temp = new Date[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			// Null is tested before the element is copied, so getTime is never called on a null
			// element.
			if (data[i] == null) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				// Each element gets a new Date because Date is mutable. Later changes to the input
				// Dates do not reach the result.
				temp[i] = new Date(data[i].getTime());
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Date into an array of Date.
	 * @param data the array of Date to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of Date.
	 */
	public static Result convertToDate(Date[] data, Object noDataValueAsObject) {
		Date[] temp = new Date[data.length];
		Date noDataValue = getNullAsDate(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			// Null is tested first so that equals is never called on a null element. Date.equals
			// compares getTime, so any Date at the same millisecond as the no-data value is
			// masked.
			if (data[i] == null || data[i].equals(noDataValue)) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				temp[i] = new Date(data[i].getTime());
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Color into an array of Color.
	 * @param data the array of Color to be converted.
	 * @return the array of Color.
	 */
	public static Result convertToColor(Color[] data) {
		Color[] temp = new Color[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				// The alpha of the source element is carried into the copy.
				temp[i] = new Color(data[i].getRGB(), true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Color into an array of Color.
	 * @param data the array of Color to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of Color.
	 */
	public static Result convertToColor(Color[] data, Object noDataValueAsObject) {
		Color[] temp = new Color[data.length];
		Color noDataValue = getNullAsColor(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			// Null is tested first so that equals is never called on a null element. Color.equals
			// compares the packed RGB value including alpha, so a color that differs only in alpha
			// is not masked.
			if (data[i] == null || data[i].equals(noDataValue)) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				// The alpha of the source element is carried into the copy.
				temp[i] = new Color(data[i].getRGB(), true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of BigDecimal into an array of BigDecimal. This conversion
	 * is a copy and is created for consistency.
	 * @param data the array of BigDecimal to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(BigDecimal[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				// BigDecimal is immutable, so the element references are shared rather than
				// copied. Only the array itself is new.
				temp[i] = data[i];
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of BigDecimal into an array of BigDecimal. This
	 * conversion is a copy and is created for consistency.
	 * @param data the array of BigDecimal to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(BigDecimal[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		BigDecimal noDataValue = getNullAsBigDecimal(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == noDataValue) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				// The element references are shared with the input. Only the array itself is new.
				temp[i] = data[i];
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Utilty to convert an array of PointFloat2 that may contain nulls to a
	 * non-null array of PointFloat2 and a corresponding NullMask. If there are
	 * no nulls in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToPointFloat2(PointFloat2[] data) {
		// The result has the same length as the input, so positions line up with the input and the
		// mask.
		PointFloat2[] newData = new PointFloat2[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				// The mask is created only when the first null is met. A Result for input with no
				// nulls therefore carries no mask, while an all-null input gets a mask with every
				// entry set. The mask is sized to the full input length, so its index i matches
				// index i of both arrays.
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// A new PointFloat2 is built from each element, so the result does not hold the
				// input's element references.
				newData[i] = new PointFloat2(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToPointFloat2(PointFloat2[] data,
			Object nullValue) {
		PointFloat2[] newData = new PointFloat2[data.length];
		NullMask resultMask = null;
		PointFloat2 nullPointFloat2 = getNullAsPointFloat2(nullValue);

		for (int i = 0; i < data.length; i++) {
			// The element is tested against null before equals is called, so a null entry is
			// masked without a NullPointerException. An entry equal to the converted null value is
			// masked the same way.
			if (data[i] == null || data[i].equals(nullPointFloat2)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = new PointFloat2(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of PointFloat3 that may contain nulls to a
	 * non-null array of PointFloat3 and a corresponding NullMask. If there are
	 * no nulls in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToPointFloat3(PointFloat3[] data) {
		PointFloat3[] newData = new PointFloat3[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// A new PointFloat3 is built from each element, so the result does not hold the
				// input's element references.
				newData[i] = new PointFloat3(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToPointFloat3(PointFloat3[] data,
			Object nullValue) {
		PointFloat3[] newData = new PointFloat3[data.length];
		NullMask resultMask = null;
		PointFloat3 nullPointFloat3 = getNullAsPointFloat3(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullPointFloat3)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = new PointFloat3(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of PointFloat4 that may contain nulls to a
	 * non-null array of PointFloat4 and a corresponding NullMask. If there are
	 * no nulls in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToPointFloat4(PointFloat4[] data) {
		PointFloat4[] newData = new PointFloat4[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// A new PointFloat4 is built from each element, so the result does not hold the
				// input's element references.
				newData[i] = new PointFloat4(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToPointFloat4(PointFloat4[] data,
			Object nullValue) {
		PointFloat4[] newData = new PointFloat4[data.length];
		NullMask resultMask = null;
		PointFloat4 nullPointFloat4 = getNullAsPointFloat4(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullPointFloat4)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = new PointFloat4(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of PointFloat2 that may contain nulls to a
	 * non-null String array and a corresponding NullMask. If there are no nulls
	 * in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(PointFloat2[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(PointFloat2[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		PointFloat2 nullPointFloat2 = getNullAsPointFloat2(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullPointFloat2)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of PointFloat3 that may contain nulls to a
	 * non-null String array and a corresponding NullMask. If there are no nulls
	 * in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(PointFloat3[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(PointFloat3[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		PointFloat3 nullPointFloat3 = getNullAsPointFloat3(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullPointFloat3)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of PointFloat4 that may contain nulls to a
	 * non-null String array and a corresponding NullMask. If there are no nulls
	 * in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(PointFloat4[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(PointFloat4[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		PointFloat4 nullPointFloat4 = getNullAsPointFloat4(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullPointFloat4)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Color that may contain nulls to a non-null
	 * String array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(Color[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(Color[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		Color nullColor = getNullAsColor(nullValue);

		for (int i = 0; i < data.length; i++) {
			// Color equality compares the packed RGB value including alpha, so a color that
			// differs only in alpha is kept.
			if (data[i] == null || data[i].equals(nullColor)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Date that may contain nulls to a non-null
	 * String array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(Date[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(Date[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		Date nullDate = getNullAsDate(nullValue);

		for (int i = 0; i < data.length; i++) {
			// Date equality compares the millisecond time, so any Date for the same instant as the
			// null date is masked.
			if (data[i] == null || data[i].equals(nullDate)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of String that may contain nulls to a non-null
	 * String array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(String[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// toString on a String returns that same string, so the result shares the input's
				// String objects.
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(String[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		String nullString = getNullAsString(nullValue);

		for (int i = 0; i < data.length; i++) {
			// String equality is case sensitive, so only an exact match of the null string is
			// masked.
			if (data[i] == null || data[i].equals(nullString)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * double array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToDouble(Number[] data) {
		double[] newData = new double[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].doubleValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToDouble(Number[] data, Object nullValue) {
		double[] newData = new double[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			// Boxed equals compares type as well as value. An element is masked only when it is
			// the same Number class as the converted null value, so an Integer 5 does not match a
			// Double 5.0.
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].doubleValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * float array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToFloat(Number[] data) {
		float[] newData = new float[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// floatValue can lose precision for doubles and for large long values.
				newData[i] = data[i].floatValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToFloat(Number[] data, Object nullValue) {
		float[] newData = new float[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].floatValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * long array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToLong(Number[] data) {
		long[] newData = new long[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// longValue drops the fractional part of floating inputs, so a Double 2.9 becomes
				// 2.
				newData[i] = data[i].longValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToLong(Number[] data, Object nullValue) {
		long[] newData = new long[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].longValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * int array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToInt(Number[] data) {
		int[] newData = new int[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// intValue drops the fractional part of floating inputs, so a Double 2.9 becomes 2
				// and -2.9 becomes -2.
				newData[i] = data[i].intValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToInt(Number[] data, Object nullValue) {
		int[] newData = new int[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].intValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * short array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToShort(Number[] data) {
		short[] newData = new short[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// shortValue narrows, so for integral inputs a value outside the short range
				// wraps. An Integer 40000 becomes -25536.
				newData[i] = data[i].shortValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToShort(Number[] data, Object nullValue) {
		short[] newData = new short[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].shortValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * byte array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToByte(Number[] data) {
		byte[] newData = new byte[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// byteValue narrows, so for integral inputs a value outside -128..127 wraps. An
				// Integer 300 becomes 44.
				newData[i] = data[i].byteValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToByte(Number[] data, Object nullValue) {
		byte[] newData = new byte[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].byteValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of double that is logically considered a set
	 * of PointFloat2 to an array of PointFloat2. For example, the doubles: 1,2,
	 * 3,4, 5,6 will be transformed to the PointFloat2's: (1,2),(3,4), and
	 * (5,6).
	 */
	public static Result convertToPointFloat2(double[] data) {
		// A length that is not a multiple of 2 throws an Error instead of dropping the trailing
		// value. A length of 0 passes and yields an empty array.
		if (data.length % 2 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat2 values to convert ");

		int numD2 = data.length / 2;
		PointFloat2[] newData = new PointFloat2[numD2];

		// j walks the flat array two values per point, so point i takes data[2i] and data[2i+1].
		// For 1,2,3,4, point 1 is (3,4).
		for (int i = 0, j = 0; i < numD2; i++) {
			int j1 = j++;
			int j2 = j++;
			// Components are narrowed from double to float, so any precision beyond float is lost.
			newData[i] = new PointFloat2((float) data[j1], (float) data[j2]);
		}
		// No null value is given, so every point is filled and no mask is returned.
		return new Result(newData, null);
	}

	public static Result convertToPointFloat2(double[] data, Object nullValue) {
		if (data.length % 2 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat2 values to convert ");

		int numD2 = data.length / 2;
		PointFloat2[] newData = new PointFloat2[numD2];
		double nullDouble = getNullAsDouble(nullValue);
		NullMask resultMask = null;

		for (int i = 0, j = 0; i < numD2; i++) {
			int j1 = j++;
			int j2 = j++;
			// A point is masked when any one of its components equals the null value. With data
			// 1,2,-1,4 and a null value of -1, point 0 becomes (1,2) and point 1 is masked and
			// left null. The mask is sized by the point count numD2, not by data.length.
			if (data[j1] != nullDouble && data[j2] != nullDouble) {
				newData[i] = new PointFloat2((float) data[j1], (float) data[j2]);
			} else {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(numD2));
				}
				resultMask.setNull(i, true);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of double that is logically considered a set
	 * of PointFloat3 to an array of PointFloat3.
	 */
	public static Result convertToPointFloat3(double[] data) {
		// A length that is not a multiple of 3 throws. A length of 0 yields an empty array.
		if (data.length % 3 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat3 values to convert ");

		int numD3 = data.length / 3;
		PointFloat3[] newData = new PointFloat3[numD3];

		// j advances three per point, so point i takes data[3i] through data[3i+2].
		for (int i = 0, j = 0; i < numD3; i++) {
			int j1 = j++;
			int j2 = j++;
			int j3 = j++;
			newData[i] = new PointFloat3((float) data[j1], (float) data[j2],
					(float) data[j3]);
		}
		return new Result(newData, null);
	}

	public static Result convertToPointFloat3(double[] data, Object nullValue) {
		if (data.length % 3 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat3 values to convert ");

		int numD3 = data.length / 3;
		PointFloat3[] newData = new PointFloat3[numD3];
		double nullDouble = getNullAsDouble(nullValue);
		NullMask resultMask = null;

		for (int i = 0, j = 0; i < numD3; i++) {
			int j1 = j++;
			int j2 = j++;
			int j3 = j++;
			// As with the two-component case, one matching component is enough to mask the whole
			// point, and the mask has numD3 entries.
			if (data[j1] != nullDouble && data[j2] != nullDouble
					&& data[j3] != nullDouble) {
				newData[i] = new PointFloat3((float) data[j1],
						(float) data[j2], (float) data[j3]);
			} else {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(numD3));
				}
				resultMask.setNull(i, true);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of double that is logically considered a set
	 * of PointFloat4 to an array of PointFloat4.
	 */
	public static Result convertToPointFloat4(double[] data) {
		// A length that is not a multiple of 4 throws. A length of 0 yields an empty array.
		if (data.length % 4 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat4 values to convert ");

		int numD4 = data.length / 4;
		PointFloat4[] newData = new PointFloat4[numD4];

		// j advances four per point, so point i takes data[4i] through data[4i+3].
		for (int i = 0, j = 0; i < numD4; i++) {
			int j1 = j++;
			int j2 = j++;
			int j3 = j++;
			int j4 = j++;
			newData[i] = new PointFloat4((float) data[j1], (float) data[j2],
					(float) data[j3], (float) data[j4]);
		}
		return new Result(newData, null);
	}

	public static Result convertToPointFloat4(double[] data, Object nullValue) {
		if (data.length % 4 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat4 values to convert ");

		int numD4 = data.length / 4;
		PointFloat4[] newData = new PointFloat4[numD4];
		double nullDouble = getNullAsDouble(nullValue);
		NullMask resultMask = null;

		for (int i = 0, j = 0; i < numD4; i++) {
			int j1 = j++;
			int j2 = j++;
			int j3 = j++;
			int j4 = j++;
			// One matching component masks the whole point, and the mask has numD4 entries.
			if (data[j1] != nullDouble && data[j2] != nullDouble
					&& data[j3] != nullDouble && data[j4] != nullDouble) {
				newData[i] = new PointFloat4((float) data[j1],
						(float) data[j2], (float) data[j3], (float) data[j4]);
			} else {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(numD4));
				}
				resultMask.setNull(i, true);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of double to an array of String. Puts the
	 * string version of the double value in each location.
	 */
	public static Result convertToString(double[] data) {
		String[] newData = new String[data.length];
		for (int i = 0; i < data.length; i++) {
			// No null value is given, so nothing is masked and every entry, including NaN, gets a
			// string.
			newData[i] = String.valueOf(data[i]);
		}
		return new Result(newData, null);
	}

	public static Result convertToString(double[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		double nullDouble = getNullAsDouble(nullValue);

		for (int i = 0; i < data.length; i++) {
			// The comparison is exact, so only a value bit-for-bit equal to the null value is
			// masked. A value that differs from it in the last digit is kept.
			if (data[i] == nullDouble) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = String.valueOf(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

   /**
    * Converts a String array to a double array. A default null mask
    * is generated for any null entries or unparseable format.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(String[] array)
   {
      // Masked slots are left at 0.0 from array initialization, so check the mask before trusting
      // a zero.
      double[] result=new double[array.length];
      // Created only on the first masked entry, so the Result carries no mask when every string
      // parsed.
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   // Double.valueOf accepts surrounding whitespace, exponents, hex floats and the words NaN
	   // and Infinity, so " 1e3 " yields 1000.0 and "NaN" yields NaN without masking. Any other
	   // text it rejects lands in the catch below.
	   try {
	      // Double.valueOf throws NullPointerException, not NumberFormatException, on a null
	      // argument, so null entries have to be caught here before parsing.
	      if (array[i]==null)
	      {
                // The mask is sized to the whole source, one flag per string.
                if (nullMask==null)
                   nullMask=new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).doubleValue();
	      // The increment appears in both the try and the catch because a parse failure skips this
	      // line. Dropping either copy would stall the loop on the same index.
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a String array to a double array. The passed value is
    * used to determine if the source array contains a string which
    * corresponds to no data. A default null mask is generated for the
    * specified null value, null entries and unparseable format.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(String[] array, Object nullValue)
   {
      // Masked slots, including those equal to the null string, stay 0.0.
      double[] result=new double[array.length];
      // Resolved once before the loop. Each entry is compared to it with String.equals, so the
      // match is exact and case-sensitive.
      String nullAsString=getNullAsString(nullValue);
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   try {
	      // The null test must come first, because equals on a null entry would throw
	      // NullPointerException, which the catch does not handle. A match is masked even when the
	      // text would parse, so with a null string of "-999" that entry never becomes -999.0.
	      if ((array[i]==null) || (array[i].equals(nullAsString)))
	      {
                 if (nullMask==null)
                    nullMask=new NullMask(new Dimensions(array.length));
                 nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).doubleValue();
	      // A throw skips this line, which is why the catch carries its own increment.
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a PointFloat2 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat2[] array)
   {
       // Thrown unconditionally. As an Error it escapes catch blocks written for Exception.
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat2 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat2[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat3[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat3[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat4[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat4[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a double array to a Color array. All color components
    * take on the same value.
    * @param array Array to convert.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(double[] array)
   {
      // Each value is cast to float and passed to the float Color constructor, which requires
      // every component to lie in 0.0 to 1.0. A value such as 1.5 or -0.1 throws
      // IllegalArgumentException and aborts the whole conversion. 0.5 gives a grey with components
      // of 128.
      Color[] result=new Color[array.length];
      for (int i=0; i<array.length; i++)
      {
	 result[i]=new Color((float)array[i],(float)array[i],(float)array[i]);
      }
      // No mask is produced here, and every slot holds a Color.
      return new Result(result,null);
   }

   /**
    * Converts a double array to a Color array. All color components
    * take on the same value. The passed value is used to determine if the
    * source array contains a double which corresponds to no data. A
    * default null mask is generated for the specified null value.
    * If you do not want a null mask, use the equivalent convert method
    * which does not include the null value argument.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(double[] array, Object nullValue)
   {
      Color[] result=new Color[array.length];
      // Matched with ==, so a NaN null value never matches any entry, and 0.0 also matches -0.0.
      double nullAsDouble=getNullAsDouble(nullValue);
      NullMask nullMask=null;

      for (int i=0; i<array.length; i++)
      {
	 // The range check only runs in the else branch, so an out-of-range value equal to the null
	 // value is masked instead of throwing. Masked slots stay null in the Color array.
	 if (array[i]==nullAsDouble)
         {
            if (nullMask==null)
               nullMask=new NullMask(new Dimensions(array.length));
            nullMask.setNull(i,true);
         }
         else
            result[i]=new Color((float)array[i],(float)array[i],(float)array[i]);
      }
      return new Result(result,nullMask);
   }

   /**
    * Converts a Color array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(Color[] array)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a Color array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(Color[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a double array to a Date array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @return Result array containing the converted date array.
    */
   public static Result convertToDate(double[] array)
   {
      // Thrown before the array is read, so even an empty or null array fails here.
      throw new Error("Can't automatically convert from value to date");
   }

   /**
    * Converts a double array to a Date array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted date array.
    */
   public static Result convertToDate(double[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from value to date");
   }

   /**
    * Converts a Date array to a double array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(Date[] array)
   {
      throw new Error("Can't automatically convert from date to value");
   }

   /**
    * Converts a Date array to a double array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(Date[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from date to value");
   }

   /**
    * Converts a float array to a PointFloat2 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat2 array.
    */
   public static Result convertToPointFloat2(float[] array)
   {
      // Checked before allocation, since an odd length would leave a trailing component with no
      // partner. A zero-length array passes and yields an empty result.
      if ((array.length % 2) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat2 values to convert ");

      // Components are interleaved: point i takes array[2i] and array[2i+1], so {1,2,3,4} becomes
      // (1,2) and (3,4).
      int numElems=array.length/2;
      PointFloat2 result[]=new PointFloat2[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat2(array[2*i],array[(2*i)+1]);

      return new Result(result,null);
   }

   /**
    * Converts a float array to a PointFloat2 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat2 array.
    */
   public static Result convertToPointFloat2(float[] array, Object nullValue)
   {
      // Same length rule as the overload without a null value, and it is checked before the null
      // value is resolved.
      if ((array.length % 2) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat2 values to convert ");

      // Despite the name, this counts points, not scalars. For six floats it is 3, and the mask
      // below is sized to match.
      int numDimensions=array.length/2;
      PointFloat2 result[]=new PointFloat2[numDimensions];
      // Matched with float ==, so a NaN null value never masks anything.
      float nullAsFloat=getNullAsFloat(nullValue);
      NullMask nullMask=null;

      // A point is masked if any one component equals the null value. With null value 0 and input
      // {0,5,3,4}, point 0 is masked and left null, while point 1 becomes (3,4).
      for (int i=0; i<numDimensions; i++)
	if ((array[2*i]==nullAsFloat) ||
	    (array[(2*i)+1]==nullAsFloat))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat2(array[2*i],array[(2*i)+1]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a float array to a PointFloat3 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat3 array.
    */
   public static Result convertToPointFloat3(float[] array)
   {
      // The length must be a multiple of 3. Seven floats throw, while six give two points.
      if ((array.length % 3) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat3 values to convert ");

      // Point i takes array[3i] through array[3i+2].
      int numElems=array.length/3;
      PointFloat3 result[]=new PointFloat3[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat3(array[3*i],
				  array[(3*i)+1],
				  array[(3*i)+2]);

      return new Result(result,null);
   }

   /**
    * Converts a float array to a PointFloat3 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat3 array.
    */
   public static Result convertToPointFloat3(float[] array, Object nullValue)
   {
      if ((array.length % 3) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat3 values to convert ");

      // The number of points, that is length / 3. The mask is indexed by point, not by scalar.
      int numDimensions=array.length/3;
      PointFloat3 result[]=new PointFloat3[numDimensions];
      float nullAsFloat=getNullAsFloat(nullValue);
      NullMask nullMask=null;

      // Any single matching component masks the whole point and leaves its slot null.
      for (int i=0; i<numDimensions; i++)
	if ((array[3*i]==nullAsFloat) ||
	    (array[(3*i)+1]==nullAsFloat) ||
 	    (array[(3*i)+2]==nullAsFloat))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat3(array[3*i],
				     array[(3*i)+1],
				     array[(3*i)+2]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a float array to a PointFloat4 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat4 array.
    */
   public static Result convertToPointFloat4(float[] array)
   {
      // The length must be a multiple of 4. Eight floats give two points.
      if ((array.length % 4) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat4 values to convert ");

      // Point i takes array[4i] through array[4i+3].
      int numElems=array.length/4;
      PointFloat4 result[]=new PointFloat4[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat4(array[4*i],
				  array[(4*i)+1],
				  array[(4*i)+2],
				  array[(4*i)+3]);

      return new Result(result,null);
   }

   /**
    * Converts a float array to a PointFloat4 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat4 array.
    */
   public static Result convertToPointFloat4(float[] array, Object nullValue)
   {
      if ((array.length % 4) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat4 values to convert ");

      // The number of points, that is length / 4, which is also the mask size.
      int numDimensions=array.length/4;
      PointFloat4 result[]=new PointFloat4[numDimensions];
      float nullAsFloat=getNullAsFloat(nullValue);
      NullMask nullMask=null;

      // One matching component out of four masks the whole point, whose slot stays null.
      for (int i=0; i<numDimensions; i++)
	if ((array[4*i]==nullAsFloat) ||
	    (array[(4*i)+1]==nullAsFloat) ||
	    (array[(4*i)+2]==nullAsFloat) ||
	    (array[(4*i)+3]==nullAsFloat))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat4(array[4*i],
				     array[(4*i)+1],
				     array[(4*i)+2],
				     array[(4*i)+3]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a float array to a String array.
    * @param array Array to convert.
    * @return Result array containing the converted String array.
    */
   public static Result convertToString(float[] array)
   {
      // String.valueOf(float) gives the shortest decimal that identifies the float, so 0.1f yields
      // "0.1" and 1e10f yields "1.0E10".
      String[] result=new String[array.length];

      for (int i=0; i<array.length; i++)
	result[i]=String.valueOf(array[i]);

      // Never masked. NaN becomes the text "NaN" rather than a null entry.
      return new Result(result,null);
   }

   /**
    * Converts a float array to a String array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * value which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted String array.
    */
   public static Result convertToString(float[] array, Object nullValue)
   {
      String[] result=new String[array.length];
      // Matched with float ==, so NaN never matches, and 0.0 also matches -0.0.
      float nullAsFloat=getNullAsFloat(nullValue);
      NullMask nullMask=null;

      // Masked slots stay null in the String array.
      for (int i=0; i<array.length; i++)
	if (array[i]==nullAsFloat)
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(array.length));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=String.valueOf(array[i]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a String array to a float array. A default null mask
    * is generated for any null entries or unparseable format.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(String[] array)
   {
      // Masked slots stay 0.0f.
      float[] result=new float[array.length];
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   // Each entry is parsed as a double and then narrowed, so magnitudes beyond float range
	   // become infinite rather than masked. For example, "1e39" yields Infinity.
	   try {
	      if (array[i]==null)
	      {
                 if (nullMask==null)
                    nullMask=new NullMask(new Dimensions(array.length));
                 nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).floatValue();
	      // A throw skips this increment, and the catch supplies it instead.
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a String array to a float array. The passed value is
    * used to determine if the source array contains a string which
    * corresponds to no data. A default null mask is generated for the
    * specified null value, null entries and unparseable format.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(String[] array, Object nullValue)
   {
      float[] result=new float[array.length];
      // Compared exactly with equals. Entries that differ only in whitespace or case are not
      // treated as the null string and go on to parsing.
      String nullAsString=getNullAsString(nullValue);
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   try {
	      // The null check guards the equals call. A null entry reaching equals would throw
	      // NullPointerException, which is not caught.
	      if ((array[i]==null) || (array[i].equals(nullAsString)))
	      {
                 if (nullMask==null)
                    nullMask=new NullMask(new Dimensions(array.length));
                 nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).floatValue();
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a PointFloat2 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat2[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat2 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat2[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat3[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat3[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat4[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat4[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a float array to a Color array. All color components
    * take on the same value.
    * @param array Array to convert.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(float[] array)
   {
      // Passed straight to the float Color constructor, so each value must lie in 0.0 to 1.0 or
      // the call throws IllegalArgumentException. For example, 1.0f gives white.
      Color[] result=new Color[array.length];
      for (int i=0; i<array.length; i++)
      {
	 result[i]=new Color(array[i],array[i],array[i]);
      }
      return new Result(result,null);
   }

   /**
    * Converts a float array to a Color array. All color components
    * take on the same value. The passed value is used to determine if the
    * source array contains a float which corresponds to no data. A
    * default null mask is generated for the specified null value.
    * If you do not want a null mask, use the equivalent convert method
    * which does not include the null value argument.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(float[] array, Object nullValue)
   {
      Color[] result=new Color[array.length];
      float nullAsFloat=getNullAsFloat(nullValue);
      NullMask nullMask=null;

      for (int i=0; i<array.length; i++)
      {
	 // Only unmasked entries reach the Color constructor, so an out-of-range null value is masked
	 // rather than rejected. Masked slots stay null.
	 if (array[i]==nullAsFloat)
         {
            if (nullMask==null)
               nullMask=new NullMask(new Dimensions(array.length));
            nullMask.setNull(i,true);
         }
         else
            result[i]=new Color(array[i],array[i],array[i]);
      }
      return new Result(result,nullMask);
   }

   /**
    * Converts a Color array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(Color[] array)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a Color array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(Color[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a float array to a Date array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @return Result array containing the converted date array.
    */
   public static Result convertToDate(float[] array)
   {
      throw new Error("Can't automatically convert from value to date");
   }

   /**
    * Converts a float array to a Date array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted date array.
    */
   public static Result convertToDate(float[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from value to date");
   }

   /**
    * Converts a Date array to a float array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(Date[] array)
   {
      throw new Error("Can't automatically convert from date to value");
   }

   /**
    * Converts a Date array to a float array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(Date[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from date to value");
   }

   /**
    * Converts a long array to a PointFloat2 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat2 array.
    */
   public static Result convertToPointFloat2(long[] array)
   {
      // The same layout rule as the float overload applies: even length, with point i taken from
      // array[2i] and array[2i+1].
      if ((array.length % 2) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat2 values to convert ");

      int numElems=array.length/2;
      PointFloat2 result[]=new PointFloat2[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat2(array[2*i],array[(2*i)+1]);

      return new Result(result,null);
   }

   /**
    * Converts a long array to a PointFloat2 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat2 array.
    */
   public static Result convertToPointFloat2(long[] array, Object nullValue)
   {
      if ((array.length % 2) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat2 values to convert ");

      int numDimensions=array.length/2;
      PointFloat2 result[]=new PointFloat2[numDimensions];
      // Compared as an exact long value, so there is no NaN or signed-zero case here.
      long nullAsLong=getNullAsLong(nullValue);
      NullMask nullMask=null;

      // One matching component masks the whole point. With null value -1 and input {-1,2,3,4}, the
      // mask has two flags with point 0 set, and only point 1 is built.
      for (int i=0; i<numDimensions; i++)
	if ((array[2*i]==nullAsLong) ||
	    (array[(2*i)+1]==nullAsLong))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat2(array[2*i],array[(2*i)+1]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a long array to a PointFloat3 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat3 array.
    */
   public static Result convertToPointFloat3(long[] array)
   {
      // The length must be a multiple of 3, and a zero-length array yields an empty result.
      if ((array.length % 3) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat3 values to convert ");

      int numElems=array.length/3;
      PointFloat3 result[]=new PointFloat3[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat3(array[3*i],
				  array[(3*i)+1],
				  array[(3*i)+2]);

      return new Result(result,null);
   }

   /**
    * Converts a long array to a PointFloat3 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat3 array.
    */
   public static Result convertToPointFloat3(long[] array, Object nullValue)
   {
      if ((array.length % 3) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat3 values to convert ");

      // The number of points, that is length / 3, which is also the mask size.
      int numDimensions=array.length/3;
      PointFloat3 result[]=new PointFloat3[numDimensions];
      long nullAsLong=getNullAsLong(nullValue);
      NullMask nullMask=null;

      // Any one of the three components equal to the null value masks the point.
      for (int i=0; i<numDimensions; i++)
	if ((array[3*i]==nullAsLong) ||
	    (array[(3*i)+1]==nullAsLong) ||
 	    (array[(3*i)+2]==nullAsLong))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat3(array[3*i],
				     array[(3*i)+1],
				     array[(3*i)+2]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a long array to a PointFloat4 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat4 array.
    */
   public static Result convertToPointFloat4(long[] array)
   {
      // The length must be a multiple of 4. Point i takes array[4i] through array[4i+3].
      if ((array.length % 4) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat4 values to convert ");

      int numElems=array.length/4;
      PointFloat4 result[]=new PointFloat4[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat4(array[4*i],
				  array[(4*i)+1],
				  array[(4*i)+2],
				  array[(4*i)+3]);

      return new Result(result,null);
   }

   /**
    * Converts a long array to a PointFloat4 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat4 array.
    */
   public static Result convertToPointFloat4(long[] array, Object nullValue)
   {
      if ((array.length % 4) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat4 values to convert ");

      // The number of points, that is length / 4, which is also the mask size.
      int numDimensions=array.length/4;
      PointFloat4 result[]=new PointFloat4[numDimensions];
      long nullAsLong=getNullAsLong(nullValue);
      NullMask nullMask=null;

      // Any one of the four components equal to the null value masks the point and leaves its slot
      // null.
      for (int i=0; i<numDimensions; i++)
	if ((array[4*i]==nullAsLong) ||
	    (array[(4*i)+1]==nullAsLong) ||
	    (array[(4*i)+2]==nullAsLong) ||
	    (array[(4*i)+3]==nullAsLong))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat4(array[4*i],
				     array[(4*i)+1],
				     array[(4*i)+2],
				     array[(4*i)+3]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a long array to a String array.
    * @param array Array to convert.
    * @return Result array containing the converted String array.
    */
   public static Result convertToString(long[] array)
   {
      // String.valueOf(long) gives plain decimal digits with a leading minus when negative, so -42
      // yields "-42". No mask is produced.
      String[] result=new String[array.length];

      for (int i=0; i<array.length; i++)
	result[i]=String.valueOf(array[i]);

      return new Result(result,null);
   }

   /**
    * Converts a long array to a String array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * value which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted String array.
    */
   public static Result convertToString(long[] array, Object nullValue)
   {
      String[] result=new String[array.length];
      // Each entry is compared to this exact long value. Masked slots stay null in the String
      // array.
      long nullAsLong=getNullAsLong(nullValue);
      NullMask nullMask=null;

      for (int i=0; i<array.length; i++)
	if (array[i]==nullAsLong)
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(array.length));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=String.valueOf(array[i]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a String array to a long array. A default null mask
    * is generated for any null entries or unparseable format.
    * @param array Array to convert.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(String[] array)
   {
      // Masked slots stay 0.
      long[] result=new long[array.length];
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   // Entries are parsed through Double, so decimal and exponent forms are accepted and
	   // truncated toward zero: "2.9" gives 2, "-2.9" gives -2 and "1e3" gives 1000. "NaN" gives
	   // 0, and out-of-range values clamp to Long.MIN_VALUE or Long.MAX_VALUE, none of them
	   // masked. Above 2^53 precision is lost, so "9007199254740993" gives 9007199254740992.
	   try {
	      if (array[i]==null)
	      {
                 if (nullMask==null)
                    nullMask=new NullMask(new Dimensions(array.length));
                 nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).longValue();
	      // A throw skips this line, so the catch must advance the index itself.
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a String array to a long array. The passed value is
    * used to determine if the source array contains a string which
    * corresponds to no data. A default null mask is generated for the
    * specified null value, null entries and unparseable format.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(String[] array, Object nullValue)
   {
      long[] result=new long[array.length];
      // Matched with equals before any parsing, so a null string such as "0" masks that entry even
      // though it would parse.
      String nullAsString=getNullAsString(nullValue);
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   try {
	      // The null test must precede equals, since a NullPointerException here is not caught.
	      if ((array[i]==null) || (array[i].equals(nullAsString)))
	      {
                 if (nullMask==null)
                    nullMask=new NullMask(new Dimensions(array.length));
                 nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).longValue();
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a PointFloat2 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat2[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat2 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat2[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat3[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat3[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat4[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat4[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a long array to a Color array. All color components
    * take on the same value.
    * @param array Array to convert.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(long[] array)
   {
      // Color has no long constructor, and long does not narrow to int implicitly, so the values
      // widen to float and the float constructor is chosen. Its 0.0 to 1.0 range means only 0 and
      // 1 are accepted, and 255 throws IllegalArgumentException.
      Color[] result=new Color[array.length];
      for (int i=0; i<array.length; i++)
      {
	 result[i]=new Color(array[i],array[i],array[i]);
      }
      return new Result(result,null);
   }

   /**
    * Converts a long array to a Color array. All color components
    * take on the same value. The passed value is used to determine if the
    * source array contains a long which corresponds to no data. A
    * default null mask is generated for the specified null value.
    * If you do not want a null mask, use the equivalent convert method
    * which does not include the null value argument.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(long[] array, Object nullValue)
   {
      Color[] result=new Color[array.length];
      // Each entry is compared to this exact long value.
      long nullAsLong=getNullAsLong(nullValue);
      NullMask nullMask=null;

      for (int i=0; i<array.length; i++)
      {
	 // Only unmasked values reach the Color constructor, so a null value outside 0 to 1 is masked
	 // rather than rejected. Masked slots stay null.
	 if (array[i]==nullAsLong)
         {
            if (nullMask==null)
               nullMask=new NullMask(new Dimensions(array.length));
            nullMask.setNull(i,true);
         }
         else
            result[i]=new Color(array[i],array[i],array[i]);
      }
      return new Result(result,nullMask);
   }

   /**
    * Converts a Color array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(Color[] array)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a Color array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(Color[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

        //-------------------------------------------------------------------------
    /**
     * Convert a long[] array to a Date array. This is not supported and
     *  always throws an Error.
     * @return The result object.
     */
    public static Result convertToDate(long[] from)
    {
        // This throws java.lang.Error rather than an Exception, so callers that catch only
        // Exception will not intercept it. Every unsupported conversion pair in this class fails
        // the same way.
        throw new Error("Can't automatically convert from value to date");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert a long[] array to a Date array. This is not supported and
     *  always throws an Error.
     * @param from The object to convert.
     * @param nullValue the value to be considered null.
     * @return The result object.
     */
    public static Result convertToDate(long[] from,
            Object nullValue)
    {
        throw new Error("Can't automatically convert from value to date");
    }

    //-------------------------------------------------------------------------

    //-------------------------------------------------------------------------
    /**
     * Convert a Date[] array to a long[] array. This is not supported and
     *  always throws an Error.
     * @param from The object to convert.
     * @return The result object.
     */
    public static Result convertToLong(Date[] from)
    {
        throw new Error("Can't automatically convert from date to value");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert a Date[] array to a long[] array. This is not supported and
     *  always throws an Error.
     * @param from The object to convert.
     * @param nullValue the value to be considered null.
     * @return The result object.
     */
    public static Result convertToLong(Date[] from, Object nullValue)
    {
        throw new Error("Can't automatically convert from date to value");
    }

    //-------------------------------------------------------------------------

    /**
     * Convert int array to a PointFloat2 array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToPointFloat2(int[] from)
    {
        // The input must split into whole pairs. For example, length 6 gives 3 points, while
        // length 7 throws an Error before any work is done. An empty array passes and gives an
        // empty result with a null mask.
        if (from.length % 2 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
        }
        int dim = from.length / 2;
        PointFloat2[] to = new PointFloat2[dim];
        for (int i = 0; i < dim; i++)
        {
            // Tuple i takes components from[2i] and from[2i+1]. For example, i = 2 uses indices 4
            // and 5.
            to[i] = new PointFloat2(from[2 * i], from[2 * i + 1]);
        }
        return new Result(to, null);
    }

    /**
     * Convert int array to a PointFloat2 array. Note if an entry in the set of from data
     *   is null then the entire entry in the to data is null.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToPointFloat2(int[] from,
            Object nullValue)
    {
        if (from.length % 2 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
        }
        int dim = from.length / 2;
        PointFloat2[] to = new PointFloat2[dim];
        // The null value is converted once, before the loop, so each component is compared as a
        // plain int.
        int convertedNullValue = ArrayConvert.getNullAsInt(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < dim; i++)
        {
            // A tuple is null if any one of its components equals the null value. A null tuple's
            // slot in the result array is left at its default null instead of being built. Its
            // mask bit is set at the tuple index i, not at a scalar index.
            if (from[i*2] == convertedNullValue || from[i*2+1] == convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    // The mask is created only when the first null is found, so Result carries a
                    // null mask when every tuple is valid. It is sized to dim, the number of
                    // tuples, because it describes the output array rather than the input.
                    tempNullMask = new NullMask(new Dimensions(dim));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                to[i] = new PointFloat2(from[2 * i], from[2 * i + 1]);
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert int array to a PointFloat3 array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToPointFloat3(int[] from)
    {
        if (from.length % 3 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
        }
        int dim = from.length / 3;
        PointFloat3[] to = new PointFloat3[dim];
        for (int i = 0; i < dim; i++)
        {
            // Tuple i takes components from[3i] through from[3i+2]. For example, i = 2 uses
            // indices 6, 7 and 8.
            to[i] = new PointFloat3(from[3 *i], from[3 *i + 1], from[3 * i + 2]);
        }
        return new Result(to, null);
    }

    /**
     * Convert int array to a PointFloat3 array. Note if an entry in the set of from data
     *   is null then the entire entry in the to data is null.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToPointFloat3(int[] from,
            Object nullValue)
    {
        if (from.length % 3 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
        }
        int dim = from.length / 3;
        PointFloat3[] to = new PointFloat3[dim];
        int convertedNullValue = ArrayConvert.getNullAsInt(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < dim; i++)
        {
            // One component matching the null value is enough to drop all three components of the
            // tuple.
            if (from[i * 3] == convertedNullValue || from[i * 3 + 1] == convertedNullValue 
                    || from[i * 3 + 2] == convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(dim));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                to[i] = new PointFloat3(from[3 * i], from[3 * i + 1], from[3 * i + 2]);
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert int array to a PointFloat4 array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToPointFloat4(int[] from)
    {
        if (from.length % 4 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
        }
        int dim = from.length / 4;
        PointFloat4[] to = new PointFloat4[dim];
        for (int i = 0; i < dim; i++)
        {
            // Tuple i takes components from[4i] through from[4i+3]. For example, i = 1 uses
            // indices 4 to 7.
            to[i] = new PointFloat4(from[4 * i], 
                        from[4 * i + 1], 
                        from[4 * i + 2], 
                        from[4 * i + 3]);
        }
        return new Result(to, null);
    }

    /**
     * Convert int array to a PointFloat4 array. Note if an entry in the set of from data
     *   is null then the entire entry in the to data is null.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToPointFloat4(int[] from,
            Object nullValue)
    {
        if (from.length % 4 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
        }
        int dim = from.length / 4;
        PointFloat4[] to = new PointFloat4[dim];
        int convertedNullValue = ArrayConvert.getNullAsInt(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < dim; i++)
        {
            // One component matching the null value is enough to drop all four components of the
            // tuple.
            if (from[i * 4] == convertedNullValue || from[i * 4 + 1] == convertedNullValue 
                    || from[i * 4 + 2] == convertedNullValue || from[i * 4 + 3] == convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(dim));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                to[i] = new PointFloat4(from[4 * i], from[4 * i + 1], from[4 * i + 2],
                        from[4 * i + 3]);
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert int array to a string array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToString(int[] from)
    {
        String to[];
        to = new String[from.length];
        for (int i = 0; i < from.length; i++)
        {
            // String.valueOf renders the decimal form, so -5 gives "-5". Passing these strings
            // back through convertToInt restores the same values.
            to[i] = String.valueOf(from[i]);
        }
        return new Result(to, null);
    }
    
    /**
     * Convert int array to a String array. Note if an entry in the set of from data
     *   is null then the entire entry in the to data is null.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToString(int[] from,
            Object nullValue)
    {
        String to[];
        to = new String[from.length];
        int convertedNullValue = ArrayConvert.getNullAsInt(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < from.length; i++)
        {
            // Scalar entries are matched one at a time, so only the matching entry is masked and
            // its string slot stays null.
            if (from[i] == convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    // Scalar-to-string conversion is one to one, so here the mask is sized to
                    // from.length rather than to a tuple count.
                    tempNullMask = new NullMask(new Dimensions(from.length));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                to[i] = String.valueOf(from[i]);
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert string array to an int array.
     * @param from string array containing string representations of the desired values
     * @return the int array.
     */
    public static Result convertToInt(String[] from)
    {
        // Entries that turn out null or unparsable keep the default 0 in this array, so the mask,
        // not the value, is what tells them apart from a real 0.
        int to[] = new int[from.length];
        NullMask tempNullMask = null;
        // The outer loop only exists to restart the inner loop after a parse failure. One
        // unparsable string therefore marks just its own entry null, and the rest of the array is
        // still converted instead of the whole call failing. The outer loop ends when the inner
        // loop reaches from.length without throwing.
        for (int i = 0; i < from.length;)
        {
            try
            {
                for (; i < from.length; i++)
                {
                    // A null string is checked before parsing because Double.valueOf(null) throws
                    // NullPointerException, which the catch below would not handle.
                    if (from[i] == null)
                    {
                        if (tempNullMask == null)
                        {
                            tempNullMask = new NullMask(new Dimensions(from.length));
                        }
                        tempNullMask.setNull(i, true);
                    } 
                    else
                    {
                        // Parsing goes through Double so decimal and exponent forms are accepted.
                        // Double.valueOf trims surrounding whitespace. intValue then truncates
                        // toward zero and clamps to the int range. For example, "3.7" gives 3,
                        // "-2.9" gives -2, "1e3" gives 1000, "1e20" gives Integer.MAX_VALUE and
                        // "NaN" gives 0. Text Double cannot parse, such as "" or "abc", throws
                        // NumberFormatException and is caught below.
                        Double dTemp = Double.valueOf(from[i]);
                        to[i] = dTemp.intValue();
                    }
                }
            } catch (NumberFormatException e)
            {
                // an unparsable entry is marked null and conversion resumes after it
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(from.length));
                }
                tempNullMask.setNull(i, true);
                // The exception leaves the inner loop before its own i++ runs, so this increment
                // is what moves past the bad entry. Without it the inner loop would restart at the
                // same index, throw again, and never finish.
                i++;
            }
        }
        return new Result(to, tempNullMask);
    }

    /**
     * Convert string array to an int array.
     * @param from string array containing string representations of the desired values
     * @param nullValue the value that denote a null entry
     * @return the int array.
     */
    public static Result convertToInt(String[] from, Object nullValue)
    {
        int to[] = new int[from.length];
        // The null value is converted to text once, before the loop, so each entry needs only a
        // single string comparison.
        String nullVal = ArrayConvert.getNullAsString(nullValue);
        NullMask tempNullMask = null;        
        
        for (int i = 0; i < from.length;)
        {
            try
            {
                for (; i < from.length; i++)
                {
                    // The null value is matched as exact text through String.equals, so "1.0" and
                    // "1" are different strings even though they parse to the same number. A
                    // string that equals nullVal is never parsed. Leading or trailing spaces make
                    // a string fail to match nullVal.
                    if ((from[i] == null) || (from[i].equals(nullVal)))
                    {
                        if (tempNullMask == null)
                        {
                            tempNullMask = new NullMask(new Dimensions(from.length));
                        }
                        tempNullMask.setNull(i, true);
                    } 
                    else
                    {
                        Double dTemp = Double.valueOf(from[i]);
                        to[i] = dTemp.intValue();
                    }
                }
            } catch (NumberFormatException e)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(from.length));
                }
                tempNullMask.setNull(i, true);
                i++;
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert PointFloat2 array to an int array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @return the destination array
     */
    public static Result convertToInt(PointFloat2[] from)
    {
        // Vector to scalar conversion is refused whatever the contents, including an empty array.
        // The nullValue overloads fail the same way.
        throw new Error("Can't automatically convert from vector to scalar");
    }

    /**
     * Convert PointFloat2 array to an array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToInt(PointFloat2[] from,
            Object nullValue)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert PointFloat3 array to an int array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @return the destination array
     */
    public static Result convertToInt(PointFloat3[] from)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    /**
     * Convert PointFloat3 array to an array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToInt(PointFloat3[] from,
            Object nullValue)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert PointFloat4 array to an int array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @return the destination array
     */
    public static Result convertToInt(PointFloat4[] from)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    /**
     * Convert PointFloat4 array to an array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToInt(PointFloat4[] from,
            Object nullValue)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert int array to a Color array, using each value for all three
     *   colour components.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToColor(int[] from)
    {
        Color to[];
        to = new Color[from.length];

        for (int i = 0; i < from.length; i++)
        {
            // java.awt.Color's float constructor only accepts components from 0.0 to 1.0 and
            // throws IllegalArgumentException otherwise. As a result, only input values 0 and 1
            // convert here. 0 gives black and 1 gives white, and any other value stops the whole
            // conversion.
            to[i] = new Color((float) from[i], (float) from[i], (float) from[i]);
        }
        return new Result(to, null);
    }

    /**
     * Convert int array to a Color array, using each value for all three
     *   colour components.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToColor(int[] from,
            Object nullValue)
    {
        Color to[];
        to = new Color[from.length];

        int convertedNullValue = ArrayConvert.getNullAsInt(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < from.length; i++)
        {
            if (from[i] ==  convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(from.length));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                // The same 0.0 to 1.0 component range applies here. Entries equal to the null
                // value are skipped before this point, so they cannot cause that exception.
                to[i] = new Color((float) from[i], (float) from[i], (float) from[i]);
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert Color array to an int array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToInt(Color[] from)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    /**
     * Convert Color array to an int array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToInt(Color[] from,
            Object nullValue)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert an int[] array to a Date array. This is not supported and
     *  always throws an Error.
     * @return The result object.
     */
    public static Result convertToDate(int[] from)
    {
        throw new Error("Can't automatically convert from value to date");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert an int[] array to a Date array. This is not supported and
     *  always throws an Error.
     * @param from The object to convert.
     * @param nullValue the value to be considered null.
     * @return The result object.
     */
    public static Result convertToDate(int[] from,
            Object nullValue)
    {
        throw new Error("Can't automatically convert from value to date");
    }

    //-------------------------------------------------------------------------

    //-------------------------------------------------------------------------
    /**
     * Convert a Date[] array to an int[] array. This is not supported and
     *  always throws an Error.
     * @param from The object to convert.
     * @return The result object.
     */
    public static Result convertToInt(Date[] from)
    {
        throw new Error("Can't automatically convert from date to value");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert a Date[] array to an int[] array. This is not supported and
     *  always throws an Error.
     * @param from The object to convert.
     * @param nullValue the value to be considered null.
     * @return The result object.
     */
    public static Result convertToInt(Date[] from, Object nullValue)
    {
        throw new Error("Can't automatically convert from date to value");
    }

    //-------------------------
    // short code
    //-------------------------

    /**
     * Convert short array to a PointFloat2 array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToPointFloat2(short[] from)
    {
        if (from.length % 2 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
        }
        int dim = from.length / 2;
        PointFloat2[] to = new PointFloat2[dim];
        for (int i = 0; i < dim; i++)
        {
            to[i] = new PointFloat2(from[2 * i], from[2 * i + 1]);
        }
        return new Result(to, null);
    }

    /**
     * Convert short array to a PointFloat2 array. Note if an entry in the set of from data
     *   is null then the entire entry in the to data is null.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToPointFloat2(short[] from,
            Object nullValue)
    {
        if (from.length % 2 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
        }
        int dim = from.length / 2;
        PointFloat2[] to = new PointFloat2[dim];
        // The short null value is compared against short components. Both sides are promoted to
        // int for the comparison, so only equal short values match.
        short convertedNullValue = ArrayConvert.getNullAsShort(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < dim; i++)
        {
            if (from[i*2] == convertedNullValue || from[i*2+1] == convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(dim));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                to[i] = new PointFloat2(from[i* 2], from[i* 2 + 1]);
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert short array to a PointFloat3 array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToPointFloat3(short[] from)
    {
        if (from.length % 3 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
        }
        int dim = from.length / 3;
        PointFloat3[] to = new PointFloat3[dim];
        for (int i = 0; i < dim; i++)
        {
            to[i] = new PointFloat3(from[3 *i], from[3 *i + 1], from[3 * i + 2]);
        }
        return new Result(to, null);
    }

    /**
     * Convert short array to a PointFloat3 array. Note if an entry in the set of from data
     *   is null then the entire entry in the to data is null.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToPointFloat3(short[] from,
            Object nullValue)
    {
        if (from.length % 3 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
        }
        int dim = from.length / 3;
        PointFloat3[] to = new PointFloat3[dim];
        short convertedNullValue = ArrayConvert.getNullAsShort(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < dim; i++)
        {
            if (from[i * 3] == convertedNullValue || from[i * 3 + 1] == convertedNullValue 
                    || from[i * 3 + 2] == convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(dim));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                to[i] = new PointFloat3(from[3 * i], from[3 * i + 1], from[3 * i + 2]);
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert short array to a PointFloat4 array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToPointFloat4(short[] from)
    {
        if (from.length % 4 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
        }
        int dim = from.length / 4;
        PointFloat4[] to = new PointFloat4[dim];
        for (int i = 0; i < dim; i++)
        {
            to[i] = new PointFloat4(from[4 * i], 
                        from[4 * i + 1], 
                        from[4 * i + 2], 
                        from[4 * i + 3]);
        }
        return new Result(to, null);
    }

    /**
     * Convert short array to a PointFloat4 array. Note if an entry in the set of from data
     *   is null then the entire entry in the to data is null.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToPointFloat4(short[] from,
            Object nullValue)
    {
        if (from.length % 4 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
        }
        int dim = from.length / 4;
        PointFloat4[] to = new PointFloat4[dim];
        short convertedNullValue = ArrayConvert.getNullAsShort(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < dim; i++)
        {
            if (from[i * 4] == convertedNullValue || from[i * 4 + 1] == convertedNullValue 
                    || from[i * 4 + 2] == convertedNullValue || from[i * 4 + 3] == convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(dim));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                to[i] = new PointFloat4(from[4 * i], from[4 * i + 1], from[4 * i + 2],
                        from[4 * i + 3]);
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert short array to a string array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToString(short[] from)
    {
        String to[];
        to = new String[from.length];
        for (int i = 0; i < from.length; i++)
        {
            to[i] = String.valueOf(from[i]);
        }
        return new Result(to, null);
    }
    
    /**
     * Convert short array to a String array. Note if an entry in the set of from data
     *   is null then the entire entry in the to data is null.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToString(short[] from,
            Object nullValue)
    {
        String to[];
        to = new String[from.length];
        short convertedNullValue = ArrayConvert.getNullAsShort(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < from.length; i++)
        {
            if (from[i] == convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(from.length));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                to[i] = String.valueOf(from[i]);
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert string array to an short array.
     * @param from string array containing string representations of the desired values
     * @return the short array.
     */
    public static Result convertToShort(String[] from)
    {
        // Entries that turn out null or unparsable keep the default 0 in this array, so the mask,
        // not the value, is what tells them apart from a real 0.
        short to[] = new short[from.length];
        NullMask tempNullMask = null;
        for (int i = 0; i < from.length;)
        {
            try
            {
                for (; i < from.length; i++)
                {
                    if (from[i] == null)
                    {
                        if (tempNullMask == null)
                        {
                            tempNullMask = new NullMask(new Dimensions(from.length));
                        }
                        tempNullMask.setNull(i, true);
                    } 
                    else
                    {
                        Double dTemp = Double.valueOf(from[i]);
                        // shortValue narrows the parsed double through int to short, which wraps
                        // rather than clamps. For example, "70000" gives 70000 as an int, which
                        // becomes 70000 - 65536 = 4464 as a short. Values from -32768 to 32767
                        // keep their truncated value, so "12.9" gives 12.
                        to[i] = dTemp.shortValue();
                    }
                }
            } catch (NumberFormatException e)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(from.length));
                }
                tempNullMask.setNull(i, true);
                i++;
            }
        }
        return new Result(to, tempNullMask);
    }

    /**
     * Convert string array to an short array.
     * @param from string array containing string representations of the desired values
     * @param nullValue the value that denote a null entry
     * @return the short array.
     */
    public static Result convertToShort(String[] from, Object nullValue)
    {
        short to[] = new short[from.length];
        // The null value is converted to text once, before the loop, so each entry needs only a
        // single string comparison.
        String nullVal = ArrayConvert.getNullAsString(nullValue);
        NullMask tempNullMask = null;        
        
        for (int i = 0; i < from.length;)
        {
            try
            {
                for (; i < from.length; i++)
                {
                    if ((from[i] == null) || (from[i].equals(nullVal)))
                    {
                        if (tempNullMask == null)
                        {
                            tempNullMask = new NullMask(new Dimensions(from.length));
                        }
                        tempNullMask.setNull(i, true);
                    } 
                    else
                    {
                        Double dTemp = Double.valueOf(from[i]);
                        to[i] = dTemp.shortValue();
                    }
                }
            } catch (NumberFormatException e)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(from.length));
                }
                tempNullMask.setNull(i, true);
                i++;
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert PointFloat2 array to an short array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @return the destination array
     */
    public static Result convertToShort(PointFloat2[] from)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    /**
     * Convert PointFloat2 array to an array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToShort(PointFloat2[] from,
            Object nullValue)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert PointFloat3 array to an short array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @return the destination array
     */
    public static Result convertToShort(PointFloat3[] from)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    /**
     * Convert PointFloat3 array to an array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToShort(PointFloat3[] from,
            Object nullValue)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert PointFloat4 array to an short array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @return the destination array
     */
    public static Result convertToShort(PointFloat4[] from)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    /**
     * Convert PointFloat4 array to an array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert (2D, 3D, or 4D)
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToShort(PointFloat4[] from,
            Object nullValue)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert short array to a Color array, using each value for all three
     *   colour components.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToColor(short[] from)
    {
        Color to[];
        to = new Color[from.length];

        for (int i = 0; i < from.length; i++)
        {
            to[i] = new Color((float) from[i], (float) from[i], (float) from[i]);
        }
        return new Result(to, null);
    }

    /**
     * Convert short array to a Color array, using each value for all three
     *   colour components.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToColor(short[] from,
            Object nullValue)
    {
        Color to[];
        to = new Color[from.length];

        short convertedNullValue = ArrayConvert.getNullAsShort(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < from.length; i++)
        {
            // Only the matching entry is masked. Its Color slot stays null and is never passed to
            // the Color constructor.
            if (from[i] ==  convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(from.length));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                to[i] = new Color((float) from[i], (float) from[i], (float) from[i]);
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert Color array to an short array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToShort(Color[] from)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    /**
     * Convert Color array to an short array, This cannot be done
     *   perform a convertion on a vector array.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToShort(Color[] from,
            Object nullValue)
    {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert a short[] array to a Date array. This is not supported and
     *  always throws an Error.
     * @return The result object.
     */
    public static Result convertToDate(short[] from)
    {
        throw new Error("Can't automatically convert from value to date");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert a short[] array to a Date array. This is not supported and
     *  always throws an Error.
     * @param from The object to convert.
     * @param nullValue the value to be considered null.
     * @return The result object.
     */
    public static Result convertToDate(short[] from,
            Object nullValue)
    {
        throw new Error("Can't automatically convert from value to date");
    }

    //-------------------------------------------------------------------------

    //-------------------------------------------------------------------------
    /**
     * Convert a Date[] array to a short[] array. This is not supported and
     *  always throws an Error.
     * @param from The object to convert.
     * @return The result object.
     */
    public static Result convertToShort(Date[] from)
    {
        throw new Error("Can't automatically convert from date to value");
    }

    //-------------------------------------------------------------------------
    /**
     * Convert a Date[] array to a short[] array. This is not supported and
     *  always throws an Error.
     * @param from The object to convert.
     * @param nullValue the value to be considered null.
     * @return The result object.
     */
    public static Result convertToShort(Date[] from, Object nullValue)
    {
        throw new Error("Can't automatically convert from date to value");
    }
        
    //-------------------------------------------------------------------------

    /**
     * Convert byte array to a PointFloat2 array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToPointFloat2(byte[] from)
    {
        if (from.length % 2 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
        }
        int dim = from.length / 2;
        PointFloat2[] to = new PointFloat2[dim];
        for (int i = 0; i < dim; i++)
        {
            to[i] = new PointFloat2(from[2 * i], from[2 * i + 1]);
        }
        return new Result(to, null);
    }

    /**
     * Convert byte array to a PointFloat2 array. Note if an entry in the set of from data
     *   is null then the entire entry in the to data is null.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToPointFloat2(byte[] from,
            Object nullValue)
    {
        if (from.length % 2 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
        }
        int dim = from.length / 2;
        PointFloat2[] to = new PointFloat2[dim];
        // The byte null value is compared against byte components. Both sides are promoted to int
        // for the comparison, so only equal byte values match.
        byte convertedNullValue = ArrayConvert.getNullAsByte(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < dim; i++)
        {
            if (from[i*2] == convertedNullValue || from[i*2+1] == convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(dim));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                to[i] = new PointFloat2(from[i* 2], from[i* 2 + 1]);
            }
        }
        return new Result(to, tempNullMask);
    }

    //-------------------------------------------------------------------------
    /**
     * Convert byte array to a PointFloat3 array.
     * @param from array to convert
     * @return the destination array
     */
    public static Result convertToPointFloat3(byte[] from)
    {
        if (from.length % 3 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
        }
        int dim = from.length / 3;
        PointFloat3[] to = new PointFloat3[dim];
        for (int i = 0; i < dim; i++)
        {
            to[i] = new PointFloat3(from[3 *i], from[3 *i + 1], from[3 * i + 2]);
        }
        return new Result(to, null);
    }

    /**
     * Convert byte array to a PointFloat3 array. Note if an entry in the set of from data
     *   is null then the entire entry in the to data is null.
     * @param from array to convert
     * @param nullValue scalar value in from data that is considered a null entry
     * @return the destination array
     */
    public static Result convertToPointFloat3(byte[] from,
            Object nullValue)
    {
        if (from.length % 3 != 0)
        {
            throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
        }
        int dim = from.length / 3;
        PointFloat3[] to = new PointFloat3[dim];
        byte convertedNullValue = ArrayConvert.getNullAsByte(nullValue);
        NullMask tempNullMask = null;
        for (int i = 0; i < dim; i++)
        {
            if (from[i * 3] == convertedNullValue || from[i * 3 + 1] == convertedNullValue 
                    || from[i * 3 + 2] == convertedNullValue)
            {
                if (tempNullMask == null)
                {
                    tempNullMask = new NullMask(new Dimensions(dim));
                }
                tempNullMask.setNull(i, true);
            } 
            else
            {
                to[i] = new PointFloat3(from[3 * i], from[3 * i + 1], from[3 * i + 2]);
            }
        }
        return new Result(to, tempNullMask);
    }

/*****************************************************************************************************************************************************
 ARRAY CONVERTERS
 *****************************************************************************************************************************************************/
/*****************************************************************************************************************************
 Convert byte[] array to another type of array
 ******************************************************************************************************************************/
    // copy assuming nulls are not an issue, so don't process the null value
    public static Result convertToPointFloat4(byte[] array) {
        // Every four bytes become one point, so a length that isn't a multiple of 4 is rejected
        // before anything is allocated. The result is never partial.
        if( array.length%4 != 0 )
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert " );

        // For example, 8 bytes give 2 points, and point 1 is built from bytes 4 to 7. An empty
        // array gives an empty result.
        int newLength = array.length/4;
        PointFloat4 newArray[] = new PointFloat4[newLength];

        for( int i = 0; i < newLength; i++ ) {
            // The bytes are passed in order as the four components of the point. No element is
            // ever masked here, so the returned mask is always null.
            newArray[i] = new PointFloat4( array[i*4], array[i*4+1], array[i*4+2], array[i*4+3] );
        }
        return new Result( newArray, null );
    }

    // copy assuming the null mask shall be set according to where value s == nullValue
    public static Result convertToPointFloat4(byte[] array, Object nullAsObject ) {
        if( array.length%4 != 0 )
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert " );

        int newLength = array.length/4;
        PointFloat4 newArray[] = new PointFloat4[newLength];
        byte nullValue = ArrayConvert.getNullAsByte(nullAsObject);
        NullMask nullMask = null;
        for( int i = 0; i < newLength; i++ ) {
            // If any one of the four components equals the null value, the whole point is marked
            // null. For example, with a null value of 0, the bytes 5,0,7,9 make a masked point.
            boolean isNull = array[i*4] == nullValue ||
                             array[i*4+1] == nullValue ||
                             array[i*4+2] == nullValue ||
                             array[i*4+3] == nullValue;
            if( isNull ) {
                // The mask is created only when the first null is found, sized to the output
                // length rather than the input length. An input with no nulls returns a null mask.
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(newLength));
                nullMask.setNull(i,true);
                // Skipping the constructor leaves this slot null in the output, which agrees with
                // the mask.
                continue;
            }
            newArray[i] = new PointFloat4( array[i*4], array[i*4+1], array[i*4+2], array[i*4+3] );
        }
        return new Result( newArray, nullMask );
    }

    // copy assuming nulls are not an issue, so don't process the null value
    public static Result convertToString(byte[] array) {
        String newArray[] = new String[array.length];
        for( int i = 0; i < array.length; i++ ) {
            // The byte is written as signed decimal, so -1 gives "-1" and 127 gives "127".
            newArray[i] = String.valueOf(array[i]);
        }
        return new Result( newArray , null );
    }

    // copy assuming the null mask shall be set according to where value s == nullValue
    // and also cast to the appropriate types
    public static Result convertToString(byte[] array, Object nullAsObject) {
        String newArray[] = new String[array.length];
        byte nullValue = ArrayConvert.getNullAsByte(nullAsObject);
        NullMask nullMask = null;

        for( int i = 0; i < array.length; i++ ) {
            // Bytes are compared as signed values against the null value. A masked slot stays null
            // in the String array.
            if( array[i] == nullValue ) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                // Only values that don't equal the null value are converted; the rest stay null
                // and are marked in the mask.
                newArray[i] = String.valueOf(array[i]);
            }
        }
        return new Result( newArray , nullMask );
    }
/*****************************************************************************************************************************
 Convert String[] array to another type of array
 ******************************************************************************************************************************/
    // copy assuming nulls are not an issue, so don't process the null value
    // a value that can't be converted is marked null
    public static Result convertToByte(String[] array) {
        // Unlike the byte sources, a String source can hold null elements and unparseable text.
        // Both are masked even though this overload has no null value.
        byte newArray[] = new byte[array.length];
        NullMask nullMask = null;
        for( int i = 0; i < array.length; i++ ) {
            // Each element is parsed on its own, so one bad string marks only its own slot and the
            // loop carries on. Masked slots keep the default 0 in the byte array, so callers must
            // read the mask before the value.
            try {
                // The null test has to come before Double.valueOf, because that call throws
                // NullPointerException on null. Only NumberFormatException is caught below, so an
                // unchecked null would end the whole conversion instead of masking one slot.
                if( array[i] == null ) {
                    if( nullMask == null )
                        nullMask = new NullMask(new Dimensions(array.length));
                    nullMask.setNull(i,true);
                    continue;
                }
                // Double.valueOf accepts decimal and exponent forms, and byteValue narrows through
                // int, so fractions are truncated toward zero and large values wrap. For example
                // "2.7" gives 2, "-1.5" gives -1, "300" gives 44 and "1e3" gives -24. "NaN" parses
                // and becomes 0 rather than being masked.
                newArray[i] = Double.valueOf(array[i]).byteValue();
            }
            catch( java.lang.NumberFormatException e ) {
                // if we can't convert this value, make it null
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);

                // now go on and try to convert the rest
            }
        }
        return new Result( newArray , nullMask );
    }

    // copy assuming the null mask shall be set according to where value s == nullValue
    // and also cast to the appropriate types
    public static Result convertToByte(String[] array, Object nullAsObject) {
        byte newArray[] = new byte[array.length];
        // A null element is tested before equals is called, so equals is never called on null. The
        // null value itself is passed as the argument to equals.
        String nullValue = ArrayConvert.getNullAsString(nullAsObject);
        NullMask nullMask = null;

        for( int i = 0; i < array.length; i++ ) {
            try {
                // The match against the null value is exact string equality, with no numeric
                // comparison. If the null value is "1", then "1.0" and " 1" are not masked; they
                // are parsed and stored as 1.
                if( array[i] == null || array[i].equals( nullValue ) ) {
                    if( nullMask == null )
                        nullMask = new NullMask(new Dimensions(array.length));
                    nullMask.setNull(i,true);
                    continue;
                }
                // This narrows in the same way as the one-argument overload: "300" becomes 44, and
                // "NaN" becomes 0 without being masked.
                newArray[i] = Double.valueOf(array[i]).byteValue();
            }
            catch( java.lang.NumberFormatException e ) {
                // if we can't convert this value, make it null
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);

                // now go on and try to convert the rest
            }
        }
        return new Result( newArray , nullMask );
    }

    // Throw an error -- we don't want to automatically convert from a vector type to a scalar
    public static Result convertToByte(PointFloat2[] array) {
        // Error is thrown rather than Exception, so a caller's catch of Exception won't stop it. A
        // request for this conversion ends the operation instead of giving an empty or partial
        // result.
        throw new Error( "Can't automatically convert from vector to scalar");
    }
    public static Result convertToByte(PointFloat2[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from vector to scalar");
    }

    // Throw an error -- we don't want to automatically convert from a vector type to a scalar
    public static Result convertToByte(PointFloat3[] array) {
        throw new Error( "Can't automatically convert from vector to scalar");
    }
    public static Result convertToByte(PointFloat3[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from vector to scalar");
    }

    // Throw an error -- we don't want to automatically convert from a vector type to a scalar
    public static Result convertToByte(PointFloat4[] array) {
        throw new Error( "Can't automatically convert from vector to scalar");
    }
    public static Result convertToByte(PointFloat4[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from vector to scalar");
    }

    // for Color we HAVE to convert the byte to a float
    // copy assuming nulls are not an issue, so don't process the null value
    public static Result convertToColor(byte[] array) {
        // No element is masked and the returned mask is always null.
        Color newArray[] = new Color[array.length];
        for( int i = 0; i < array.length; i++ ) {
            // The float constructor of java.awt.Color takes components in 0.0 to 1.0 and throws
            // IllegalArgumentException outside that range. So only byte values 0 and 1 get through
            // here, as black and white; any other value ends the conversion.
            newArray[i] = new Color((float)array[i],(float)array[i],(float)array[i]);
        }
        return new Result( newArray , null );
    }

    // copy assuming the null mask shall be set according to where value s == nullValue
    // and also cast to the appropriate types
    public static Result convertToColor(byte[] array, Object nullAsObject) {
        Color newArray[] = new Color[array.length];
        byte nullValue = ArrayConvert.getNullAsByte(nullAsObject);
        NullMask nullMask = null;

        for( int i = 0; i < array.length; i++ ) {
            if( array[i] == nullValue ) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                // The same 0.0 to 1.0 limit on Color components applies. Only unmasked values
                // reach this constructor, so a byte equal to the null value never throws here.
                newArray[i] = new Color((float)array[i],(float)array[i],(float)array[i]);
            }
        }
        return new Result( newArray , nullMask );
    }

    // Throw an error -- we don't want to automatically convert from a vector type to a scalar
    public static Result convertToByte(Color[] array) {
        throw new Error( "Can't automatically convert from vector to scalar");
    }
    public static Result convertToByte(Color[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from vector to scalar");
    }

/*****************************************************************************************************************************
 Convert byte[] array to another type of array
 ******************************************************************************************************************************/
    // we don't automatically convert from a value to a date -- give an error
    public static Result convertToDate(byte[] array) {
        // A value-to-date conversion always fails, with or without a null value.
        throw new Error( "Can't automatically convert from value to date");
    }
    public static Result convertToDate(byte[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from value to date");
    }

    // from date we don't automatically convert anywhere
    public static Result convertToByte(java.util.Date[] array) {
        // Dates never convert to a value; both overloads fail before looking at the array.
        throw new Error( "Can't automatically convert from date to value");
    }
    public static Result convertToByte(java.util.Date[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from date to value");
    }

/*****************************************************************************************************************************
 Convert BigDecimal[] array to another type of array
 ******************************************************************************************************************************/
    // copy assuming nulls are not an issue, so don't process the null value
    // to convert to color from decimal, we have to bring down to float
    public static Result convertToColor(BigDecimal[] array) {
        // There is no null test here, so every element must be non-null or floatValue throws
        // NullPointerException.
        Color newArray[] = new Color[array.length];
        for( int i = 0; i < array.length; i++ ) {
            // floatValue can round, and the result must still lie in 0.0 to 1.0 for Color. A value
            // such as 1.0000001 rounds to 1.0f and is accepted, while 1.5 throws
            // IllegalArgumentException.
            newArray[i] = new Color(array[i].floatValue(),array[i].floatValue(),array[i].floatValue());
        }
        return new Result( newArray , null );
    }

    // copy assuming the null mask shall be set according to where value s == nullValue
    // and also cast to the appropriate types
    public static Result convertToColor(BigDecimal[] array, Object nullAsObject) {
        Color newArray[] = new Color[array.length];
        BigDecimal nullValue = ArrayConvert.getNullAsBigDecimal(nullAsObject);
        NullMask nullMask = null;

        for( int i = 0; i < array.length; i++ ) {
            // BigDecimal.equals compares scale as well as value, so with a null value of 2.0 an
            // element 2.00 is not masked. This overload has no null test, so every element must be
            // non-null or equals throws NullPointerException.
            if( array[i].equals(nullValue) ) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                // Only values that don't equal the null value get here. They still have to fit the
                // 0.0 to 1.0 component range of Color.
                newArray[i] = new Color(array[i].floatValue(),array[i].floatValue(),array[i].floatValue());
            }
        }
        return new Result( newArray , nullMask );
    }

/*****************************************************************************************************************************
 Convert PointFloat3[] array to another type of array
 ******************************************************************************************************************************/
    // copy storing in a new array of the more complex type
    public static Result convertToPointFloat4(PointFloat3[] array) {
        // The target has more components than the source, and the copy is delegated to the
        // PointFloat4 constructor. Null elements are masked even though this overload has no null
        // value.
        PointFloat4[] newArray = new PointFloat4[array.length];
        NullMask nullMask = null;
        for( int i = 0; i < array.length; i++ ) {
            // A null source slot keeps a null output slot and is marked in the mask. The
            // constructor is never called with null.
            if( array[i]==null) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else
                newArray[i] = new PointFloat4(array[i]);
        }
        return new Result( newArray , nullMask );
    }

    // copy assuming the null mask shall be set according to where value s == nullValue
    // to be cast, these have to be cast to the target array's fundamental types
    public static Result convertToPointFloat4(PointFloat3[] array, Object nullAsObject) {
        PointFloat4[] newArray = new PointFloat4[array.length];
        // The null test runs first, so equals on PointFloat3 is never called on a null element.
        PointFloat3 nullValue = ArrayConvert.getNullAsPointFloat3(nullAsObject);
        NullMask nullMask = null;

        for( int i = 0; i < array.length; i++ ) {
            // An element is masked when it is a null reference or equals the null value. Both
            // cases leave the output slot null.
            if( array[i]==null || array[i].equals(nullValue)) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                newArray[i] = new PointFloat4(array[i]);
            }
        }
        return new Result( newArray , nullMask );
    }

/*****************************************************************************************************************************
 Convert PointFloat2[] array to another type of array
 ******************************************************************************************************************************/
    // copy storing in a new array of the more complex type
    public static Result convertToPointFloat4(PointFloat2[] array) {
        // This works the same way as the PointFloat3 overload, but widens from two components.
        PointFloat4[] newArray = new PointFloat4[array.length];
        NullMask nullMask = null;
        for( int i = 0; i < array.length; i++ ) {
            if( array[i]==null) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                newArray[i] = new PointFloat4(array[i]);
            }
        }
        return new Result( newArray , nullMask );
    }

    // copy assuming the null mask shall be set according to where value s == nullValue
    // to be cast, these have to be cast to the target array's fundamental types
    public static Result convertToPointFloat4(PointFloat2[] array, Object nullAsObject) {
        PointFloat4[] newArray = new PointFloat4[array.length];
        // The null value is compared against source elements before widening, so it must be given
        // as a PointFloat2 value, not as a PointFloat4.
        PointFloat2 nullValue = ArrayConvert.getNullAsPointFloat2(nullAsObject);
        NullMask nullMask = null;

        for( int i = 0; i < array.length; i++ ) {
            if( array[i]==null || array[i].equals(nullValue)) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                newArray[i] = new PointFloat4(array[i]);
            }
        }
        return new Result( newArray , nullMask );
    }

    // copy storing in a new array of the more complex type
    public static Result convertToPointFloat3(PointFloat2[] array) {
        // This widens from two components to three through the PointFloat3 constructor, masking
        // only null elements.
        PointFloat3[] newArray = new PointFloat3[array.length];
        NullMask nullMask = null;
        for( int i = 0; i < array.length; i++ ) {
            if( array[i]==null) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                newArray[i] = new PointFloat3(array[i]);
            }
        }
        return new Result( newArray , nullMask );
    }

    // copy assuming the null mask shall be set according to where value s == nullValue
    // to be cast, these have to be cast to the target array's fundamental types
    public static Result convertToPointFloat3(PointFloat2[] array, Object nullAsObject) {
        PointFloat3[] newArray = new PointFloat3[array.length];
        // The null value is matched against the two-component source elements, before they are
        // widened.
        PointFloat2 nullValue = ArrayConvert.getNullAsPointFloat2(nullAsObject);
        NullMask nullMask = null;

        for( int i = 0; i < array.length; i++ ) {
            if( array[i]==null || array[i].equals(nullValue)) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                newArray[i] = new PointFloat3(array[i]);
            }
        }
        return new Result( newArray , nullMask );
    }

    // need to allow conversion from Color to PointFloat3 -- let's cast to float.
    // copy storing in a new array of the more complex type
    public static Result convertToPointFloat3(Color[] array) {
        // Null colors are masked even though this overload has no null value.
        PointFloat3[] newArray = new PointFloat3[array.length];
        NullMask nullMask = null;
        for( int i = 0; i < array.length; i++ ) {
            Color color = array[i];
            if( color==null) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                // getRed, getGreen and getBlue return integers from 0 to 255, so the components
                // come out on that scale and not on the 0.0 to 1.0 float scale of Color. Alpha is
                // dropped.
                newArray[i] = new PointFloat3(color.getRed(),color.getGreen(),color.getBlue());
            }
        }
        return new Result( newArray , nullMask );
    }

    // copy assuming the null mask shall be set according to where value s == nullValue
    // to be cast, these have to be cast to the target array's fundamental types
    public static Result convertToPointFloat3(Color[] array, Object nullAsObject) {
        PointFloat3[] newArray = new PointFloat3[array.length];
        Color nullValue = ArrayConvert.getNullAsColor(nullAsObject);
        NullMask nullMask = null;

        for( int i = 0; i < array.length; i++ ) {
            Color color = array[i];
            // Color.equals compares the packed RGB value including alpha. A color that matches the
            // null value in red, green and blue but has a different alpha is therefore not masked.
            // The null test comes first, so equals is never called on a null element.
            if( color==null || color.equals(nullValue)) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                // The components come out on the 0 to 255 integer scale, as in the one-argument
                // overload, and alpha is not carried over.
                newArray[i] = new PointFloat3(array[i].getRed(),array[i].getGreen(),array[i].getBlue());
            }
        }
        return new Result( newArray , nullMask );
    }

    // Handle the nullMask
    public static Result convertToColor(PointFloat3[] array) {
        // Null points are masked, and every other point becomes a Color from components 0 to 2.
        Color[] newArray = new Color[array.length];
        NullMask nullMask = null;
        for( int i = 0; i < array.length; i++ ) {
            PointFloat3 pointFloat3 = array[i];
            if( pointFloat3==null) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                // Components 0 to 2 map to red, green and blue in that order.
                newArray[i] = new Color(pointFloat3.getValue(0),pointFloat3.getValue(1),pointFloat3.getValue(2));
            }
        }
        return new Result( newArray , nullMask );
    }

    // Handle the nullMask 'by value' and cast to type of target array
    public static Result convertToColor(PointFloat3[] array, Object nullAsObject) {
        Color[] newArray = new Color[array.length];
        // The null test runs first, so equals is never called on a null element.
        PointFloat3 nullValue = getNullAsPointFloat3(nullAsObject);
        NullMask nullMask = null;

        for( int i = 0; i < array.length; i++ ) {
            PointFloat3 pointFloat3 = array[i];
            if( pointFloat3==null || pointFloat3.equals(nullValue)) {
                if( nullMask == null )
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
            }
            else {
                // Only points that don't match the null value reach the Color constructor.
                newArray[i] = new Color(pointFloat3.getValue(0),pointFloat3.getValue(1),pointFloat3.getValue(2));
            }
        }
        return new Result( newArray , nullMask );
    }

/*****************************************************************************************************************************
 Convert PointFloat3[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to automatically cast pointfloat3 to 2 -- give an error
    public static Result convertToPointFloat2(PointFloat3[] array) {
        // Narrowing a point is refused rather than dropping a component.
        throw new Error( "Can't automatically convert from PointFloat3 to PointFloat2");
    }
    public static Result convertToPointFloat2(PointFloat3[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from PointFloat3 to PointFloat2");
    }

/*****************************************************************************************************************************
 Convert PointFloat4[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to automatically cast pointfloat4 to 2 -- give an error
    public static Result convertToPointFloat2(PointFloat4[] array) {
        // Narrowing from four components to two is refused as well.
        throw new Error( "Can't automatically convert from PointFloat4 to PointFloat2");
    }
    public static Result convertToPointFloat2(PointFloat4[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from PointFloat4 to PointFloat2");
    }
/*****************************************************************************************************************************
 Convert Color[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to cast from any vector type to 2, give an error
    public static Result convertToPointFloat2(Color[] array) {
        // Color to PointFloat2 is refused; only Color to PointFloat3 is supported.
        throw new Error( "Can't automatically convert from Color to PointFloat2");
    }
    public static Result convertToPointFloat2(Color[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from Color to PointFloat2");
    }
/*****************************************************************************************************************************
 Convert Date[] array to another type of array
 ******************************************************************************************************************************/
    public static Result convertToPointFloat2(Date[] array) {
        throw new Error( "Can't automatically convert from Date to PointFloat2");
    }
    public static Result convertToPointFloat2(Date[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from Date to PointFloat2");
    }
/*****************************************************************************************************************************
 Convert String[] array to another type of array
 ******************************************************************************************************************************/
    public static Result convertToPointFloat2(String[] array) {
        throw new Error( "Can't automatically convert from String to PointFloat2");
    }
    public static Result convertToPointFloat2(String[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from String to PointFloat2");
    }

/*****************************************************************************************************************************
 Convert PointFloat4[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to automatically cast pointfloat4 to 3 -- give an error
    public static Result convertToPointFloat3(PointFloat4[] array) {
        // Narrowing from four components to three is refused.
        throw new Error( "Can't automatically convert from PointFloat4 to PointFloat3");
    }
    public static Result convertToPointFloat3(PointFloat4[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from PointFloat4 to PointFloat3");
    }
/*****************************************************************************************************************************
 Convert Date[] array to another type of array
 ******************************************************************************************************************************/
    public static Result convertToPointFloat3(Date[] array) {
        throw new Error( "Can't automatically convert from Date to PointFloat3");
    }
    public static Result convertToPointFloat3(Date[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from Date to PointFloat3");
    }
/*****************************************************************************************************************************
 Convert String[] array to another type of array
 ******************************************************************************************************************************/
    public static Result convertToPointFloat3(String[] array) {
        throw new Error( "Can't automatically convert from String to PointFloat3");
    }
    public static Result convertToPointFloat3(String[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from String to PointFloat3");
    }


/*****************************************************************************************************************************
 Convert Color[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to cast from any vector type to 4, give an error
    public static Result convertToPointFloat4(Color[] array) {
        // Color widens only to PointFloat3, not to PointFloat4.
        throw new Error( "Can't automatically convert from Color to PointFloat4");
    }
    public static Result convertToPointFloat4(Color[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from Color to PointFloat4");
    }
/*****************************************************************************************************************************
 Convert Date[] array to another type of array
 ******************************************************************************************************************************/
    public static Result convertToPointFloat4(Date[] array) {
        throw new Error( "Can't automatically convert from Date to PointFloat4");
    }
    public static Result convertToPointFloat4(Date[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from Date to PointFloat4");
    }
/*****************************************************************************************************************************
 Convert String[] array to another type of array
 ******************************************************************************************************************************/
    public static Result convertToPointFloat4(String[] array) {
        throw new Error( "Can't automatically convert from String to PointFloat4");
    }
    public static Result convertToPointFloat4(String[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from String to PointFloat4");
    }


/*****************************************************************************************************************************
 Convert PointFloat2[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to cast from PointFloat2 to Color, give an error
    public static Result convertToColor(PointFloat2[] array) {
        // Only PointFloat3 converts to Color, because its three components map directly to red,
        // green and blue.
        throw new Error( "Can't automatically convert from PointFloat2 to Color");
    }
    public static Result convertToColor(PointFloat2[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from PointFloat2 to Color");
    }
/*****************************************************************************************************************************
 Convert PointFloat4[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to cast from PointFloat4 to Color, give an error
    public static Result convertToColor(PointFloat4[] array) {
        // A PointFloat4 is not converted to Color; it is not narrowed to three components.
        throw new Error( "Can't automatically convert from PointFloat4 to Color");
    }
    public static Result convertToColor(PointFloat4[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from PointFloat4 to Color");
    }
/*****************************************************************************************************************************
 Convert Date[] array to another type of array
 ******************************************************************************************************************************/
    public static Result convertToColor(Date[] array) {
        // A Date never converts to a Color.
        throw new Error( "Can't automatically convert from Date to Color");
    }
    public static Result convertToColor(Date[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from Date to Color");
    }
/*****************************************************************************************************************************
 Convert String[] array to another type of array
 ******************************************************************************************************************************/
    public static Result convertToColor(String[] array) {
        // Strings are not parsed into colors; only the String to byte conversion parses text.
        throw new Error( "Can't automatically convert from String to Color");
    }
    public static Result convertToColor(String[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from String to Color");
    }



/*****************************************************************************************************************************
 Convert Color[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to cast from any vector type to date, give an error
    public static Result convertToDate(Color[] array) {
        // No vector or color type converts to Date.
        throw new Error( "Can't automatically convert from Color to Date");
    }
    public static Result convertToDate(Color[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from Color to Date");
    }
/*****************************************************************************************************************************
 Convert PointFloat2[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to cast from any vector type to date, give an error
    public static Result convertToDate(PointFloat2[] array) {
        throw new Error( "Can't automatically convert from PointFloat2 to Date");
    }
    public static Result convertToDate(PointFloat2[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from PointFloat2 to Date");
    }
/*****************************************************************************************************************************
 Convert PointFloat3[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to cast from any vector type to date, give an error
    public static Result convertToDate(PointFloat3[] array) {
        throw new Error( "Can't automatically convert from PointFloat3 to Date");
    }
    public static Result convertToDate(PointFloat3[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from PointFloat3 to Date");
    }
/*****************************************************************************************************************************
 Convert PointFloat4[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to cast from any vector type to date, give an error
    public static Result convertToDate(PointFloat4[] array) {
        throw new Error( "Can't automatically convert from PointFloat4 to Date");
    }
    public static Result convertToDate(PointFloat4[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from PointFloat4 to Date");
    }
/*****************************************************************************************************************************
 Convert String[] array to another type of array
 ******************************************************************************************************************************/
    public static Result convertToDate(String[] array) {
        // Strings are not parsed into dates, so both overloads fail before reading the array.
        throw new Error( "Can't automatically convert from String to Date");
    }
    public static Result convertToDate(String[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from String to Date");
    }


/*****************************************************************************************************************************
 Convert Color[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to cast from any vector type to BigDecimal, give an error
    public static Result convertToBigDecimal(Color[] array) {
        // No vector or color type converts to BigDecimal.
        throw new Error( "Can't automatically convert from Color to BigDecimal");
    }
    public static Result convertToBigDecimal(Color[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from Color to BigDecimal");
    }
/*****************************************************************************************************************************
 Convert PointFloat2[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to cast from any vector type to BigDecimal, give an error
    public static Result convertToBigDecimal(PointFloat2[] array) {
        throw new Error( "Can't automatically convert from PointFloat2 to BigDecimal");
    }
    public static Result convertToBigDecimal(PointFloat2[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from PointFloat2 to BigDecimal");
    }
/*****************************************************************************************************************************
 Convert PointFloat3[] array to another type of array
 ******************************************************************************************************************************/
    // we don't know how to cast from any vector type to BigDecimal, give an error
    public static Result convertToBigDecimal(PointFloat3[] array) {
        throw new Error( "Can't automatically convert from PointFloat3 to BigDecimal");
    }
    public static Result convertToBigDecimal(PointFloat3[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from PointFloat3 to BigDecimal");
    }
/*****************************************************************************************************************************
 Convert PointFloat4[] array to another type of array
 ******************************************************************************************************************************/
    public static Result convertToBigDecimal(PointFloat4[] array) {
        throw new Error( "Can't automatically convert from PointFloat4 to BigDecimal");
    }
    public static Result convertToBigDecimal(PointFloat4[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from PointFloat4 to BigDecimal");
    }

/*****************************************************************************************************************************
 Convert Date[] array to another type of array
 ******************************************************************************************************************************/
    public static Result convertToBigDecimal(Date[] array) {
        // Dates never convert to BigDecimal; both overloads throw Error before reading the array.
        throw new Error( "Can't automatically convert from Date to BigDecimal");
    }
    public static Result convertToBigDecimal(Date[] array, Object nullAsObject) {
        throw new Error( "Can't automatically convert from Date to BigDecimal");
    }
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

    /**
     * Routes a short array to the converter for toType and passes fromWhich through unchanged.
     * Each branch returns, so a Result comes back only for the thirteen listed types, and every
     * other type ends in the throw below.
     */
    public static Result convertFrom (Class toType, short[] fromArray, Object fromWhich)
    {
        // Classes are compared by identity, so the primitive class must be passed: double.class
        // matches here, but Double.class does not and falls through to the Error. Each class
        // matches at most one branch, so the order of the tests does not change the result.
        if (toType == double.class)
            return (convertToDouble (fromArray, fromWhich));
        else
        if (toType == float.class)
            return (convertToFloat (fromArray, fromWhich));
        else
        if (toType == long.class)
            return (convertToLong (fromArray, fromWhich));
        else
        if (toType == int.class)
            return (convertToInt (fromArray, fromWhich));
        else
        if (toType == short.class)
            return (convertToShort (fromArray, fromWhich));
        else
        if (toType == byte.class)
            return (convertToByte (fromArray, fromWhich));
        else
        if (toType == PointFloat2.class)
           return (convertToPointFloat2 (fromArray, fromWhich));
        else
        if (toType == PointFloat3.class)
           return (convertToPointFloat3 (fromArray, fromWhich));
        else
        if (toType == PointFloat4.class)
           return (convertToPointFloat4 (fromArray, fromWhich));
        else
        if (toType == String.class)
           return (convertToString (fromArray, fromWhich));
        else
        if (toType == Color.class)
           return (convertToColor (fromArray, fromWhich));
        else
        if (toType == Date.class)
           return (convertToDate (fromArray, fromWhich));
        else
        if (toType == BigDecimal.class)
           return (convertToBigDecimal (fromArray, fromWhich));
        else
        {
            // If toType is null, no branch matches, and toType.toString() throws
            // NullPointerException before the Error is built.
            String msg = "unsupported conversion type ";
            msg += toType.toString();
            // Error is not a subclass of Exception, so a caller that catches only Exception will
            // not handle an unsupported target type.
            throw new Error (msg);
        }
    }

    /**
     * Same dispatch as the three-argument short version, but it calls the converters that take no
     * fromWhich argument.
     */
    public static Result convertFrom (Class toType, short[] fromArray)
    {
        // Identity tests again: pass the primitive class, such as int.class rather than
        // Integer.class.
        if (toType == double.class)
            return (convertToDouble (fromArray));
        else
        if (toType == float.class)
            return (convertToFloat (fromArray));
        else
        if (toType == long.class)
            return (convertToLong (fromArray));
        else
        if (toType == int.class)
            return (convertToInt (fromArray));
        else
        if (toType == short.class)
            return (convertToShort (fromArray));
        else
        if (toType == byte.class)
            return (convertToByte (fromArray));
        else
        if (toType == PointFloat2.class)
           return (convertToPointFloat2 (fromArray));
        else
        if (toType == PointFloat3.class)
           return (convertToPointFloat3 (fromArray));
        else
        if (toType == PointFloat4.class)
           return (convertToPointFloat4 (fromArray));
        else
        if (toType == String.class)
           return (convertToString (fromArray));
        else
        if (toType == Color.class)
           return (convertToColor (fromArray));
        else
        if (toType == Date.class)
           return (convertToDate (fromArray));
        else
        if (toType == BigDecimal.class)
           return (convertToBigDecimal (fromArray));
        else
        {
            // A null toType reaches toString() here and raises NullPointerException instead of
            // this Error.
            String msg = "unsupported conversion type ";
            msg += toType.toString();
            throw new Error (msg);
        }
    }

    /**
     * Byte-array version of the fromWhich dispatch. The branches and the set of target types are
     * the same as for short arrays.
     */
    public static Result convertFrom (Class toType, byte[] fromArray, Object fromWhich)
    {
        if (toType == double.class)
            return (convertToDouble (fromArray, fromWhich));
        else
        if (toType == float.class)
            return (convertToFloat (fromArray, fromWhich));
        else
        if (toType == long.class)
            return (convertToLong (fromArray, fromWhich));
        else
        if (toType == int.class)
            return (convertToInt (fromArray, fromWhich));
        else
        if (toType == short.class)
            return (convertToShort (fromArray, fromWhich));
        else
        if (toType == byte.class)
            return (convertToByte (fromArray, fromWhich));
        else
        if (toType == PointFloat2.class)
           return (convertToPointFloat2 (fromArray, fromWhich));
        else
        if (toType == PointFloat3.class)
           return (convertToPointFloat3 (fromArray, fromWhich));
        else
        if (toType == PointFloat4.class)
           return (convertToPointFloat4 (fromArray, fromWhich));
        else
        if (toType == String.class)
           return (convertToString (fromArray, fromWhich));
        else
        if (toType == Color.class)
           return (convertToColor (fromArray, fromWhich));
        else
        if (toType == Date.class)
           return (convertToDate (fromArray, fromWhich));
        else
        if (toType == BigDecimal.class)
           return (convertToBigDecimal (fromArray, fromWhich));
        else
        {
            String msg = "unsupported conversion type ";
            msg += toType.toString();
            throw new Error (msg);
        }
    }

    /**
     * Byte-array version without fromWhich. An unknown or null toType fails the same way as in the
     * other overloads.
     */
    public static Result convertFrom (Class toType, byte[] fromArray)
    {
        if (toType == double.class)
            return (convertToDouble (fromArray));
        else
        if (toType == float.class)
            return (convertToFloat (fromArray));
        else
        if (toType == long.class)
            return (convertToLong (fromArray));
        else
        if (toType == int.class)
            return (convertToInt (fromArray));
        else
        if (toType == short.class)
            return (convertToShort (fromArray));
        else
        if (toType == byte.class)
            return (convertToByte (fromArray));
        else
        if (toType == PointFloat2.class)
           return (convertToPointFloat2 (fromArray));
        else
        if (toType == PointFloat3.class)
           return (convertToPointFloat3 (fromArray));
        else
        if (toType == PointFloat4.class)
           return (convertToPointFloat4 (fromArray));
        else
        if (toType == String.class)
           return (convertToString (fromArray));
        else
        if (toType == Color.class)
           return (convertToColor (fromArray));
        else
        if (toType == Date.class)
           return (convertToDate (fromArray));
        else
        if (toType == BigDecimal.class)
           return (convertToBigDecimal (fromArray));
        else
        {
            String msg = "unsupported conversion type ";
            msg += toType.toString();
            throw new Error (msg);
        }
    }

    /**
     * Source here is a boxed Double array, while the double target is still chosen by double.class
     * and not Double.class.
     */
    public static Result convertFrom (Class toType, Double[] fromArray, Object fromWhich)
    {
        // Identity comparison, so a boxed target class never matches and always ends in the Error
        // below.
        if (toType == double.class)
            return (convertToDouble (fromArray, fromWhich));
        else
        if (toType == float.class)
            return (convertToFloat (fromArray, fromWhich));
        else
        if (toType == long.class)
            return (convertToLong (fromArray, fromWhich));
        else
        if (toType == int.class)
            return (convertToInt (fromArray, fromWhich));
        else
        if (toType == short.class)
            return (convertToShort (fromArray, fromWhich));
        else
        if (toType == byte.class)
            return (convertToByte (fromArray, fromWhich));
        else
        if (toType == PointFloat2.class)
           return (convertToPointFloat2 (fromArray, fromWhich));
        else
        if (toType == PointFloat3.class)
           return (convertToPointFloat3 (fromArray, fromWhich));
        else
        if (toType == PointFloat4.class)
           return (convertToPointFloat4 (fromArray, fromWhich));
        else
        if (toType == String.class)
           return (convertToString (fromArray, fromWhich));
        else
        if (toType == Color.class)
           return (convertToColor (fromArray, fromWhich));
        else
        if (toType == Date.class)
           return (convertToDate (fromArray, fromWhich));
        else
        if (toType == BigDecimal.class)
           return (convertToBigDecimal (fromArray, fromWhich));
        else
        {
            String msg = "unsupported conversion type ";
            msg += toType.toString();
            throw new Error (msg);
        }
    }

    /**
     * Boxed Double source without fromWhich. The branch order and the failure path match the other
     * overloads.
     */
    public static Result convertFrom (Class toType, Double[] fromArray)
    {
        if (toType == double.class)
            return (convertToDouble (fromArray));
        else
        if (toType == float.class)
            return (convertToFloat (fromArray));
        else
        if (toType == long.class)
            return (convertToLong (fromArray));
        else
        if (toType == int.class)
            return (convertToInt (fromArray));
        else
        if (toType == short.class)
            return (convertToShort (fromArray));
        else
        if (toType == byte.class)
            return (convertToByte (fromArray));
        else
        if (toType == PointFloat2.class)
           return (convertToPointFloat2 (fromArray));
        else
        if (toType == PointFloat3.class)
           return (convertToPointFloat3 (fromArray));
        else
        if (toType == PointFloat4.class)
           return (convertToPointFloat4 (fromArray));
        else
        if (toType == String.class)
           return (convertToString (fromArray));
        else
        if (toType == Color.class)
           return (convertToColor (fromArray));
        else
        if (toType == Date.class)
           return (convertToDate (fromArray));
        else
        if (toType == BigDecimal.class)
           return (convertToBigDecimal (fromArray));
        else
        {
            String msg = "unsupported conversion type ";
            msg += toType.toString();
            throw new Error (msg);
        }
    }

    /**
     * Boxed Float source with fromWhich passed through unchanged to the chosen converter.
     */
    public static Result convertFrom (Class toType, Float[] fromArray, Object fromWhich)
    {
        if (toType == double.class)
            return (convertToDouble (fromArray, fromWhich));
        else
        if (toType == float.class)
            return (convertToFloat (fromArray, fromWhich));
        else
        if (toType == long.class)
            return (convertToLong (fromArray, fromWhich));
        else
        if (toType == int.class)
            return (convertToInt (fromArray, fromWhich));
        else
        if (toType == short.class)
            return (convertToShort (fromArray, fromWhich));
        else
        if (toType == byte.class)
            return (convertToByte (fromArray, fromWhich));
        else
        if (toType == PointFloat2.class)
           return (convertToPointFloat2 (fromArray, fromWhich));
        else
        if (toType == PointFloat3.class)
           return (convertToPointFloat3 (fromArray, fromWhich));
        else
        if (toType == PointFloat4.class)
           return (convertToPointFloat4 (fromArray, fromWhich));
        else
        if (toType == String.class)
           return (convertToString (fromArray, fromWhich));
        else
        if (toType == Color.class)
           return (convertToColor (fromArray, fromWhich));
        else
        if (toType == Date.class)
           return (convertToDate (fromArray, fromWhich));
        else
        if (toType == BigDecimal.class)
           return (convertToBigDecimal (fromArray, fromWhich));
        else
        {
            String msg = "unsupported conversion type ";
            msg += toType.toString();
            throw new Error (msg);
        }
    }

    /**
     * Boxed Float source without fromWhich. Only the thirteen listed classes return a Result.
     */
    public static Result convertFrom (Class toType, Float[] fromArray)
    {
        if (toType == double.class)
            return (convertToDouble (fromArray));
        else
        if (toType == float.class)
            return (convertToFloat (fromArray));
        else
        if (toType == long.class)
            return (convertToLong (fromArray));
        else
        if (toType == int.class)
            return (convertToInt (fromArray));
        else
        if (toType == short.class)
            return (convertToShort (fromArray));
        else
        if (toType == byte.class)
            return (convertToByte (fromArray));
        else
        if (toType == PointFloat2.class)
           return (convertToPointFloat2 (fromArray));
        else
        if (toType == PointFloat3.class)
           return (convertToPointFloat3 (fromArray));
        else
        if (toType == PointFloat4.class)
           return (convertToPointFloat4 (fromArray));
        else
        if (toType == String.class)
           return (convertToString (fromArray));
        else
        if (toType == Color.class)
           return (convertToColor (fromArray));
        else
        if (toType == Date.class)
           return (convertToDate (fromArray));
        else
        if (toType == BigDecimal.class)
           return (convertToBigDecimal (fromArray));
        else
        {
            String msg = "unsupported conversion type ";
            msg += toType.toString();
            throw new Error (msg);
        }
    }

    /**
     * Boxed Long source with fromWhich. Dispatch and failure behave the same as in every other
     * convertFrom overload.
     */
    public static Result convertFrom (Class toType, Long[] fromArray, Object fromWhich)
    {
        if (toType == double.class)
            return (convertToDouble (fromArray, fromWhich));
        else
        if (toType == float.class)
            return (convertToFloat (fromArray, fromWhich));
        else
        if (toType == long.class)
            return (convertToLong (fromArray, fromWhich));
        else
        if (toType == int.class)
            return (convertToInt (fromArray, fromWhich));
        else
        if (toType == short.class)
            return (convertToShort (fromArray, fromWhich));
        else
        if (toType == byte.class)
            return (convertToByte (fromArray, fromWhich));
        else
        if (toType == PointFloat2.class)
           return (convertToPointFloat2 (fromArray, fromWhich));
        else
        if (toType == PointFloat3.class)
           return (convertToPointFloat3 (fromArray, fromWhich));
        else
        if (toType == PointFloat4.class)
           return (convertToPointFloat4 (fromArray, fromWhich));
        else
        if (toType == String.class)
           return (convertToString (fromArray, fromWhich));
        else
        if (toType == Color.class)
           return (convertToColor (fromArray, fromWhich));
        else
        if (toType == Date.class)
           return (convertToDate (fromArray, fromWhich));
        else
        if (toType == BigDecimal.class)
           return (convertToBigDecimal (fromArray, fromWhich));
        else
        {
            // Reached for any class outside the thirteen tested above. The message appends
            // toType.toString(), so a null toType fails one step earlier.
            String msg = "unsupported conversion type ";
            msg += toType.toString();
            throw new Error (msg);
        }
    }

    /**
     * Dispatches a Long[] to the helper for the requested target. Every test is an identity check
     * against a distinct Class, so at most one branch matches and the order of the tests does not
     * change the outcome.
     */
    public static Result convertFrom( Class type, Long[] input )
    {
        // Tests use ==, so only the exact Class objects listed are accepted. Double.TYPE is the
        // primitive double class and is not Double.class, so passing a boxed class such as
        // Double.class or Integer.class ends in the Error below.
        if ( type == Double.TYPE )
            return convertToDouble( input );
        else if ( type == Float.TYPE )
            return convertToFloat( input );
        else if ( type == Long.TYPE )
            return convertToLong( input );
        else if ( type == Integer.TYPE )
            return convertToInt( input );
        else if ( type == Short.TYPE )
            return convertToShort( input );
        else if ( type == Byte.TYPE )
            return convertToByte( input );
        else if ( type == PointFloat2.class )
            return convertToPointFloat2( input );
        else if ( type == PointFloat3.class )
            return convertToPointFloat3( input );
        else if ( type == PointFloat4.class )
            return convertToPointFloat4( input );
        else if ( type == String.class )
            return convertToString( input );
        else if ( type == java.awt.Color.class )
            return convertToColor( input );
        else if ( type == java.util.Date.class )
            return convertToDate( input );
        else if ( type == java.math.BigDecimal.class )
            return convertToBigDecimal( input );
        else
        {
            // A null type also lands here, since every comparison is false, but type.toString()
            // then throws NullPointerException instead of the Error.
            String msg = "unsupported conversion type "+type.toString();
            // Error is not a subclass of Exception, so callers that catch Exception do not stop
            // it; only catching Error or Throwable does.
            throw new Error( msg );
        }
    }

    /**
     * Same dispatch as the Integer[] form without bad, but bad is passed unchanged to the chosen
     * helper. This method never reads bad or input itself, so any handling of a null bad value or
     * a null array is left to the helpers.
     */
    public static Result convertFrom( Class type, Integer[] input, Object bad )
    {
        // Primitive targets are named by their TYPE constant and object targets by their .class
        // literal. A new target has to be added to each overload, or that input kind rejects it
        // with the Error.
        if ( type == Double.TYPE )
            return convertToDouble( input, bad );
        else if ( type == Float.TYPE )
            return convertToFloat( input, bad );
        else if ( type == Long.TYPE )
            return convertToLong( input, bad );
        else if ( type == Integer.TYPE )
            return convertToInt( input, bad );
        else if ( type == Short.TYPE )
            return convertToShort( input, bad );
        else if ( type == Byte.TYPE )
            return convertToByte( input, bad );
        else if ( type == PointFloat2.class )
            return convertToPointFloat2( input, bad );
        else if ( type == PointFloat3.class )
            return convertToPointFloat3( input, bad );
        else if ( type == PointFloat4.class )
            return convertToPointFloat4( input, bad );
        else if ( type == String.class )
            return convertToString( input, bad );
        else if ( type == java.awt.Color.class )
            return convertToColor( input, bad );
        else if ( type == java.util.Date.class )
            return convertToDate( input, bad );
        else if ( type == java.math.BigDecimal.class )
            return convertToBigDecimal( input, bad );
        else
        {
            String msg = "unsupported conversion type "+type.toString();
            throw new Error( msg );
        }
    }

    /**
     * Java picks among these overloads at compile time from the static type of input, so an array
     * typed only as Object[] matches none of them.
     */
    public static Result convertFrom( Class type, Integer[] input )
    {
        if ( type == Double.TYPE )
            return convertToDouble( input );
        else if ( type == Float.TYPE )
            return convertToFloat( input );
        else if ( type == Long.TYPE )
            return convertToLong( input );
        else if ( type == Integer.TYPE )
            return convertToInt( input );
        else if ( type == Short.TYPE )
            return convertToShort( input );
        else if ( type == Byte.TYPE )
            return convertToByte( input );
        else if ( type == PointFloat2.class )
            return convertToPointFloat2( input );
        else if ( type == PointFloat3.class )
            return convertToPointFloat3( input );
        else if ( type == PointFloat4.class )
            return convertToPointFloat4( input );
        else if ( type == String.class )
            return convertToString( input );
        else if ( type == java.awt.Color.class )
            return convertToColor( input );
        else if ( type == java.util.Date.class )
            return convertToDate( input );
        else if ( type == java.math.BigDecimal.class )
            return convertToBigDecimal( input );
        else
        {
            String msg = "unsupported conversion type "+type.toString();
            throw new Error( msg );
        }
    }

    /**
     * Short[] counterpart of the Integer[] form with bad; bad goes unchanged to the selected
     * helper.
     */
    public static Result convertFrom( Class type, Short[] input, Object bad )
    {
        if ( type == Double.TYPE )
            return convertToDouble( input, bad );
        else if ( type == Float.TYPE )
            return convertToFloat( input, bad );
        else if ( type == Long.TYPE )
            return convertToLong( input, bad );
        else if ( type == Integer.TYPE )
            return convertToInt( input, bad );
        else if ( type == Short.TYPE )
            return convertToShort( input, bad );
        else if ( type == Byte.TYPE )
            return convertToByte( input, bad );
        else if ( type == PointFloat2.class )
            return convertToPointFloat2( input, bad );
        else if ( type == PointFloat3.class )
            return convertToPointFloat3( input, bad );
        else if ( type == PointFloat4.class )
            return convertToPointFloat4( input, bad );
        else if ( type == String.class )
            return convertToString( input, bad );
        else if ( type == java.awt.Color.class )
            return convertToColor( input, bad );
        else if ( type == java.util.Date.class )
            return convertToDate( input, bad );
        else if ( type == java.math.BigDecimal.class )
            return convertToBigDecimal( input, bad );
        else
        {
            String msg = "unsupported conversion type "+type.toString();
            throw new Error( msg );
        }
    }

    /**
     * Short[] counterpart of the Integer[] form without bad; the same targets are accepted.
     */
    public static Result convertFrom( Class type, Short[] input )
    {
        if ( type == Double.TYPE )
            return convertToDouble( input );
        else if ( type == Float.TYPE )
            return convertToFloat( input );
        else if ( type == Long.TYPE )
            return convertToLong( input );
        else if ( type == Integer.TYPE )
            return convertToInt( input );
        else if ( type == Short.TYPE )
            return convertToShort( input );
        else if ( type == Byte.TYPE )
            return convertToByte( input );
        else if ( type == PointFloat2.class )
            return convertToPointFloat2( input );
        else if ( type == PointFloat3.class )
            return convertToPointFloat3( input );
        else if ( type == PointFloat4.class )
            return convertToPointFloat4( input );
        else if ( type == String.class )
            return convertToString( input );
        else if ( type == java.awt.Color.class )
            return convertToColor( input );
        else if ( type == java.util.Date.class )
            return convertToDate( input );
        else if ( type == java.math.BigDecimal.class )
            return convertToBigDecimal( input );
        else
        {
            String msg = "unsupported conversion type "+type.toString();
            throw new Error( msg );
        }
    }

    /**
     * Byte[] counterpart of the forms taking bad; bad is forwarded unchanged.
     */
    public static Result convertFrom( Class type, Byte[] input, Object bad )
    {
        if ( type == Double.TYPE )
            return convertToDouble( input, bad );
        else if ( type == Float.TYPE )
            return convertToFloat( input, bad );
        else if ( type == Long.TYPE )
            return convertToLong( input, bad );
        else if ( type == Integer.TYPE )
            return convertToInt( input, bad );
        else if ( type == Short.TYPE )
            return convertToShort( input, bad );
        else if ( type == Byte.TYPE )
            return convertToByte( input, bad );
        else if ( type == PointFloat2.class )
            return convertToPointFloat2( input, bad );
        else if ( type == PointFloat3.class )
            return convertToPointFloat3( input, bad );
        else if ( type == PointFloat4.class )
            return convertToPointFloat4( input, bad );
        else if ( type == String.class )
            return convertToString( input, bad );
        else if ( type == java.awt.Color.class )
            return convertToColor( input, bad );
        else if ( type == java.util.Date.class )
            return convertToDate( input, bad );
        else if ( type == java.math.BigDecimal.class )
            return convertToBigDecimal( input, bad );
        else
        {
            String msg = "unsupported conversion type "+type.toString();
            throw new Error( msg );
        }
    }

    /**
     * Byte[] counterpart without bad; an unlisted target class ends in the Error.
     */
    public static Result convertFrom( Class type, Byte[] input )
    {
        if ( type == Double.TYPE )
            return convertToDouble( input );
        else if ( type == Float.TYPE )
            return convertToFloat( input );
        else if ( type == Long.TYPE )
            return convertToLong( input );
        else if ( type == Integer.TYPE )
            return convertToInt( input );
        else if ( type == Short.TYPE )
            return convertToShort( input );
        else if ( type == Byte.TYPE )
            return convertToByte( input );
        else if ( type == PointFloat2.class )
            return convertToPointFloat2( input );
        else if ( type == PointFloat3.class )
            return convertToPointFloat3( input );
        else if ( type == PointFloat4.class )
            return convertToPointFloat4( input );
        else if ( type == String.class )
            return convertToString( input );
        else if ( type == java.awt.Color.class )
            return convertToColor( input );
        else if ( type == java.util.Date.class )
            return convertToDate( input );
        else if ( type == java.math.BigDecimal.class )
            return convertToBigDecimal( input );
        else
        {
            String msg = "unsupported conversion type "+type.toString();
            throw new Error( msg );
        }
    }

    /**
     * The PointFloat2 target is still routed through convertToPointFloat2; this method never
     * returns input directly, so the Result always comes from a helper.
     */
    public static Result convertFrom( Class type, PointFloat2[] input, Object bad )
    {
        if ( type == Double.TYPE )
            return convertToDouble( input, bad );
        else if ( type == Float.TYPE )
            return convertToFloat( input, bad );
        else if ( type == Long.TYPE )
            return convertToLong( input, bad );
        else if ( type == Integer.TYPE )
            return convertToInt( input, bad );
        else if ( type == Short.TYPE )
            return convertToShort( input, bad );
        else if ( type == Byte.TYPE )
            return convertToByte( input, bad );
        else if ( type == PointFloat2.class )
            return convertToPointFloat2( input, bad );
        else if ( type == PointFloat3.class )
            return convertToPointFloat3( input, bad );
        else if ( type == PointFloat4.class )
            return convertToPointFloat4( input, bad );
        else if ( type == String.class )
            return convertToString( input, bad );
        else if ( type == java.awt.Color.class )
            return convertToColor( input, bad );
        else if ( type == java.util.Date.class )
            return convertToDate( input, bad );
        else if ( type == java.math.BigDecimal.class )
            return convertToBigDecimal( input, bad );
        else
        {
            String msg = "unsupported conversion type "+type.toString();
            throw new Error( msg );
        }
    }

    /**
     * PointFloat2[] form without bad; it accepts the same targets as the other input kinds,
     * including the scalar primitive ones.
     */
    public static Result convertFrom( Class type, PointFloat2[] input )
    {
        if ( type == Double.TYPE )
            return convertToDouble( input );
        else if ( type == Float.TYPE )
            return convertToFloat( input );
        else if ( type == Long.TYPE )
            return convertToLong( input );
        else if ( type == Integer.TYPE )
            return convertToInt( input );
        else if ( type == Short.TYPE )
            return convertToShort( input );
        else if ( type == Byte.TYPE )
            return convertToByte( input );
        else if ( type == PointFloat2.class )
            return convertToPointFloat2( input );
        else if ( type == PointFloat3.class )
            return convertToPointFloat3( input );
        else if ( type == PointFloat4.class )
            return convertToPointFloat4( input );
        else if ( type == String.class )
            return convertToString( input );
        else if ( type == java.awt.Color.class )
            return convertToColor( input );
        else if ( type == java.util.Date.class )
            return convertToDate( input );
        else if ( type == java.math.BigDecimal.class )
            return convertToBigDecimal( input );
        else
        {
            String msg = "unsupported conversion type "+type.toString();
            throw new Error( msg );
        }
    }

	/**
	 * Picks the converter by exact Class identity. Primitive literals such as double.class match,
	 * but wrapper classes such as Double.class do not. Subclasses of Color, Date or BigDecimal do
	 * not match either, and all of these reach the Error. nullValue is passed on unchanged, and
	 * the chosen converter decides what it means.
	 */
	public static Result convertFrom(Class type, PointFloat3[] pf, Object nullValue) {
		// Branch order does not matter, since every test is an exact match. An unmatched type
		// throws java.lang.Error rather than an Exception, so handlers that catch only Exception
		// will not see it. A null type fails every test and throws NullPointerException when the
		// message is built.
		if (type == double.class)
			return convertToDouble(pf,nullValue);
		else if (type == float.class)
			return convertToFloat(pf,nullValue);
		else if (type == long.class)
			return convertToLong(pf,nullValue);
		else if (type == int.class)
			return convertToInt(pf,nullValue);
		else if (type == short.class)
			return convertToShort(pf,nullValue);
		else if (type == byte.class)
			return convertToByte(pf,nullValue);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(pf,nullValue);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(pf,nullValue);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(pf,nullValue);
		else if (type == String.class)
			return convertToString(pf,nullValue);
		else if (type == Color.class)
			return convertToColor(pf,nullValue);
		else if (type == Date.class)
			return convertToDate(pf,nullValue);
		else if (type == BigDecimal.class)
			return convertToBigDecimal(pf,nullValue); 
		else
			throw new Error("unsupported conversion type " + type.toString());
	}

	/**
	 * Same dispatch as the overload above, but with no null value, so each converter gets only the
	 * array.
	 */
	public static Result convertFrom(Class type, PointFloat3[] pf) {
		if (type == double.class)
			return convertToDouble(pf);
		else if (type == float.class)
			return convertToFloat(pf);
		else if (type == long.class)
			return convertToLong(pf);
		else if (type == int.class)
			return convertToInt(pf);
		else if (type == short.class)
			return convertToShort(pf);
		else if (type == byte.class)
			return convertToByte(pf);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(pf);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(pf);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(pf);
		else if (type == String.class)
			return convertToString(pf);
		else if (type == Color.class)
			return convertToColor(pf);
		else if (type == Date.class)
			return convertToDate(pf);
		else if (type == BigDecimal.class)
			return convertToBigDecimal(pf); 
		else
			throw new Error("unsupported conversion type " + type.toString());

	}

	/**
	 * PointFloat4 counterpart of the PointFloat3 dispatch. It supports the same target types and
	 * throws the same Error for any other.
	 */
	public static Result convertFrom(Class type, PointFloat4[] pf, Object nullValue) {
		if (type == double.class)
			return convertToDouble(pf,nullValue);
		else if (type == float.class)
			return convertToFloat(pf,nullValue);
		else if (type == long.class)
			return convertToLong(pf,nullValue);
		else if (type == int.class)
			return convertToInt(pf,nullValue);
		else if (type == short.class)
			return convertToShort(pf,nullValue);
		else if (type == byte.class)
			return convertToByte(pf,nullValue);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(pf,nullValue);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(pf,nullValue);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(pf,nullValue);
		else if (type == String.class)
			return convertToString(pf,nullValue);
		else if (type == Color.class)
			return convertToColor(pf,nullValue);
		else if (type == Date.class)
			return convertToDate(pf,nullValue);
		else if (type == BigDecimal.class)
			return convertToBigDecimal(pf,nullValue); 
		else
			throw new Error("unsupported conversion type " + type.toString());
	}

	/**
	 * PointFloat4 source with no null value. The matching rules are the same as in the other
	 * overloads.
	 */
	public static Result convertFrom(Class type, PointFloat4[] pf) {

		if (type == double.class)
			return convertToDouble(pf);
		else if (type == float.class)
			return convertToFloat(pf);
		else if (type == long.class)
			return convertToLong(pf);
		else if (type == int.class)
			return convertToInt(pf);
		else if (type == short.class)
			return convertToShort(pf);
		else if (type == byte.class)
			return convertToByte(pf);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(pf);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(pf);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(pf);
		else if (type == String.class)
			return convertToString(pf);
		else if (type == Color.class)
			return convertToColor(pf);
		else if (type == Date.class)
			return convertToDate(pf);
		else if (type == BigDecimal.class)
			return convertToBigDecimal(pf); 
		else
			throw new Error("unsupported conversion type " + type.toString());

	}

	/**
	 * String source. Which strings parse, and what nullValue marks, is decided by the converter it
	 * calls.
	 */
	public static Result convertFrom(Class type, String[] s, Object nullValue) {

		if (type == double.class)
			return convertToDouble(s, nullValue);
		else if (type == float.class)
			return convertToFloat(s, nullValue);
		else if (type == long.class)
			return convertToLong(s, nullValue);
		else if (type == int.class)
			return convertToInt(s, nullValue);
		else if (type == short.class)
			return convertToShort(s, nullValue);
		else if (type == byte.class)
			return convertToByte(s, nullValue);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(s, nullValue);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(s, nullValue);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(s, nullValue);
		else if (type == String.class)
			return convertToString(s, nullValue);
		else  if (type == Color.class)
			return convertToColor(s, nullValue);
		else  if (type == Date.class)
			return convertToDate(s, nullValue);
		else  if (type == BigDecimal.class)
			return convertToBigDecimal(s, nullValue);
		else  
			throw new Error("unsupported conversion type " + type.toString());
	}

	/**
	 * String source with no null value. Any other target type throws Error.
	 */
	public static Result convertFrom(Class type, String[] s) {

		if (type == double.class)
			return convertToDouble(s);
		else if (type == float.class)
			return convertToFloat(s);
		else if (type == long.class)
			return convertToLong(s);
		else if (type == int.class)
			return convertToInt(s);
		else if (type == short.class)
			return convertToShort(s);
		else if (type == byte.class)
			return convertToByte(s);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(s);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(s);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(s);
		else if (type == String.class)
			return convertToString(s);
		else  if (type == Color.class)
			return convertToColor(s);
		else  if (type == Date.class)
			return convertToDate(s);
		else  if (type == BigDecimal.class)
			return convertToBigDecimal(s);
		else  
			throw new Error("unsupported conversion type " + type.toString());
	}

	/**
	 * Color source with a null value. A Color target is included, so a same-type call still goes
	 * through convertToColor.
	 */
	public static Result convertFrom(Class type, Color[] c, Object nullValue) {

		if (type == double.class)
			return convertToDouble(c, nullValue);
		else if (type == float.class)
			return convertToFloat(c, nullValue);
		else if (type == long.class)
			return convertToLong(c, nullValue);
		else if (type == int.class)
			return convertToInt(c, nullValue);
		else if (type == short.class)
			return convertToShort(c, nullValue);
		else if (type == byte.class)
			return convertToByte(c, nullValue);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(c, nullValue);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(c, nullValue);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(c, nullValue);
		else if (type == String.class)
			return convertToString(c, nullValue);
		else  if (type == Color.class)
			return convertToColor(c, nullValue);
		else  if (type == Date.class)
			return convertToDate(c, nullValue);
		else  if (type == BigDecimal.class)
			return convertToBigDecimal(c, nullValue);
		else  
			throw new Error("unsupported conversion type " + type.toString());
	}

	/**
	 * Color source with no null value. The dispatch table is the same as in every other overload.
	 */
	public static Result convertFrom(Class type, Color[] cl) {

		if (type == double.class)
			return convertToDouble(cl);
		else if (type == float.class)
			return convertToFloat(cl);
		else if (type == long.class)
			return convertToLong(cl);
		else if (type == int.class)
			return convertToInt(cl);
		else if (type == short.class)
			return convertToShort(cl);
		else if (type == byte.class)
			return convertToByte(cl);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(cl);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(cl);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(cl);
		else if (type == String.class)
			return convertToString(cl);
		else if (type == Color.class)
			return convertToColor(cl);
		else  if (type == Date.class)
			return convertToDate(cl);
		else  if (type == BigDecimal.class)
			return convertToBigDecimal(cl);
		else  
			throw new Error("unsupported conversion type " + type.toString());
	}
    /**
     * These fields cache Class objects that class$ looks up by name on first use; they stay null
     * until then. Concurrent first calls may each do the lookup. Class.forName returns the same
     * Class for a name in the same loader, so the == comparisons below still match.
     */
    static Class class$com$avs$openviz2$fw$PointFloat2;
    static Class class$com$avs$openviz2$fw$PointFloat3;
    static Class class$com$avs$openviz2$fw$PointFloat4;
    static Class class$java$awt$Color;
    static Class class$java$util$Date;
    static Class class$java$math$BigDecimal;
    static Class class$java$lang$Byte;
    static Class class$java$lang$Short;
    static Class class$java$lang$Integer;
    static Class class$java$lang$Long;
    static Class class$java$lang$Float;
    static Class class$java$lang$Double;
    static Class class$java$lang$String;
    static Class class$java$lang$Object;

    /**
     * Picks the converter by target element class. Class objects are compared with ==, which works
     * because each class has one Class object per loader. Primitive targets match only
     * double.class and the like, never the wrapper classes. An unlisted target throws Error, which
     * a catch of Exception does not catch. A null c passes every test and fails with
     * NullPointerException at c.toString().
     */
    public static Result convertFrom(Class c, Date[] input, Object option) {
        if (c == double.class) {
            return convertToDouble(input, option);
        } else if (c == float.class) {
            return convertToFloat(input, option);
        } else if (c == long.class) {
            return convertToLong(input, option);
        } else if (c == int.class) {
            return convertToInt(input, option);
        } else if (c == short.class) {
            return convertToShort(input, option);
        } else if (c == byte.class) {
            return convertToByte(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
            return convertToPointFloat2(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
            return convertToPointFloat3(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
            return convertToPointFloat4(input, option);
        } else if (c == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
            return convertToString(input, option);
        } else if (c == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
            return convertToColor(input, option);
        } else if (c == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
            return convertToDate(input, option);
        } else if (c == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
            return convertToBigDecimal(input, option);
        }
        String emsg = "unsupported conversion type " + c.toString();
        throw new Error(emsg);
    }

    /**
     * Same dispatch as the overload taking an option, but the converters are called without one.
     */
    public static Result convertFrom(Class c, Date[] input) {
        if (c == double.class) {
            return convertToDouble(input);
        } else if (c == float.class) {
            return convertToFloat(input);
        } else if (c == long.class) {
            return convertToLong(input);
        } else if (c == int.class) {
            return convertToInt(input);
        } else if (c == short.class) {
            return convertToShort(input);
        } else if (c == byte.class) {
            return convertToByte(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
            return convertToPointFloat2(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
            return convertToPointFloat3(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
            return convertToPointFloat4(input);
        } else if (c == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
            return convertToString(input);
        } else if (c == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
            return convertToColor(input);
        } else if (c == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
            return convertToDate(input);
        } else if (c == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
            return convertToBigDecimal(input);
        }
        String emsg = "unsupported conversion type " + c.toString();
        throw new Error(emsg);
    }

    /**
     * Same dispatch for BigDecimal input; unmatched and null targets behave as for Date input.
     */
    public static Result convertFrom(Class c, BigDecimal[] input, Object option) {
        if (c == double.class) {
            return convertToDouble(input, option);
        } else if (c == float.class) {
            return convertToFloat(input, option);
        } else if (c == long.class) {
            return convertToLong(input, option);
        } else if (c == int.class) {
            return convertToInt(input, option);
        } else if (c == short.class) {
            return convertToShort(input, option);
        } else if (c == byte.class) {
            return convertToByte(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
            return convertToPointFloat2(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
            return convertToPointFloat3(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
            return convertToPointFloat4(input, option);
        } else if (c == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
            return convertToString(input, option);
        } else if (c == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
            return convertToColor(input, option);
        } else if (c == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
            return convertToDate(input, option);
        } else if (c == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
            return convertToBigDecimal(input, option);
        }
        String emsg = "unsupported conversion type " + c.toString();
        throw new Error(emsg);
    }

    /**
     * Option-less form of the BigDecimal dispatch, with the same unmatched and null behaviour.
     */
    public static Result convertFrom(Class c, BigDecimal[] input) {
        if (c == double.class) {
            return convertToDouble(input);
        } else if (c == float.class) {
            return convertToFloat(input);
        } else if (c == long.class) {
            return convertToLong(input);
        } else if (c == int.class) {
            return convertToInt(input);
        } else if (c == short.class) {
            return convertToShort(input);
        } else if (c == byte.class) {
            return convertToByte(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
            return convertToPointFloat2(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
            return convertToPointFloat3(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
            return convertToPointFloat4(input);
        } else if (c == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
            return convertToString(input);
        } else if (c == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
            return convertToColor(input);
        } else if (c == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
            return convertToDate(input);
        } else if (c == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
            return convertToBigDecimal(input);
        }
        String emsg = "unsupported conversion type " + c.toString();
        throw new Error(emsg);
    }

    //
    // Convert an array to the requested element class.
    // If desiredClass is null, the element class of the input array is used.
    //
    public static Result convertArray(Class desiredClass, Object input) {

        // A null or non-array input goes straight to the Error at the end rather than producing an
        // empty result.
        if (input != null && input.getClass().isArray()) {
            // The returned class is used as the element class: it is compared with double.class
            // and the like, and the input is cast to the matching array type.
            Class inputArrayClass = getArrayClass(input);
            // A null desiredClass keeps the element class, which for a primitive array leads to
            // the copy shortcut below.
            if (desiredClass == null) {
                desiredClass = inputArrayClass;
            }
            int length = java.lang.reflect.Array.getLength(input);
            // Decides both the copy shortcut and whether the Object fallback may accept the input.
            boolean inputIsPrimitiveType = isPrimitiveType(inputArrayClass);

            // This shortcut applies only when the element class is primitive and equals the
            // target. The elements are copied into a new array, so the caller never shares the
            // input. The null mask is null because primitive elements cannot be null. Object
            // arrays of the same class still go through the converters below.
            if (inputArrayClass.equals(desiredClass) && inputIsPrimitiveType) {
                // For example, int.class and length 4 give a new int[4] that receives all 4
                // elements.
                Object temp = java.lang.reflect.Array.newInstance(desiredClass, length);
                System.arraycopy(input, 0, temp, 0, length);
                return new Result(temp, null);
            } else {
                // Each branch casts input to the array type of its element class so the
                // convertFrom overload for that type is chosen at compile time. Primitive element
                // classes are tested before wrappers and object types.
                if (inputArrayClass == double.class) {
                    return convertFrom(desiredClass, (double[]) input);
                } else if (inputArrayClass == float.class) {
                    return convertFrom(desiredClass, (float[]) input);
                } else if (inputArrayClass == long.class) {
                    return convertFrom(desiredClass, (long[]) input);
                } else if (inputArrayClass == int.class) {
                    return convertFrom(desiredClass, (int[]) input);
                } else if (inputArrayClass == short.class) {
                    return convertFrom(desiredClass, (short[]) input);
                } else if (inputArrayClass == byte.class) {
                    return convertFrom(desiredClass, (byte[]) input);
                } else if (inputArrayClass == (class$java$lang$Double != null ? class$java$lang$Double : (class$java$lang$Double = class$("java.lang.Double")))) {
                    return convertFrom(desiredClass, (Double[]) input);
                } else if (inputArrayClass == (class$java$lang$Float != null ? class$java$lang$Float : (class$java$lang$Float = class$("java.lang.Float")))) {
                    return convertFrom(desiredClass, (Float[]) input);
                } else if (inputArrayClass == (class$java$lang$Long != null ? class$java$lang$Long : (class$java$lang$Long = class$("java.lang.Long")))) {
                    return convertFrom(desiredClass, (Long[]) input);
                } else if (inputArrayClass == (class$java$lang$Integer != null ? class$java$lang$Integer : (class$java$lang$Integer = class$("java.lang.Integer")))) {
                    return convertFrom(desiredClass, (Integer[]) input);
                } else if (inputArrayClass == (class$java$lang$Short != null ? class$java$lang$Short : (class$java$lang$Short = class$("java.lang.Short")))) {
                    return convertFrom(desiredClass, (Short[]) input);
                } else if (inputArrayClass == (class$java$lang$Byte != null ? class$java$lang$Byte : (class$java$lang$Byte = class$("java.lang.Byte")))) {
                    return convertFrom(desiredClass, (Byte[]) input);
                } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
                    return convertFrom(desiredClass, (PointFloat2[]) input);
                } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
                    return convertFrom(desiredClass, (PointFloat3[]) input);
                } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
                    return convertFrom(desiredClass, (PointFloat4[]) input);
                } else if (inputArrayClass == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
                    return convertFrom(desiredClass, (String[]) input);
                } else if (inputArrayClass == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
                    return convertFrom(desiredClass, (Color[]) input);
                } else if (inputArrayClass == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
                    return convertFrom(desiredClass, (java.util.Date[]) input);
                } else if (inputArrayClass == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
                    return convertFrom(desiredClass, (BigDecimal[]) input);
                } else if ((desiredClass.equals(class$java$lang$Object != null ? class$java$lang$Object : (class$java$lang$Object = class$("java.lang.Object"))) || desiredClass.equals(inputArrayClass)) && !inputIsPrimitiveType) {
                    // other object arrays are only accepted as plain objects
                    return convertToObject((Object[]) input);

                } else {
                    // This is reached for object arrays of an unlisted element class when
                    // desiredClass is neither Object nor that class. It is also reached for char[]
                    // or boolean[] input whose target differs from its own class, because those
                    // primitive types match no branch above.
                    String emsg = "unsupported input array type " + inputArrayClass.toString();
                    throw new Error(emsg);
                }
            }
        } else {
            throw new Error("input data must be a valid non-null array");
        }
    }

    //
    // Convert an array to the requested element class, using the given option.
    // If desiredClass is null, the element class of the input array is used.
    //
    public static Result convertArray(Class desiredClass, Object input, Object option) {
        // Only the two-argument form has the primitive copy shortcut and the Object fallback. With
        // an option, an unlisted element class throws at the final else even when desiredClass is
        // Object.
        if (option == null) {
            // if no option
            return convertArray(desiredClass, input);

        } else if (input != null && input.getClass().isArray()) {
            Class inputArrayClass = getArrayClass(input);
            // As in the option-less form, a null desiredClass keeps the input's element class.
            if (desiredClass == null) {
                desiredClass = inputArrayClass;
            }
            // Same cast-and-dispatch order as the option-less form, with the option passed on.
            // Here a primitive array whose target equals its own class is converted rather than
            // copied.
            if (inputArrayClass == double.class) {
                return convertFrom(desiredClass, (double[]) input, option);
            } else if (inputArrayClass == float.class) {
                return convertFrom(desiredClass, (float[]) input, option);
            } else if (inputArrayClass == long.class) {
                return convertFrom(desiredClass, (long[]) input, option);
            } else if (inputArrayClass == int.class) {
                return convertFrom(desiredClass, (int[]) input, option);
            } else if (inputArrayClass == short.class) {
                return convertFrom(desiredClass, (short[]) input, option);
            } else if (inputArrayClass == byte.class) {
                return convertFrom(desiredClass, (byte[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Double != null ? class$java$lang$Double : (class$java$lang$Double = class$("java.lang.Double")))) {
                return convertFrom(desiredClass, (Double[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Float != null ? class$java$lang$Float : (class$java$lang$Float = class$("java.lang.Float")))) {
                return convertFrom(desiredClass, (Float[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Long != null ? class$java$lang$Long : (class$java$lang$Long = class$("java.lang.Long")))) {
                return convertFrom(desiredClass, (Long[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Integer != null ? class$java$lang$Integer : (class$java$lang$Integer = class$("java.lang.Integer")))) {
                return convertFrom(desiredClass, (Integer[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Short != null ? class$java$lang$Short : (class$java$lang$Short = class$("java.lang.Short")))) {
                return convertFrom(desiredClass, (Short[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Byte != null ? class$java$lang$Byte : (class$java$lang$Byte = class$("java.lang.Byte")))) {
                return convertFrom(desiredClass, (Byte[]) input, option);
            } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
                return convertFrom(desiredClass, (PointFloat2[]) input, option);
            } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
                return convertFrom(desiredClass, (PointFloat3[]) input, option);
            } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
                return convertFrom(desiredClass, (PointFloat4[]) input, option);
            } else if (inputArrayClass == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
                return convertFrom(desiredClass, (String[]) input, option);
            } else if (inputArrayClass == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
                return convertFrom(desiredClass, (Color[]) input, option);
            } else if (inputArrayClass == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
                return convertFrom(desiredClass, (java.util.Date[]) input, option);
            } else if (inputArrayClass == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
                return convertFrom(desiredClass, (java.math.BigDecimal[]) input, option);
            } else {
                // Unlike the option-less form, there is no Object fallback before this Error.
                String emsg = "unsupported input array type " + inputArrayClass.toString();
                throw new Error(emsg);
            }
        } else {
            throw new Error("input data must be a valid non-null array");
        }
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError so the
     * lookups can sit inside expressions. Only the message is carried over; the original exception
     * is not attached as the cause.
     */
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
