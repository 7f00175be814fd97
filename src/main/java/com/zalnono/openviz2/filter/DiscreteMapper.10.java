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
import com.zalnono.openviz2.fw.PointFloat2;
import java.util.Hashtable;

/**
 * Lookup table from a source value to its mapped destination value. A value read back from it is
 * either a Number, which is converted to the destination element type, or the shared _null marker,
 * which makes that position null in the result. Lookups go through Hashtable.get, so a source
 * value finds an entry only when its equals and hashCode agree with the stored key.
 */
public class DiscreteMapper extends Hashtable 
    {
    // marker stored in the table for source values that map to null
    private static Null _null = new Null();
    /**
     * Supplies the default for unmatched values and the destination null mask. This class only
     * tests that mask for null, to decide whether the _null marker can appear in the table.
     */
    private DiscreteDataMap.DataMap _dataMap;

    /**
     * Maps the first totalVals bytes of src into dst and returns a NullMask of the positions that
     * came out null, or null when none did. Positions marked null are never written, so dst keeps
     * whatever it held there. src and dst must each hold at least totalVals elements; elements
     * past that count are not touched.
     */
    public NullMask mapValues(Dimensions dimensions, byte[] src, 
            NullMask srcNullMask, int[] dst)
        {
        // Flat element count; dimensions of 4 x 3 give 12. _i runs over this same flat index in
        // src, dst and both masks.
        int totalVals = dimensions.calculateProduct();
        // Created only on the first null result, so a call with no null output allocates no mask
        // and returns null.
        NullMask dstNullMask = null;

        // get the default value
        int[] defaultValue;
        {
            // Read once per call, so every unmatched value in this call gets the same default.
            Object defaultO = _dataMap.getDefaultValue();
            if (defaultO == null) {
                defaultValue = null;
            }
            else {
                try {
                    // Coerces the default to the destination element type. Only element 0 of the
                    // result is ever used.
                    Array array = new Array(defaultO);
                    defaultValue = 
                        new ArrayInt(array).getNativeArrayInt();
                }
                catch (Throwable e) {
                    // Any Throwable from the coercion, an Error included, surfaces as this Error.
                    // It is thrown before any loop runs, so dst is untouched.
                    throw new Error("failed to coerce the default value");
                }
            }
        }

        // Only its nullity matters here. When it is null, the table is taken to hold no _null
        // marker, and the loops below skip the marker test; a marker reaching the Number cast
        // would throw ClassCastException.
        NullMask nullMaskDST = _dataMap.getDstNullMask();
        // Four loops follow, one for each combination of source mask and marker presence. They
        // differ only in the source-mask check and the _null test, so a change to one loop belongs
        // in all four.
        if (srcNullMask == null) {
            // there is no input NullMask
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    // The byte is boxed to a Byte, so it only matches keys equal to a Byte. An
                    // Integer key holding the same number does not match.
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            // A missing key with no default becomes null in the result instead of
                            // writing anything to dst.
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else {
                        // intValue narrows wider mapped values; a Long of 4294967297 gives 1.
                        dst[_i] = ((Number)dstObj).intValue();
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    // A missing key and a key mapped to the marker are handled apart. The first
                    // may take the default, the second never does.
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else if (dstObj == _null) {
                        // The marker is matched by reference, so only the single static instance
                        // counts, and it is shared by every mapper.
                        if (dstNullMask == null) {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(_i, true);
                    }
                    else {
                        dst[_i] = ((Number)dstObj).intValue();
                    }
                }
            }
        }
        else {
            // there is an input NullMask
            boolean nullMaskHasNullMapping = hasNullMapping();
            // hasNullMapping is asked once per call, before the loop, while getNullMapping is
            // still called for each null source position.
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    // A null source position never consults the table, so src[_i] there is
                    // ignored. It either takes the null mapping or stays null; it never takes the
                    // default.
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            // The null mapping must be a Number. It replaces the source null, so
                            // this position is not marked null in the result.
                            dst[_i] = ((Number)getNullMapping()).intValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        // Non-null source positions follow the same lookup, default and marker
                        // rules as when there is no source mask.
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else {
                            dst[_i] = ((Number)dstObj).intValue();
                        }
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            // Same rule as above: a mapped source null is written as a value, not
                            // carried into the result mask.
                            dst[_i] = ((Number)getNullMapping()).intValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else if (dstObj == _null) {
                            // Both a source null without a null mapping and a marker hit set the
                            // same result mask, so the caller cannot tell them apart.
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = ((Number)dstObj).intValue();
                        }
                    }
                }
            }
        }
        // A null return means every one of the totalVals positions in dst was written.
        return dstNullMask;
        }

    /**
     * Same rules as the int overload, but mapped values and the default are narrowed to short.
     */
    public NullMask mapValues(Dimensions dimensions, byte[] src, 
            NullMask srcNullMask, short[] dst)
        {
        int totalVals = dimensions.calculateProduct();
        NullMask dstNullMask = null;

        // get the default value
        short[] defaultValue;
        {
            Object defaultO = _dataMap.getDefaultValue();
            if (defaultO == null) {
                defaultValue = null;
            }
            else {
                try {
                    Array array = new Array(defaultO);
                    // Only element 0 of the coerced default is used.
                    defaultValue = 
                        new ArrayShort(array).getNativeArrayShort();
                }
                catch (Throwable e) {
                    throw new Error("failed to coerce the default value");
                }
            }
        }

        NullMask nullMaskDST = _dataMap.getDstNullMask();
        if (srcNullMask == null) {
            // there is no input NullMask
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else {
                        // shortValue keeps the low 16 bits; an Integer of 70000 gives 4464.
                        dst[_i] = ((Number)dstObj).shortValue();
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else if (dstObj == _null) {
                        if (dstNullMask == null) {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(_i, true);
                    }
                    else {
                        dst[_i] = ((Number)dstObj).shortValue();
                    }
                }
            }
        }
        else {
            // there is an input NullMask
            boolean nullMaskHasNullMapping = hasNullMapping();
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            // The null mapping is narrowed the same way as table values.
                            dst[_i] = ((Number)getNullMapping()).shortValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else {
                            dst[_i] = ((Number)dstObj).shortValue();
                        }
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            dst[_i] = ((Number)getNullMapping()).shortValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else if (dstObj == _null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = ((Number)dstObj).shortValue();
                        }
                    }
                }
            }
        }
        return dstNullMask;
        }

    /**
     * Same rules as the int overload, with bytes on both sides. The default, table values and the
     * null mapping are all narrowed to byte.
     */
    public NullMask mapValues(Dimensions dimensions, byte[] src, 
            NullMask srcNullMask, byte[] dst)
        {
        int totalVals = dimensions.calculateProduct();
        NullMask dstNullMask = null;

        // get the default value
        byte[] defaultValue;
        {
            Object defaultO = _dataMap.getDefaultValue();
            if (defaultO == null) {
                defaultValue = null;
            }
            else {
                try {
                    Array array = new Array(defaultO);
                    defaultValue = 
                        new ArrayByte(array).getNativeArrayByte();
                }
                catch (Throwable e) {
                    throw new Error("failed to coerce the default value");
                }
            }
        }

        NullMask nullMaskDST = _dataMap.getDstNullMask();
        if (srcNullMask == null) {
            // there is no input NullMask
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    // As in the other byte overloads, the key is a boxed Byte.
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else {
                        // byteValue keeps the low 8 bits; an Integer of 300 gives 44.
                        dst[_i] = ((Number)dstObj).byteValue();
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else if (dstObj == _null) {
                        if (dstNullMask == null) {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(_i, true);
                    }
                    else {
                        dst[_i] = ((Number)dstObj).byteValue();
                    }
                }
            }
        }
        else {
            // there is an input NullMask
            boolean nullMaskHasNullMapping = hasNullMapping();
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            dst[_i] = ((Number)getNullMapping()).byteValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else {
                            dst[_i] = ((Number)dstObj).byteValue();
                        }
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            dst[_i] = ((Number)getNullMapping()).byteValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else if (dstObj == _null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = ((Number)dstObj).byteValue();
                        }
                    }
                }
            }
        }
        return dstNullMask;
        }

    /**
     * Same rules as the byte overloads, but keys are PointFloat2, so a match depends on
     * PointFloat2's equals and hashCode. Hashtable.get throws NullPointerException on a null key,
     * so every src element within totalVals must be non-null, except at positions the source mask
     * marks null, which are never looked up.
     */
    public NullMask mapValues(Dimensions dimensions, PointFloat2[] src, 
            NullMask srcNullMask, double[] dst)
        {
        int totalVals = dimensions.calculateProduct();
        NullMask dstNullMask = null;

        // get the default value
        double[] defaultValue;
        {
            Object defaultO = _dataMap.getDefaultValue();
            if (defaultO == null) {
                defaultValue = null;
            }
            else {
                try {
                    // The default is coerced to double, and only element 0 is used.
                    Array array = new Array(defaultO);
                    defaultValue = 
                        new ArrayDouble(array).getNativeArrayDouble();
                }
                catch (Throwable e) {
                    throw new Error("failed to coerce the default value");
                }
            }
        }

        NullMask nullMaskDST = _dataMap.getDstNullMask();
        if (srcNullMask == null) {
            // there is no input NullMask
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    // Looked up by the point's value as a key, not by a component of it.
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else {
                        // doubleValue widens integer entries exactly up to 2^53; a Long above that
                        // is rounded.
                        dst[_i] = ((Number)dstObj).doubleValue();
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else if (dstObj == _null) {
                        if (dstNullMask == null) {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(_i, true);
                    }
                    else {
                        dst[_i] = ((Number)dstObj).doubleValue();
                    }
                }
            }
        }
        else {
            // there is an input NullMask
            boolean nullMaskHasNullMapping = hasNullMapping();
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            dst[_i] = ((Number)getNullMapping()).doubleValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else {
                            dst[_i] = ((Number)dstObj).doubleValue();
                        }
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            dst[_i] = ((Number)getNullMapping()).doubleValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else if (dstObj == _null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = ((Number)dstObj).doubleValue();
                        }
                    }
                }
            }
        }
        return dstNullMask;
        }

    /**
     * Same rules as the double overload, with results converted to float.
     */
    public NullMask mapValues(Dimensions dimensions, PointFloat2[] src, 
            NullMask srcNullMask, float[] dst)
        {
        int totalVals = dimensions.calculateProduct();
        NullMask dstNullMask = null;

        // get the default value
        float[] defaultValue;
        {
            Object defaultO = _dataMap.getDefaultValue();
            if (defaultO == null) {
                defaultValue = null;
            }
            else {
                try {
                    Array array = new Array(defaultO);
                    defaultValue = 
                        new ArrayFloat(array).getNativeArrayFloat();
                }
                catch (Throwable e) {
                    throw new Error("failed to coerce the default value");
                }
            }
        }

        NullMask nullMaskDST = _dataMap.getDstNullMask();
        if (srcNullMask == null) {
            // there is no input NullMask
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else {
                        // floatValue rounds a Double to the nearest float; 0.1 becomes
                        // 0.100000001490116119384765625.
                        dst[_i] = ((Number)dstObj).floatValue();
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else if (dstObj == _null) {
                        if (dstNullMask == null) {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(_i, true);
                    }
                    else {
                        dst[_i] = ((Number)dstObj).floatValue();
                    }
                }
            }
        }
        else {
            // there is an input NullMask
            boolean nullMaskHasNullMapping = hasNullMapping();
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            dst[_i] = ((Number)getNullMapping()).floatValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else {
                            dst[_i] = ((Number)dstObj).floatValue();
                        }
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            dst[_i] = ((Number)getNullMapping()).floatValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else if (dstObj == _null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = ((Number)dstObj).floatValue();
                        }
                    }
                }
            }
        }
        return dstNullMask;
        }

    /**
     * Same rules as the double overload, with results converted to long.
     */
    public NullMask mapValues(Dimensions dimensions, PointFloat2[] src, 
            NullMask srcNullMask, long[] dst)
        {
        int totalVals = dimensions.calculateProduct();
        NullMask dstNullMask = null;

        // get the default value
        long[] defaultValue;
        {
            Object defaultO = _dataMap.getDefaultValue();
            if (defaultO == null) {
                defaultValue = null;
            }
            else {
                try {
                    Array array = new Array(defaultO);
                    defaultValue = 
                        new ArrayLong(array).getNativeArrayLong();
                }
                catch (Throwable e) {
                    throw new Error("failed to coerce the default value");
                }
            }
        }

        NullMask nullMaskDST = _dataMap.getDstNullMask();
        if (srcNullMask == null) {
            // there is no input NullMask
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else {
                        // longValue truncates a fractional entry toward zero; 2.9 gives 2 and -2.9
                        // gives -2.
                        dst[_i] = ((Number)dstObj).longValue();
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    Object dstObj = get(src[_i]);
                    if (dstObj == null) {
                        // no match found in the lookup table
                        if (defaultValue == null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = defaultValue[0];
                        }
                    }
                    else if (dstObj == _null) {
                        if (dstNullMask == null) {
                            dstNullMask = new NullMask(dimensions);
                        }
                        dstNullMask.setNull(_i, true);
                    }
                    else {
                        dst[_i] = ((Number)dstObj).longValue();
                    }
                }
            }
        }
        else {
            // there is an input NullMask
            boolean nullMaskHasNullMapping = hasNullMapping();
            if (nullMaskDST == null) {
                // no mapping has a null mapping
                for (int _i = 0; _i<totalVals; _i++) {
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            dst[_i] = ((Number)getNullMapping()).longValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else {
                            dst[_i] = ((Number)dstObj).longValue();
                        }
                    }
                }
            }
            else {
                // some of the mapped values are mapped to null
                for (int _i = 0; _i<totalVals; _i++) {
                    if (srcNullMask.getNull(_i)) {
                        if (nullMaskHasNullMapping) {
                            // The null mapping is truncated to long the same way as table values.
                            dst[_i] = ((Number)getNullMapping()).longValue();
                        }
                        else {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                    }
                    else {
                        Object dstObj = get(src[_i]);
                        if (dstObj == null) {
                            // no match found in the lookup table
                            if (defaultValue == null) {
                                if (dstNullMask == null) {
                                    dstNullMask = new NullMask(dimensions);
                                }
                                dstNullMask.setNull(_i, true);
                            }
                            else {
                                dst[_i] = defaultValue[0];
                            }
                        }
                        else if (dstObj == _null) {
                            if (dstNullMask == null) {
                                dstNullMask = new NullMask(dimensions);
                            }
                            dstNullMask.setNull(_i, true);
                        }
                        else {
                            dst[_i] = ((Number)dstObj).longValue();
                        }
                    }
                }
            }
        }
        return dstNullMask;
        }
    }
