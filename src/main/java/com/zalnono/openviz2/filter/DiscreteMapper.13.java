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

import java.awt.Color;
import java.util.Date;
import java.util.Hashtable;

/**
 * Lookup table from source values (Date or Color keys) to Number entries or the shared _null
 * marker. Each mapValues overload reads dims.calculateProduct() source elements, writes matching
 * positions of dstData, and returns a mask of the positions left without a value. It returns null
 * when every position was written. Positions that end up null are never written, so dstData keeps
 * whatever it held there.
 */
public class DiscreteMapper extends Hashtable {
    /**
     * Entries are tested against this exact object with ==, so only this static instance, shared
     * by all mappers, acts as the marker.
     */
    private static Null _null = new Null();
    /**
     * Every overload reads the default value and destination mask from this first, so it must be
     * set before any mapValues call.
     */
    private DiscreteDataMap.DataMap _dataMap;

    // Tables with generic keys. Data for each value will be coerced to the type
    // of the output array.
    public NullMask mapValues(Dimensions dims, Date[] srcData,
            NullMask srcNullMask, long[] dstData)
    {
        // srcData and dstData, and srcNullMask when given, must cover at least this many elements.
        // A product of zero skips every loop and returns null.
        int nValues = dims.calculateProduct();
        // Created only when the first position needs masking, so callers get null rather than an
        // all-clear mask.
        NullMask dstNullMask = null;
        
        // Coerced once, before the loop, to the destination element type; only element 0 of the
        // result is ever used.
        Object defaultValue = _dataMap.getDefaultValue();
        long[] defaultValArray = null;
        if (defaultValue != null) {
            try {
                defaultValArray = (new ArrayLong(new Array(defaultValue))).getNativeArrayLong();     
            } catch (Throwable e) {
                // Any Throwable from the coercion, including errors, is replaced by an Error
                // carrying only this message.
                throw new Error("failed to coerce the default value");
            }           
        }
        
        // Only whether this is null matters here: it selects the loops that test for _null, and
        // its contents are never read.
        NullMask forceNullMask = _dataMap.getDstNullMask();

        if (srcNullMask == null) {
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // Hashtable.get throws NullPointerException on a null key, so with no
                    // srcNullMask every srcData[i] below nValues must be non-null. Date keys match
                    // when getTime() is equal.
                    Object lookedUp = get(srcData[i]);
                    // A key with no entry falls back to the default value, or to a null position
                    // when there is none.
                    if (lookedUp == null) {  
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else 
                        dstData[i] = ((Number)lookedUp).longValue();
                }
            }
            else {
                // Same as the loop above, except that entries stored as _null also produce a null
                // position.
                for (int i = 0; i < nValues; ++i) {
                    Object lookedUp = get(srcData[i]);
                    if (lookedUp == null) { 
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else if (lookedUp == _null) {
                        // An explicit _null entry masks the position even when a default value
                        // exists.
                        if (dstNullMask == null)
                            dstNullMask = new NullMask(dims);
                        dstNullMask.setNull(i, true); 
                    }
                    else
                        dstData[i] = ((Number)lookedUp).longValue();
                }
            }
        }
        else { // srcNullMask exists
            // Evaluated once per call. Positions null in the source never reach the table lookup.
            boolean haveNullMapping = hasNullMapping();
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // The source mask is tested before the lookup, so srcData[i] at null positions
                    // is never used as a key and may itself be null. The default value never
                    // applies here: a null source position takes the null mapping or stays null.
                    if (srcNullMask.getNull(i)) {
                        // The null mapping must be a Number; it is cast and narrowed again for
                        // every null position.
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).longValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {
                        // Only positions that are non-null in the source are looked up; an
                        // unmatched key follows the same default-or-null rule as the unmasked
                        // path.
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) {
                            if (defaultValArray == null) {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask(dims);
                                dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else
                            dstData[i] = ((Number)lookedUp).longValue();
                    }
                }
            }
            else {
                // Combines source-mask handling with the _null test; _null is honoured only for
                // positions that are non-null in the source.
                for (int i = 0; i < nValues; ++i) {
                    if (srcNullMask.getNull(i)) {
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).longValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {                   
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) { 
                            if (defaultValArray == null) {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask(dims);
                                dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else if (lookedUp == _null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true); 
                        }
                        else
                            dstData[i] = ((Number)lookedUp).longValue();
                    }
                }
            }
        }
        // Null when every position received a value. Otherwise, entries of dstData at masked
        // positions must not be relied on.
        return dstNullMask;
    } 

    /**
     * Int overload: stored numbers are narrowed with intValue(), so a Long of 4294967297 is
     * written as 1.
     */
    public NullMask mapValues(Dimensions dims, Date[] srcData, NullMask srcNullMask,
            int[] dstData)
    {
        // srcData, dstData and srcNullMask must each cover at least this many elements; zero
        // returns null without touching dstData.
        int nValues = dims.calculateProduct();
        NullMask dstNullMask = null;
        
        Object defaultValue = _dataMap.getDefaultValue();
        int[] defaultValArray = null;
        if (defaultValue != null) {
            try {
                // Only the first element of the coerced default is used.
                defaultValArray = (new ArrayInt(new Array(defaultValue))).getNativeArrayInt();          
            } catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }           
        }
        
        // Only its nullness is consulted, to choose the loops that recognise _null.
        NullMask forceNullMask = _dataMap.getDstNullMask();
                
        if (srcNullMask == null) {
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // With no source mask every key must be non-null, because Hashtable.get
                    // rejects null keys.
                    Object lookedUp = get(srcData[i]);
                    if (lookedUp == null) { 
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else 
                        dstData[i] = ((Number)lookedUp).intValue();
                }
            }
            else {
                for (int i = 0; i < nValues; ++i) {
                    Object lookedUp = get(srcData[i]);
                    if (lookedUp == null) {
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true); 
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else if (lookedUp == _null) {
                        // An explicit _null entry wins over the default value.
                        if (dstNullMask == null)
                            dstNullMask = new NullMask(dims);
                        dstNullMask.setNull(i, true);
                    }
                    else
                        dstData[i] = ((Number)lookedUp).intValue();
                }
            }
        }
        else { // srcNullMask exists
            boolean haveNullMapping = hasNullMapping();
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // A null source position takes the null mapping when one exists, never the
                    // default value.
                    if (srcNullMask.getNull(i)) {
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).intValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) {     
                            if (defaultValArray == null) {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask(dims);
                                dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else
                            dstData[i] = ((Number)lookedUp).intValue();
                    }
                }
            }
            else {
                // Unlike the loop above, entries stored as _null here leave the position null.
                for (int i = 0; i < nValues; ++i) {
                    if (srcNullMask.getNull(i)) {
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).intValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {                
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) {   
                            if (defaultValArray == null) {
                               if (dstNullMask == null)
                                   dstNullMask = new NullMask(dims);
                               dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else if (lookedUp == _null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true); 
                        }
                        else
                            dstData[i] = ((Number)lookedUp).intValue();
                    }
                }
            }
        }
        return dstNullMask;
    } 

    /**
     * Short overload: shortValue() keeps the low 16 bits, so an Integer of 70000 is written as
     * 4464.
     */
    public NullMask mapValues(Dimensions dims, Date[] srcData, 
            NullMask srcNullMask, short[] dstData)
    {
        // Element count shared by srcData, dstData and srcNullMask; zero returns null.
        int nValues = dims.calculateProduct();
        NullMask dstNullMask = null;
        
        Object defaultValue = _dataMap.getDefaultValue();
        short[] defaultValArray = null;
        if (defaultValue != null) {
            try {
                // Coerced once up front; only element 0 is used for every unmatched key.
                defaultValArray = (new ArrayShort(new Array(defaultValue))).getNativeArrayShort();          
            } catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }           
        }
        
        // Only checked against null, to decide whether _null entries are recognised.
        NullMask forceNullMask = _dataMap.getDstNullMask();

        if (srcNullMask == null) {
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // Every srcData element must be non-null here, since Hashtable.get throws on a
                    // null key.
                    Object lookedUp = get(srcData[i]);
                    if (lookedUp == null) {  
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else 
                        dstData[i] = ((Number)lookedUp).shortValue();
                }
            }
            else {
                for (int i = 0; i < nValues; ++i) {
                    Object lookedUp = get(srcData[i]);
                    if (lookedUp == null) {
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true); 
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else if (lookedUp == _null) {
                        // An explicit _null entry masks the position even when a default is
                        // configured.
                        if (dstNullMask == null)
                            dstNullMask = new NullMask(dims);
                        dstNullMask.setNull(i, true);
                    }
                    else
                        dstData[i] = ((Number)lookedUp).shortValue();
                }
            }
        }
        else { // srcNullMask exists
            boolean haveNullMapping = hasNullMapping();
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // Null source positions skip the lookup, so their srcData values are never
                    // read.
                    if (srcNullMask.getNull(i)) {
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).shortValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) {     
                            if (defaultValArray == null) {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask(dims);
                                dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else
                            dstData[i] = ((Number)lookedUp).shortValue();
                    }
                }
            }
            else {
                // Same as the loop above, plus masking of positions whose entry is _null.
                for (int i = 0; i < nValues; ++i) {
                    if (srcNullMask.getNull(i)) {
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).shortValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {                
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) {   
                            if (defaultValArray == null) {
                               if (dstNullMask == null)
                                   dstNullMask = new NullMask(dims);
                               dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else if (lookedUp == _null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true); 
                        }
                        else
                            dstData[i] = ((Number)lookedUp).shortValue();
                    }
                }
            }
        }
        return dstNullMask;
    } 

    /**
     * Byte overload: byteValue() narrows, so a Double of 300.7 truncates to 300 and is written as
     * 44.
     */
    public NullMask mapValues(Dimensions dims, Date[] srcData, NullMask srcNullMask,
            byte[] dstData)
    {
        // Element count for srcData, dstData and srcNullMask; zero returns null.
        int nValues = dims.calculateProduct();
        NullMask dstNullMask = null;
        
        Object defaultValue = _dataMap.getDefaultValue();
        byte[] defaultValArray = null;
        if (defaultValue != null) {
            try {
                // Coerced once to byte; only element 0 is used.
                defaultValArray = (new ArrayByte(new Array(defaultValue))).getNativeArrayByte();          
            } catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }           
        }
        
        // Only its nullness matters: it turns on recognition of _null entries.
        NullMask forceNullMask = _dataMap.getDstNullMask();
        
        if (srcNullMask == null) {
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // Keys must be non-null on this path, since Hashtable.get throws on null.
                    Object lookedUp = get(srcData[i]);
                    if (lookedUp == null) {  
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else 
                        dstData[i] = ((Number)lookedUp).byteValue();
                }
            }
            else {
                for (int i = 0; i < nValues; ++i) {
                    Object lookedUp = get(srcData[i]);
                    if (lookedUp == null) { 
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else if (lookedUp == _null) {
                        // An explicit _null entry masks the position regardless of the default
                        // value.
                        if (dstNullMask == null)
                            dstNullMask = new NullMask(dims);
                        dstNullMask.setNull(i, true); 
                    }
                    else
                        dstData[i] = ((Number)lookedUp).byteValue();
                }
            }
        }
        else { // srcNullMask exists
            boolean haveNullMapping = hasNullMapping();
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // The null mapping, when present, fills null source positions; otherwise they
                    // stay null.
                    if (srcNullMask.getNull(i)) {
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).byteValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) {     
                            if (defaultValArray == null) {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask(dims);
                                dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else
                            dstData[i] = ((Number)lookedUp).byteValue();
                    }
                }
            }
            else {
                // Like the loop above, with _null entries also producing null positions.
                for (int i = 0; i < nValues; ++i) {
                    if (srcNullMask.getNull(i)) {
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).byteValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {                    
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) {       
                            if (defaultValArray == null) {
                               if (dstNullMask == null)
                                   dstNullMask = new NullMask(dims);
                               dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else if (lookedUp == _null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true); 
                        }
                        else
                            dstData[i] = ((Number)lookedUp).byteValue();
                    }
                }
            }
        }
        return dstNullMask;
    } 

    /**
     * Color overload: keys match through Color.equals, which compares getRGB() including alpha, so
     * colours differing only in alpha map separately. A Long above 2 to the 53rd may round, so
     * 9007199254740993 is written as 9007199254740992.0.
     */
    public NullMask mapValues(Dimensions dims, Color[] srcData, 
            NullMask srcNullMask, double[] dstData)
    { 
        // srcData, dstData and srcNullMask must each cover this many elements; zero returns null.
        int nValues = dims.calculateProduct();
        NullMask dstNullMask = null;
        
        Object defaultValue = _dataMap.getDefaultValue();
        double[] defaultValArray = null;
        if (defaultValue != null) {
            try {
                // Coerced once to double; only element 0 is used for unmatched keys.
                defaultValArray = (new ArrayDouble(new Array(defaultValue))).getNativeArrayDouble();          
            } catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }           
        }
        
        // Tested only for null, to decide whether _null entries are recognised.
        NullMask forceNullMask = _dataMap.getDstNullMask();
        
        if (srcNullMask == null) {
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // Every Color here must be non-null, because Hashtable.get rejects null keys.
                    Object lookedUp = get(srcData[i]);
                    if (lookedUp == null) {  
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else 
                        dstData[i] = ((Number)lookedUp).doubleValue();
                }
            }
            else {
                for (int i = 0; i < nValues; ++i) {
                    Object lookedUp = get(srcData[i]);
                    if (lookedUp == null) {   
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else if (lookedUp == _null) {
                        // An explicit _null entry masks the position even when a default exists.
                        if (dstNullMask == null)
                            dstNullMask = new NullMask(dims);
                        dstNullMask.setNull(i, true); 
                    }
                    else
                        dstData[i] = ((Number)lookedUp).doubleValue();
                }
            }
        }
        else { // srcNullMask exists
            boolean haveNullMapping = hasNullMapping();
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // Null source positions are never looked up; they take the null mapping or
                    // stay null.
                    if (srcNullMask.getNull(i)) {
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).doubleValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) {  
                            if (defaultValArray == null) {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask(dims);
                                dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else
                            dstData[i] = ((Number)lookedUp).doubleValue();
                    }
                }
            }
            else {
                // Same as the loop above, plus masking for entries stored as _null.
                for (int i = 0; i < nValues; ++i) {
                    if (srcNullMask.getNull(i)) {
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).doubleValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {                  
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) {   
                            if (defaultValArray == null) {
                               if (dstNullMask == null)
                                   dstNullMask = new NullMask(dims);
                               dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else if (lookedUp == _null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true); 
                        }
                        else
                            dstData[i] = ((Number)lookedUp).doubleValue();
                    }
                }
            }
        }
        return dstNullMask;
    } 

    /**
     * Float overload: floatValue() rounds to 24 significant bits, so a Long of 16777217 is written
     * as 16777216.0. Colour keys match on getRGB() including alpha.
     */
    public NullMask mapValues(Dimensions dims, Color[] srcData, NullMask srcNullMask,
            float[] dstData)
    {
        // Element count for srcData, dstData and srcNullMask; zero returns null.
        int nValues = dims.calculateProduct();
        NullMask dstNullMask = null;
        
        Object defaultValue = _dataMap.getDefaultValue();
        float[] defaultValArray = null;
        if (defaultValue != null) {
            try {
                // Coerced once to float; only element 0 is used.
                defaultValArray = (new ArrayFloat(new Array(defaultValue))).getNativeArrayFloat();          
            } catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }           
        }
        
        // Only its nullness is used, to enable the _null checks below.
        NullMask forceNullMask = _dataMap.getDstNullMask();

        if (srcNullMask == null) {
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // No source mask here, so every Color must be non-null for Hashtable.get.
                    Object lookedUp = get(srcData[i]);
                    if (lookedUp == null) {
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else 
                        dstData[i] = ((Number)lookedUp).floatValue();
                }
            }
            else {
                for (int i = 0; i < nValues; ++i) {
                    Object lookedUp = get(srcData[i]);
                    if (lookedUp == null) {
                        if (defaultValArray == null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                        else
                            dstData[i] = defaultValArray[0];
                    }
                    else if (lookedUp == _null) {
                        // An explicit _null entry masks the position even when a default is
                        // configured.
                        if (dstNullMask == null)
                            dstNullMask = new NullMask(dims);
                        dstNullMask.setNull(i, true); 
                    }
                    else
                        dstData[i] = ((Number)lookedUp).floatValue();
                }
            }
        }
        else { // srcNullMask exists
            boolean haveNullMapping = hasNullMapping();
            if (forceNullMask == null) {
                for (int i = 0; i < nValues; ++i) {
                    // The null mapping fills null source positions; the default value never does.
                    if (srcNullMask.getNull(i)) {
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).floatValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) {  
                            if (defaultValArray == null) {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask(dims);
                                dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else
                            dstData[i] = ((Number)lookedUp).floatValue();
                    }
                }
            }
            else {
                // Combines source-mask handling with recognition of _null entries.
                for (int i = 0; i < nValues; ++i) {
                    if (srcNullMask.getNull(i)) {
                        if (haveNullMapping)
                            dstData[i] = ((Number)getNullMapping()).floatValue();
                        else {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true);
                        }
                    }
                    else {           
                        Object lookedUp = get(srcData[i]);
                        if (lookedUp == null) {      
                            if (defaultValArray == null) {
                               if (dstNullMask == null)
                                   dstNullMask = new NullMask(dims);
                               dstNullMask.setNull(i, true);
                            }
                            else
                                dstData[i] = defaultValArray[0];
                        }
                        else if (lookedUp == _null) {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask(dims);
                            dstNullMask.setNull(i, true); 
                        }
                        else
                            dstData[i] = ((Number)lookedUp).floatValue();
                    }
                }
            }
        }
        // Null when every position was written; masked entries of dstData keep their prior
        // contents.
        return dstNullMask;
    } 
}
