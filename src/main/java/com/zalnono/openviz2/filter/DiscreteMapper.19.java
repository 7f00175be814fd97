package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

// Maps keys to values in bulk, filling typed output arrays from a key array
// and applying the default value and null handling of the data map.
public class DiscreteMapper extends Hashtable
{
    /**
     * The data map supplies the default value and the destination null mask. Both are read again
     * at the start of every mapValues call, so changes made to the data map between calls take
     * effect on the next call.
     */
    private DiscreteDataMap.DataMap _dataMap;
    /**
     * Hashtable rejects null values, so a key whose mapping is an explicit null is stored against
     * this shared sentinel instead. The loops test for it by identity (==), so only this exact
     * instance is recognised. An equal but different Null object would be treated as an ordinary
     * value and cast to the result type.
     */
    private static Null _null = new Null();

    // ----------------
    // Public Methods
    // ----------------

    public NullMask mapValues(
        Dimensions dimensions,
        long[] input, 
        NullMask inputNullMask,
        PointFloat2[] result)
    {
        // calculate the number of elements based on the dimensions
        int numElements = dimensions.calculateProduct();

        // build a null mask of the appropriate size; we will create them
        // lazily and incrementally fill them in as we find nulls in our
        // comparisons below
        NullMask outputNullMask = null;

        // 
        // Construct a compatible default value
        // 
        Object defaultValue = _dataMap.getDefaultValue();
        // Maps dimensions.calculateProduct() keys from input into result and returns the output
        // null mask, or null when no element came out null. For example, dimensions of 4 by 3 give
        // 12 elements, so input, result and inputNullMask (if given) must cover indices 0 to 11,
        // or ArrayIndexOutOfBoundsException is thrown. A product of 0 touches nothing and returns
        // null. For each element, a source null comes first (the null mapping value if there is
        // one, otherwise a null), then a table hit, then the default, then a null. Elements marked
        // null keep whatever result already held there.
        PointFloat2[] defaultArrayPointFloat2;
        // Without a default, a key missing from the table can only become a null in the output
        // mask.
        if (defaultValue == null)
            defaultArrayPointFloat2 = null;
        else
        {
            // The default is coerced once per call, before any lookup, so every element that
            // misses shares the one converted value. It is converted even when every key will be
            // found, so a default that cannot be coerced fails the whole call regardless of the
            // input.
            try
            {
                // The default is wrapped in an Array and converted to the native element type;
                // only element [0] of the converted array is ever used.
                Array array = new Array(defaultValue);
                defaultArrayPointFloat2 = new ArrayPointFloat2(
                    array).getNativeArrayPointFloat2();
            }
            catch (Throwable exc)
            {
                // Any Throwable from the conversion is replaced by an Error with this fixed
                // message and no cause attached. Because it is an Error, it passes through callers
                // that catch only Exception.
                throw new Error("failed to coerce the default value");
            }
        }

        // check for a destination null
        NullMask dstNullMask = _dataMap.getDstNullMask();

        // if a source null mask was not passed in, then take the
        // fast path where we know we don't have to check for source
        // nulls
        if (inputNullMask == null)
        {
            // check whether we need to check for dst nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // input[i] is boxed to a Long for the lookup, so only Long keys in the table
                    // can match; an Integer key with the same number is not equal to it. Because a
                    // Hashtable never holds null values, null here means the key is absent. This
                    // loop has no _null test, so it relies on no key mapping to the sentinel when
                    // the data map has no destination null mask.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayPointFloat2 == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // The element is reported only through the mask; result[i] keeps its
                            // previous contents.
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayPointFloat2[0];
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (PointFloat2)pair;
                    }
                }
            }
            // if a destination null mask was set, then we must perform
            // 'else' checks for a destination null
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // This loop differs from the one above only in testing for the _null sentinel.
                    // The destination null mask acts purely as a switch between the loops; its
                    // contents are never read here.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayPointFloat2 == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // As above, result[i] is not written for a missing key that has no
                            // default.
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayPointFloat2[0];
                    }
                    else if (pair == _null)
                    {
                        // store a null for this element
                        if (outputNullMask == null)
                            outputNullMask =  new NullMask(dimensions);
                        // The key is present but maps to an explicit null, so the element is null
                        // even when a default exists; the default only replaces absent keys.
                        outputNullMask.setNull(i, true);
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (PointFloat2)pair;
                    }
                }
            }
        }

        // If a source null mask was also passed in, then we must perform
        // 'else' checks for each source null
        else
        {
            // check if we want to use the null mapping value
            boolean useNullMapping = hasNullMapping();

            // check whether we need to check for destination nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (PointFloat2)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // Source nulls are decided before any lookup, so input[i] at these
                            // positions is ignored and neither the table nor the default can
                            // override them. hasNullMapping() is read once before the loop, and
                            // the null mapping value must be a PointFloat2 or null, or the cast
                            // throws ClassCastException.
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // Reached only when the source flag is clear; a miss then falls back to
                        // the default exactly as on the path without a source mask.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayPointFloat2 == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                // result[i] is left untouched here, as for every element marked
                                // null.
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayPointFloat2[0];
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (PointFloat2)pair;
                        }
                    }
                }
            }
            // otherwise we must perform destination null checks 
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (PointFloat2)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // Same rule as the loop above: a source null never consults the table
                            // or the default.
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // This is the fully checked path. The order is source null, then an absent
                        // key, then the sentinel, then an ordinary value.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayPointFloat2 == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayPointFloat2[0];
                        }
                        else if (pair == _null)
                        {
                            // store a null for this element
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // A sentinel from the table gives a null even when a default exists,
                            // unlike an absent key.
                            outputNullMask.setNull(i, true);
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (PointFloat2)pair;
                        }
                    }
                }
            }
        }

        // return the null mask
        return outputNullMask;
    }

    /**
     * Same mapping and precedence as the PointFloat2 overload, producing PointFloat3 values. Table
     * values, the null mapping value and the coerced default must all be PointFloat3, or the casts
     * throw ClassCastException. The method returns null when no element is null, and elements
     * marked null keep their previous result contents.
     */
    public NullMask mapValues(
        Dimensions dimensions,
        long[] input, 
        NullMask inputNullMask,
        PointFloat3[] result)
    {
        // calculate the number of elements based on the dimensions
        int numElements = dimensions.calculateProduct();

        // build a null mask of the appropriate size; we will create them
        // lazily and incrementally fill them in as we find nulls in our
        // comparisons below
        NullMask outputNullMask = null;

        // 
        // Construct a compatible default value
        // 
        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat3[] defaultArrayPointFloat3;
        // With no default, absent keys can only be reported as nulls.
        if (defaultValue == null)
            defaultArrayPointFloat3 = null;
        else
        {
            // The conversion runs once per call even if no key misses, so a default that cannot be
            // converted to PointFloat3 fails every call.
            try
            {
                Array array = new Array(defaultValue);
                defaultArrayPointFloat3 = new ArrayPointFloat3(
                    array).getNativeArrayPointFloat3();
            }
            catch (Throwable exc)
            {
                // Every Throwable is turned into an Error without its cause.
                throw new Error("failed to coerce the default value");
            }
        }

        // check for a destination null
        NullMask dstNullMask = _dataMap.getDstNullMask();

        // if a source null mask was not passed in, then take the
        // fast path where we know we don't have to check for source
        // nulls
        if (inputNullMask == null)
        {
            // check whether we need to check for dst nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // The boxed Long key must match a Long table key. Null means the key is
                    // absent, because the table cannot hold null values; this loop does not look
                    // for the sentinel.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayPointFloat3 == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayPointFloat3[0];
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (PointFloat3)pair;
                    }
                }
            }
            // if a destination null mask was set, then we must perform
            // 'else' checks for a destination null
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // Only presence of the destination null mask matters; the extra branch below
                    // catches the _null sentinel.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayPointFloat3 == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayPointFloat3[0];
                    }
                    else if (pair == _null)
                    {
                        // store a null for this element
                        if (outputNullMask == null)
                            outputNullMask =  new NullMask(dimensions);
                        // An explicit null mapping overrides the default; result[i] is not
                        // written.
                        outputNullMask.setNull(i, true);
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (PointFloat3)pair;
                    }
                }
            }
        }

        // If a source null mask was also passed in, then we must perform
        // 'else' checks for each source null
        else
        {
            // check if we want to use the null mapping value
            boolean useNullMapping = hasNullMapping();

            // check whether we need to check for destination nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (PointFloat3)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // A source null is final: the key is not looked up and the default is
                            // not applied.
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // Only non-null source elements reach the table lookup.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayPointFloat3 == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayPointFloat3[0];
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (PointFloat3)pair;
                        }
                    }
                }
            }
            // otherwise we must perform destination null checks 
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (PointFloat3)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // Full order here: source null, absent key, sentinel, ordinary value.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayPointFloat3 == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayPointFloat3[0];
                        }
                        else if (pair == _null)
                        {
                            // store a null for this element
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // The sentinel gives a null even when a default exists.
                            outputNullMask.setNull(i, true);
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (PointFloat3)pair;
                        }
                    }
                }
            }
        }

        // return the null mask
        return outputNullMask;
    }

    /**
     * Same mapping and precedence as the PointFloat2 overload, producing Date values, with null
     * returned when no element is null. java.util.Date is mutable, and each slot receives a
     * reference, not a copy. Every element that falls back to the default holds the same Date, and
     * every element with the same key shares the table's Date, so changing one output element
     * changes the others and the table value.
     */
    public NullMask mapValues(
        Dimensions dimensions,
        long[] input, 
        NullMask inputNullMask,
        Date[] result)
    {
        // calculate the number of elements based on the dimensions
        int numElements = dimensions.calculateProduct();

        // build a null mask of the appropriate size; we will create them
        // lazily and incrementally fill them in as we find nulls in our
        // comparisons below
        NullMask outputNullMask = null;

        // 
        // Construct a compatible default value
        // 
        Object defaultValue = _dataMap.getDefaultValue();
        Date[] defaultArrayDate;
        // With no default, absent keys can only be reported as nulls.
        if (defaultValue == null)
            defaultArrayDate = null;
        else
        {
            // The conversion to Date runs once per call even when every key is found, so a default
            // that cannot be converted fails the call.
            try
            {
                Array array = new Array(defaultValue);
                defaultArrayDate = new ArrayDate(
                    array).getNativeArrayDate();
            }
            catch (Throwable exc)
            {
                // Every Throwable becomes an Error with no cause attached.
                throw new Error("failed to coerce the default value");
            }
        }

        // check for a destination null
        NullMask dstNullMask = _dataMap.getDstNullMask();

        // if a source null mask was not passed in, then take the
        // fast path where we know we don't have to check for source
        // nulls
        if (inputNullMask == null)
        {
            // check whether we need to check for dst nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // Keys are matched as Long values; null means the key is absent, and no
                    // sentinel test is made on this path.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayDate == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // result[i] keeps its previous contents for a null element.
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayDate[0];
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (Date)pair;
                    }
                }
            }
            // if a destination null mask was set, then we must perform
            // 'else' checks for a destination null
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // Presence of the destination null mask selects this loop; its contents are
                    // not read.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayDate == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayDate[0];
                    }
                    else if (pair == _null)
                    {
                        // store a null for this element
                        if (outputNullMask == null)
                            outputNullMask =  new NullMask(dimensions);
                        // An explicit null mapping wins over the default.
                        outputNullMask.setNull(i, true);
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (Date)pair;
                    }
                }
            }
        }

        // If a source null mask was also passed in, then we must perform
        // 'else' checks for each source null
        else
        {
            // check if we want to use the null mapping value
            boolean useNullMapping = hasNullMapping();

            // check whether we need to check for destination nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (Date)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // A source null is not looked up; the null mapping value, if used,
                            // must be a Date or null.
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // Only non-null source elements reach the table.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayDate == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayDate[0];
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (Date)pair;
                        }
                    }
                }
            }
            // otherwise we must perform destination null checks 
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (Date)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // Full order: source null, absent key, sentinel, ordinary value.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayDate == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayDate[0];
                        }
                        else if (pair == _null)
                        {
                            // store a null for this element
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // The sentinel gives a null even when a default exists.
                            outputNullMask.setNull(i, true);
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (Date)pair;
                        }
                    }
                }
            }
        }

        // return the null mask
        return outputNullMask;
    }

    /**
     * Same mapping and precedence as the PointFloat2 overload, producing BigDecimal values; null
     * is returned when no element is null. Table values, the null mapping value and the default
     * must be BigDecimal for the casts to succeed. Keys are still long values, whatever type the
     * outputs have.
     */
    public NullMask mapValues(
        Dimensions dimensions,
        long[] input, 
        NullMask inputNullMask,
        BigDecimal[] result)
    {
        // calculate the number of elements based on the dimensions
        int numElements = dimensions.calculateProduct();

        // build a null mask of the appropriate size; we will create them
        // lazily and incrementally fill them in as we find nulls in our
        // comparisons below
        NullMask outputNullMask = null;

        // 
        // Construct a compatible default value
        // 
        Object defaultValue = _dataMap.getDefaultValue();
        BigDecimal[] defaultArrayBigDecimal;
        // With no default, absent keys can only be reported as nulls.
        if (defaultValue == null)
            defaultArrayBigDecimal = null;
        else
        {
            // The conversion to BigDecimal runs once per call before any lookup; if it fails, the
            // whole call fails even when no key misses.
            try
            {
                Array array = new Array(defaultValue);
                defaultArrayBigDecimal = new ArrayBigDecimal(
                    array).getNativeArrayBigDecimal();
            }
            catch (Throwable exc)
            {
                // Every Throwable becomes an Error with no cause attached.
                throw new Error("failed to coerce the default value");
            }
        }

        // check for a destination null
        NullMask dstNullMask = _dataMap.getDstNullMask();

        // if a source null mask was not passed in, then take the
        // fast path where we know we don't have to check for source
        // nulls
        if (inputNullMask == null)
        {
            // check whether we need to check for dst nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // Null means the key is absent, because a Hashtable holds no null values; this
                    // loop does not test for the sentinel.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayBigDecimal == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayBigDecimal[0];
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (BigDecimal)pair;
                    }
                }
            }
            // if a destination null mask was set, then we must perform
            // 'else' checks for a destination null
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // This loop adds the _null test and is chosen only because a destination null
                    // mask exists.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayBigDecimal == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayBigDecimal[0];
                    }
                    else if (pair == _null)
                    {
                        // store a null for this element
                        if (outputNullMask == null)
                            outputNullMask =  new NullMask(dimensions);
                        // An explicit null mapping overrides the default; result[i] is not
                        // written.
                        outputNullMask.setNull(i, true);
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (BigDecimal)pair;
                    }
                }
            }
        }

        // If a source null mask was also passed in, then we must perform
        // 'else' checks for each source null
        else
        {
            // check if we want to use the null mapping value
            boolean useNullMapping = hasNullMapping();

            // check whether we need to check for destination nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (BigDecimal)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // A source null is final; the key and the default are not consulted.
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // Only non-null source elements are looked up.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayBigDecimal == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayBigDecimal[0];
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (BigDecimal)pair;
                        }
                    }
                }
            }
            // otherwise we must perform destination null checks 
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (BigDecimal)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // Full order: source null, absent key, sentinel, ordinary value.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayBigDecimal == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayBigDecimal[0];
                        }
                        else if (pair == _null)
                        {
                            // store a null for this element
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // The sentinel gives a null even when a default exists.
                            outputNullMask.setNull(i, true);
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (BigDecimal)pair;
                        }
                    }
                }
            }
        }

        // return the null mask
        return outputNullMask;
    }

    /**
     * Same mapping and precedence as the PointFloat2 overload, producing java.awt.Color values;
     * null is returned when no element is null. Color is immutable, so the single default instance
     * and the shared table values can be stored in many slots without one element affecting
     * another.
     */
    public NullMask mapValues(
        Dimensions dimensions,
        long[] input, 
        NullMask inputNullMask,
        Color[] result)
    {
        // calculate the number of elements based on the dimensions
        int numElements = dimensions.calculateProduct();

        // build a null mask of the appropriate size; we will create them
        // lazily and incrementally fill them in as we find nulls in our
        // comparisons below
        NullMask outputNullMask = null;

        // 
        // Construct a compatible default value
        // 
        Object defaultValue = _dataMap.getDefaultValue();
        Color[] defaultArrayColor;
        // With no default, absent keys can only be reported as nulls.
        if (defaultValue == null)
            defaultArrayColor = null;
        else
        {
            // The default is converted to Color once per call, even when every key is found, so a
            // default that cannot be converted fails the call.
            try
            {
                Array array = new Array(defaultValue);
                defaultArrayColor = new ArrayColor(
                    array).getNativeArrayColor();
            }
            catch (Throwable exc)
            {
                // Every Throwable becomes an Error with no cause attached.
                throw new Error("failed to coerce the default value");
            }
        }

        // check for a destination null
        NullMask dstNullMask = _dataMap.getDstNullMask();

        // if a source null mask was not passed in, then take the
        // fast path where we know we don't have to check for source
        // nulls
        if (inputNullMask == null)
        {
            // check whether we need to check for dst nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // Keys are matched as boxed Long values; null means the key is absent, and no
                    // sentinel test is made here.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayColor == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayColor[0];
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (Color)pair;
                    }
                }
            }
            // if a destination null mask was set, then we must perform
            // 'else' checks for a destination null
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // Presence of the destination null mask selects this loop, which also tests
                    // for _null.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayColor == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayColor[0];
                    }
                    else if (pair == _null)
                    {
                        // store a null for this element
                        if (outputNullMask == null)
                            outputNullMask =  new NullMask(dimensions);
                        // An explicit null mapping wins over the default.
                        outputNullMask.setNull(i, true);
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (Color)pair;
                    }
                }
            }
        }

        // If a source null mask was also passed in, then we must perform
        // 'else' checks for each source null
        else
        {
            // check if we want to use the null mapping value
            boolean useNullMapping = hasNullMapping();

            // check whether we need to check for destination nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (Color)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // A source null never reaches the table; the null mapping value, if
                            // used, must be a Color or null.
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // Only non-null source elements are looked up.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayColor == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayColor[0];
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (Color)pair;
                        }
                    }
                }
            }
            // otherwise we must perform destination null checks 
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (Color)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // Full order: source null, absent key, sentinel, ordinary value.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayColor == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayColor[0];
                        }
                        else if (pair == _null)
                        {
                            // store a null for this element
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // The sentinel gives a null even when a default exists.
                            outputNullMask.setNull(i, true);
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (Color)pair;
                        }
                    }
                }
            }
        }

        // return the null mask
        return outputNullMask;
    }

    /**
     * Same mapping and precedence as the PointFloat2 overload, producing String values; null is
     * returned when no element is null. Table values, the null mapping value and the default must
     * all be String for the casts to succeed.
     */
    public NullMask mapValues(
        Dimensions dimensions,
        long[] input, 
        NullMask inputNullMask,
        String[] result)
    {
        // calculate the number of elements based on the dimensions
        int numElements = dimensions.calculateProduct();

        // build a null mask of the appropriate size; we will create them
        // lazily and incrementally fill them in as we find nulls in our
        // comparisons below
        NullMask outputNullMask = null;

        // 
        // Construct a compatible default value
        // 
        Object defaultValue = _dataMap.getDefaultValue();
        String[] defaultArrayString;
        // With no default, absent keys can only be reported as nulls.
        if (defaultValue == null)
            defaultArrayString = null;
        else
        {
            // The conversion to String runs once per call before any lookup; if it fails, the call
            // fails even when no key misses.
            try
            {
                Array array = new Array(defaultValue);
                defaultArrayString = new ArrayString(
                    array).getNativeArrayString();
            }
            catch (Throwable exc)
            {
                // Every Throwable becomes an Error with no cause attached.
                throw new Error("failed to coerce the default value");
            }
        }

        // check for a destination null
        NullMask dstNullMask = _dataMap.getDstNullMask();

        // if a source null mask was not passed in, then take the
        // fast path where we know we don't have to check for source
        // nulls
        if (inputNullMask == null)
        {
            // check whether we need to check for dst nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // Null means the key is absent; keys must be Long in the table to match the
                    // boxed input, and this loop has no sentinel test.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayString == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayString[0];
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (String)pair;
                    }
                }
            }
            // if a destination null mask was set, then we must perform
            // 'else' checks for a destination null
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // retrieve the mapping value for this key
                    Object pair = get(input[i]);
                    // This loop adds the _null test and runs only when a destination null mask
                    // exists.
                    if (pair == null) 
                    {
                        // if we have a default value, copy it to the output
                        if (defaultArrayString == null)
                        {
                            // the source value is not found in our data map
                            // and there is no default value; we cannot compute
                            // a valid output value at this element so we will
                            // mark it as null
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                        else
                            result[i] = defaultArrayString[0];
                    }
                    else if (pair == _null)
                    {
                        // store a null for this element
                        if (outputNullMask == null)
                            outputNullMask =  new NullMask(dimensions);
                        // An explicit null mapping overrides the default; result[i] keeps its
                        // previous contents.
                        outputNullMask.setNull(i, true);
                    }
                    else
                    {
                        // store the value for this key in the output array
                        result[i] = (String)pair;
                    }
                }
            }
        }

        // If a source null mask was also passed in, then we must perform
        // 'else' checks for each source null
        else
        {
            // check if we want to use the null mapping value
            boolean useNullMapping = hasNullMapping();

            // check whether we need to check for destination nulls
            if (dstNullMask == null)
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (String)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // A source null is final; neither the table nor the default is
                            // consulted.
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // Only non-null source elements reach the lookup.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayString == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayString[0];
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (String)pair;
                        }
                    }
                }
            }
            // otherwise we must perform destination null checks 
            else
            {
                // perform the key -> value mapping
                for (int i=0; i<numElements; i++)
                {
                    // check for source null
                    if (inputNullMask.getNull(i))
                    {
                        // if we have a null mapping value, use it 
                        if (useNullMapping)
                            result[i] = (String)getNullMapping();
                        else
                        {
                            // store a null for this element even if we have
                            // a default value because default values are meant
                            // to replace missing values, not explicit null
                            // values from the source data
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            outputNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // retrieve the mapping value for this key
                        Object pair = get(input[i]);
                        // Full order: source null, absent key, sentinel, ordinary value.
                        if (pair == null) 
                        {
                            // if we have a default value, copy it to the output
                            if (defaultArrayString == null)
                            {
                                // the source value is not found in our data map
                                // and there is no default value; we cannot compute
                                // a valid output value at this element so we will
                                // mark it as null
                                if (outputNullMask == null)
                                    outputNullMask =  new NullMask(dimensions);
                                outputNullMask.setNull(i, true);
                            }
                            else
                                result[i] = defaultArrayString[0];
                        }
                        else if (pair == _null)
                        {
                            // store a null for this element
                            if (outputNullMask == null)
                                outputNullMask =  new NullMask(dimensions);
                            // The sentinel gives a null even when a default exists.
                            outputNullMask.setNull(i, true);
                        }
                        else
                        {
                            // store the value for this key in the output array
                            result[i] = (String)pair;
                        }
                    }
                }
            }
        }

        // return the null mask
        return outputNullMask;
    }
}
