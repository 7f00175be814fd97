package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import java.util.Hashtable;

/**
 * Table from a boxed source value to its destination value, each value being a Number or the _null
 * sentinel. Integer and Long keys never compare equal, so one table serves either the int[]
 * overloads or the long[] overloads. Each get is synchronized on its own, but a whole mapValues
 * pass is not. Changes to the table during a pass can leave elements mapped by different contents.
 */
public class DiscreteMapper extends Hashtable
{
    /**
     * The sentinel is compared with ==, so only this very instance marks an entry as mapping to
     * null. Any other Null object stored as a value is treated like an ordinary entry and goes to
     * the Number cast.
     */
    private static Null _null = new Null();
    /**
     * Read at the start of every mapValues call for the default value and the destination null
     * mask, so it must be set before any mapping is done.
     */
    private DiscreteDataMap.DataMap _dataMap;

    /**
     * helper method for map functions that produce destination arrays
     * of ints values
     */
    public NullMask mapValues(Dimensions dimensions, long[] src, NullMask srcNullMask, 
            int[] dst)
    {
        // Created only when the first element turns out null. A null return means every one of the
        // count elements received a value. Positions marked null are not written and keep whatever
        // dst held before.
        NullMask dstNullMask = null;
        // Number of elements processed is the product of the dimensions, e.g. 3 x 4 gives 12. src,
        // dst and srcNullMask must each cover at least that many elements.
        int count = dimensions.calculateProduct();
        Object oDefVal = _dataMap.getDefaultValue();
        int[] defVal;
        if (oDefVal == null)
            defVal = null;
        else
        {
            try
            {
                // The default is coerced before the loop, so an unconvertible default fails the
                // call even when every source value has an entry. Only element 0 is used, so the
                // coerced array must hold at least one value.
                defVal = (new ArrayInt(new Array(oDefVal))).getNativeArrayInt();
            }
            catch (Throwable t)
            {
                // Any Throwable raised by the coercion ends here. The original is not chained, so
                // only this message reaches the caller.
                throw new Error("failed to coerce the default value");
            }
        }
        // Only tested against null. When present, the loops also recognise the _null sentinel; the
        // mask's contents are never read.
        NullMask defNullMask = _dataMap.getDstNullMask();
        Object map;

        // Four loops, one per combination of source null mask and destination null mask. They
        // differ only in the null-source branch and the _null test. Each of the six overloads
        // repeats them, so a change to the mapping rules must be made in all of them.
        if (srcNullMask == null)
        {
            if (defNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    // get(src[i]) boxes the long into a Long, and a Long never equals an Integer.
                    // For this overload the table's keys must therefore be stored as Long. A key
                    // put as Integer 5 is never found for a source value of 5.
                    map = get(src[i]);
                    // No entry for this source value, so the default is used, or the element
                    // becomes null when there is no default.
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            // The same coerced default fills every miss; it is not re-read per
                            // element.
                            dst[i] = defVal[0];
                        }
                    }
                    else
                    {
                        // This loop has no _null test, so every stored value must be a Number for
                        // this cast. intValue narrows: a Long 4294967297 gives 1, and a Double 2.9
                        // gives 2.
                        dst[i] = ((Number)map).intValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    map = get(src[i]);
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            dst[i] = defVal[0];
                        }
                    }
                    else if (map == _null)
                    {
                        // An entry holding the sentinel makes this element null even when a
                        // default exists; the default covers only missing keys.
                        if (dstNullMask == null)
                        {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(i, true);	
                    }
                    else
                    {
                        dst[i] = ((Number)map).intValue();
                    }
                }
            }
        }
        else
        {
            // Evaluated once per call, while getNullMapping() is called again for every null
            // source element.
            boolean hasNullMapping = hasNullMapping();
            // With no destination null mask, stored values are not checked for the sentinel, as in
            // the unmasked-source case.
            if (defNullMask == null)		
            {				
                for (int i = 0; i < count; i++)
                {
                    // Null source elements are handled before any lookup, so whatever src holds at
                    // those positions is never used as a key.
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            // The null mapping is written as a real value and the element is not
                            // marked null in the result. It is cast to Number without a _null
                            // test, so it must be a Number.
                            dst[i] = ((Number)getNullMapping()).intValue();			
                        }
                        else
                        {
                            // Without a null mapping, a null source element stays null in the
                            // result; the default value is not applied to it.
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else
                        {
                            dst[i] = ((Number)map).intValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    // A sentinel entry can only take effect for non-null source elements, since
                    // null ones never reach the lookup.
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            dst[i] = ((Number)getNullMapping()).intValue();			
                        }
                        else
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else if (map == _null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);
                        }
                        else
                        {
                            dst[i] = ((Number)map).intValue();
                        }
                    }
                }
            }
        }

        // Either null or a mask sized by the dimensions. dst is filled in place and no copy is
        // returned.
        return dstNullMask;
    }


    /**
     * helper method for map functions that produce destination arrays
     * of shorts values
     */
    public NullMask mapValues(Dimensions dimensions, long[] src, NullMask srcNullMask, 
            short[] dst)
    {
        // Same rules as the int overload. Source values box to Long keys and results narrow to
        // short.
        NullMask dstNullMask = null;
        int count = dimensions.calculateProduct();
        Object oDefVal = _dataMap.getDefaultValue();
        short[] defVal;
        if (oDefVal == null)
            defVal = null;
        else
        {
            try
            {
                defVal = (new ArrayShort(new Array(oDefVal))).getNativeArrayShort();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask defNullMask = _dataMap.getDstNullMask();
        Object map;

        if (srcNullMask == null)
        {
            if (defNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    map = get(src[i]);
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            dst[i] = defVal[0];
                        }
                    }
                    else
                    {
                        // shortValue narrows: an Integer 70000 stores 70000 - 65536 = 4464, and a
                        // Double 2.9 stores 2.
                        dst[i] = ((Number)map).shortValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    map = get(src[i]);
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            dst[i] = defVal[0];
                        }
                    }
                    else if (map == _null)
                    {
                        if (dstNullMask == null)
                        {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(i, true);	
                    }
                    else
                    {
                        dst[i] = ((Number)map).shortValue();
                    }
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();
            if (defNullMask == null)		
            {				
                for (int i = 0; i < count; i++)
                {
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            // The null mapping narrows the same way as table values.
                            dst[i] = ((Number)getNullMapping()).shortValue();			
                        }
                        else
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else
                        {
                            dst[i] = ((Number)map).shortValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            dst[i] = ((Number)getNullMapping()).shortValue();			
                        }
                        else
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else if (map == _null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);
                        }
                        else
                        {
                            dst[i] = ((Number)map).shortValue();
                        }
                    }
                }
            }
        }

        return dstNullMask;
    }


    /**
     * helper method for map functions that produce destination arrays
     * of bytes values
     */
    public NullMask mapValues(Dimensions dimensions, long[] src, NullMask srcNullMask, 
            byte[] dst)
    {
        // Same rules as the int overload. Source values box to Long keys and results narrow to
        // byte.
        NullMask dstNullMask = null;
        int count = dimensions.calculateProduct();
        Object oDefVal = _dataMap.getDefaultValue();
        byte[] defVal;
        if (oDefVal == null)
            defVal = null;
        else
        {
            try
            {
                defVal = (new ArrayByte(new Array(oDefVal))).getNativeArrayByte();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask defNullMask = _dataMap.getDstNullMask();
        Object map;

        if (srcNullMask == null)
        {
            if (defNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    map = get(src[i]);
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            dst[i] = defVal[0];
                        }
                    }
                    else
                    {
                        // byteValue keeps the low 8 bits: 300 becomes 44 and 200 becomes -56.
                        dst[i] = ((Number)map).byteValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    map = get(src[i]);
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            dst[i] = defVal[0];
                        }
                    }
                    else if (map == _null)
                    {
                        if (dstNullMask == null)
                        {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(i, true);	
                    }
                    else
                    {
                        dst[i] = ((Number)map).byteValue();
                    }
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();
            if (defNullMask == null)		
            {				
                for (int i = 0; i < count; i++)
                {
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            dst[i] = ((Number)getNullMapping()).byteValue();			
                        }
                        else
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else
                        {
                            dst[i] = ((Number)map).byteValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            dst[i] = ((Number)getNullMapping()).byteValue();			
                        }
                        else
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else if (map == _null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);
                        }
                        else
                        {
                            dst[i] = ((Number)map).byteValue();
                        }
                    }
                }
            }
        }

        return dstNullMask;
    }


    /**
     * helper method for map functions that produce destination arrays
     * of doubles values
     */
    public NullMask mapValues(Dimensions dimensions, int[] src, NullMask srcNullMask, 
            double[] dst)
    {
        // Same rules as the int overload, but src is int[], so keys must be stored as Integer.
        NullMask dstNullMask = null;
        int count = dimensions.calculateProduct();
        Object oDefVal = _dataMap.getDefaultValue();
        double[] defVal;
        if (oDefVal == null)
            defVal = null;
        else
        {
            try
            {
                defVal = (new ArrayDouble(new Array(oDefVal))).getNativeArrayDouble();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask defNullMask = _dataMap.getDstNullMask();
        Object map;

        if (srcNullMask == null)
        {
            if (defNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    // Here src is int[], so the lookup key is boxed to Integer. Keys stored as
                    // Long are never matched by this overload or by the float and long ones.
                    map = get(src[i]);
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            dst[i] = defVal[0];
                        }
                    }
                    else
                    {
                        // doubleValue of a Long above 2 to the power 53 can round, e.g.
                        // 9007199254740993 becomes 9007199254740992.
                        dst[i] = ((Number)map).doubleValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    map = get(src[i]);
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            dst[i] = defVal[0];
                        }
                    }
                    else if (map == _null)
                    {
                        if (dstNullMask == null)
                        {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(i, true);	
                    }
                    else
                    {
                        dst[i] = ((Number)map).doubleValue();
                    }
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();
            if (defNullMask == null)		
            {				
                for (int i = 0; i < count; i++)
                {
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            dst[i] = ((Number)getNullMapping()).doubleValue();			
                        }
                        else
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else
                        {
                            dst[i] = ((Number)map).doubleValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            dst[i] = ((Number)getNullMapping()).doubleValue();			
                        }
                        else
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else if (map == _null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);
                        }
                        else
                        {
                            dst[i] = ((Number)map).doubleValue();
                        }
                    }
                }
            }
        }

        return dstNullMask;
    }


    /**
     * helper method for map functions that produce destination arrays
     * of floats values
     */
    public NullMask mapValues(Dimensions dimensions, int[] src, NullMask srcNullMask, 
            float[] dst)
    {
        // Same rules as the int overload. Keys must be stored as Integer and results are converted
        // to float.
        NullMask dstNullMask = null;
        int count = dimensions.calculateProduct();
        Object oDefVal = _dataMap.getDefaultValue();
        float[] defVal;
        if (oDefVal == null)
            defVal = null;
        else
        {
            try
            {
                defVal = (new ArrayFloat(new Array(oDefVal))).getNativeArrayFloat();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask defNullMask = _dataMap.getDstNullMask();
        Object map;

        if (srcNullMask == null)
        {
            if (defNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    map = get(src[i]);
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            dst[i] = defVal[0];
                        }
                    }
                    else
                    {
                        // floatValue rounds large values: an Integer 16777217 becomes 16777216.0.
                        dst[i] = ((Number)map).floatValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    map = get(src[i]);
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            dst[i] = defVal[0];
                        }
                    }
                    else if (map == _null)
                    {
                        if (dstNullMask == null)
                        {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(i, true);	
                    }
                    else
                    {
                        dst[i] = ((Number)map).floatValue();
                    }
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();
            if (defNullMask == null)		
            {				
                for (int i = 0; i < count; i++)
                {
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            dst[i] = ((Number)getNullMapping()).floatValue();			
                        }
                        else
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else
                        {
                            dst[i] = ((Number)map).floatValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            dst[i] = ((Number)getNullMapping()).floatValue();			
                        }
                        else
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else if (map == _null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);
                        }
                        else
                        {
                            dst[i] = ((Number)map).floatValue();
                        }
                    }
                }
            }
        }

        return dstNullMask;
    }


    /**
     * helper method for map functions that produce destination arrays
     * of longs values
     */
    public NullMask mapValues(Dimensions dimensions, int[] src, NullMask srcNullMask, 
            long[] dst)
    {
        // Same rules as the int overload. Keys must be stored as Integer and results are widened
        // or truncated to long.
        NullMask dstNullMask = null;
        int count = dimensions.calculateProduct();
        Object oDefVal = _dataMap.getDefaultValue();
        long[] defVal;
        if (oDefVal == null)
            defVal = null;
        else
        {
            try
            {
                defVal = (new ArrayLong(new Array(oDefVal))).getNativeArrayLong();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask defNullMask = _dataMap.getDstNullMask();
        Object map;

        if (srcNullMask == null)
        {
            if (defNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    map = get(src[i]);
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            dst[i] = defVal[0];
                        }
                    }
                    else
                    {
                        // longValue truncates fractions: a Double 2.9 gives 2, and NaN gives 0.
                        dst[i] = ((Number)map).longValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    map = get(src[i]);
                    if (map == null)
                    {
                        if (defVal == null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                        else
                        {
                            dst[i] = defVal[0];
                        }
                    }
                    else if (map == _null)
                    {
                        if (dstNullMask == null)
                        {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(i, true);	
                    }
                    else
                    {
                        dst[i] = ((Number)map).longValue();
                    }
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();
            if (defNullMask == null)		
            {				
                for (int i = 0; i < count; i++)
                {
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            dst[i] = ((Number)getNullMapping()).longValue();			
                        }
                        else
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else
                        {
                            dst[i] = ((Number)map).longValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    if (srcNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                        {
                            dst[i] = ((Number)getNullMapping()).longValue();			
                        }
                        else
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);	
                        }
                    }
                    else
                    {
                        map = get(src[i]);
                        if (map == null)
                        {
                            if (defVal == null)
                            {
                                if (dstNullMask == null)
                                {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(i, true);	
                            }
                            else
                            {
                                dst[i] = defVal[0];
                            }
                        }
                        else if (map == _null)
                        {
                            if (dstNullMask == null)
                            {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(i, true);
                        }
                        else
                        {
                            dst[i] = ((Number)map).longValue();
                        }
                    }
                }
            }
        }

        return dstNullMask;
    }


}
