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
import com.zalnono.openviz2.fw.PointFloat3;
import java.util.Date;
import java.util.Hashtable;

/**
 * Lookup table from source values to output numbers, applied element by element by the mapValues
 * overloads. Keys are source values, PointFloat3 or Date here. Each table value is a Number, or
 * the shared _null instance to mark that key as mapping to null. The default value and destination
 * null mask come from _dataMap.
 */
public
class DiscreteMapper extends Hashtable
{

	/**
	 * Shared marker stored as a table value. It is compared by reference, so only this instance
	 * marks an entry as mapping to null.
	 */
	private static Null _null = new Null();

	/**
	 * Supplies the default value and destination null mask. It must be set before any mapValues
	 * call, since every overload dereferences it.
	 */
	private DiscreteDataMap.DataMap _dataMap;

  /**
   * Maps the first n source points into dstData as longs and returns a mask of the elements that
   * ended up null, or null if none did. A null-flagged source element takes the null mapping if
   * there is one, otherwise it is nulled. An unmatched value takes the default if there is one,
   * otherwise it is nulled. A matched value is converted from its Number, or nulled if it is the
   * _null marker and a destination mask exists.
   */
  public
  NullMask mapValues(
    Dimensions dimensions, 
    PointFloat3[] srcData, NullMask srcNullMask,
    long[] dstData)
  {
    // n is the element count, the product of all dimension extents, so 4 x 3 gives 12. srcData,
    // dstData and a non-null srcNullMask must all cover indexes 0 to n-1.
    int n = dimensions.calculateProduct();
    NullMask nm_tmp = null;

    // get the default data value
    long[] dft;
    Object default_value = _dataMap.getDefaultValue();
    if (default_value == null)
    {
      dft = null;
    }
    else
    {
      try
      {
        // The default is coerced once per call into the destination element type. Only its first
        // element is ever used, so an array default contributes just dft[0].
        ArrayLong ao = new ArrayLong(new Array(default_value));
        dft = ao.getNativeArrayLong();
      }
      catch (Throwable ex)
      {
        // A failed coercion ends the call with an Error before any element of dstData is written.
        // The original cause is not kept.
        throw new Error("failed to coerce the default value");
      }
    }

    // The destination mask is only tested for presence and its contents are never read. When
    // present, the loops also recognise the _null marker as a table value.
    NullMask dst_nullmask = _dataMap.getDstNullMask();

    // check to see if src is null
    if (srcNullMask == null)
    {
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          // With no source mask every element is looked up, and Hashtable.get throws
          // NullPointerException on a null key, so all n source entries must be non-null here.
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              // The output mask is created on the first element that becomes null. So the method
              // returns null when every element received a value, and callers must read a null
              // result as no nulls.
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              // Elements marked null here are not written, so dstData keeps whatever the caller
              // had at that index.
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            // Table values are Numbers converted with longValue, so a Double 2.9 stores 2.
            dstData[i] = ((Number)obj).longValue();
          }
        }
      }
      else
      {
        // there are destination null values to check for
        for(int i=0; i<n; i++)
        {
          // Same as the previous loop, except that an entry holding the _null marker is nulled
          // instead of converted.
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else if(obj==_null)
          {
            // map to null
            if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
            // Only the shared _null instance matches, since the test is by reference. An equal but
            // distinct object would fall through to the Number conversion.
            nm_tmp.setNull(i, true);
          }
          else
          {
            dstData[i] = ((Number)obj).longValue();
          }
        } // end for-loop
      } // end else
    }
    else
    {
      // Evaluated once per call, before the loop. getNullMapping is still called again for every
      // null-flagged element.
      boolean has_mapping_for_null = hasNullMapping();
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              // A null-flagged source element takes the null mapping directly and skips the table,
              // so no table entry can override it.
              dstData[i] = ((Number)getNullMapping()).longValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            // Elements flagged null in the source never reach the table lookup, so srcData[i] may
            // be null there. Hashtable.get throws NullPointerException on a null key, so every
            // unflagged element must be non-null.
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else
            {
              dstData[i] = ((Number)obj).longValue();
            }
          }
        } // end for-loop
      }
      else
      {
        // Same as the previous loop, except that a matched entry holding the _null marker is
        // nulled instead of converted.
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              dstData[i] = ((Number)getNullMapping()).longValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else if(obj==_null)
            {
              // map to null
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
            else
            {
              dstData[i] = ((Number)obj).longValue();
            }
          }
        } // end for-loop
     }
    } // end else

    // Null when no element was nulled. Otherwise the mask has the given dimensions with exactly
    // the nulled indexes set.
    return nm_tmp;
  }

  /**
   * Same rules as the long overload, storing int values.
   */
  public
  NullMask mapValues(
    Dimensions dimensions, 
    PointFloat3[] srcData, NullMask srcNullMask,
    int[] dstData)
  {
    int n = dimensions.calculateProduct();
    NullMask nm_tmp = null;

    // get the default data value
    int[] dft;
    Object default_value = _dataMap.getDefaultValue();
    if (default_value == null)
    {
      dft = null;
    }
    else
    {
      try
      {
        ArrayInt ao = new ArrayInt(new Array(default_value));
        dft = ao.getNativeArrayInt();
      }
      catch (Throwable ex)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask dst_nullmask = _dataMap.getDstNullMask();

    // check to see if src is null
    if (srcNullMask == null)
    {
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            // intValue keeps the low 32 bits of a wider integer, so a Long 4294967297 stores 1.
            dstData[i] = ((Number)obj).intValue();
          }
        }
      }
      else
      {
        // there are destination null values to check for
        for(int i=0; i<n; i++)
        {
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else if(obj==_null)
          {
            // map to null
            if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
            nm_tmp.setNull(i, true);
          }
          else
          {
            dstData[i] = ((Number)obj).intValue();
          }
        } // end for-loop
      } // end else
    }
    else
    {
      boolean has_mapping_for_null = hasNullMapping();
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              dstData[i] = ((Number)getNullMapping()).intValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else
            {
              dstData[i] = ((Number)obj).intValue();
            }
          }
        } // end for-loop
      }
      else
      {
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              dstData[i] = ((Number)getNullMapping()).intValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else if(obj==_null)
            {
              // map to null
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
            else
            {
              dstData[i] = ((Number)obj).intValue();
            }
          }
        } // end for-loop
     }
    } // end else

    return nm_tmp;
  }

  /**
   * Same rules as the long overload, storing short values.
   */
  public
  NullMask mapValues(
    Dimensions dimensions, 
    PointFloat3[] srcData, NullMask srcNullMask,
    short[] dstData)
  {
    int n = dimensions.calculateProduct();
    NullMask nm_tmp = null;

    // get the default data value
    short[] dft;
    Object default_value = _dataMap.getDefaultValue();
    if (default_value == null)
    {
      dft = null;
    }
    else
    {
      try
      {
        ArrayShort ao = new ArrayShort(new Array(default_value));
        dft = ao.getNativeArrayShort();
      }
      catch (Throwable ex)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask dst_nullmask = _dataMap.getDstNullMask();

    // check to see if src is null
    if (srcNullMask == null)
    {
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            // shortValue keeps the low 16 bits, so an Integer 70000 stores 4464 (70000 - 65536).
            dstData[i] = ((Number)obj).shortValue();
          }
        }
      }
      else
      {
        // there are destination null values to check for
        for(int i=0; i<n; i++)
        {
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else if(obj==_null)
          {
            // map to null
            if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
            nm_tmp.setNull(i, true);
          }
          else
          {
            dstData[i] = ((Number)obj).shortValue();
          }
        } // end for-loop
      } // end else
    }
    else
    {
      boolean has_mapping_for_null = hasNullMapping();
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              dstData[i] = ((Number)getNullMapping()).shortValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else
            {
              dstData[i] = ((Number)obj).shortValue();
            }
          }
        } // end for-loop
      }
      else
      {
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              dstData[i] = ((Number)getNullMapping()).shortValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else if(obj==_null)
            {
              // map to null
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
            else
            {
              dstData[i] = ((Number)obj).shortValue();
            }
          }
        } // end for-loop
     }
    } // end else

    return nm_tmp;
  }

  /**
   * Same rules as the long overload, storing byte values.
   */
  public
  NullMask mapValues(
    Dimensions dimensions, 
    PointFloat3[] srcData, NullMask srcNullMask,
    byte[] dstData)
  {
    int n = dimensions.calculateProduct();
    NullMask nm_tmp = null;

    // get the default data value
    byte[] dft;
    Object default_value = _dataMap.getDefaultValue();
    if (default_value == null)
    {
      dft = null;
    }
    else
    {
      try
      {
        ArrayByte ao = new ArrayByte(new Array(default_value));
        dft = ao.getNativeArrayByte();
      }
      catch (Throwable ex)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask dst_nullmask = _dataMap.getDstNullMask();

    // check to see if src is null
    if (srcNullMask == null)
    {
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            // byteValue keeps the low 8 bits, so an Integer 300 stores 44 and an Integer 200
            // stores -56.
            dstData[i] = ((Number)obj).byteValue();
          }
        }
      }
      else
      {
        // there are destination null values to check for
        for(int i=0; i<n; i++)
        {
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else if(obj==_null)
          {
            // map to null
            if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
            nm_tmp.setNull(i, true);
          }
          else
          {
            dstData[i] = ((Number)obj).byteValue();
          }
        } // end for-loop
      } // end else
    }
    else
    {
      boolean has_mapping_for_null = hasNullMapping();
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              dstData[i] = ((Number)getNullMapping()).byteValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else
            {
              dstData[i] = ((Number)obj).byteValue();
            }
          }
        } // end for-loop
      }
      else
      {
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              dstData[i] = ((Number)getNullMapping()).byteValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else if(obj==_null)
            {
              // map to null
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
            else
            {
              dstData[i] = ((Number)obj).byteValue();
            }
          }
        } // end for-loop
     }
    } // end else

    return nm_tmp;
  }

  /**
   * Same rules as the PointFloat3 overloads, with Date keys and double output.
   */
  public
  NullMask mapValues(
    Dimensions dimensions, 
    Date[] srcData, NullMask srcNullMask,
    double[] dstData)
  {
    int n = dimensions.calculateProduct();
    NullMask nm_tmp = null;

    // get the default data value
    double[] dft;
    Object default_value = _dataMap.getDefaultValue();
    if (default_value == null)
    {
      dft = null;
    }
    else
    {
      try
      {
        ArrayDouble ao = new ArrayDouble(new Array(default_value));
        dft = ao.getNativeArrayDouble();
      }
      catch (Throwable ex)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask dst_nullmask = _dataMap.getDstNullMask();

    // check to see if src is null
    if (srcNullMask == null)
    {
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          // Date keys match by equals, which compares millisecond time. A source Date must equal a
          // key to the millisecond to be mapped; otherwise it falls to the default.
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            dstData[i] = ((Number)obj).doubleValue();
          }
        }
      }
      else
      {
        // there are destination null values to check for
        for(int i=0; i<n; i++)
        {
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else if(obj==_null)
          {
            // map to null
            if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
            nm_tmp.setNull(i, true);
          }
          else
          {
            dstData[i] = ((Number)obj).doubleValue();
          }
        } // end for-loop
      } // end else
    }
    else
    {
      boolean has_mapping_for_null = hasNullMapping();
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              dstData[i] = ((Number)getNullMapping()).doubleValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else
            {
              dstData[i] = ((Number)obj).doubleValue();
            }
          }
        } // end for-loop
      }
      else
      {
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              dstData[i] = ((Number)getNullMapping()).doubleValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else if(obj==_null)
            {
              // map to null
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
            else
            {
              dstData[i] = ((Number)obj).doubleValue();
            }
          }
        } // end for-loop
     }
    } // end else

    return nm_tmp;
  }

  /**
   * Same rules as the PointFloat3 overloads, with Date keys and float output.
   */
  public
  NullMask mapValues(
    Dimensions dimensions, 
    Date[] srcData, NullMask srcNullMask,
    float[] dstData)
  {
    int n = dimensions.calculateProduct();
    NullMask nm_tmp = null;

    // get the default data value
    float[] dft;
    Object default_value = _dataMap.getDefaultValue();
    if (default_value == null)
    {
      dft = null;
    }
    else
    {
      try
      {
        ArrayFloat ao = new ArrayFloat(new Array(default_value));
        dft = ao.getNativeArrayFloat();
      }
      catch (Throwable ex)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask dst_nullmask = _dataMap.getDstNullMask();

    // check to see if src is null
    if (srcNullMask == null)
    {
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            // floatValue rounds to float precision, so a Double 0.1 stores the nearest float
            // rather than exactly 0.1.
            dstData[i] = ((Number)obj).floatValue();
          }
        }
      }
      else
      {
        // there are destination null values to check for
        for(int i=0; i<n; i++)
        {
          Object obj = get(srcData[i]);
          if (obj == null)
          {
            // if default data value is non-null
            if (dft != null)
            {
              dstData[i] = dft[0];
            }
            else
            {
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else if(obj==_null)
          {
            // map to null
            if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
            nm_tmp.setNull(i, true);
          }
          else
          {
            dstData[i] = ((Number)obj).floatValue();
          }
        } // end for-loop
      } // end else
    }
    else
    {
      // Evaluated once per call, as in the other overloads. A null-flagged Date element never
      // reaches the table, so it may be null.
      boolean has_mapping_for_null = hasNullMapping();
      if (dst_nullmask == null)
      {
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              dstData[i] = ((Number)getNullMapping()).floatValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else
            {
              dstData[i] = ((Number)obj).floatValue();
            }
          }
        } // end for-loop
      }
      else
      {
        for(int i=0; i<n; i++)
        {
          if (srcNullMask.getNull(i))
          {
            if (has_mapping_for_null)
            {
              dstData[i] = ((Number)getNullMapping()).floatValue();
            }
            else
            {
              // set the output mask instead
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
          }
          else
          {
            Object obj = get(srcData[i]);
            if (obj == null)
            {
              // if default data value is non-null
              if (dft != null)
              {
                dstData[i] = dft[0];
              }
              else
              {
                if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
                nm_tmp.setNull(i, true);
              }
            }
            else if(obj==_null)
            {
              // map to null
              if (nm_tmp == null) nm_tmp = new NullMask(dimensions);
              nm_tmp.setNull(i, true);
            }
            else
            {
              dstData[i] = ((Number)obj).floatValue();
            }
          }
        } // end for-loop
     }
    } // end else

    return nm_tmp;
  }


} // end DiscreteMapper
