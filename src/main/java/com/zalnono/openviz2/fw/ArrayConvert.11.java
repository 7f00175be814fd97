package com.zalnono.openviz2.fw;

// The convertFrom overloads pick a conversion by target class for each kind of
// input array; an unknown target class raises an Error.
public class ArrayConvert
{
    /**
     * Pairs a converted array with the NullMask produced alongside it. Both are kept as the
     * references passed in, and the getters return those same objects.
     */
    public static class Result
    {
        public Result( Object array, NullMask nullMask )
        {
            _array = array;
            _nullMask = nullMask;
        }
        public Object getArray() { return _array; }
        public NullMask getNullMask() { return _nullMask; }
        /**
         * Set only in the constructor and never reassigned, so a Result always refers to the array
         * and mask it was built with.
         */
        private Object _array;
        private NullMask _nullMask;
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

}
