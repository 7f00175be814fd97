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
 * Lookup table from input sample values to output values. Keys are matched with equals() on the
 * boxed input, not numerically, so the key type must match the input array type of the overload
 * used.
 */
public class DiscreteMapper extends Hashtable {
    /**
     * Shared sentinel stored as a table value to mean "this key maps to null". It is recognised by
     * identity (==), so an equal but distinct Null instance is not treated as a null.
     */
    private static Null _null = new Null();
    /**
     * Supplies the default value and the destination null mask. It is read at the start of every
     * mapValues call, so it must be set before the first call.
     */
    private DiscreteDataMap.DataMap _dataMap;

    /**
     * Maps len samples from in to out, where len is the product of dimensionsIn. in, out and
     * nullMaskIn, when present, must cover at least len elements. Elements that become null are
     * never written in out, so they keep whatever the caller left there. Returns null when no
     * element became null, otherwise a new mask shaped like dimensionsIn.
     */
    public NullMask mapValues(
	Dimensions dimensionsIn,
        double[] in,
        NullMask nullMaskIn,
        int[] out
        ) {

        // initialize variables
        int len = dimensionsIn.calculateProduct();
        // Created lazily on the first null, so the common case allocates nothing and the caller
        // gets null back.
        NullMask newNullMask = null;
	
	int[] defaultValue;
	{
	    Object __defaultValue = _dataMap.getDefaultValue();
	    // With no default value, an input missing from the table becomes a null in the returned
	    // mask.
	    if (__defaultValue == null)
		defaultValue = null;
	    else {
		// Any Throwable from coercion is replaced by an Error with a fixed message and no cause,
		// so callers that catch Exception will not catch it.
		try {
		    // Only element [0] of the coerced array is ever used. If coercion yields an empty
		    // array, nothing fails here; the first table miss throws
		    // ArrayIndexOutOfBoundsException instead.
		    defaultValue = new ArrayInt(new Array(__defaultValue)).getNativeArrayInt();
		} catch(Throwable e) {
		    throw new Error("failed to coerce the default value");
		}
	    }
	}

	boolean isNulls = nullMaskIn != null;
	// A non-null destination mask is the only sign that table values may be the _null sentinel.
	// Only in those branches are lookups compared against it.
	NullMask dataMapNullMask = _dataMap.getDstNullMask();

	// The four branches differ only in which null checks they make. This keeps the tests for
	// absent masks out of the per-element loop.
	if (!isNulls) {
	    if (dataMapNullMask == null) {
		// no input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    // in[i] is boxed to Double, so lookup uses Double.equals: a key stored as Float,
		    // Integer or Long with the same value never matches. Double.equals also keeps 0.0 and
		    // -0.0 apart and lets a NaN input find a NaN key.
		    Object o = get(in[i]);
		    // Missing key: use the default value if there is one, otherwise mark the element null.
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    // Mask indices are flat element positions, the same i used for in and out.
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else
			out[i] = ((Number)o).intValue();
		}
	    } else {
		// no input nulls are possible, map nulls are possible
                for (int i = 0; i < len; i++) {
		    Object o = get(in[i]);
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else if (o == _null) {
			// The table explicitly maps this key to null, which wins over the default value.
			if (newNullMask == null)
			    newNullMask = new NullMask(dimensionsIn);
			newNullMask.setNull(i, true);
		    } else
			out[i] = ((Number)o).intValue();
		}
	    }
	} else {
	    // Read once, outside the loop. When true, every null input gets getNullMapping() instead
	    // of becoming a null output.
	    boolean hasNullMapping = hasNullMapping();
	    if (dataMapNullMask == null) {
		// input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    // Input nulls are settled before any lookup, so the value stored at a null position is
		    // never looked up.
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).intValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else
			    out[i] = ((Number)o).intValue();
		    }
		}
	    } else {
		// input nulls are possible, map nulls are possible
		for (int i = 0; i < len; i++) {
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).intValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else if (o == _null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			} else
			    out[i] = ((Number)o).intValue();
		    }
		}
	    }
	}

        // A null result means every one of the len elements was written to out.
        return newNullMask;
    }

    /**
     * Same contract as the int overload. Hits are narrowed with shortValue(), so an Integer value
     * of 70000 is written as 4464 (70000 - 65536).
     */
    public NullMask mapValues(
	Dimensions dimensionsIn,
        double[] in,
        NullMask nullMaskIn,
        short[] out
        ) {

        // initialize variables
        int len = dimensionsIn.calculateProduct();
        NullMask newNullMask = null;
	
	short[] defaultValue;
	{
	    Object __defaultValue = _dataMap.getDefaultValue();
	    if (__defaultValue == null)
		defaultValue = null;
	    else {
		try {
		    defaultValue = new ArrayShort(new Array(__defaultValue)).getNativeArrayShort();
		} catch(Throwable e) {
		    throw new Error("failed to coerce the default value");
		}
	    }
	}

	boolean isNulls = nullMaskIn != null;
	NullMask dataMapNullMask = _dataMap.getDstNullMask();

	if (!isNulls) {
	    if (dataMapNullMask == null) {
		// no input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    Object o = get(in[i]);
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else
			out[i] = ((Number)o).shortValue();
		}
	    } else {
		// no input nulls are possible, map nulls are possible
                for (int i = 0; i < len; i++) {
		    Object o = get(in[i]);
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else if (o == _null) {
			if (newNullMask == null)
			    newNullMask = new NullMask(dimensionsIn);
			newNullMask.setNull(i, true);
		    } else
			out[i] = ((Number)o).shortValue();
		}
	    }
	} else {
	    boolean hasNullMapping = hasNullMapping();
	    if (dataMapNullMask == null) {
		// input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).shortValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else
			    out[i] = ((Number)o).shortValue();
		    }
		}
	    } else {
		// input nulls are possible, map nulls are possible
		for (int i = 0; i < len; i++) {
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).shortValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else if (o == _null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			} else
			    out[i] = ((Number)o).shortValue();
		    }
		}
	    }
	}

        return newNullMask;
    }

    /**
     * Same contract as the int overload. Hits are narrowed with byteValue(), so an Integer value
     * of 300 is written as 44 (300 - 256).
     */
    public NullMask mapValues(
	Dimensions dimensionsIn,
        double[] in,
        NullMask nullMaskIn,
        byte[] out
        ) {

        // initialize variables
        int len = dimensionsIn.calculateProduct();
        NullMask newNullMask = null;
	
	byte[] defaultValue;
	{
	    Object __defaultValue = _dataMap.getDefaultValue();
	    if (__defaultValue == null)
		defaultValue = null;
	    else {
		try {
		    defaultValue = new ArrayByte(new Array(__defaultValue)).getNativeArrayByte();
		} catch(Throwable e) {
		    throw new Error("failed to coerce the default value");
		}
	    }
	}

	boolean isNulls = nullMaskIn != null;
	NullMask dataMapNullMask = _dataMap.getDstNullMask();

	if (!isNulls) {
	    if (dataMapNullMask == null) {
		// no input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    Object o = get(in[i]);
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else
			out[i] = ((Number)o).byteValue();
		}
	    } else {
		// no input nulls are possible, map nulls are possible
                for (int i = 0; i < len; i++) {
		    Object o = get(in[i]);
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else if (o == _null) {
			if (newNullMask == null)
			    newNullMask = new NullMask(dimensionsIn);
			newNullMask.setNull(i, true);
		    } else
			out[i] = ((Number)o).byteValue();
		}
	    }
	} else {
	    boolean hasNullMapping = hasNullMapping();
	    if (dataMapNullMask == null) {
		// input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).byteValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else
			    out[i] = ((Number)o).byteValue();
		    }
		}
	    } else {
		// input nulls are possible, map nulls are possible
		for (int i = 0; i < len; i++) {
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).byteValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else if (o == _null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			} else
			    out[i] = ((Number)o).byteValue();
		    }
		}
	    }
	}

        return newNullMask;
    }

    /**
     * Same contract as the double-to-int overload, but in[i] is boxed to Float, so keys must have
     * been stored as Float. A key put as Double 0.1 never matches an input of 0.1f. Hits are
     * widened with doubleValue().
     */
    public NullMask mapValues(
	Dimensions dimensionsIn,
        float[] in,
        NullMask nullMaskIn,
        double[] out
        ) {

        // initialize variables
        int len = dimensionsIn.calculateProduct();
        NullMask newNullMask = null;
	
	double[] defaultValue;
	{
	    Object __defaultValue = _dataMap.getDefaultValue();
	    if (__defaultValue == null)
		defaultValue = null;
	    else {
		try {
		    defaultValue = new ArrayDouble(new Array(__defaultValue)).getNativeArrayDouble();
		} catch(Throwable e) {
		    throw new Error("failed to coerce the default value");
		}
	    }
	}

	boolean isNulls = nullMaskIn != null;
	NullMask dataMapNullMask = _dataMap.getDstNullMask();

	if (!isNulls) {
	    if (dataMapNullMask == null) {
		// no input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    Object o = get(in[i]);
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else
			out[i] = ((Number)o).doubleValue();
		}
	    } else {
		// no input nulls are possible, map nulls are possible
                for (int i = 0; i < len; i++) {
		    Object o = get(in[i]);
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else if (o == _null) {
			if (newNullMask == null)
			    newNullMask = new NullMask(dimensionsIn);
			newNullMask.setNull(i, true);
		    } else
			out[i] = ((Number)o).doubleValue();
		}
	    }
	} else {
	    boolean hasNullMapping = hasNullMapping();
	    if (dataMapNullMask == null) {
		// input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).doubleValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else
			    out[i] = ((Number)o).doubleValue();
		    }
		}
	    } else {
		// input nulls are possible, map nulls are possible
		for (int i = 0; i < len; i++) {
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).doubleValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else if (o == _null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			} else
			    out[i] = ((Number)o).doubleValue();
		    }
		}
	    }
	}

        return newNullMask;
    }

    /**
     * Same contract as the float-to-double overload, with Float keys. floatValue() may round a
     * Double table value to the nearest float.
     */
    public NullMask mapValues(
	Dimensions dimensionsIn,
        float[] in,
        NullMask nullMaskIn,
        float[] out
        ) {

        // initialize variables
        int len = dimensionsIn.calculateProduct();
        NullMask newNullMask = null;
	
	float[] defaultValue;
	{
	    Object __defaultValue = _dataMap.getDefaultValue();
	    if (__defaultValue == null)
		defaultValue = null;
	    else {
		try {
		    defaultValue = new ArrayFloat(new Array(__defaultValue)).getNativeArrayFloat();
		} catch(Throwable e) {
		    throw new Error("failed to coerce the default value");
		}
	    }
	}

	boolean isNulls = nullMaskIn != null;
	NullMask dataMapNullMask = _dataMap.getDstNullMask();

	if (!isNulls) {
	    if (dataMapNullMask == null) {
		// no input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    Object o = get(in[i]);
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else
			out[i] = ((Number)o).floatValue();
		}
	    } else {
		// no input nulls are possible, map nulls are possible
                for (int i = 0; i < len; i++) {
		    Object o = get(in[i]);
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else if (o == _null) {
			if (newNullMask == null)
			    newNullMask = new NullMask(dimensionsIn);
			newNullMask.setNull(i, true);
		    } else
			out[i] = ((Number)o).floatValue();
		}
	    }
	} else {
	    boolean hasNullMapping = hasNullMapping();
	    if (dataMapNullMask == null) {
		// input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).floatValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else
			    out[i] = ((Number)o).floatValue();
		    }
		}
	    } else {
		// input nulls are possible, map nulls are possible
		for (int i = 0; i < len; i++) {
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).floatValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else if (o == _null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			} else
			    out[i] = ((Number)o).floatValue();
		    }
		}
	    }
	}

        return newNullMask;
    }

    /**
     * Same contract as the float-to-double overload, with Float keys. longValue() truncates toward
     * zero, so a Double value of 2.7 gives 2 and -2.7 gives -2.
     */
    public NullMask mapValues(
	Dimensions dimensionsIn,
        float[] in,
        NullMask nullMaskIn,
        long[] out
        ) {

        // initialize variables
        int len = dimensionsIn.calculateProduct();
        NullMask newNullMask = null;
	
	long[] defaultValue;
	{
	    Object __defaultValue = _dataMap.getDefaultValue();
	    if (__defaultValue == null)
		defaultValue = null;
	    else {
		try {
		    defaultValue = new ArrayLong(new Array(__defaultValue)).getNativeArrayLong();
		} catch(Throwable e) {
		    throw new Error("failed to coerce the default value");
		}
	    }
	}

	boolean isNulls = nullMaskIn != null;
	NullMask dataMapNullMask = _dataMap.getDstNullMask();

	if (!isNulls) {
	    if (dataMapNullMask == null) {
		// no input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    Object o = get(in[i]);
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else
			out[i] = ((Number)o).longValue();
		}
	    } else {
		// no input nulls are possible, map nulls are possible
                for (int i = 0; i < len; i++) {
		    Object o = get(in[i]);
		    if (o == null) {
			if (defaultValue == null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
			else
			    out[i] = defaultValue[0];
		    } else if (o == _null) {
			if (newNullMask == null)
			    newNullMask = new NullMask(dimensionsIn);
			newNullMask.setNull(i, true);
		    } else
			out[i] = ((Number)o).longValue();
		}
	    }
	} else {
	    boolean hasNullMapping = hasNullMapping();
	    if (dataMapNullMask == null) {
		// input nulls are possible, no map nulls are possible
                for (int i = 0; i < len; i++) {
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).longValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else
			    out[i] = ((Number)o).longValue();
		    }
		}
	    } else {
		// input nulls are possible, map nulls are possible
		for (int i = 0; i < len; i++) {
		    if (nullMaskIn.getNull(i)) {
			if (hasNullMapping)
			    out[i] = ((Number)getNullMapping()).longValue();
			else {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			}
		    } else {
			Object o = get(in[i]);
			if (o == null) {
			    if (defaultValue == null) {
				if (newNullMask == null)
				    newNullMask = new NullMask(dimensionsIn);
				newNullMask.setNull(i, true);
			    }
			    else
				out[i] = defaultValue[0];
			} else if (o == _null) {
			    if (newNullMask == null)
				newNullMask = new NullMask(dimensionsIn);
			    newNullMask.setNull(i, true);
			} else
			    out[i] = ((Number)o).longValue();
		    }
		}
	    }
	}

        return newNullMask;
    }

}
