package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * These are static converters from one element-array type to another, overloaded on the source
 * array type. Each pair has a one-argument form, which masks only null object elements, and a form
 * that also masks elements equal to a given null value. Pairs that have no sensible mapping throw
 * Error instead of returning a Result.
 */
public class ArrayConvert {
    /**
     * This pairs the converted array with its optional null mask. The array is typed Object
     * because its element type depends on which converter built it.
     */
    public static class Result {
        private NullMask _nullMask;
        private Object _array;

        /**
         * A null nullMask means no element was marked null. In the object arrays, masked slots are
         * left null, and in primitive arrays they hold the default 0.
         */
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

}
