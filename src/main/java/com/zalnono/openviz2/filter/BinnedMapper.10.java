package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

/**
 * Maps integral source arrays (long, int, short) into a caller-supplied destination array of a
 * numeric type, using the bin bounds, destination table, null mask and default held by _dataMap.
 * Every overload runs the same steps in the same order: cache the destination table, coerce the
 * default, clear the output mask, pick bounds by bin mapping, then map.
 */
public class BinnedMapper
{

    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, double[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The native destination table must have the same element type as dstValues. This cast is
        // outside the try, so a mismatch throws ClassCastException rather than the Error below.
        double[] dlDstValues = (double[])adDstValues.getNativeArray();
        // Refreshed on every call because the field is shared state read by the mapping step. A
        // value left from an earlier call with a different table must not be used.
        _numDstValues = adDstValues.getNumValues();
        // Cached per call for the same reason as _numDstValues.
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        double[] defaultVal;
        // With no default configured, null is passed through to the mapping unchanged.
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayDouble ad;
                // An array default is wrapped in a generic Array and given to the typed
                // constructor. Anything else must be a single boxed scalar.
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayDouble(new Array(defaultObj));
                } else {
                    ad = new ArrayDouble(new Dimensions(1));
                    // The scalar default must be exactly a Double here, with no widening. A Double
                    // 2.5 gives defaultVal {2.5}, one element long. An Integer 2 fails this cast
                    // and ends in the Error below.
                    ad.setValue(0, ((Double)defaultObj).doubleValue());
                }
                defaultVal = ad.getNativeArrayDouble();
            } catch (Throwable t) {
                // Every failure in the coercion, including a wrong boxed type, becomes this Error.
                // Only the message is kept; the original Throwable is not attached as the cause.
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

        // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            // Relative mapping reads the remapped bounds. Bounds are always taken as double[]
            // whatever the source and destination types are, so the bounds array must hold doubles
            // natively or this cast throws.
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            // Absolute mapping reads the source bounds as given, under the same double[] rule.
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            // Every other bin mapping gets its bounds from getDblBounds. All three branches call
            // the same mapping overload and differ only in which bounds array they pass.
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        // _outNullMask was cleared before mapping, so null here means no mask was set during this
        // call. It cannot be one left over from a previous call.
        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, float[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be float[] natively, matching dstValues. Bounds stay double[]
        // regardless.
        float[] dlDstValues = (float[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        float[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayFloat ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayFloat(new Array(defaultObj));
                } else {
                    ad = new ArrayFloat(new Dimensions(1));
                    // The scalar default must be exactly a Float. A Double such as 2.5 is not
                    // accepted and ends in the Error below; 2.5f gives {2.5f}.
                    ad.setValue(0, ((Float)defaultObj).floatValue());
                }
                defaultVal = ad.getNativeArrayFloat();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        // Null unless the mapping set a mask during this call, because the field was cleared just
        // before.
        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, long[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be long[] natively, matching dstValues.
        long[] dlDstValues = (long[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        long[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayLong ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayLong(new Array(defaultObj));
                } else {
                    ad = new ArrayLong(new Dimensions(1));
                    // The scalar default must be exactly a Long. An Integer 7 fails the cast and
                    // raises the Error below; 7L gives {7}.
                    ad.setValue(0, ((Long)defaultObj).longValue());
                }
                defaultVal = ad.getNativeArrayLong();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, int[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be int[] natively, matching dstValues.
        int[] dlDstValues = (int[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        int[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayInt ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayInt(new Array(defaultObj));
                } else {
                    ad = new ArrayInt(new Dimensions(1));
                    // The scalar default must be exactly an Integer. A Long or Short of the same
                    // value is not accepted.
                    ad.setValue(0, ((Integer)defaultObj).intValue());
                }
                defaultVal = ad.getNativeArrayInt();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, short[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be short[] natively, matching dstValues.
        short[] dlDstValues = (short[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        short[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayShort ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayShort(new Array(defaultObj));
                } else {
                    ad = new ArrayShort(new Dimensions(1));
                    // The scalar default must be exactly a Short. An Integer 3 fails the cast even
                    // though 3 fits in a short.
                    ad.setValue(0, ((Short)defaultObj).shortValue());
                }
                defaultVal = ad.getNativeArrayShort();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, byte[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be byte[] natively, matching dstValues.
        byte[] dlDstValues = (byte[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        byte[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayByte ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayByte(new Array(defaultObj));
                } else {
                    ad = new ArrayByte(new Dimensions(1));
                    // The scalar default must be exactly a Byte. An Integer default fails even
                    // when its value fits in a byte.
                    ad.setValue(0, ((Byte)defaultObj).byteValue());
                }
                defaultVal = ad.getNativeArrayByte();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, double[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The int-source overloads repeat the long-source steps; only the element type of
        // srcValues differs. The destination table must be double[] natively.
        double[] dlDstValues = (double[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        double[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayDouble ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayDouble(new Array(defaultObj));
                } else {
                    ad = new ArrayDouble(new Dimensions(1));
                    // As in the long-source double overload, only a Double scalar is accepted.
                    ad.setValue(0, ((Double)defaultObj).doubleValue());
                }
                defaultVal = ad.getNativeArrayDouble();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, float[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be float[] natively.
        float[] dlDstValues = (float[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        float[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayFloat ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayFloat(new Array(defaultObj));
                } else {
                    ad = new ArrayFloat(new Dimensions(1));
                    // Only a Float scalar is accepted.
                    ad.setValue(0, ((Float)defaultObj).floatValue());
                }
                defaultVal = ad.getNativeArrayFloat();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, long[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be long[] natively.
        long[] dlDstValues = (long[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        long[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayLong ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayLong(new Array(defaultObj));
                } else {
                    ad = new ArrayLong(new Dimensions(1));
                    // Only a Long scalar is accepted; an Integer default fails here even though
                    // the source is int.
                    ad.setValue(0, ((Long)defaultObj).longValue());
                }
                defaultVal = ad.getNativeArrayLong();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, int[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be int[] natively.
        int[] dlDstValues = (int[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        int[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayInt ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayInt(new Array(defaultObj));
                } else {
                    ad = new ArrayInt(new Dimensions(1));
                    // Only an Integer scalar is accepted.
                    ad.setValue(0, ((Integer)defaultObj).intValue());
                }
                defaultVal = ad.getNativeArrayInt();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, short[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be short[] natively.
        short[] dlDstValues = (short[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        short[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayShort ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayShort(new Array(defaultObj));
                } else {
                    ad = new ArrayShort(new Dimensions(1));
                    // Only a Short scalar is accepted.
                    ad.setValue(0, ((Short)defaultObj).shortValue());
                }
                defaultVal = ad.getNativeArrayShort();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, byte[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be byte[] natively.
        byte[] dlDstValues = (byte[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        byte[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayByte ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayByte(new Array(defaultObj));
                } else {
                    ad = new ArrayByte(new Dimensions(1));
                    // Only a Byte scalar is accepted.
                    ad.setValue(0, ((Byte)defaultObj).byteValue());
                }
                defaultVal = ad.getNativeArrayByte();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(short[] srcValues, double[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The short-source overloads repeat the same steps; only the element type of srcValues
        // differs. The destination table must be double[] natively.
        double[] dlDstValues = (double[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        double[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayDouble ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayDouble(new Array(defaultObj));
                } else {
                    ad = new ArrayDouble(new Dimensions(1));
                    // Only a Double scalar is accepted; a Short default fails the cast even though
                    // the source is short.
                    ad.setValue(0, ((Double)defaultObj).doubleValue());
                }
                defaultVal = ad.getNativeArrayDouble();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(short[] srcValues, float[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be float[] natively.
        float[] dlDstValues = (float[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        float[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayFloat ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayFloat(new Array(defaultObj));
                } else {
                    ad = new ArrayFloat(new Dimensions(1));
                    // Only a Float scalar is accepted.
                    ad.setValue(0, ((Float)defaultObj).floatValue());
                }
                defaultVal = ad.getNativeArrayFloat();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        // Null unless the mapping set a mask during this call.
        return _outNullMask;
    }


    //----------------------------------------------------------------
    // data
    private BinnedDataMap.DataMap _dataMap;
    /**
     * Count reported by the destination Array. It is overwritten at the start of every mapValues
     * call, before the mapping reads it.
     */
    int       _numDstValues;
    /**
     * Destination null mask copied from _dataMap at the start of every call.
     */
    NullMask _dstNullMask;
    /**
     * Output mask returned by mapValues. It is cleared to null before each mapping, and a mask is
     * returned only if the mapping sets one.
     */
    NullMask _outNullMask;

}
