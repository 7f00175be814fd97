package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.util.Date;

/**
 * Converts arrays between element types, optionally marking the entries that
 * hold a given null value in a NullMask.
 */
public class ArrayConvert 
{

    /**
     * Holds a converted array together with the mask of its null entries;
     *  the mask is null when no entry is null.
     */
    public static class Result
    {
        /**
         * When this mask is present, it has one bit per element of _array, and those bits mark
         * entries whose array slot holds no converted value.
         */
        private NullMask _nullMask;
        private Object _array;

        /**
         * The array is stored by reference and returned as it is, without copying. A null mask
         * means no entry of the array is null.
         */
        public Result(Object o, NullMask mask)
        {
            _array = o;
            _nullMask = mask;
        }

        public Object getArray()
        {
            return _array;
        }

        public NullMask getNullMask()
        {
            return _nullMask;
        }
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
}
