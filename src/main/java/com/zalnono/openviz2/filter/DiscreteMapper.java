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
 * Lookup table from boxed source values to destination values, filled from the data map by
 * buildHashTable. Null source entries cannot be Hashtable keys, so their mapping is kept apart in
 * _nullMapping.
 */
public class DiscreteMapper extends Hashtable
{
    /**
     * Hashtable rejects null values, and get returns null for an absent key. This marker lets a
     * key mapped to a null destination still count as present, so duplicate detection keeps
     * working.
     */
    static class Null {
    }
    // Stored as the mapped value when the destination entry is null.
    private static Null _null = new Null();

    private DiscreteDataMap.DataMap _dataMap;
    /**
     * Destination value for null source entries. It stays null when no mapping applies, which
     * hasNullMapping reports as false.
     */
    private Object _nullMapping = null;
    /**
     * Parallel to _dstIndices: entry i holds the source index of the i-th accepted pair, and
     * _dstIndices entry i holds its destination index. Both are null until buildHashTable runs.
     */
    private ArrayInt _srcIndices;
    private ArrayInt _dstIndices;

    public DiscreteMapper(DiscreteDataMap.DataMap dataMap)
    {
        _dataMap = dataMap;
    }

    public boolean
    hasNullMapping()
    {
        return _nullMapping != null;
    }

    public Object
    getNullMapping() {
        return _nullMapping;
    }

    public void
    setNullMapping(Object nullMapping) {
        _nullMapping = nullMapping;
    }

    public ArrayInt getSrcIndices()
    {
        return _srcIndices;
    }
    public ArrayInt getDstIndices()
    {
        return _dstIndices;
    }

    /**
     * Returns 0 before the first build instead of failing on the null array.
     */
    public int getNumValues() {
        return _srcIndices == null ? 0 : _srcIndices.getNumValues();
    }

    /**
     * Boxes primitive elements so they can serve as Hashtable keys and values. Object element
     * types are returned as they are. A key boxed here only matches a lookup using the same
     * wrapper class.
     */
    Object getObject (Array arr, int idx)
    {
        Class elementType = arr.getDataClass();

        if (elementType == double.class) {
            double value = ((double[])arr.getNativeArray())[idx];
            return new Double(value);
        }
        else if (elementType == float.class) {
            float value = ((float[])arr.getNativeArray())[idx];
            return new Float(value);
        }
        else if (elementType == long.class) {
            long value = ((long[])arr.getNativeArray())[idx];
            return new Long(value);
        }
        else if (elementType == int.class) {
            int value = ((int[])arr.getNativeArray())[idx];
            return new Integer(value);
        }
        else if (elementType == short.class) {
            short value = ((short[])arr.getNativeArray())[idx];
            return new Short(value);
        }
        else if (elementType == byte.class) {
            byte value = ((byte[])arr.getNativeArray())[idx];
            return new Byte(value);
        }
        else if (elementType == PointFloat3.class) {
            return ((PointFloat3[])arr.getNativeArray())[idx];
        }
        else if (elementType == PointFloat2.class) {
            return ((PointFloat2[])arr.getNativeArray())[idx];
        }
        else if (elementType == Color.class) {
            return ((Color[])arr.getNativeArray())[idx];
        }
        else if (elementType == Date.class) {
            return ((Date[])arr.getNativeArray())[idx];
        }
        else if (elementType == BigDecimal.class) {
            return ((BigDecimal[])arr.getNativeArray())[idx];
        }
        else if (elementType == String.class) {
            return ((String[])arr.getNativeArray())[idx];
        }
        else if (elementType == Object.class) {
            return ((Object[])arr.getNativeArray())[idx];
        }
        else {
            // This is an Error, not an exception, so ordinary catch blocks for Exception do not
            // intercept it.
            throw new Error ("unknown data type");
        }
    }

    void
    buildHashTable()
    {
        // Clears both the table and the null mapping, so a rebuild keeps nothing from an earlier
        // data map.
        clear();
        setNullMapping(null);

        boolean dstExplicit = _dataMap.dstIsExplicit();
        boolean srcExplicit = _dataMap.srcIsExplicit();

        boolean ignoreSourceNulls = _dataMap.getIgnoreSourceNulls();

        Array srcVals = _dataMap.getSrcValues();
        NullMask srcNullMask = _dataMap.getSrcNullMask();
        Array dstVals = _dataMap.getDstValues();
        NullMask dstNullMask = _dataMap.getDstNullMask();
        // With no destination values, the modulo below throws ArithmeticException on the first
        // source entry. With no source values, the table and both index arrays end up empty.
        int numSrcVals = srcVals.getNumValues();
        int numDstVals = dstVals.getNumValues();

        Object srcVal;
        Object dstVal;

        // Built locally and published only after the loop. If an Error is thrown mid-build, the
        // table is left partly refilled while the index arrays keep their previous contents.
        ArrayInt srcIdx = new ArrayInt(new Dimensions(0));
        ArrayInt dstIdx = new ArrayInt(new Dimensions(0));

        // Skipped source entries shift the destination index back when destinations are explicit.
        int numNumericDups = 0;

        if (srcNullMask == null)
          {
            for (int idx = 0; idx < numSrcVals; ++idx)
              {
                // Destinations are reused cyclically. For example, with 3 destinations, sources
                // 0..4 get 0,1,2,0,1. If source 2 is a skipped duplicate and destinations are
                // explicit, source 3 gets (3-1)%3 = 2, the slot the duplicate would have used.
                int dstIndex = (idx - numNumericDups) % numDstVals;
                srcVal = getObject (srcVals, idx);
                dstVal = (dstNullMask != null && dstNullMask.getNull (dstIndex))
                    ? _null
                    : getObject (dstVals, dstIndex);
    
                // The first occurrence of a value wins; later equal values never overwrite its
                // mapping.
                if (get(srcVal) != null)
                  {
                    // Explicit source values must be unique; a repeat aborts the whole build.
                    if (srcExplicit)
                        throw new Error (
                            "encountered illegal duplicate in source array");
                    if (dstExplicit)
                        ++numNumericDups;
                  }
                else
                  {
                    put (srcVal, dstVal);
    
                    srcIdx.pushBack(idx);
                    dstIdx.pushBack(dstIndex);
                  }
              }
          }
        else
          {
            // Only the first null source entry defines the null mapping. Every later null entry is
            // treated as a duplicate.
            boolean nullMappingSet = false;
            for (int idx = 0; idx < numSrcVals; ++idx)
              {
                int dstIndex = (idx - numNumericDups) % numDstVals;
                
                if (srcNullMask.getNull (idx))
                  {
                    if (nullMappingSet)
                      {
                        if (srcExplicit)
                          throw new Error ("encountered illegal duplicate in source array");
                        if (dstExplicit)
                          ++numNumericDups;
                      }
                    else
                      {
                        nullMappingSet = true;
                        // A null destination slot leaves the null mapping unset. The slot is still
                        // consumed, because numNumericDups is not incremented, and no index pair
                        // is recorded.
                        if (dstNullMask != null && dstNullMask.getNull (dstIndex))
                          ;
                        else if (! srcExplicit && ignoreSourceNulls)
                          {
                             if (dstExplicit)
                               ++numNumericDups;
                          }
                        else
                          {
                            // The null mapping is recorded in the index arrays like any other
                            // pair, using the source index of the first null entry.
                            setNullMapping (getObject (dstVals, dstIndex));
                            srcIdx.pushBack(idx);
                            dstIdx.pushBack(dstIndex);
                          }
                      }
                    // Null entries never reach getObject or put, so whatever the source array
                    // holds at a masked index is ignored.
                    continue;
                  }

                srcVal = getObject (srcVals, idx);
                dstVal = (dstNullMask != null && dstNullMask.getNull (dstIndex))
                    ? _null
                    : getObject (dstVals, dstIndex);
    
                if (get(srcVal) != null)
                  {
                    if (srcExplicit)
                        throw new Error (
                            "encountered illegal duplicate in source array");
                    if (dstExplicit)
                        ++numNumericDups;
                  }
                else
                  {
                    put (srcVal, dstVal);
    
                    srcIdx.pushBack(idx);
                    dstIdx.pushBack(dstIndex);
                  }
              }
          }

        _srcIndices = srcIdx;
        _dstIndices = dstIdx;
    }

    /**
     * These overloads box to one fixed wrapper type, and Hashtable matches keys with equals. So
     * get(3) finds an Integer key but not a Double 3.0 or Long 3 key; the overload must fit the
     * source array's element type. For Double keys, NaN matches NaN, while 0.0 and -0.0 are
     * different keys.
     */
    Object get (int key)
    {
        return super.get (new Integer(key));
    }
    Object get (double key)
    {
        return super.get (new Double(key));
    }
    Object get (float key)
    {
        return super.get (new Float(key));
    }
    Object get (long key)
    {
        return super.get (new Long(key));
    }
    Object get (short key)
    {
        return super.get (new Short(key));
    }
    Object get (byte key)
    {
        return super.get (new Byte(key));
    }

    /**
     * Maps double inputs into a new array of the data map's destination type, shaped by dims. The
     * four-argument overload fills the native array and returns the null mask used for the result.
     */
    public IDataMap.Result
    mapValues (Dimensions dims, double[] values, NullMask nullMask)
    {
        Class dstMappingType = _dataMap.getDstDataType();

        Array mappedColors = null;
        NullMask mappedNullMask = null;

        if (dstMappingType == double.class)
          {
            ArrayDouble colors = new ArrayDouble (dims);

            // The native array is filled in place, so colors already holds the mapped values when
            // it is wrapped in the result.
            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayDouble());

            mappedColors = colors;
          }
        else if (dstMappingType == float.class)
          {
            ArrayFloat colors = new ArrayFloat (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayFloat());

            mappedColors = colors;
          }
        else if (dstMappingType == long.class)
          {
            ArrayLong colors = new ArrayLong (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayLong());

            mappedColors = colors;
          }
        else if (dstMappingType == int.class)
          {
            ArrayInt colors = new ArrayInt (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayInt());

            mappedColors = colors;
          }
        else if (dstMappingType == short.class)
          {
            ArrayShort colors = new ArrayShort (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayShort());

            mappedColors = colors;
          }
        else if (dstMappingType == byte.class)
          {
            ArrayByte colors = new ArrayByte (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayByte());

            mappedColors = colors;
          }
        else if (dstMappingType == PointFloat3.class)
          {
            ArrayPointFloat3 colors = new ArrayPointFloat3 (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayPointFloat3());

            mappedColors = colors;
          }
        else if (dstMappingType == PointFloat2.class)
          {
            ArrayPointFloat2 colors = new ArrayPointFloat2 (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayPointFloat2());

            mappedColors = colors;
          }
        else if (dstMappingType == Color.class)
          {
            ArrayColor colors = new ArrayColor (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayColor());

            mappedColors = colors;
          }
        else if (dstMappingType == Date.class)
          {
            ArrayDate colors = new ArrayDate (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayDate());

            mappedColors = colors;
          }
        else if (dstMappingType == BigDecimal.class)
          {
            ArrayBigDecimal colors = new ArrayBigDecimal (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayBigDecimal());

            mappedColors = colors;
          }
        else if (dstMappingType == String.class)
          {
            ArrayString colors = new ArrayString (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayString());

            mappedColors = colors;
          }
        else if (dstMappingType == Object.class)
          {
            ArrayObject colors = new ArrayObject (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayObject());

            mappedColors = colors;
          }
        else
          {
              // The destination types accepted here match those getObject can read. A type outside
              // that list fails before any output is produced.
              throw new Error ("unknown destination mapping type");
          }

        return new IDataMap.Result (mappedColors, mappedNullMask);
    }

    /**
     * Same dispatch as the double overload, for float inputs. Each branch hands the freshly
     * allocated native array to the matching four-argument overload.
     */
    public IDataMap.Result
    mapValues (Dimensions dims, float[] values, NullMask nullMask)
    {
        Array mappedColors = null;
        NullMask mappedNullMask = null;

        Class dstMappingType = _dataMap.getDstDataType();

        if (dstMappingType == double.class)
          {
            ArrayDouble colors = new ArrayDouble (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayDouble());

            mappedColors = colors;
          }
        else if (dstMappingType == float.class)
          {
            ArrayFloat colors = new ArrayFloat (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayFloat());

            mappedColors = colors;
          }
        else if (dstMappingType == long.class)
          {
            ArrayLong colors = new ArrayLong (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayLong());

            mappedColors = colors;
          }
        else if (dstMappingType == int.class)
          {
            ArrayInt colors = new ArrayInt (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayInt());

            mappedColors = colors;
          }
        else if (dstMappingType == short.class)
          {
            ArrayShort colors = new ArrayShort (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayShort());

            mappedColors = colors;
          }
        else if (dstMappingType == byte.class)
          {
            ArrayByte colors = new ArrayByte (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayByte());

            mappedColors = colors;
          }
        else if (dstMappingType == PointFloat3.class)
          {
            ArrayPointFloat3 colors = new ArrayPointFloat3 (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayPointFloat3());

            mappedColors = colors;
          }
        else if (dstMappingType == PointFloat2.class)
          {
            ArrayPointFloat2 colors = new ArrayPointFloat2 (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayPointFloat2());

            mappedColors = colors;
          }
        else if (dstMappingType == Color.class)
          {
            ArrayColor colors = new ArrayColor (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayColor());

            mappedColors = colors;
          }
        else if (dstMappingType == Date.class)
          {
            ArrayDate colors = new ArrayDate (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayDate());

            mappedColors = colors;
          }
        else if (dstMappingType == BigDecimal.class)
          {
            ArrayBigDecimal colors = new ArrayBigDecimal (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayBigDecimal());

            mappedColors = colors;
          }
        else if (dstMappingType == String.class)
          {
            ArrayString colors = new ArrayString (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayString());

            mappedColors = colors;
          }
        else if (dstMappingType == Object.class)
          {
            ArrayObject colors = new ArrayObject (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayObject());

            mappedColors = colors;
          }
        else
          {
              throw new Error ("unknown destination mapping type");
          }

        return new IDataMap.Result (mappedColors, mappedNullMask);
    }

    /**
     * Same dispatch as the double overload, for long inputs. Lookups must use Long keys, so a
     * table built from another source element type will not match these values.
     */
    public IDataMap.Result
    mapValues (Dimensions dims, long[] values, NullMask nullMask)
    {
        Array mappedColors = null;
        NullMask mappedNullMask = null;

        Class dstMappingType = _dataMap.getDstDataType();

        if (dstMappingType == double.class)
          {
            ArrayDouble colors = new ArrayDouble (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayDouble());

            mappedColors = colors;
          }
        else if (dstMappingType == float.class)
          {
            ArrayFloat colors = new ArrayFloat (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayFloat());

            mappedColors = colors;
          }
        else if (dstMappingType == long.class)
          {
            ArrayLong colors = new ArrayLong (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayLong());

            mappedColors = colors;
          }
        else if (dstMappingType == int.class)
          {
            ArrayInt colors = new ArrayInt (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayInt());

            mappedColors = colors;
          }
        else if (dstMappingType == short.class)
          {
            ArrayShort colors = new ArrayShort (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayShort());

            mappedColors = colors;
          }
        else if (dstMappingType == byte.class)
          {
            ArrayByte colors = new ArrayByte (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayByte());

            mappedColors = colors;
          }
        else if (dstMappingType == PointFloat3.class)
          {
            ArrayPointFloat3 colors = new ArrayPointFloat3 (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayPointFloat3());

            mappedColors = colors;
          }
        else if (dstMappingType == PointFloat2.class)
          {
            ArrayPointFloat2 colors = new ArrayPointFloat2 (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayPointFloat2());

            mappedColors = colors;
          }
        else if (dstMappingType == Color.class)
          {
            ArrayColor colors = new ArrayColor (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayColor());

            mappedColors = colors;
          }
        else if (dstMappingType == Date.class)
          {
            ArrayDate colors = new ArrayDate (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayDate());

            mappedColors = colors;
          }
        else if (dstMappingType == BigDecimal.class)
          {
            ArrayBigDecimal colors = new ArrayBigDecimal (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayBigDecimal());

            mappedColors = colors;
          }
        else if (dstMappingType == String.class)
          {
            ArrayString colors = new ArrayString (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayString());

            mappedColors = colors;
          }
        else if (dstMappingType == Object.class)
          {
            ArrayObject colors = new ArrayObject (dims);

            mappedNullMask = mapValues (dims, values, nullMask, colors.getNativeArrayObject());

            mappedColors = colors;
          }
        else
          {
              throw new Error ("unknown destination mapping type");
          }

        return new IDataMap.Result (mappedColors, mappedNullMask);
    }

}
