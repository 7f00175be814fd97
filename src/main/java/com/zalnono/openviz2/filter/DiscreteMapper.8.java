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
 * Maps discrete input values onto typed output arrays, filling in defaults
 * and null flags.
 */
public class DiscreteMapper extends Hashtable {
    /**
     * One shared sentinel instance. Entries are compared to it with ==, so only this exact object
     * marks a mapped value as null; another Null instance is not recognised.
     */
    private static Null _null = new Null();
    /**
     * Supplies the default value and the dst null mask. Every mapValues overload reads both on
     * each call, so it must be set before any mapping runs.
     */
    private DiscreteDataMap.DataMap _dataMap;

    /**
     * Maps each int source value through this table into an int destination and returns a mask of
     * the slots left null. The method reads and writes nElements entries, so src and dst must be
     * at least that long. Slots flagged null are not written and keep their previous contents in
     * dst.
     */
    public NullMask mapValues(Dimensions dimensions, int[] src, NullMask srcNullMask, 
        int[] dst)
    {
        // The element count comes from the dimensions, not from the array lengths. For example,
        // dimensions 4 by 3 give 12 elements, so src and dst need at least 12 entries.
        int nElements = dimensions.calculateProduct();
        Object dflt = _dataMap.getDefaultValue();
        int[] dfltArray = null;
        if (dflt != null) {
            try {
                // Only element 0 of the coerced default is ever used. A multi-element default
                // therefore acts like its first value, and an empty one throws when a missing key
                // is hit.
                dfltArray = (new ArrayInt(new Array(dflt))).getNativeArrayInt();
            } catch (Throwable e) {
                // Any coercion failure, checked or not, becomes an Error. The original exception
                // is not attached as its cause.
                throw new Error("failed to coerce the default value");
            }
        }
        // The configured dst mask is tested only for presence and its entries are never read. Its
        // presence is what turns on the check for the _null sentinel in the branches below.
        NullMask dstNullMask = _dataMap.getDstNullMask();
        // Without a dst mask this branch does no sentinel test. Every stored value must therefore
        // be a Number, or the cast below throws ClassCastException.
        if ((dstNullMask == null) && (srcNullMask == null)) {
            //
            // user supplied neither a dst null mask nor a src null mask
            //
            NullMask outNullMask = null;
            // The output mask is created only when the first null slot appears. If no slot ends up
            // null, the method returns null, and callers must read that as "no nulls".
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                if (nnumber == null) {
                    // A key with no entry falls back to the default. Only when no default is
                    // configured does the slot become null.
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else {
                    // The value is narrowed with Number.intValue, so a stored Double 3.7 writes 3.
                    dst[i] = ((Number)nnumber).intValue();
                }
            }
            // This is null when every slot received a value.
            return outNullMask;
        } else if (srcNullMask == null) {
            // user supplied a dst null mask but no src null mask
            NullMask outNullMask = null;
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                // Key absence is tested before the sentinel. A missing key and a key mapped to
                // _null both end up null when there is no default, but only a missing key can take
                // the default.
                if (nnumber == null) {
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else if (nnumber == _null) {
                    if (outNullMask == null) {
                        outNullMask = new NullMask(dimensions);
                    }
                    outNullMask.setNull(i, true);
                } else {
                    dst[i] = ((Number)nnumber).intValue();
                }
            }
            return outNullMask;
        } else {
            // user supplied a src null mask
            boolean hasNullReplacement = hasNullMapping();
            NullMask outNullMask = null;
            // In both sub-branches a source-null flag is checked before the table lookup. For
            // flagged slots src[i] is never looked up, so its value there does not matter.
            if (dstNullMask == null) {
                for (int i = 0; i < nElements; i++) {
                    // srcNullMask is indexed by the same flat index i as src and dst, so it must
                    // cover at least nElements entries.
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            // The null replacement is fetched and cast on every flagged slot. It
                            // must be a Number, and it is narrowed the same way as mapped values.
                            dst[i] = ((Number)getNullMapping()).intValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        // Unflagged source values follow the same missing-key and default rules as
                        // the branches without a source mask.
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else {
                            dst[i] = ((Number)nnumber).intValue();
                        }
                    }
                }
            } else {
                // user did supply a dst null mask
                for (int i = 0; i < nElements; i++) {
                    // This branch combines the source-null handling above with the sentinel test
                    // that only the dst mask enables.
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            dst[i] = ((Number)getNullMapping()).intValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else if (nnumber == _null) {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        } else {
                            dst[i] = ((Number)nnumber).intValue();
                        }
                    }
                }
            }
            // The returned mask is always newly created or null. Neither input mask is modified or
            // returned.
            return outNullMask;
        }
    }
    /**
     * This is the same mapping as the int overload, but it writes shorts. Keys are looked up as
     * boxed Integer values, so the table must be keyed by Integer.
     */
    public NullMask mapValues(Dimensions dimensions, int[] src, NullMask srcNullMask, 
        short[] dst)
    {
        int nElements = dimensions.calculateProduct();
        Object dflt = _dataMap.getDefaultValue();
        short[] dfltArray = null;
        if (dflt != null) {
            try {
                // The default is coerced to a short array before use, and only its first element
                // is written.
                dfltArray = (new ArrayShort(new Array(dflt))).getNativeArrayShort();
            } catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask dstNullMask = _dataMap.getDstNullMask();
        if ((dstNullMask == null) && (srcNullMask == null)) {
            //
            // user supplied neither a dst null mask nor a src null mask
            //
            NullMask outNullMask = null;
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                if (nnumber == null) {
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else {
                    // shortValue keeps the low 16 bits. A stored 70000 writes 4464, because 70000
                    // - 65536 = 4464.
                    dst[i] = ((Number)nnumber).shortValue();
                }
            }
            return outNullMask;
        } else if (srcNullMask == null) {
            // user supplied a dst null mask but no src null mask
            NullMask outNullMask = null;
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                if (nnumber == null) {
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else if (nnumber == _null) {
                    if (outNullMask == null) {
                        outNullMask = new NullMask(dimensions);
                    }
                    outNullMask.setNull(i, true);
                } else {
                    dst[i] = ((Number)nnumber).shortValue();
                }
            }
            return outNullMask;
        } else {
            // user supplied a src null mask
            boolean hasNullReplacement = hasNullMapping();
            NullMask outNullMask = null;
            if (dstNullMask == null) {
                for (int i = 0; i < nElements; i++) {
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            // The null replacement is narrowed to 16 bits as well, so large
                            // replacement values wrap the same way.
                            dst[i] = ((Number)getNullMapping()).shortValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else {
                            dst[i] = ((Number)nnumber).shortValue();
                        }
                    }
                }
            } else {
                // user did supply a dst null mask
                for (int i = 0; i < nElements; i++) {
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            dst[i] = ((Number)getNullMapping()).shortValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else if (nnumber == _null) {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        } else {
                            dst[i] = ((Number)nnumber).shortValue();
                        }
                    }
                }
            }
            return outNullMask;
        }
    }
    /**
     * This is the same mapping with byte output. Keys are boxed Integer values, as in the other
     * int-source overloads.
     */
    public NullMask mapValues(Dimensions dimensions, int[] src, NullMask srcNullMask, 
        byte[] dst)
    {
        int nElements = dimensions.calculateProduct();
        Object dflt = _dataMap.getDefaultValue();
        byte[] dfltArray = null;
        if (dflt != null) {
            try {
                // The default is coerced to a byte array, and only element 0 is written to
                // missing-key slots.
                dfltArray = (new ArrayByte(new Array(dflt))).getNativeArrayByte();
            } catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask dstNullMask = _dataMap.getDstNullMask();
        if ((dstNullMask == null) && (srcNullMask == null)) {
            //
            // user supplied neither a dst null mask nor a src null mask
            //
            NullMask outNullMask = null;
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                if (nnumber == null) {
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else {
                    // byteValue keeps the low 8 bits and is signed. A stored 300 writes 44, and a
                    // stored 200 writes -56.
                    dst[i] = ((Number)nnumber).byteValue();
                }
            }
            return outNullMask;
        } else if (srcNullMask == null) {
            // user supplied a dst null mask but no src null mask
            NullMask outNullMask = null;
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                if (nnumber == null) {
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else if (nnumber == _null) {
                    if (outNullMask == null) {
                        outNullMask = new NullMask(dimensions);
                    }
                    outNullMask.setNull(i, true);
                } else {
                    dst[i] = ((Number)nnumber).byteValue();
                }
            }
            return outNullMask;
        } else {
            // user supplied a src null mask
            boolean hasNullReplacement = hasNullMapping();
            NullMask outNullMask = null;
            if (dstNullMask == null) {
                for (int i = 0; i < nElements; i++) {
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            // The replacement wraps to 8 bits too, so a replacement of 255 writes
                            // -1.
                            dst[i] = ((Number)getNullMapping()).byteValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else {
                            dst[i] = ((Number)nnumber).byteValue();
                        }
                    }
                }
            } else {
                // user did supply a dst null mask
                for (int i = 0; i < nElements; i++) {
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            dst[i] = ((Number)getNullMapping()).byteValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else if (nnumber == _null) {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        } else {
                            dst[i] = ((Number)nnumber).byteValue();
                        }
                    }
                }
            }
            return outNullMask;
        }
    }
    /**
     * Short-source overloads box each src value to Short. Hashtable matches keys with equals, and
     * a Short never equals an Integer. The table must therefore be keyed by Short for any lookup
     * to hit, otherwise every slot takes the default or becomes null.
     */
    public NullMask mapValues(Dimensions dimensions, short[] src, NullMask srcNullMask, 
        double[] dst)
    {
        int nElements = dimensions.calculateProduct();
        Object dflt = _dataMap.getDefaultValue();
        double[] dfltArray = null;
        if (dflt != null) {
            try {
                // The default is coerced to a double array, and only its first element is used.
                dfltArray = (new ArrayDouble(new Array(dflt))).getNativeArrayDouble();
            } catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask dstNullMask = _dataMap.getDstNullMask();
        if ((dstNullMask == null) && (srcNullMask == null)) {
            //
            // user supplied neither a dst null mask nor a src null mask
            //
            NullMask outNullMask = null;
            // Each src[i] is boxed to Short before the lookup, so stored Integer keys of the same
            // value are not found.
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                if (nnumber == null) {
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else {
                    // doubleValue exactly represents any stored Integer, Short or Byte. A stored
                    // Long above 2^53 can lose low-order digits.
                    dst[i] = ((Number)nnumber).doubleValue();
                }
            }
            return outNullMask;
        } else if (srcNullMask == null) {
            // user supplied a dst null mask but no src null mask
            NullMask outNullMask = null;
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                if (nnumber == null) {
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else if (nnumber == _null) {
                    if (outNullMask == null) {
                        outNullMask = new NullMask(dimensions);
                    }
                    outNullMask.setNull(i, true);
                } else {
                    dst[i] = ((Number)nnumber).doubleValue();
                }
            }
            return outNullMask;
        } else {
            // user supplied a src null mask
            boolean hasNullReplacement = hasNullMapping();
            NullMask outNullMask = null;
            if (dstNullMask == null) {
                for (int i = 0; i < nElements; i++) {
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            // The replacement is read through doubleValue, so any Number subtype
                            // is accepted here.
                            dst[i] = ((Number)getNullMapping()).doubleValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else {
                            dst[i] = ((Number)nnumber).doubleValue();
                        }
                    }
                }
            } else {
                // user did supply a dst null mask
                for (int i = 0; i < nElements; i++) {
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            dst[i] = ((Number)getNullMapping()).doubleValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else if (nnumber == _null) {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        } else {
                            dst[i] = ((Number)nnumber).doubleValue();
                        }
                    }
                }
            }
            return outNullMask;
        }
    }
    /**
     * This is the float-output variant of the short-source mapping. The same Short key rule
     * applies.
     */
    public NullMask mapValues(Dimensions dimensions, short[] src, NullMask srcNullMask, 
        float[] dst)
    {
        int nElements = dimensions.calculateProduct();
        Object dflt = _dataMap.getDefaultValue();
        float[] dfltArray = null;
        if (dflt != null) {
            try {
                // The default is coerced to a float array, and only element 0 reaches dst.
                dfltArray = (new ArrayFloat(new Array(dflt))).getNativeArrayFloat();
            } catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask dstNullMask = _dataMap.getDstNullMask();
        if ((dstNullMask == null) && (srcNullMask == null)) {
            //
            // user supplied neither a dst null mask nor a src null mask
            //
            NullMask outNullMask = null;
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                if (nnumber == null) {
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else {
                    // A float holds integers exactly only up to 2^24. A stored Integer 16777217
                    // writes 16777216.0f.
                    dst[i] = ((Number)nnumber).floatValue();
                }
            }
            return outNullMask;
        } else if (srcNullMask == null) {
            // user supplied a dst null mask but no src null mask
            NullMask outNullMask = null;
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                if (nnumber == null) {
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else if (nnumber == _null) {
                    if (outNullMask == null) {
                        outNullMask = new NullMask(dimensions);
                    }
                    outNullMask.setNull(i, true);
                } else {
                    dst[i] = ((Number)nnumber).floatValue();
                }
            }
            return outNullMask;
        } else {
            // user supplied a src null mask
            boolean hasNullReplacement = hasNullMapping();
            NullMask outNullMask = null;
            if (dstNullMask == null) {
                for (int i = 0; i < nElements; i++) {
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            // The replacement undergoes the same float rounding as mapped values.
                            dst[i] = ((Number)getNullMapping()).floatValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else {
                            dst[i] = ((Number)nnumber).floatValue();
                        }
                    }
                }
            } else {
                // user did supply a dst null mask
                for (int i = 0; i < nElements; i++) {
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            dst[i] = ((Number)getNullMapping()).floatValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else if (nnumber == _null) {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        } else {
                            dst[i] = ((Number)nnumber).floatValue();
                        }
                    }
                }
            }
            return outNullMask;
        }
    }
    /**
     * This is the long-output variant of the short-source mapping. Keys must be Short, as in the
     * other short-source overloads.
     */
    public NullMask mapValues(Dimensions dimensions, short[] src, NullMask srcNullMask, 
        long[] dst)
    {
        int nElements = dimensions.calculateProduct();
        Object dflt = _dataMap.getDefaultValue();
        long[] dfltArray = null;
        if (dflt != null) {
            try {
                // The default is coerced to a long array, and only its first element is written.
                dfltArray = (new ArrayLong(new Array(dflt))).getNativeArrayLong();
            } catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask dstNullMask = _dataMap.getDstNullMask();
        if ((dstNullMask == null) && (srcNullMask == null)) {
            //
            // user supplied neither a dst null mask nor a src null mask
            //
            NullMask outNullMask = null;
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                if (nnumber == null) {
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else {
                    // longValue drops any fraction, so a stored Double -2.9 writes -2. Integral
                    // Number types widen without loss.
                    dst[i] = ((Number)nnumber).longValue();
                }
            }
            return outNullMask;
        } else if (srcNullMask == null) {
            // user supplied a dst null mask but no src null mask
            NullMask outNullMask = null;
            for (int i = 0; i < nElements; i++) {
                //
                // get the corresponding dst value
                //
                Object nnumber = (Object)get(src[i]);
                if (nnumber == null) {
                    if (dfltArray == null) {
                        if (outNullMask == null) {
                            outNullMask = new NullMask(dimensions);
                        }
                        outNullMask.setNull(i, true);
                    } else { // use default
                        dst[i] = dfltArray[0];
                    }
                } else if (nnumber == _null) {
                    if (outNullMask == null) {
                        outNullMask = new NullMask(dimensions);
                    }
                    outNullMask.setNull(i, true);
                } else {
                    dst[i] = ((Number)nnumber).longValue();
                }
            }
            return outNullMask;
        } else {
            // user supplied a src null mask
            boolean hasNullReplacement = hasNullMapping();
            NullMask outNullMask = null;
            if (dstNullMask == null) {
                for (int i = 0; i < nElements; i++) {
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            // The replacement is truncated toward zero if it is a floating-point
                            // Number.
                            dst[i] = ((Number)getNullMapping()).longValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else {
                            dst[i] = ((Number)nnumber).longValue();
                        }
                    }
                }
            } else {
                // user did supply a dst null mask
                for (int i = 0; i < nElements; i++) {
                    if (srcNullMask.getNull(i)) {
                        if (hasNullReplacement) {
                            dst[i] = ((Number)getNullMapping()).longValue();
                        } else {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        }
                    } else {
                        Object nnumber = (Object)get(src[i]);
                        if (nnumber == null) {
                            if (dfltArray == null) {
                                if (outNullMask == null) {
                                    outNullMask = new NullMask(dimensions);
                                }
                                outNullMask.setNull(i, true);
                            } else { // use default
                                dst[i] = dfltArray[0];
                            }
                        } else if (nnumber == _null) {
                            if (outNullMask == null) {
                                outNullMask = new NullMask(dimensions);
                            }
                            outNullMask.setNull(i, true);
                        } else {
                            dst[i] = ((Number)nnumber).longValue();
                        }
                    }
                }
            }
            return outNullMask;
        }
    }
}
