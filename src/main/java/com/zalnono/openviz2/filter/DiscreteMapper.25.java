package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * A lookup table from source PointFloat3 values to output values, used to translate a whole array
 * in one call. Keys are matched by Hashtable.get, so a source point finds its entry only if it is
 * equal to the key by equals and hashCode. Each mapValues overload fills a destination array of
 * one type and returns a mask of the entries it could not fill.
 */
public class DiscreteMapper extends Hashtable
{
    /**
     * Maps the first dims.calculateProduct() entries of src into dst; src and dst must each hold
     * at least that many entries. Returns null when every entry got a value, otherwise a mask
     * sized by dims with the unfilled entries set. dst entries marked in the mask are left as they
     * were, so callers must read the mask before using them. A mapped value that is not a
     * PointFloat3 throws ClassCastException partway through, with dst already partly written.
     */
    public NullMask mapValues( Dimensions dims, PointFloat3[] src,
        NullMask srcNullMask, PointFloat3[] dst )
    {
        NullMask dstNullMask = null;
        // With a zero product the loops do nothing and null is returned, but the default below is
        // still coerced first.
        int size = dims.calculateProduct();

        // The default is coerced once per call, before any element is touched, so a default that
        // cannot be coerced fails the whole call even when every key would match.
        Object v = _dataMap.getDefaultValue();
        PointFloat3[] def = null;
        if ( v != null )
        {
            try
            {
                // Only def[0] is used below; a default that coerces to an empty array throws
                // ArrayIndexOutOfBoundsException at the first unmatched key.
                def = new ArrayPointFloat3( new Array( v ) )
                    .getNativeArrayPointFloat3();
            }
            catch (Throwable t)
            {
                // Any Throwable from the coercion, Errors included, becomes an Error with this
                // fixed message; the original is not attached as its cause.
                throw new Error( "failed to coerce the default value" );
            }
        }

        // Only whether nm is null matters here; its contents are never read. A non-null mask turns
        // on recognition of the _null marker among the looked-up values.
        NullMask nm = _dataMap.getDstNullMask();
        // The tests on srcNullMask and nm are made once and pick one of four loops, so the
        // per-element work carries no extra branch. The four loops must stay in step: a rule
        // changed in one has to change in all four, and in every overload.
        if ( srcNullMask == null )
        {
            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    // Hashtable.get throws NullPointerException on a null key, so with no source
                    // mask every src entry up to size must be non-null.
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            // The mask is created only on the first unfilled entry; a call where
                            // every entry is filled allocates none and returns null.
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            // i is the flat index into the dims-sized array, the same index used
                            // for src and dst.
                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else
                        dst[i] = (PointFloat3) value;
                }
            }
            else
            {
                // Same as the loop above, plus the check for the _null marker.
                for ( int i=0; i<size; ++i )
                {
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else if ( value == _null )
                    {
                        // The marker is compared by identity, so only the shared _null instance
                        // counts. A key mapped to it yields a null entry even when a default
                        // exists; the default covers only keys absent from the table.
                        if ( dstNullMask == null )
                            dstNullMask = new NullMask( dims );

                        dstNullMask.setNull( i, true );
                    }
                    else
                        dst[i] = (PointFloat3) value;
                }
            }
        }
        else
        {
            // Read once per call, so within one call every masked source entry either takes the
            // null mapping or becomes null.
            boolean mapNulls = hasNullMapping();

            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    // The source mask is tested before the lookup, so a masked entry's src value
                    // is never read and may be null.
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            // The null mapping bypasses the default and the _null marker; it is
                            // cast and stored as is, so it must already be of the destination
                            // type.
                            Object value = getNullMapping();
                            dst[i] = (PointFloat3) value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        // Unmasked entries follow the same lookup rules as when no source mask is
                        // given.
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else
                            dst[i] = (PointFloat3) value;
                    }
                }
            }
            else
            {
                // Same as the previous loop, plus the _null marker check for unmasked entries.
                for ( int i=0; i<size; ++i )
                {
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            Object value = getNullMapping();
                            dst[i] = (PointFloat3) value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else if ( value == _null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = (PointFloat3) value;
                    }
                }
            }
        }

        // A null result means no entry was left unfilled.
        return dstNullMask;
    }

    /**
     * Same rules as the PointFloat3[] overload. The default is coerced through ArrayDate and only
     * its first element is used; mapped values and the null mapping must be Date.
     */
    public NullMask mapValues( Dimensions dims, PointFloat3[] src,
        NullMask srcNullMask, Date[] dst )
    {
        NullMask dstNullMask = null;
        int size = dims.calculateProduct();

        Object v = _dataMap.getDefaultValue();
        Date[] def = null;
        if ( v != null )
        {
            try
            {
                // An empty coerced default throws ArrayIndexOutOfBoundsException at the first
                // unmatched key.
                def = new ArrayDate( new Array( v ) ).getNativeArrayDate();
            }
            catch (Throwable t)
            {
                throw new Error( "failed to coerce the default value" );
            }
        }

        // Only whether nm is null matters; a non-null mask turns on the _null marker check.
        NullMask nm = _dataMap.getDstNullMask();
        if ( srcNullMask == null )
        {
            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    // src entries must be non-null here, since Hashtable.get rejects a null key.
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else
                        dst[i] = (Date) value;
                }
            }
            else
            {
                for ( int i=0; i<size; ++i )
                {
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else if ( value == _null )
                    {
                        // A marker mapping wins over the default, which covers only absent keys.
                        if ( dstNullMask == null )
                            dstNullMask = new NullMask( dims );

                        dstNullMask.setNull( i, true );
                    }
                    else
                        dst[i] = (Date) value;
                }
            }
        }
        else
        {
            boolean mapNulls = hasNullMapping();

            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    // Masked entries skip the lookup, so their src value may be null.
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            Object value = getNullMapping();
                            dst[i] = (Date) value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else
                            dst[i] = (Date) value;
                    }
                }
            }
            else
            {
                for ( int i=0; i<size; ++i )
                {
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            Object value = getNullMapping();
                            dst[i] = (Date) value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else if ( value == _null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = (Date) value;
                    }
                }
            }
        }

        return dstNullMask;
    }

    /**
     * Same rules as the PointFloat3[] overload. The default is coerced through ArrayBigDecimal and
     * only its first element is used; mapped values and the null mapping must be BigDecimal.
     */
    public NullMask mapValues( Dimensions dims, PointFloat3[] src,
        NullMask srcNullMask, BigDecimal[] dst )
    {
        NullMask dstNullMask = null;
        int size = dims.calculateProduct();

        Object v = _dataMap.getDefaultValue();
        BigDecimal[] def = null;
        if ( v != null )
        {
            try
            {
                // An empty coerced default throws ArrayIndexOutOfBoundsException at the first
                // unmatched key.
                def = new ArrayBigDecimal( new Array( v ) )
                    .getNativeArrayBigDecimal();
            }
            catch (Throwable t)
            {
                throw new Error( "failed to coerce the default value" );
            }
        }

        // Only whether nm is null matters; a non-null mask turns on the _null marker check.
        NullMask nm = _dataMap.getDstNullMask();
        if ( srcNullMask == null )
        {
            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else
                        dst[i] = (BigDecimal) value;
                }
            }
            else
            {
                for ( int i=0; i<size; ++i )
                {
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else if ( value == _null )
                    {
                        // A marker mapping wins over the default, which covers only absent keys.
                        if ( dstNullMask == null )
                            dstNullMask = new NullMask( dims );

                        dstNullMask.setNull( i, true );
                    }
                    else
                        dst[i] = (BigDecimal) value;
                }
            }
        }
        else
        {
            boolean mapNulls = hasNullMapping();

            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            Object value = getNullMapping();
                            dst[i] = (BigDecimal) value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else
                            dst[i] = (BigDecimal) value;
                    }
                }
            }
            else
            {
                for ( int i=0; i<size; ++i )
                {
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            Object value = getNullMapping();
                            dst[i] = (BigDecimal) value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else if ( value == _null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = (BigDecimal) value;
                    }
                }
            }
        }

        return dstNullMask;
    }

    /**
     * Same rules as the PointFloat3[] overload. The default is coerced through ArrayColor and only
     * its first element is used; mapped values and the null mapping must be java.awt.Color.
     */
    public NullMask mapValues( Dimensions dims, PointFloat3[] src,
        NullMask srcNullMask, Color[] dst )
    {
        NullMask dstNullMask = null;
        int size = dims.calculateProduct();

        Object v = _dataMap.getDefaultValue();
        Color[] def = null;
        if ( v != null )
        {
            try
            {
                // An empty coerced default throws ArrayIndexOutOfBoundsException at the first
                // unmatched key.
                def = new ArrayColor( new Array( v ) ).getNativeArrayColor();
            }
            catch (Throwable t)
            {
                throw new Error( "failed to coerce the default value" );
            }
        }

        // Only whether nm is null matters; a non-null mask turns on the _null marker check.
        NullMask nm = _dataMap.getDstNullMask();
        if ( srcNullMask == null )
        {
            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else
                        dst[i] = (Color) value;
                }
            }
            else
            {
                for ( int i=0; i<size; ++i )
                {
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else if ( value == _null )
                    {
                        // A marker mapping wins over the default, which covers only absent keys.
                        if ( dstNullMask == null )
                            dstNullMask = new NullMask( dims );

                        dstNullMask.setNull( i, true );
                    }
                    else
                        dst[i] = (Color) value;
                }
            }
        }
        else
        {
            boolean mapNulls = hasNullMapping();

            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            Object value = getNullMapping();
                            dst[i] = (Color) value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else
                            dst[i] = (Color) value;
                    }
                }
            }
            else
            {
                for ( int i=0; i<size; ++i )
                {
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            Object value = getNullMapping();
                            dst[i] = (Color) value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else if ( value == _null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = (Color) value;
                    }
                }
            }
        }

        return dstNullMask;
    }

    /**
     * Same rules as the PointFloat3[] overload. The default is coerced through ArrayString and
     * only its first element is used; mapped values and the null mapping must be String.
     */
    public NullMask mapValues( Dimensions dims, PointFloat3[] src,
        NullMask srcNullMask, String[] dst )
    {
        NullMask dstNullMask = null;
        int size = dims.calculateProduct();

        Object v = _dataMap.getDefaultValue();
        String[] def = null;
        if ( v != null )
        {
            try
            {
                // An empty coerced default throws ArrayIndexOutOfBoundsException at the first
                // unmatched key.
                def = new ArrayString( new Array( v ) ).getNativeArrayString();
            }
            catch (Throwable t)
            {
                throw new Error( "failed to coerce the default value" );
            }
        }

        // Only whether nm is null matters; a non-null mask turns on the _null marker check.
        NullMask nm = _dataMap.getDstNullMask();
        if ( srcNullMask == null )
        {
            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else
                        dst[i] = (String) value;
                }
            }
            else
            {
                for ( int i=0; i<size; ++i )
                {
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else if ( value == _null )
                    {
                        // A marker mapping wins over the default, which covers only absent keys.
                        if ( dstNullMask == null )
                            dstNullMask = new NullMask( dims );

                        dstNullMask.setNull( i, true );
                    }
                    else
                        dst[i] = (String) value;
                }
            }
        }
        else
        {
            boolean mapNulls = hasNullMapping();

            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            Object value = getNullMapping();
                            dst[i] = (String) value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else
                            dst[i] = (String) value;
                    }
                }
            }
            else
            {
                for ( int i=0; i<size; ++i )
                {
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            Object value = getNullMapping();
                            dst[i] = (String) value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else if ( value == _null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = (String) value;
                    }
                }
            }
        }

        return dstNullMask;
    }

    /**
     * Same rules as the PointFloat3[] overload, but with no cast: mapped values and the null
     * mapping of any type are stored as they are. The default is still coerced, through
     * ArrayObject, and only its first element is used.
     */
    public NullMask mapValues( Dimensions dims, PointFloat3[] src,
        NullMask srcNullMask, Object[] dst )
    {
        NullMask dstNullMask = null;
        int size = dims.calculateProduct();

        Object v = _dataMap.getDefaultValue();
        Object[] def = null;
        if ( v != null )
        {
            try
            {
                // An empty coerced default throws ArrayIndexOutOfBoundsException at the first
                // unmatched key.
                def = new ArrayObject( new Array( v ) ).getNativeArrayObject();
            }
            catch (Throwable t)
            {
                throw new Error( "failed to coerce the default value" );
            }
        }

        // Only whether nm is null matters; a non-null mask turns on the _null marker check.
        NullMask nm = _dataMap.getDstNullMask();
        if ( srcNullMask == null )
        {
            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else
                        dst[i] = value;
                }
            }
            else
            {
                for ( int i=0; i<size; ++i )
                {
                    Object value = get( src[i] );
                    if ( value == null )
                    {
                        if ( def == null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = def[0];
                    }
                    else if ( value == _null )
                    {
                        // A marker mapping wins over the default, which covers only absent keys.
                        if ( dstNullMask == null )
                            dstNullMask = new NullMask( dims );

                        dstNullMask.setNull( i, true );
                    }
                    else
                        dst[i] = value;
                }
            }
        }
        else
        {
            boolean mapNulls = hasNullMapping();

            if ( nm == null )
            {
                for ( int i=0; i<size; ++i )
                {
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            Object value = getNullMapping();
                            dst[i] = value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else
                            dst[i] = value;
                    }
                }
            }
            else
            {
                for ( int i=0; i<size; ++i )
                {
                    if ( srcNullMask.getNull( i ) )
                    {
                        if ( mapNulls )
                        {
                            Object value = getNullMapping();
                            dst[i] = value;
                        }
                        else
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        Object value = get( src[i] );
                        if ( value == null )
                        {
                            if ( def == null )
                            {
                                if ( dstNullMask == null )
                                    dstNullMask = new NullMask( dims );

                                dstNullMask.setNull( i, true );
                            }
                            else
                                dst[i] = def[0];
                        }
                        else if ( value == _null )
                        {
                            if ( dstNullMask == null )
                                dstNullMask = new NullMask( dims );

                            dstNullMask.setNull( i, true );
                        }
                        else
                            dst[i] = value;
                    }
                }
            }
        }

        return dstNullMask;
    }

    /**
     * Supplies the default value and the destination null mask. Both are read again on every
     * mapValues call, so a change to either takes effect on the next call.
     */
    private DiscreteDataMap.DataMap _dataMap;
    // Marker value: a key mapped to it yields a null output entry
    private static Null _null = new Null();
}
