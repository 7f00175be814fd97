package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

//===========================================================================
//  DiscreteMapper
//===========================================================================

/**
 * The Mapper class which is used for mapping discrete values 
 *
 */
public class DiscreteMapper extends Hashtable
{
    /**
     * Marker stored as a table value for a key that maps to null. The loops compare it by
     * identity, so the entry must hold this very instance; any other object reaching the cast is
     * treated as a destination value.
     */
    private static Null _null = new Null ();

    /**
     * Supplies the default value and the destination null mask that choose the branch in every
     * mapValues overload.
     */
    private DiscreteDataMap.DataMap _dataMap;

    /**	
     * @param nativeSrcArray 	native presentation of source array
     * @param srcNullMask		source null mask	
     * @param dstArray			output array
     * @return null mask (null if there is no null)
     */ 

    public NullMask mapValues (Dimensions dims,
                               Date[] nativeSrcArray, NullMask srcNullMask,
                               PointFloat2[] dstArray)
    {
        // Maps each Date in nativeSrcArray through this table into dstArray. For each element: a
        // source null becomes getNullMapping() when hasNullMapping() is true and is null
        // otherwise. A key with no entry takes the default when one is set and is null otherwise.
        // A key mapped to _null is null even when a default exists. Indices marked null are left
        // unwritten in dstArray, so callers must read the returned mask. The mask is built only
        // when the first null is marked, so a null return means every index got a value.
        NullMask dstNullMask = null;
      
        // Only element 0 of the coerced default is ever used.
        PointFloat2[] defaultArray = null;

        // For dims of 3 by 4 this is 12, so nativeSrcArray, dstArray and any source mask must
        // cover indices 0 to 11, or an index exception is thrown.
        int numValues = dims.calculateProduct ();
        Object defaultValue = _dataMap.getDefaultValue ();
        if (defaultValue != null)
        {
            // The default is coerced once, before the loop. Any failure, including a value of the
            // wrong type, becomes an Error, and dstArray has not yet been written when that
            // happens.
            try
            {
                Array defaultArr = new Array (defaultValue);
                defaultArray = new ArrayPointFloat2 (defaultArr).getNativeArrayPointFloat2 ();
            }
            catch (Throwable t)
            {
                throw new Error ("failed to coerce the default value");
            }
        }

        // Only whether this mask exists is used: it decides whether the loops test for _null. Its
        // contents are never read here.
        NullMask dataMapNullMask = _dataMap.getDstNullMask ();
        // All four branches apply the same per-element rules. They differ only in whether a source
        // mask is read and whether _null is tested.
        if (srcNullMask == null)
        {
            if (dataMapNullMask == null)			// no nulls in source dataset and data map
            {
                // Hashtable.get throws NullPointerException on a null key, so with no source mask
                // every element up to numValues must be non-null. No _null test is made here: this
                // branch relies on the table holding no _null entry when the data map has no null
                // mask, since one would fail the cast.
                for (int i = 0; i < numValues; i++)
                {
                    Object data = this.get (nativeSrcArray [i]);
                    if (data == null)
                    {
                        if (defaultArray == null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                        {
                            // The same default instance is stored at every index whose key has no
                            // entry.
                            dstArray [i] = defaultArray [0];
                        }
                    }
                    else
                        dstArray [i] = (PointFloat2)data;
                }
            }
            else						// there are nulls in data map, but no nulls in source dataset 
            {
                for (int i = 0; i < numValues; i++)
                {
                    Object data = this.get (nativeSrcArray [i]);
                    if (data == null)
                    {
                        if (defaultArray == null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                        {
                            dstArray [i] = defaultArray [0];
                        }
                    }
                    else
                    {
                        // _null is tested only after the missing-entry check, so an explicit null
                        // mapping wins over the default.
                        if (data == _null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                            dstArray [i] = (PointFloat2)data;
                    }
                }
            }
        }
        else							// there are nulls in the source dataset
        {
            // Read once per call, before any element is visited.
            boolean dmSrcMap = hasNullMapping ();

            if (dataMapNullMask == null)			// no nulls in data map
            {
                for (int i = 0; i < numValues; i++)
                {
                    // Masked source positions are never looked up, so their entries in
                    // nativeSrcArray may be null.
                    if (srcNullMask.getNull (i))
                    {
                        if (dmSrcMap)
                        {
                            // Every masked position gets the same null mapping. It must be a
                            // PointFloat2, or the cast throws ClassCastException.
                            dstArray [i] = (PointFloat2)getNullMapping ();
                        }
                        else
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                    }
                    else
                    {
                        Object data = this.get (nativeSrcArray [i]);
                        if (data == null)
                        {
                            if (defaultArray == null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                            {
                                dstArray [i] = defaultArray [0];
                            }
                        }
                        else
                            dstArray [i] = (PointFloat2)data;
                    }
                }
            }
            else						// there are null in both the data map and source dataset
            {
                for (int i = 0; i < numValues; i++)
                {
                    if (srcNullMask.getNull (i))
                    {
                        if (dmSrcMap)
                        {
                            dstArray [i] = (PointFloat2)getNullMapping ();
                        }
                        else
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                    }
                    else
                    {
                        Object data = this.get (nativeSrcArray [i]);
                        if (data == null)
                        {
                            if (defaultArray == null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                            {
                                dstArray [i] = defaultArray [0];
                            }
                        }
                        else
                        {
                            // Only this branch, with both masks present, combines the source-null
                            // handling with the _null test.
                            if (data == _null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                                dstArray [i] = (PointFloat2)data;
                        }
                    }
                }
            }
        }

        // null when no index was marked; otherwise a mask over dims with true at each null index.
        return dstNullMask;
    }

    /**	
     * @param nativeSrcArray 	native presentation of source array
     * @param srcNullMask		source null mask	
     * @param dstArray			output array
     * @return null mask (null if there is no null)
     */ 

    public NullMask mapValues (Dimensions dims,
                               Date[] nativeSrcArray, NullMask srcNullMask,
                               PointFloat3[] dstArray)
    {
        // Same rules as the PointFloat2 overload, writing PointFloat3 values. A missing key takes
        // the default or is null, a _null entry is always null, and a source null takes the null
        // mapping when one exists. The mask is created only on the first null.
        NullMask dstNullMask = null;
      
        // Only element 0 of the coerced default is used.
        PointFloat3[] defaultArray = null;

        // The product of dims bounds every array index. For dims of 2 by 5 that is 10, so all
        // arrays must hold at least 10 elements.
        int numValues = dims.calculateProduct ();
        Object defaultValue = _dataMap.getDefaultValue ();
        if (defaultValue != null)
        {
            // Any coercion failure becomes an Error thrown before dstArray is touched.
            try
            {
                Array defaultArr = new Array (defaultValue);
                defaultArray = new ArrayPointFloat3 (defaultArr).getNativeArrayPointFloat3 ();
            }
            catch (Throwable t)
            {
                throw new Error ("failed to coerce the default value");
            }
        }

        NullMask dataMapNullMask = _dataMap.getDstNullMask ();
        if (srcNullMask == null)
        {
            if (dataMapNullMask == null)			// no nulls in source dataset and data map
            {
                // A null key throws NullPointerException from Hashtable.get. A _null entry would
                // fail the PointFloat3 cast, because this branch does not test for it.
                for (int i = 0; i < numValues; i++)
                {
                    Object data = this.get (nativeSrcArray [i]);
                    if (data == null)
                    {
                        if (defaultArray == null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                        {
                            dstArray [i] = defaultArray [0];
                        }
                    }
                    else
                        dstArray [i] = (PointFloat3)data;
                }
            }
            else						// there are nulls in data map, but no nulls in source dataset 
            {
                for (int i = 0; i < numValues; i++)
                {
                    Object data = this.get (nativeSrcArray [i]);
                    if (data == null)
                    {
                        if (defaultArray == null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                        {
                            dstArray [i] = defaultArray [0];
                        }
                    }
                    else
                    {
                        // Tested after the missing-entry check, so a _null entry overrides the
                        // default.
                        if (data == _null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                            dstArray [i] = (PointFloat3)data;
                    }
                }
            }
        }
        else							// there are nulls in the source dataset
        {
            boolean dmSrcMap = hasNullMapping ();

            if (dataMapNullMask == null)			// no nulls in data map
            {
                for (int i = 0; i < numValues; i++)
                {
                    // Positions marked null in the source are not looked up at all.
                    if (srcNullMask.getNull (i))
                    {
                        if (dmSrcMap)
                        {
                            // The null mapping must be a PointFloat3, or ClassCastException is
                            // thrown.
                            dstArray [i] = (PointFloat3)getNullMapping ();
                        }
                        else
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                    }
                    else
                    {
                        Object data = this.get (nativeSrcArray [i]);
                        if (data == null)
                        {
                            if (defaultArray == null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                            {
                                dstArray [i] = defaultArray [0];
                            }
                        }
                        else
                            dstArray [i] = (PointFloat3)data;
                    }
                }
            }
            else						// there are null in both the data map and source dataset
            {
                for (int i = 0; i < numValues; i++)
                {
                    if (srcNullMask.getNull (i))
                    {
                        if (dmSrcMap)
                        {
                            dstArray [i] = (PointFloat3)getNullMapping ();
                        }
                        else
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                    }
                    else
                    {
                        Object data = this.get (nativeSrcArray [i]);
                        if (data == null)
                        {
                            if (defaultArray == null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                            {
                                dstArray [i] = defaultArray [0];
                            }
                        }
                        else
                        {
                            if (data == _null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                                dstArray [i] = (PointFloat3)data;
                        }
                    }
                }
            }
        }

        // null when every index received a value.
        return dstNullMask;
    }

    /**
     * Same rules as the PointFloat2 overload, mapping Date keys to Date values. Indices marked
     * null in the returned mask keep whatever dstArray already held.
     */
    public NullMask mapValues (Dimensions dims,
                               Date[] nativeSrcArray, NullMask srcNullMask,
                               Date[] dstArray)
    {
        NullMask dstNullMask = null;
      
        // Only element 0 of the coerced default is used. The same Date instance is stored at every
        // index that falls back to it.
        Date[] defaultArray = null;

        // nativeSrcArray and dstArray must each hold at least this many elements.
        int numValues = dims.calculateProduct ();
        Object defaultValue = _dataMap.getDefaultValue ();
        if (defaultValue != null)
        {
            // Any coercion failure becomes an Error before the loop starts.
            try
            {
                Array defaultArr = new Array (defaultValue);
                defaultArray = new ArrayDate (defaultArr).getNativeArrayDate ();
            }
            catch (Throwable t)
            {
                throw new Error ("failed to coerce the default value");
            }
        }

        NullMask dataMapNullMask = _dataMap.getDstNullMask ();
        if (srcNullMask == null)
        {
            if (dataMapNullMask == null)			// no nulls in source dataset and data map
            {
                // With no source mask every key must be non-null, or Hashtable.get throws
                // NullPointerException. A _null entry here would fail the Date cast.
                for (int i = 0; i < numValues; i++)
                {
                    Object data = this.get (nativeSrcArray [i]);
                    if (data == null)
                    {
                        if (defaultArray == null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                        {
                            dstArray [i] = defaultArray [0];
                        }
                    }
                    else
                        dstArray [i] = (Date)data;
                }
            }
            else						// there are nulls in data map, but no nulls in source dataset 
            {
                for (int i = 0; i < numValues; i++)
                {
                    Object data = this.get (nativeSrcArray [i]);
                    if (data == null)
                    {
                        if (defaultArray == null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                        {
                            dstArray [i] = defaultArray [0];
                        }
                    }
                    else
                    {
                        // Checked after the missing-entry test, so an explicit null mapping beats
                        // the default.
                        if (data == _null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                            dstArray [i] = (Date)data;
                    }
                }
            }
        }
        else							// there are nulls in the source dataset
        {
            // Evaluated once per call; all masked positions share the one null mapping.
            boolean dmSrcMap = hasNullMapping ();

            if (dataMapNullMask == null)			// no nulls in data map
            {
                for (int i = 0; i < numValues; i++)
                {
                    if (srcNullMask.getNull (i))
                    {
                        if (dmSrcMap)
                        {
                            // The null mapping must be a Date for this cast to succeed.
                            dstArray [i] = (Date)getNullMapping ();
                        }
                        else
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                    }
                    else
                    {
                        Object data = this.get (nativeSrcArray [i]);
                        if (data == null)
                        {
                            if (defaultArray == null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                            {
                                dstArray [i] = defaultArray [0];
                            }
                        }
                        else
                            dstArray [i] = (Date)data;
                    }
                }
            }
            else						// there are null in both the data map and source dataset
            {
                for (int i = 0; i < numValues; i++)
                {
                    if (srcNullMask.getNull (i))
                    {
                        if (dmSrcMap)
                        {
                            dstArray [i] = (Date)getNullMapping ();
                        }
                        else
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                    }
                    else
                    {
                        Object data = this.get (nativeSrcArray [i]);
                        if (data == null)
                        {
                            if (defaultArray == null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                            {
                                dstArray [i] = defaultArray [0];
                            }
                        }
                        else
                        {
                            if (data == _null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                                dstArray [i] = (Date)data;
                        }
                    }
                }
            }
        }

        // null means no index was marked null.
        return dstNullMask;
    }

    /**
     * Same rules as the PointFloat2 overload, writing BigDecimal values. A missing key takes the
     * default or is null, a _null entry is always null, and a source null takes the null mapping
     * when one exists.
     */
    public NullMask mapValues (Dimensions dims,
                               Date[] nativeSrcArray, NullMask srcNullMask,
                               BigDecimal[] dstArray)
    {
        NullMask dstNullMask = null;
      
        // Only element 0 of the coerced default is used.
        BigDecimal[] defaultArray = null;

        // For dims of 4 by 4 this is 16, covering indices 0 to 15 in every array and mask.
        int numValues = dims.calculateProduct ();
        Object defaultValue = _dataMap.getDefaultValue ();
        if (defaultValue != null)
        {
            // Any coercion failure becomes an Error before any output is written.
            try
            {
                Array defaultArr = new Array (defaultValue);
                defaultArray = new ArrayBigDecimal (defaultArr).getNativeArrayBigDecimal ();
            }
            catch (Throwable t)
            {
                throw new Error ("failed to coerce the default value");
            }
        }

        NullMask dataMapNullMask = _dataMap.getDstNullMask ();
        if (srcNullMask == null)
        {
            if (dataMapNullMask == null)			// no nulls in source dataset and data map
            {
                // A null key throws NullPointerException from Hashtable.get. A _null entry would
                // fail the BigDecimal cast, because it is not tested for here.
                for (int i = 0; i < numValues; i++)
                {
                    Object data = this.get (nativeSrcArray [i]);
                    if (data == null)
                    {
                        if (defaultArray == null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                        {
                            dstArray [i] = defaultArray [0];
                        }
                    }
                    else
                        dstArray [i] = (BigDecimal)data;
                }
            }
            else						// there are nulls in data map, but no nulls in source dataset 
            {
                for (int i = 0; i < numValues; i++)
                {
                    Object data = this.get (nativeSrcArray [i]);
                    if (data == null)
                    {
                        if (defaultArray == null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                        {
                            dstArray [i] = defaultArray [0];
                        }
                    }
                    else
                    {
                        // Tested after the missing-entry check, so a _null entry wins over the
                        // default.
                        if (data == _null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                            dstArray [i] = (BigDecimal)data;
                    }
                }
            }
        }
        else							// there are nulls in the source dataset
        {
            boolean dmSrcMap = hasNullMapping ();

            if (dataMapNullMask == null)			// no nulls in data map
            {
                for (int i = 0; i < numValues; i++)
                {
                    // Masked source positions skip the table lookup, so their keys may be null.
                    if (srcNullMask.getNull (i))
                    {
                        if (dmSrcMap)
                        {
                            // The null mapping must be a BigDecimal, or the cast throws
                            // ClassCastException.
                            dstArray [i] = (BigDecimal)getNullMapping ();
                        }
                        else
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                    }
                    else
                    {
                        Object data = this.get (nativeSrcArray [i]);
                        if (data == null)
                        {
                            if (defaultArray == null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                            {
                                dstArray [i] = defaultArray [0];
                            }
                        }
                        else
                            dstArray [i] = (BigDecimal)data;
                    }
                }
            }
            else						// there are null in both the data map and source dataset
            {
                for (int i = 0; i < numValues; i++)
                {
                    if (srcNullMask.getNull (i))
                    {
                        if (dmSrcMap)
                        {
                            dstArray [i] = (BigDecimal)getNullMapping ();
                        }
                        else
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                    }
                    else
                    {
                        Object data = this.get (nativeSrcArray [i]);
                        if (data == null)
                        {
                            if (defaultArray == null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                            {
                                dstArray [i] = defaultArray [0];
                            }
                        }
                        else
                        {
                            if (data == _null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                                dstArray [i] = (BigDecimal)data;
                        }
                    }
                }
            }
        }

        // null when every index received a value.
        return dstNullMask;
    }

    /**
     * Same rules as the PointFloat2 overload, writing Color values. Indices marked null in the
     * returned mask are left unwritten in dstArray.
     */
    public NullMask mapValues (Dimensions dims,
                               Date[] nativeSrcArray, NullMask srcNullMask,
                               Color[] dstArray)
    {
        NullMask dstNullMask = null;
      
        // Only element 0 of the coerced default is used. That one Color instance fills every index
        // whose key has no entry.
        Color[] defaultArray = null;

        // dstArray must hold at least this many elements.
        int numValues = dims.calculateProduct ();
        Object defaultValue = _dataMap.getDefaultValue ();
        if (defaultValue != null)
        {
            // Any coercion failure becomes an Error before the loop runs.
            try
            {
                Array defaultArr = new Array (defaultValue);
                defaultArray = new ArrayColor (defaultArr).getNativeArrayColor ();
            }
            catch (Throwable t)
            {
                throw new Error ("failed to coerce the default value");
            }
        }

        NullMask dataMapNullMask = _dataMap.getDstNullMask ();
        if (srcNullMask == null)
        {
            if (dataMapNullMask == null)			// no nulls in source dataset and data map
            {
                // Every key must be non-null, or Hashtable.get throws NullPointerException. A
                // _null entry would fail the Color cast in this branch.
                for (int i = 0; i < numValues; i++)
                {
                    Object data = this.get (nativeSrcArray [i]);
                    if (data == null)
                    {
                        if (defaultArray == null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                        {
                            dstArray [i] = defaultArray [0];
                        }
                    }
                    else
                        dstArray [i] = (Color)data;
                }
            }
            else						// there are nulls in data map, but no nulls in source dataset 
            {
                for (int i = 0; i < numValues; i++)
                {
                    Object data = this.get (nativeSrcArray [i]);
                    if (data == null)
                    {
                        if (defaultArray == null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                        {
                            dstArray [i] = defaultArray [0];
                        }
                    }
                    else
                    {
                        // Checked only after the missing-entry test, so an explicit null mapping
                        // overrides the default.
                        if (data == _null)
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                        else
                            dstArray [i] = (Color)data;
                    }
                }
            }
        }
        else							// there are nulls in the source dataset
        {
            // Read once per call, before the loop.
            boolean dmSrcMap = hasNullMapping ();

            if (dataMapNullMask == null)			// no nulls in data map
            {
                for (int i = 0; i < numValues; i++)
                {
                    if (srcNullMask.getNull (i))
                    {
                        if (dmSrcMap)
                        {
                            // The null mapping must be a Color for this cast to succeed.
                            dstArray [i] = (Color)getNullMapping ();
                        }
                        else
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                    }
                    else
                    {
                        Object data = this.get (nativeSrcArray [i]);
                        if (data == null)
                        {
                            if (defaultArray == null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                            {
                                dstArray [i] = defaultArray [0];
                            }
                        }
                        else
                            dstArray [i] = (Color)data;
                    }
                }
            }
            else						// there are null in both the data map and source dataset
            {
                for (int i = 0; i < numValues; i++)
                {
                    if (srcNullMask.getNull (i))
                    {
                        if (dmSrcMap)
                        {
                            dstArray [i] = (Color)getNullMapping ();
                        }
                        else
                        {
                            if (dstNullMask == null)
                                dstNullMask = new NullMask (dims);
                            dstNullMask.setNull (i, true);
                        }
                    }
                    else
                    {
                        Object data = this.get (nativeSrcArray [i]);
                        if (data == null)
                        {
                            if (defaultArray == null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                            {
                                dstArray [i] = defaultArray [0];
                            }
                        }
                        else
                        {
                            if (data == _null)
                            {
                                if (dstNullMask == null)
                                    dstNullMask = new NullMask (dims);
                                dstNullMask.setNull (i, true);
                            }
                            else
                                dstArray [i] = (Color)data;
                        }
                    }
                }
            }
        }

        // null means no index was marked null.
        return dstNullMask;
    }
    
}
