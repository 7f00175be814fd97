package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
<p>
This class provides services for converting between data arrays of
different types. The supported target types are:</p>

<ul>

<li>double</li>

<li>float</li>

<li>long</li>

<li>int</li>

<li>short</li>

<li>byte</li>

<li>PointFloat2, PointFloat3, PointFloat4</li>

<li>String, Color, Date, BigDecimal</li>

</ul>

<p>
Any other target type raises an Error.</p>
*/

public class ArrayConvert
{

    /**
     * Pairs a converted array with the null mask that goes with it, so a conversion can hand back
     * both values in one return.
     */
    public static class Result
    {
        /**
         * Both references are stored as given, with no copy made. Later changes to the caller's
         * array or mask therefore show through getArray and getNullMask.
         */
        public Result (Object resultArray, NullMask newNullMask)
        {
            _array = resultArray;
            _nullMask = newNullMask;
        }

        /**
         * Returns the stored object itself. Callers must cast it to the array type for the
         * conversion they asked for.
         */
        public Object getArray()
        {
            return (_array);
        }

        /**
         * Returns the mask exactly as passed to the constructor, so it may be null if the
         * converter passed null.
         */
        public NullMask getNullMask()
        {
            return (_nullMask);
        }

        private Object _array;
        private NullMask _nullMask;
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
}
