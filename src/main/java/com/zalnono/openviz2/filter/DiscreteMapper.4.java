package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * Maps input values to output values by table lookup: keys are input values and entries are their
 * targets. When a lookup misses, the element takes the data map's default value. When there is no
 * default, the element is marked null in the returned mask.
 */
public class DiscreteMapper extends Hashtable {

    /**
     * Picks the output array type from the data map's destination type and fills it through the
     * overload for that element type. Numeric destinations match only the primitive TYPE classes,
     * because the comparisons are by identity. A boxed class such as Double.class matches no
     * branch and ends in the Error below.
     */
    public IDataMap.Result mapValues(Dimensions dims, String inValues[], NullMask inNullMask)
    {
        // Read on every call, so a change to the data map's destination type takes effect on the
        // next mapping.
        Class destClass = _dataMap.getDstDataType();
        Array outArray = null;
        NullMask outNullMask = null;

        if (destClass == Double.TYPE)
        {
            ArrayDouble arrayDouble = new ArrayDouble (dims);
            double values[] = arrayDouble.getNativeArrayDouble();
            // The overload writes into values and returns the null mask; outArray is what the
            // caller receives.
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayDouble;
        }
        else if (destClass == Float.TYPE)
        {
            ArrayFloat arrayFloat = new ArrayFloat (dims);
            float values[] = arrayFloat.getNativeArrayFloat();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayFloat;
        }
        else if (destClass == Long.TYPE)
        {
            ArrayLong arrayLong = new ArrayLong (dims);
            long values[] = arrayLong.getNativeArrayLong();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayLong;
        }
        else if (destClass == Integer.TYPE)
        {
            ArrayInt arrayInt = new ArrayInt (dims);
            int values[] = arrayInt.getNativeArrayInt();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayInt;
        }
        else if (destClass == Short.TYPE)
        {
            ArrayShort arrayShort = new ArrayShort (dims);
            short values[] = arrayShort.getNativeArrayShort();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayShort;
        }
        else if (destClass == Byte.TYPE)
        {
            ArrayByte arrayByte = new ArrayByte (dims);
            byte values[] = arrayByte.getNativeArrayByte();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayByte;
        }
        else if (destClass == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$ ("com.zalnono.openviz2.fw.PointFloat3"))))
        {
            // Each class$ field is filled the first time a comparison reaches it and reused on
            // later calls, so the class lookup by name runs once per type.
            ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dims);
            PointFloat3 values[] = arrayPointFloat3.getNativeArrayPointFloat3();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayPointFloat3;
        }
        else if (destClass == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$ ("com.zalnono.openviz2.fw.PointFloat2"))))
        {
            ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dims);
            PointFloat2 values[] = arrayPointFloat2.getNativeArrayPointFloat2();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayPointFloat2;
        }
        else if (destClass == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$ ("java.awt.Color"))))
        {
            ArrayColor arrayColor = new ArrayColor (dims);
            Color values[] = arrayColor.getNativeArrayColor();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayColor;
        }
        else if (destClass == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$ ("java.util.Date"))))
        {
            ArrayDate arrayDate = new ArrayDate (dims);
            Date values[] = arrayDate.getNativeArrayDate();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayDate;
        }
        else if (destClass == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$ ("java.math.BigDecimal"))))
        {
            ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dims);
            BigDecimal values[] = arrayBigDecimal.getNativeArrayBigDecimal();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayBigDecimal;
        }
        else if (destClass == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$ ("java.lang.String"))))
        {
            ArrayString arrayString = new ArrayString (dims);
            String values[] = arrayString.getNativeArrayString();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayString;
        }
        else if (destClass == (class$java$lang$Object != null ? class$java$lang$Object : (class$java$lang$Object = class$ ("java.lang.Object"))))
        {
            ArrayObject arrayObject = new ArrayObject (dims);
            Object values[] = arrayObject.getNativeArrayObject();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayObject;
        }
        else
        {
            // Reached only when the destination type matches none of the listed classes. No output
            // array has been allocated at that point.
            throw new Error ("unknown destination mapping type");
        }
        // outNullMask is null when every element received a value, and the Result carries that
        // null as it is.
        return new IDataMap.Result(outArray, outNullMask);
    }
    /**
     * Same dispatch and the same failure rule as the String[] form. Only the element type of
     * inValues differs.
     */
    public IDataMap.Result mapValues(Dimensions dims, Object inValues[], NullMask inNullMask)
    {
        // Read fresh on each call, as in the String[] form.
        Class destClass = _dataMap.getDstDataType();
        Array outArray = null;
        NullMask outNullMask = null;

        if (destClass == Double.TYPE)
        {
            ArrayDouble arrayDouble = new ArrayDouble (dims);
            double values[] = arrayDouble.getNativeArrayDouble();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayDouble;
        }
        else if (destClass == Float.TYPE)
        {
            ArrayFloat arrayFloat = new ArrayFloat (dims);
            float values[] = arrayFloat.getNativeArrayFloat();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayFloat;
        }
        else if (destClass == Long.TYPE)
        {
            ArrayLong arrayLong = new ArrayLong (dims);
            long values[] = arrayLong.getNativeArrayLong();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayLong;
        }
        else if (destClass == Integer.TYPE)
        {
            ArrayInt arrayInt = new ArrayInt (dims);
            int values[] = arrayInt.getNativeArrayInt();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayInt;
        }
        else if (destClass == Short.TYPE)
        {
            ArrayShort arrayShort = new ArrayShort (dims);
            short values[] = arrayShort.getNativeArrayShort();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayShort;
        }
        else if (destClass == Byte.TYPE)
        {
            ArrayByte arrayByte = new ArrayByte (dims);
            byte values[] = arrayByte.getNativeArrayByte();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayByte;
        }
        else if (destClass == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$ ("com.zalnono.openviz2.fw.PointFloat3"))))
        {
            ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dims);
            PointFloat3 values[] = arrayPointFloat3.getNativeArrayPointFloat3();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayPointFloat3;
        }
        else if (destClass == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$ ("com.zalnono.openviz2.fw.PointFloat2"))))
        {
            ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dims);
            PointFloat2 values[] = arrayPointFloat2.getNativeArrayPointFloat2();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayPointFloat2;
        }
        else if (destClass == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$ ("java.awt.Color"))))
        {
            ArrayColor arrayColor = new ArrayColor (dims);
            Color values[] = arrayColor.getNativeArrayColor();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayColor;
        }
        else if (destClass == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$ ("java.util.Date"))))
        {
            ArrayDate arrayDate = new ArrayDate (dims);
            Date values[] = arrayDate.getNativeArrayDate();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayDate;
        }
        else if (destClass == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$ ("java.math.BigDecimal"))))
        {
            ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dims);
            BigDecimal values[] = arrayBigDecimal.getNativeArrayBigDecimal();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayBigDecimal;
        }
        else if (destClass == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$ ("java.lang.String"))))
        {
            ArrayString arrayString = new ArrayString (dims);
            String values[] = arrayString.getNativeArrayString();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayString;
        }
        else if (destClass == (class$java$lang$Object != null ? class$java$lang$Object : (class$java$lang$Object = class$ ("java.lang.Object"))))
        {
            ArrayObject arrayObject = new ArrayObject (dims);
            Object values[] = arrayObject.getNativeArrayObject();
            outNullMask = mapValues(dims, inValues, inNullMask, values);
            outArray = arrayObject;
        }   
        else
        {
            throw new Error ("unknown destination mapping type");
        }
        return new IDataMap.Result(outArray, outNullMask);
    }
    public NullMask mapValues(Dimensions dims, double inValues[], NullMask inNullMask, double outValues[])
    {
        // Number of elements handled, the product of the dimensions: dims of 3 by 4 give 12.
        // inValues, outValues and inNullMask must each cover at least that many positions.
        int numValues = dims.calculateProduct();
        NullMask nullMask = null;
        // The default is coerced once before the loops, so a bad default fails the whole call even
        // if every lookup would hit.
        Object defaultValue = _dataMap.getDefaultValue();
        double defDouble[] = null;
        if (defaultValue != null)
        {
            // The default goes through an Array into the output element type, and only its first
            // element is used. Any coercion failure becomes an Error, and the original exception
            // is not kept as its cause.
            try {
                ArrayDouble arrayDouble = new ArrayDouble (new Array (defaultValue));
                defDouble = arrayDouble.getNativeArrayDouble();
            } catch (Throwable t) {
                throw new Error ("failed to coerce the default value");
            }
        }
        // The destination mask is only tested for presence here. A non-null mask turns on
        // recognition of the _null marker as a stored target; its contents are not read.
        NullMask dstNullMask = _dataMap.getDstNullMask();

        // The four loops cover the four combinations of input mask and destination mask, so these
        // tests stay out of the per-element work.
        if (inNullMask == null)
        {
            if (dstNullMask == null)
            {
                // Without a destination mask, every hit is cast to Number. Every target stored in
                // the table must then be a Number, the _null marker included in that rule.
                for (int i = 0; i < numValues; i++)
                {
                    Object obj = get(inValues[i]);
                    if (obj == null)
                    {
                        if (defDouble == null)
                        {
                            // The mask is created on the first null only, so a call where every
                            // element gets a value returns null instead of an empty mask.
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            // The output element at a null position is left unwritten, so it keeps
                            // whatever the array held before.
                            nullMask.setNull(i, true);
                        }
                        else
                            outValues[i] = defDouble[0]; 
                    }
                    else
                        outValues[i] = ((Number) obj).doubleValue();
                }
            }
            else
            {
                // Here a hit may also be the _null marker, which is tested before the Number cast.
                for (int i = 0; i < numValues; i++)
                {
                    Object obj = get(inValues[i]);
                    if (obj == null)
                    {
                        if (defDouble == null)
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                        else
                            outValues[i] = defDouble[0]; 
                    }
                    else if (obj == _null)
                    {
                        // A stored _null target marks the element null even when a default value
                        // exists; the default only covers lookup misses.
                        if (nullMask == null)
                            nullMask = new NullMask(dims);
                        nullMask.setNull(i, true);
                    }
                    else
                        outValues[i] = ((Number) obj).doubleValue();
                }
            }
        }
        else
        {
            // Fetched once for the whole call. When an input element is marked null, the lookup is
            // skipped. The element then takes the null mapping if one is set, and otherwise stays
            // null.
            boolean hasNullMapping = hasNullMapping();
            if (dstNullMask == null)
            {
                for (int i = 0; i < numValues; i++)
                {
                    // The input mask is checked before the lookup, so whatever inValues holds at a
                    // null position is never looked up.
                    if (inNullMask.getNull(i))
                    {
                        // The null mapping is cast to Number here, so it must be numeric for a
                        // numeric destination. It bypasses the table and the default.
                        if (hasNullMapping)
                            outValues[i] = ((Number) getNullMapping()).doubleValue();
                        else
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // Non-null input elements follow the same lookup, default and null rules
                        // as the loops without an input mask.
                        Object obj = get(inValues[i]);
                        if (obj == null)
                        {
                            if (defDouble == null)
                            {
                                if (nullMask == null)
                                    nullMask = new NullMask(dims);
                                nullMask.setNull(i, true);
                            }
                            else
                                outValues[i] = defDouble[0]; 
                        }
                        else
                            outValues[i] = ((Number) obj).doubleValue();
                    }
                }
            }
            else
            {
                // Combines both rules: input nulls go to the null mapping, and stored _null
                // targets produce nulls.
                for (int i = 0; i < numValues; i++)
                {
                    if (inNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                            outValues[i] = ((Number) getNullMapping()).doubleValue();
                        else
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object obj = get(inValues[i]);
                        if (obj == null)
                        {
                            if (defDouble == null)
                            {
                                if (nullMask == null)
                                    nullMask = new NullMask(dims);
                                nullMask.setNull(i, true);
                            }
                            else
                                outValues[i] = defDouble[0]; 
                        }
                        else if (obj == _null)
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                        else
                            outValues[i] = ((Number) obj).doubleValue();
                    }
                }
            }
        }
        // Null when no element was marked null. Callers must treat a null return as "no nulls",
        // not as a failure.
        return nullMask;
    }
    public NullMask mapValues(Dimensions dims, double inValues[], NullMask inNullMask, float outValues[])
    {
        // Same element count rule as the double form: the product of the dimensions, which the
        // arrays must cover.
        int numValues = dims.calculateProduct();
        NullMask nullMask = null;
        Object defaultValue = _dataMap.getDefaultValue();
        float defFloat[] = null;
        if (defaultValue != null)
        {
            try {
                // Same rules as the double form, with the default coerced to float. A coercion
                // failure is again rethrown as an Error.
                ArrayFloat arrayFloat = new ArrayFloat (new Array (defaultValue));
                defFloat = arrayFloat.getNativeArrayFloat();
            } catch (Throwable t) {
                throw new Error ("failed to coerce the default value");
            }
        }

        NullMask dstNullMask = _dataMap.getDstNullMask();

        if (inNullMask == null)
        {
            if (dstNullMask == null)
            {
                for (int i = 0; i < numValues; i++)
                {
                    // Hits are narrowed with floatValue. A Double target of 1e40 becomes Infinity,
                    // and 0.1 is stored as the nearest float.
                    Object obj = get(inValues[i]);
                    if (obj == null)
                    {
                        if (defFloat == null)
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                        else
                            outValues[i] = defFloat[0]; 
                    }
                    else
                        outValues[i] = ((Number) obj).floatValue();
                }
            }
            else
            {
                for (int i = 0; i < numValues; i++)
                {
                    Object obj = get(inValues[i]);
                    if (obj == null)
                    {
                        if (defFloat == null)
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                        else
                            outValues[i] = defFloat[0]; 
                    }
                    else if (obj == _null)
                    {
                        if (nullMask == null)
                            nullMask = new NullMask(dims);
                        nullMask.setNull(i, true);
                    }
                    else
                        outValues[i] = ((Number) obj).floatValue();
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();
            if (dstNullMask == null)
            {
                for (int i = 0; i < numValues; i++)
                {
                    if (inNullMask.getNull(i))
                    {
                        // The null mapping is narrowed with floatValue as well, so large Double
                        // null mappings can overflow to Infinity.
                        if (hasNullMapping)
                            outValues[i] = ((Number) getNullMapping()).floatValue();
                        else
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object obj = get(inValues[i]);
                        if (obj == null)
                        {
                            if (defFloat == null)
                            {
                                if (nullMask == null)
                                    nullMask = new NullMask(dims);
                                nullMask.setNull(i, true);
                            }
                            else
                                outValues[i] = defFloat[0]; 
                        }
                        else
                            outValues[i] = ((Number) obj).floatValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < numValues; i++)
                {
                    if (inNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                            outValues[i] = ((Number) getNullMapping()).floatValue();
                        else
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object obj = get(inValues[i]);
                        if (obj == null)
                        {
                            if (defFloat == null)
                            {
                                if (nullMask == null)
                                    nullMask = new NullMask(dims);
                                nullMask.setNull(i, true);
                            }
                            else
                                outValues[i] = defFloat[0]; 
                        }
                        else if (obj == _null)
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                        else
                            outValues[i] = ((Number) obj).floatValue();
                    }
                }
            }
        }
        return nullMask;
    }
    public NullMask mapValues(Dimensions dims, double inValues[], NullMask inNullMask, long outValues[])
    {
        // Same element count rule: the product of the dimensions, which the arrays must cover.
        int numValues = dims.calculateProduct();
        NullMask nullMask = null;
        Object defaultValue = _dataMap.getDefaultValue();
        long defLong[] = null;
        if (defaultValue != null)
        {
            try {
                // Same rules as the double form, with the default coerced to long before the
                // loops.
                ArrayLong arrayLong = new ArrayLong (new Array (defaultValue));
                defLong = arrayLong.getNativeArrayLong();
            } catch (Throwable t) {
                throw new Error ("failed to coerce the default value");
            }
        }

        NullMask dstNullMask = _dataMap.getDstNullMask();

        if (inNullMask == null)
        {
            if (dstNullMask == null)
            {
                for (int i = 0; i < numValues; i++)
                {
                    // Hits are converted with longValue. A Double target truncates toward zero, so
                    // 2.9 maps to 2 and -2.9 maps to -2.
                    Object obj = get(inValues[i]);
                    if (obj == null)
                    {
                        if (defLong == null)
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                        else
                            outValues[i] = defLong[0]; 
                    }
                    else
                        outValues[i] = ((Number) obj).longValue();
                }
            }
            else
            {
                for (int i = 0; i < numValues; i++)
                {
                    Object obj = get(inValues[i]);
                    if (obj == null)
                    {
                        if (defLong == null)
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                        else
                            outValues[i] = defLong[0]; 
                    }
                    else if (obj == _null)
                    {
                        if (nullMask == null)
                            nullMask = new NullMask(dims);
                        nullMask.setNull(i, true);
                    }
                    else
                        outValues[i] = ((Number) obj).longValue();
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();
            if (dstNullMask == null)
            {
                for (int i = 0; i < numValues; i++)
                {
                    if (inNullMask.getNull(i))
                    {
                        // The null mapping is truncated by longValue in the same way as table
                        // hits.
                        if (hasNullMapping)
                            outValues[i] = ((Number) getNullMapping()).longValue();
                        else
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object obj = get(inValues[i]);
                        if (obj == null)
                        {
                            if (defLong == null)
                            {
                                if (nullMask == null)
                                    nullMask = new NullMask(dims);
                                nullMask.setNull(i, true);
                            }
                            else
                                outValues[i] = defLong[0]; 
                        }
                        else
                            outValues[i] = ((Number) obj).longValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < numValues; i++)
                {
                    if (inNullMask.getNull(i))
                    {
                        if (hasNullMapping)
                            outValues[i] = ((Number) getNullMapping()).longValue();
                        else
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object obj = get(inValues[i]);
                        if (obj == null)
                        {
                            if (defLong == null)
                            {
                                if (nullMask == null)
                                    nullMask = new NullMask(dims);
                                nullMask.setNull(i, true);
                            }
                            else
                                outValues[i] = defLong[0]; 
                        }
                        else if (obj == _null)
                        {
                            if (nullMask == null)
                                nullMask = new NullMask(dims);
                            nullMask.setNull(i, true);
                        }
                        else
                            outValues[i] = ((Number) obj).longValue();
                    }
                }
            }
        }
        return nullMask;
    }

    // Marker stored as a mapping target to mean "map to null"
    private static Null             _null = new Null();

    /**
     * Supplies the destination type, default value, destination null mask and null mapping state
     * read at the start of each mapping call.
     */
    private DiscreteDataMap.DataMap _dataMap;

    /**
     * Class caches for the non-primitive destination types. Each starts null and is filled on
     * first use by the dispatch comparisons.
     */
    static Class                  class$com$avs$openviz2$fw$PointFloat3;
    static Class                  class$com$avs$openviz2$fw$PointFloat2;
    static Class                  class$java$awt$Color;
    static Class                  class$java$util$Date;
    static Class                  class$java$math$BigDecimal;
    static Class                  class$java$lang$String;
    static Class                  class$java$lang$Object;
}
